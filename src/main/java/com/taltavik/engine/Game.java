/*
 * Entry point of the engine on every platform: create sets up the static state and the shared
 * drawing objects, then render runs each frame as swipe detection, GameManager.update and two draw
 * passes on the current screen. Input events are scaled from window pixels into GameManager's
 * screen size and passed to the current screen, so screens never see raw window coordinates. Other
 * classes reach the running instance through the static game field.
 */
package com.taltavik.engine;

import java.util.Random;
import java.util.Vector;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.events.AdListener;
import com.taltavik.game.CameraRig;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;

/**
 * The libGDX application: builds the shared drawing objects, runs the current screen every frame in
 * the 800x480 y-down space and hands it the input.
 */
public class Game extends InputAdapter implements ApplicationListener {
	/**
	 * Set in create, not in the constructor, so it stays null until libGDX starts the application.
	 */
	public static Game game;
	/** The GL thread's id. */
	public static long mainThreadId;

	public PlatformBridge platform;
	public Random random;
	public SwipeDetector swipeDetector;
	/**
	 * BackgroundTask keeps looping while this is true.
	 */
	public boolean backgroundTaskRunning;
	public SkeletonRenderer skeletonRenderer;
	public PolygonSpriteBatch batch;
	/**
	 * EventTrigger's relay copies this list and tells each entry that an ad was shown and that the
	 * game returns.
	 */
	public final Vector<AdListener> listeners = new Vector<AdListener>();
	public boolean resumeToMenu;
	public boolean endRequested;
	public Overlay overlay;

	public Game(PlatformBridge platform) {
		this.platform = platform;
	}

	@Override
	public void create() {
		game = this;
		// Recorded here because libGDX calls create on the GL thread.
		mainThreadId = Thread.currentThread().getId();
		random = new Random();
		batch = new PolygonSpriteBatch();
		skeletonRenderer = new SkeletonRenderer();
		overlay = new Overlay();

		// Bitmap2's static cache, queue and default bitmap are set before GameManager and the
		// screens are created below.
		Bitmap2.mainGame = this;
		Bitmap2.textureCache = new Dictionary();
		Bitmap2.bitmapQueue = new ObjectQueue();
		Bitmap2.tint = new Color(Color.WHITE);
		Bitmap2.clipSprite = new Sprite();
		// a white pixel, stretched and tinted to fill rectangles
		Pixmap pixel = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixel.setColor(Color.WHITE);
		pixel.fill();
		Bitmap2.defaultBitmap = new Bitmap2();
		Bitmap2.defaultBitmap.texture = new Texture(pixel);
		Bitmap2.defaultBitmap.sprite = new Sprite(Bitmap2.defaultBitmap.texture);
		// The Texture holds its own copy on the GPU, so the Pixmap can be freed at once.
		pixel.dispose();

		new GameManager();
		com.taltavik.screens.Game.initialize();
		Gdx.input.setInputProcessor(this);
		// Catching BACK keeps Android from closing the activity; keyDown handles the key instead.
		Gdx.input.setCatchKey(Keys.BACK, true);
	}

	@Override
	public void resize(int width, int height) {
		// Both viewports follow the window, so the world and UI passes keep the same scaling.
		GameManager.cameraRig.worldViewport.update(width, height);
		GameManager.cameraRig.uiViewport.update(width, height);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (swipeDetector != null)
			swipeDetector.detectSwipes();
		// The screen is read after the update, so a screen set during the update is drawn in this
		// same frame.
		GameManager.update();
		GameCanvas screen = GameManager.currentScreen;
		if (screen == null)
			return;
		CameraRig rig = GameManager.cameraRig;
		// There are two passes, world camera first and UI camera second, so drawOverlay always
		// lands on top of draw.
		rig.worldViewport.apply();
		batch.setProjectionMatrix(rig.worldCamera.combined);
		batch.begin();
		screen.draw(batch);
		batch.end();
		rig.uiViewport.apply();
		batch.setProjectionMatrix(rig.uiCamera.combined);
		batch.begin();
		screen.drawOverlay(batch);
		batch.end();
	}

	@Override
	public void pause() {
		GameManager.pause();
	}

	@Override
	public void resume() {
		// Calls load on the current screen, if there is one.
		if (GameManager.currentScreen != null)
			GameManager.currentScreen.load();
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	public String getAppName() {
		return platform.getAppId();
	}

	public String getVersion() {
		return String.valueOf(platform.getVersionCode());
	}

	/** Returns the index of the chosen button. */
	public int showDialog(String title, String text, String[] buttons) {
		return platform.showDialog(title, text, buttons);
	}

	// input, scaled from the window to the 800x480 space

	private static int scaleX(int x) {
		// Multiplies before dividing to keep integer precision: with screenWidth 800 in a
		// 1600-pixel window, x 400 gives 400*800/1600 = 200.
		return x * GameManager.screenWidth / Gdx.graphics.getWidth();
	}

	private static int scaleY(int y) {
		return y * GameManager.screenHeight / Gdx.graphics.getHeight();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		int x = scaleX(screenX), y = scaleY(screenY);
		if (swipeDetector != null)
			swipeDetector.addPoint(pointer, x, y);
		if (GameManager.currentScreen != null)
			GameManager.currentScreen.onTouchDown(pointer, x, y);
		// Returning true marks the event as handled.
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Releases go only to the screen; the swipe detector takes points from touch-down and drag
		// only.
		if (GameManager.currentScreen != null)
			GameManager.currentScreen.onTouchUp(pointer, scaleX(screenX), scaleY(screenY));
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int x = scaleX(screenX), y = scaleY(screenY);
		if (swipeDetector != null)
			swipeDetector.addPoint(pointer, x, y);
		if (GameManager.currentScreen != null)
			GameManager.currentScreen.onTouchDragged(pointer, x, y);
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back on Android and Escape on the desktop pause the screen, and the key still reaches
		// GameManager.keyPressed.
		if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && GameManager.currentScreen != null)
			GameManager.currentScreen.pause();
		GameManager.keyPressed(keycode);
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		GameManager.keyReleased(keycode);
		return true;
	}
}
