/*
 * Static wrapper over one libGDX preference store, opened lazily by the first get or put.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;

/**
 * The game's saved values (s0..s4, userName, topScore, UUID, launchCount) in one libGDX
 * preference store, so they outlive a restart. Every put is flushed at once. A missing key reads as null.
 */
public final class Preferences {
	static com.badlogic.gdx.Preferences store;

	/**
	 * Opens the store of the running application. Reads before this (e.g. GameManager's UUID check)
	 * open it themselves.
	 */
	static void open() {
		// The same name DesktopPlatform and the Android Platform use.
		store = Gdx.app.getPreferences("com.taltavik");
	}

	public static String get(String key) {
		if (store == null) {
			open();
		}
		return store.getString(key, null);
	}

	public static void put(String key, String value) {
		if (store == null) {
			open();
		}
		store.putString(key, value);
		// Flushing on every put writes the store each time, so a value survives even if the app is
		// killed right after.
		store.flush();
	}
}
