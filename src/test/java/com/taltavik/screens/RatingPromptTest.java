/*
 * Calls createView ten times with ratingPromptPending set, each time with a view id that opens
 * nothing. It logs the platform calls each call made, starting from a launchCount of 0. The dialog
 * proxy answers 0 only to the first prompt, so only the 6th call goes on to openRatingPage. An
 * eleventh call, with the flag left unset, must not count.
 */
package com.taltavik.screens;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.taltavik.engine.PlatformBridge;
import com.taltavik.engine.Preferences;

/** With ratingPromptPending set (left play for the menu), createView counts the launch and asks for a rating on the 6th and 10th. */
public class RatingPromptTest {
	private static HeadlessApplication app;
	/**
	 * Filled by the platform proxy and cleared before each createView.
	 */
	private static final List<String> calls = new ArrayList<>();
	/**
	 * Counts showDialog calls, so the proxy can answer the first one differently from the rest.
	 */
	private static int prompts;

	@BeforeClass
	public static void setUp() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-test/";
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		com.taltavik.engine.Game.game = new com.taltavik.engine.Game((PlatformBridge) Proxy.newProxyInstance(PlatformBridge.class.getClassLoader(), new Class<?>[] { PlatformBridge.class }, (p, m, a) -> {
			calls.add(m.getName());
			// the first prompt is answered "Rate 5 stars", the second "Not now"
			return m.getName().equals("showDialog") ? (Object) (prompts++ == 0 ? 0 : 1) : m.getReturnType() == int.class ? 0 : null;
		}));
	}

	@AfterClass
	public static void tearDown() {
		app.exit();
	}

	@Test
	public void asksOnSixthAndTenthReturnAndRateOpensTheStorePage() {
		// Resets the counter in the shared .prefs-test/ preferences, which other tests also write.
		Preferences.put("launchCount", "0");
		List<String> seen = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			calls.clear();
			Game.ratingPromptPending = true;
			Game.createView(205); // no view of that id: only the pending rating request runs
			seen.add(i + ":" + calls);
		}
		Game.createView(205); // flag already consumed: no further count
		assertEquals("10", Preferences.get("launchCount"));
		assertEquals("[1:[], 2:[], 3:[], 4:[], 5:[], 6:[getAppId, showDialog, openRatingPage], 7:[], 8:[], 9:[], 10:[getAppId, showDialog]]", seen.toString());
	}
}
