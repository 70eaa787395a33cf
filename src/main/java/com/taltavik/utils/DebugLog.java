/*
 * Forwards every message unchanged to Logger on the LOG_AD_MANAGER channel.
 */
package com.taltavik.utils;

import com.taltavik.engine.Logger;

/**
 * Debug output of the ad, Android and game-services classes.
 */
public final class DebugLog {
	public static void log(String message) {
		Logger.logMessage(message, Logger.LOG_AD_MANAGER);
	}
}
