/*
 * Checks the global high-score screen against StandInServer, which the JVM reaches as its HTTP
 * proxy through the http.proxyHost and http.proxyPort properties. Each GlobalHiScores screen posts
 * in the background. The tests read its private flags and arrays by reflection, polling up to ten
 * seconds until loading gives way to showingScores or connectionFailed.
 */
package com.taltavik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Dictionary;
import com.taltavik.engine.ObjectQueue;
import com.taltavik.engine.PlatformBridge;
import com.taltavik.engine.Preferences;
import com.taltavik.game.GameManager;
import com.taltavik.stubs.StandInServer;

/** The high-score screen posts to the stand-in server through PlatformService and Gdx.net. */
public class GlobalHiScoresTest {
	private static HeadlessApplication app;
	private static int port;

	@BeforeClass
	public static void setUp() throws Exception {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-test/";
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		// no GL here: every GL call answers 0, so textures load from the PNGs without a GPU
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
		// Every platform call gets 0, false or null, so no platform query can change what the
		// screen posts.
		com.taltavik.engine.Game.game = new com.taltavik.engine.Game((PlatformBridge) Proxy.newProxyInstance(PlatformBridge.class.getClassLoader(), new Class<?>[] { PlatformBridge.class }, (p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null));
		com.taltavik.engine.Game.game.random = new java.util.Random();
		com.taltavik.engine.Game.mainThreadId = Thread.currentThread().getId();
		Bitmap2.textureCache = new Dictionary();
		Bitmap2.bitmapQueue = new ObjectQueue();
		GameManager.screenWidth = 800;
		GameManager.screenHeight = 480;
		// Port 0 lets the server pick a free port; the tests keep that number to restart on the
		// same port.
		port = StandInServer.start(0);
		// With the JVM's HTTP proxy set to the local server, the screen's plain HTTP requests go
		// there whatever host their URLs name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@AfterClass
	public static void tearDown() throws Exception {
		StandInServer.stop();
		app.exit();
	}

	@Test
	public void showsLoadingThenPostedScoresInOrderWithRank() throws Exception {
		// A restart starts with an empty score table, so this test does not depend on what ran
		// before.
		StandInServer.stop();
		StandInServer.start(port);
		GameManager.hasUuid = false;
		GameManager.keyBuffer = "";
		Preferences.put("topScore", "900");
		Game.userName = "Ann";
		GlobalHiScores first = new GlobalHiScores();
		assertTrue(flag(first, "loading"));
		waitFor(first, "showingScores");
		// A second UUID makes Bob a separate player; with 1200 against 900 he ranks first.
		Preferences.put("UUID", "second-player");
		Preferences.put("topScore", "1200");
		Game.userName = "Bob";
		GlobalHiScores second = new GlobalHiScores();
		waitFor(second, "showingScores");
		String[] names = (String[]) get(second, "names");
		String[] scores = (String[]) get(second, "scores");
		// Rows are name and score pairs, highest first; the third row is empty, so names[2] +
		// scores[2] adds nothing and the string ends in a blank.
		assertEquals("Bob 1200 Ann 900 ", names[0] + " " + scores[0] + " " + names[1] + " " + scores[1] + " " + names[2] + scores[2]);
		assertEquals("1", get(second, "playerRank"));
	}

	@Test
	public void failsWhileServerIsDownAndRetryLoadsOnceItIsBack() throws Exception {
		// With the server stopped the first post fails; the server is restarted on the same port
		// before Retry is touched.
		StandInServer.stop();
		GameManager.hasUuid = true;
		Preferences.put("topScore", "50");
		GlobalHiScores screen = new GlobalHiScores();
		waitFor(screen, "connectionFailed");
		assertTrue(!flag(screen, "showingScores"));
		StandInServer.start(port);
		screen.onTouchDown(0, 790, 470); // the Yes button, bottom right
		waitFor(screen, "showingScores");
		// The restart emptied the table, so this player's 50 is the only score and ranks 1.
		assertEquals("1", get(screen, "playerRank"));
	}

	private static Object get(Object o, String name) throws Exception {
		Field f = GlobalHiScores.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static boolean flag(Object o, String name) throws Exception {
		return (Boolean) get(o, name);
	}

	/**
	 * Polls every 100 ms, up to 100 times (about ten seconds), and fails naming the flag if it
	 * never becomes true.
	 */
	private static void waitFor(Object o, String name) throws Exception {
		for (int i = 0; i < 100 && !flag(o, name); i++) {
			Thread.sleep(100);
		}
		assertTrue(name, flag(o, name));
	}
}
