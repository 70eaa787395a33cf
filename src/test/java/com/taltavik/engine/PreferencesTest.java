/*
 * Checks that Preferences survive a restart. Each launch builds a headless app with its own
 * preferences directory and then initializes PlatformService. Values put during the first app are
 * read back by the second, and a key never set reads as null. The directory is deleted after each
 * test.
 */
package com.taltavik.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

public class PreferencesTest {
	/**
	 * nanoTime gives each run a different directory, so values saved by earlier runs are not read
	 * back.
	 */
	final String dir = ".prefs-test-" + System.nanoTime() + "/";

	HeadlessApplication launch() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = dir;
		HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		PlatformService.initialize();
		return app;
	}

	@After
	public void clean() {
		Gdx.files.external(dir).deleteDirectory();
	}

	@Test
	public void savedValuesOutliveARestart() {
		HeadlessApplication first = launch();
		// The leading space checks that values are stored verbatim, without trimming.
		Preferences.put("s0", " 100000000");
		Preferences.put("UUID", "12345");
		// The first app exits before the second one is launched against the same directory.
		first.exit();

		HeadlessApplication second = launch();
		assertEquals(" 100000000", Preferences.get("s0"));
		assertEquals("12345", Preferences.get("UUID"));
		assertNull(Preferences.get("s4"));
		second.exit();
	}
}
