/*
 * Drives the gameplay screen frame by frame in a headless libGDX application whose proxy GL
 * answers 1 to int calls. The class setup fills the engine's statics once: Game, skeleton
 * renderer, main thread id, Bitmap2 caches and an 800x480 screen. Each test then gets a Random
 * seeded with 3 and a blank save string, so runs repeat exactly. Helpers build a level from a
 * world and an index and hold the boost key while calling update. They also turn screen positions
 * into map ones, which the tests check for slopes, deaths, respawns, stunts, object spawning,
 * saved stars and the survival best score.
 */
package com.taltavik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Dictionary;
import com.taltavik.engine.ObjectQueue;
import com.taltavik.engine.Preferences;
import com.taltavik.engine.SpineSkeleton;
import com.taltavik.events.EventTrigger;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameWorld;
import com.taltavik.game.TileMap;

/** The gameplay screen on the shipped level layouts and placeholder art (GL calls answered by a no-op GL). */
public class GameplayTest {
	static HeadlessApplication app;

	@BeforeClass
	public static void start() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Preferences written by the clear and survival tests go to .prefs-test/, the same
		// directory the other screen tests use.
		config.preferencesDirectory = ".prefs-test/";
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) ->
				m.getReturnType() == int.class ? 1 : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
		com.taltavik.engine.Game.game = new com.taltavik.engine.Game(null);
		com.taltavik.engine.Game.game.skeletonRenderer = new SkeletonRenderer();
		com.taltavik.engine.Game.mainThreadId = Thread.currentThread().getId();
		Bitmap2.textureCache = new Dictionary();
		Bitmap2.bitmapQueue = new ObjectQueue();
		Bitmap2.tint = new Color();
		Bitmap2.clipSprite = new Sprite();
		GameManager.screenWidth = 800;
		GameManager.screenHeight = 480;
		// Unqualified Game is this package's own Game class, distinct from
		// com.taltavik.engine.Game, which is why the engine one is written out in full.
		Game.userName = "player";
		// a placement left pending by another test would turn the first death into an ad break
		if (EventTrigger.isScheduled("start"))
			EventTrigger.trigger("start");
	}

	@AfterClass
	public static void stop() {
		app.exit();
	}

	@Before
	public void fresh() {
		// A fixed seed makes the game's random draws the same on every run.
		com.taltavik.engine.Game.game.random = new Random(3);
		// 41 characters: a leading blank, then one '0' for each of the 40 levels.
		LevelConfig.saveData = new StringBuilder(" 000000000000000000000000000000000000000000".substring(0, 41));
	}

	/**
	 * worldId and the level settings are statics, set before the screen that reads them is built.
	 */
	static GameScreen level(int world, int index) {
		GameScreen.worldId = world;
		LevelConfig.loadLevelSettings(index);
		return new GameScreen();
	}

	/**
	 * The rider's map x is the horizontal scroll plus the rider's screen x; for example, scrollX
	 * 640 and x 200 give 840, which lies in column 13 (840 / 64).
	 */
	static int worldX(GameScreen s) {
		return s.tileMap.scrollX + (int) s.player.position.x;
	}

	/** Runs frames with the boost key held until the rider's centre reaches the column (or the frames run out). */
	static void rideTo(GameScreen s, int column, int frames) {
		s.keyPressed(Keys.RIGHT);
		// Stops once the rider reaches the middle of the column, column * 64 + 32; for column 11
		// that is 736.
		for (int i = 0; i < frames && worldX(s) < column * 64 + 32; i++)
			s.update();
	}

	/**
	 * The vertical counterpart of worldX: scrollY plus the top of the rider's bounds, compared
	 * with row * 64 (row 6 is 384).
	 */
	static int feetY(GameScreen s) {
		return s.tileMap.scrollY + s.player.bounds.top;
	}

	@Test
	public void theRiderClimbsAndDescendsTheHillOnItsSurface() {
		GameScreen s = level(601, 1);
		rideTo(s, 11, 600);
		rideTo(s, 12, 30);
		assertTrue(s.player.slopeShallowLeft);
		rideTo(s, 15, 100);
		// level 1: the hill's top is row 6 (y 384), the ground row 7 (y 448)
		assertEquals(384, feetY(s), 6);
		rideTo(s, 18, 100);
		assertTrue(s.player.slopeShallowRight);
		rideTo(s, 21, 100);
		assertEquals(448, feetY(s), 6);
		assertFalse(s.player.isDead);
		// Six lives at the end means the hill cost none.
		assertEquals(6, LevelConfig.lives);
	}

	@Test
	public void hurdleDeathsCostALifeAndRespawnAtTheCheckpointUntilTheFailScreen() {
		GameScreen s = level(601, 1);
		rideTo(s, 27, 1000);
		// By column 27 a checkpoint is expected to have been saved; its scroll position is where a
		// respawn puts the view.
		int checkpoint = s.savedScrollX;
		assertTrue(checkpoint > 0);
		// Keeps updating with no new input until a hurdle takes a life, for at most 400 frames.
		for (int i = 0; i < 400 && LevelConfig.lives == 6; i++)
			s.update();
		assertEquals(5, LevelConfig.lives);
		assertEquals(checkpoint, s.tileMap.scrollX);
		// After the respawn the rider is back before column 22, that is, below map x 1408 (22 *
		// 64).
		assertTrue(worldX(s) < 22 * 64);

		// From 0 lives the next death goes to -1, which is expected to end the run and load the
		// result image.
		LevelConfig.lives = 0;
		for (int i = 0; i < 800 && !s.isDead; i++)
			s.update();
		assertEquals(-1, LevelConfig.lives);
		assertTrue(s.isDead);
		assertNotNull(HurdleAssets.resultMsgImage);
		// The result images sit in static fields, so they are released here to avoid leaving them
		// loaded for later tests.
		HurdleAssets.disposeResultImages();
	}

	@Test
	public void aRespawnWithNeitherCheckpointNorSpawnTileInViewCostsALife() {
		GameScreen s = level(601, 1);
		// Puts the checkpoint 10 pixels before the last full screen of the map, where neither it
		// nor the spawn tile is in view; that respawn is expected to take lives from 6 to 5.
		s.savedScrollX = s.tileMap.mapWidth - GameManager.screenWidth - 10;
		s.player.respawn();
		assertEquals(5, LevelConfig.lives);
	}

	@Test
	public void disposingOnTheGlThreadReleasesTexturesAtOnce() {
		// All three dispose paths run on the thread recorded as main in start, so every handle
		// should already be 0; joining them into one string shows all three if one fails.
		HurdleAssets.loadGameOverImages();
		Texture scoreboard = HurdleAssets.scoreboardImage.texture;
		HurdleAssets.disposeGameOverImages();
		SpineSkeleton node = new SpineSkeleton("Spine/Dog", 0.15f);
		Texture nodeTexture = node.atlas.getTextures().first();
		GlThreadDisposer.disposeNode(node);
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("Spine/Bull/Bull.atlas"));
		Texture atlasTexture = atlas.getTextures().first();
		GlThreadDisposer.disposeAtlas(atlas);
		assertEquals("0 0 0", scoreboard.getTextureObjectHandle() + " " + nodeTexture.getTextureObjectHandle() + " " + atlasTexture.getTextureObjectHandle());
	}

	@Test
	public void aSwipeInTheAirPlaysOneStuntPerJump() {
		GameScreen s = level(601, 1);
		// Rides to column 5, presses UP to jump and lets two frames lift the rider before swiping.
		rideTo(s, 5, 600);
		s.keyPressed(Keys.UP);
		s.update();
		s.update();
		int messages = GameWorld.messages.messages.items.size();
		// Two swipes in one jump: the message count is read before the first, and both together
		// must add only one message.
		s.handleSwipe(118);
		int stunt = s.player.animator.sequenceIndex;
		assertTrue(stunt == AnimationIds.AWESOME_PUNK || stunt == AnimationIds.BACKFLIP || stunt == AnimationIds.EAGLE_FLY || stunt == AnimationIds.FLY || stunt == AnimationIds.FRONTFLIP
				|| stunt == AnimationIds.NO_HANDS || stunt == AnimationIds.ROLLER_COASTER || stunt == AnimationIds.SUPERFLIP || stunt == AnimationIds.SUPERMAN || stunt == AnimationIds.TAILWHIP);
		s.handleSwipe(119);
		assertEquals(messages + 1, GameWorld.messages.messages.items.size());
	}

	@Test
	public void objectTilesSpawnOnceAsTheyComeIntoView() {
		GameScreen s = level(601, 1);
		int expected = 0;
		// Counts object tiles (ids 420 and up) in columns 0 to 25, since 1600 / 64 = 25, which is
		// the span the spawn pass is expected to cover.
		for (int c = 0; c <= 1600 / 64; c++)
			for (int r = 0; r < TileMap.tilesHigh; r++)
				if (s.tileMap.tiles[r][c] >= 420)
					expected++;
		s.spawnObjects();
		// The second call must not spawn any of the same objects again.
		s.spawnObjects();
		assertEquals(expected, GameWorld.objects.items.size());
		assertTrue(GameWorld.objects.get(0) instanceof StartPoint);
	}

	@Test
	public void clearingALevelSavesItsStarsUnlocksTheNextAndKeepsTheBest() {
		GameScreen s = level(601, 1);
		LevelConfig.starsCollected = 5;
		s.showClearScreen();
		// Saves are split over keys of ten characters: s0 holds characters 0 to 9 (the blank, then
		// 2 and 4) and s4 holds the last one, which stays "0".
		assertEquals(" 240000000", Preferences.get("s0"));
		assertEquals("0", Preferences.get("s4"));
		HurdleAssets.disposeResultImages();

		// A later clear with 0 stars must not lower the stored result, so the first ten characters
		// stay the same.
		LevelConfig.starsCollected = 0;
		s.showClearScreen();
		assertEquals(" 240000000", LevelConfig.saveData.substring(0, 10));
		HurdleAssets.disposeResultImages();
	}

	@Test
	public void survivalDeathOpensTheScoreScreenAndKeepsTheBestScore() {
		// World 602, index 0, is the survival run this test plays.
		GameScreen s = level(602, 0);
		Game.topScore = 100;
		Preferences.put("topScore", "100");
		LevelConfig.score = 50;
		// A score of 50 against a best of 100 is expected to leave the best unchanged but still
		// load the rank image.
		s.player.respawn();
		assertEquals(100, Game.topScore);
		assertEquals("100", Preferences.get("topScore"));
		assertNotNull(HurdleAssets.showRankImage);

		// A higher score, 150, replaces the stored best.
		LevelConfig.score = 150;
		s.player.respawn();
		assertEquals("150", Preferences.get("topScore"));
		HurdleAssets.disposeGameOverImages();
	}

	@Test
	public void findTileStaysInsideTheMapAtItsRightEnd() {
		GameScreen s = level(601, 1);
		// Scrolled 10 pixels short of the map's last full screen, findTile must stay inside the
		// map: tile 433 is not found there, tile 2 is.
		s.tileMap.scrollX = s.tileMap.mapWidth - GameManager.screenWidth - 10;
		assertNull(s.tileMap.findTile(433));
		assertNotNull(s.tileMap.findTile(2));
	}
}
