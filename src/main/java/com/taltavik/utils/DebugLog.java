package com.taltavik.utils;

/**
 * Debug output of the ad, Android and game-services classes.
 */
public final class DebugLog {
	public static void log(String message) {
		System.out.println(message);
	}
}
