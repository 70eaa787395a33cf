/*
 * Static helper that passes an event name to Game.game.platform, so Game.create must have run
 * first.
 */
package com.taltavik.engine;

/**
 * Sends a named event to the platform's event log.
 */
public final class Analytics {
	public static void logEvent(String name, String value) {
		Game.game.platform.logEvent(name);
	}
}
