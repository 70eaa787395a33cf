package com.taltavik.utils;

import com.taltavik.engine.Log2;

/**
 * Debug output of the ad, Android and game-services classes.
 */
public final class DebugLog {
	public static void log(String message) {
		Log2.logMessage(message, Log2.LOG_AD_MANAGER);
	}
}
