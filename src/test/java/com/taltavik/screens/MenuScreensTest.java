/*
 * Runs the real game object through its splash and menu screens in a headless libGDX application,
 * with a proxy platform that logs each call. The class setup calls create and renders up to 2000
 * frames until the menu appears. Tests then switch screens with Game.createView and drive them
 * with touches, swipes, keys and more render calls. They check screen classes, save data, audio
 * flags and the logged platform calls in order.
 */
package com.taltavik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.engine.PlatformBridge;
import com.taltavik.engine.Preferences;
import com.taltavik.events.EventTrigger;
import com.taltavik.game.GameManager;

/** The main class running the splash and the menu screens on the placeholder assets (GL calls answered by a no-op GL). */
public class MenuScreensTest {
	static HeadlessApplication app;
	static com.taltavik.engine.Game game;
	/**
	 * A Vector, so appends and reads are synchronized; tests clear it right before the steps whose
	 * calls they check.
	 */
	static final List<String> calls = new Vector<String>();

	@BeforeClass
	public static void start() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-test/";
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		// shaders "compile" and objects get id 1; every other GL call does nothing
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) -> {
			// ShaderProgram reads the compile and link status through these calls, and writing 1
			// into the result buffer makes every shader count as compiled and linked.
			if (m.getName().matches("glGet(Shader|Program)iv") && ((int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS))
				((IntBuffer) a[2]).put(0, 1);
			// glGetError keeps the zero answer (no error); every other int call answers 1, a
			// nonzero object id.
			if (m.getReturnType() == int.class && !m.getName().equals("glGetError"))
				return 1;
			return m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null;
		});
		// the platform records what it is asked; every dialog is answered "No" (index 1)
		game = new com.taltavik.engine.Game((PlatformBridge) Proxy.newProxyInstance(PlatformBridge.class.getClassLoader(), new Class[] { PlatformBridge.class }, (p, m, a) -> {
			// Only showDialog gets its first argument logged, as in "showDialog:Exit".
			calls.add(m.getName() + (m.getName().equals("showDialog") ? ":" + a[0] : ""));
			return m.getName().equals("showDialog") ? 1 : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
		}));
		game.create();
		// Every test starts after the splash has finished and the menu is up.
		frames(2000, MenuScreen.class);
	}

	@AfterClass
	public static void stop() {
		app.exit();
	}

	/** Runs frames until the current screen is of the given class (or the frames run out). */
	static void frames(int max, Class<?> until) {
		for (int i = 0; i < max && !until.isInstance(GameManager.currentScreen); i++)
			game.render();
	}

	static MenuScreen freshMenu() throws InterruptedException {
		// As in the other screen tests, Game here is this package's class, not
		// com.taltavik.engine.Game.
		Game.createView(201);
		Thread.sleep(800); // the menu ignores everything for its first 750 ms
		return (MenuScreen) GameManager.currentScreen;
	}

	@Test
	public void splashPadsTheSavesThenOpensTheMenu() {
		// s3 holds save characters 30 to 39; the splash is expected to pad the one-character value
		// with zeros to ten and rebuild the 41-character string.
		Preferences.put("s3", "5");
		Game.createView(202);
		frames(2000, MenuScreen.class);
		assertTrue(GameManager.currentScreen instanceof MenuScreen);
		assertEquals(41, LevelConfig.saveData.length());
		assertEquals("5000000000", LevelConfig.saveData.substring(30, 40));
	}

	@Test
	public void createViewPicksTheScreenById() {
		Game.createView(203);
		assertTrue(GameManager.currentScreen instanceof HelpScreen);
		Game.createView(205); // no screen has this id
		assertTrue(GameManager.currentScreen instanceof HelpScreen);
		Game.createView(206);
		assertTrue(GameManager.currentScreen instanceof CreditsScreen);
	}

	@Test
	public void levelBlocksLockAndShowStarsFromTheSaveString() {
		// 11 characters plus 30 zeros make the full 41: the blank, then the 40 levels.
		LevelConfig.saveData = new StringBuilder(" 3215400000" + "000000000000000000000000000000");
		Game.createView(204);
		LevelMarker[] blocks = ((LevelSelectScreen) GameManager.currentScreen).levelBlocks;
		assertEquals(40, blocks.length);
		// levels 1..5 are "3", "2", "1", "5", "4": stars shown for 1..3 and 5, none for 4
		assertEquals("3 2 1 0 0", blocks[0].starCount + " " + blocks[1].starCount + " " + blocks[2].starCount + " " + blocks[3].starCount + " " + blocks[4].starCount);
		assertTrue(blocks[3].showsStars);
		assertFalse(blocks[4].showsStars || blocks[4].isLocked);
		// "0" locks, except levels 1 and 2, which are always open
		assertTrue(blocks[5].isLocked && blocks[39].isLocked);
		// One frame draws the screen in these mixed states, so an exception while drawing fails
		// the test.
		game.render();
	}

	@Test
	public void aSwipeBackDuringASlideLetsThePageSettle() {
		Game.createView(204);
		LevelMarker block = ((LevelSelectScreen) GameManager.currentScreen).levelBlocks[0];
		float home = block.position.x;
		// 118 moves the page one screen, 800 pixels, to the left; 119 moves it back.
		GameManager.currentScreen.handleSwipe(118);
		game.render();
		GameManager.currentScreen.handleSwipe(119); // ignored while the page slides
		for (int i = 0; i < 60; i++)
			game.render();
		// The page settles exactly one screen over even though a swipe came during the slide.
		assertEquals(home - 800, block.position.x, 0);
		GameManager.currentScreen.handleSwipe(119);
		for (int i = 0; i < 60; i++)
			game.render();
		assertEquals(home, block.position.x, 0);
	}

	@Test
	public void soundSlotOfThePlayMenuFlipsEveryAudioFlag() throws InterruptedException {
		MenuScreen menu = freshMenu();
		menu.onTouchDown(0, 690, 270); // Play: the buttons slide out, then the play menu slides in
		// 100 frames give the buttons time to slide out and the play menu time to slide in before
		// the next touch.
		for (int i = 0; i < 100; i++)
			game.render();
		menu.onTouchDown(0, 700, 385);
		assertFalse(Game.audioEnabled || Game.musicEnabled || Game.sfxEnabled);
		menu.onTouchDown(0, 700, 385);
		assertTrue(Game.audioEnabled && Game.musicEnabled && Game.sfxEnabled);
	}

	@Test
	public void escapeOnTheMenuAsksBeforeQuitting() throws InterruptedException {
		freshMenu();
		// Clearing after freshMenu leaves only the calls caused by the escape key.
		calls.clear();
		game.keyDown(Keys.ESCAPE);
		// Escape takes effect on the next frame, which shows the Exit dialog; the frame after
		// applies the "No".
		game.render();
		assertEquals("[showDialog:Exit]", calls.toString());
		game.render(); // "No": the menu stays
		assertTrue(GameManager.currentScreen instanceof MenuScreen);
	}

	@Test
	public void exitAfterTheEndPlacementEndsTheApp() throws InterruptedException {
		freshMenu();
		// With the "end" placement scheduled, the exit prompt goes through the placement before
		// any dialog.
		EventTrigger.schedule("end");
		Game.resumeMiddle = false;
		calls.clear();
		((MenuScreen) GameManager.currentScreen).showExitPrompt();
		// Renders in 10 ms steps until onPause is logged or 100 tries pass, because the
		// placement's return reaches the menu over later frames.
		for (int i = 0; i < 100 && !calls.contains("onPause"); i++) {
			game.render();
			Thread.sleep(10);
		}
		// no dialog: the placement returns and the menu takes the exit path
		assertEquals("[onPause]", calls.toString());
		assertTrue(game.endRequested);
	}
}
