/*
 * Robolectric tests that a Unity ad registered for the "start" placement holds back the first
 * GameScreen until the ad's listener reports onHide. setUp puts a live Activity into
 * MainActivityHolder, sets the Unity configuration keys, and builds a headless libGDX app with a
 * no-op GL once per JVM. It then creates a new engine Game with a screens Game listener, loads
 * level 1, schedules "start" and sets UnityAds.ready. The shared helper switches view, idles the
 * main looper until the ad reaches the expected zone, fires onHide and waits for the GameScreen.
 */
package com.taltavik.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.MainActivityHolder;
import com.taltavik.admanager.implementations.UnityInterstitialAd;
import com.taltavik.admanager.implementations.UnityVideoAd;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Dictionary;
import com.taltavik.engine.ObjectQueue;
import com.taltavik.events.EventTrigger;
import com.taltavik.game.GameManager;
import com.taltavik.screens.Game;
import com.taltavik.screens.GameScreen;
import com.taltavik.screens.LevelConfig;
import com.unity3d.ads.android.UnityAds;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first entry to play waits for the "start" placement's Unity ad and is created when the ad closes. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdTest {
	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivityHolder.activity = activity;
		MainActivityHolder.instance = activity;
		MainActivityHolder.adWaitTime = 0;
		MainActivityHolder.configuration.put("unity_key", "game");
		MainActivityHolder.configuration.put("unity_start", "interstitial");
		MainActivityHolder.configuration.put("unityVideo_video", "video");
		// The headless app, the GL proxy and the Bitmap2 collections are static, so only the first
		// test builds them and later tests reuse them.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {});
			// no GL here: the level's textures are made against a GL that answers every call with a default value
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
					(p, m, a) -> m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
			Bitmap2.textureCache = new Dictionary();
			Bitmap2.bitmapQueue = new ObjectQueue();
		}
		// A new engine Game replaces the previous test's one. Two classes here share the name
		// Game, so the engine one is written fully qualified.
		com.taltavik.engine.Game.game = new com.taltavik.engine.Game(null);
		com.taltavik.engine.Game.game.skeletonRenderer = new SkeletonRenderer();
		com.taltavik.engine.Game.game.listeners.add(new Game());
		// currentScreen starts as null so the helper can prove that no screen exists until the ad
		// closes.
		GameManager.currentScreen = null;
		GameManager.screenWidth = 800; GameManager.screenHeight = 480;
		LevelConfig.loadLevelSettings(1);
		EventTrigger.schedule("start");
		UnityAds.ready = true;
	}

	/** Runs the main looper (where the ad is initialised) until the condition holds. */
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Up to 1500 rounds of idling the looper and sleeping 20 ms, about 30 s in all. The final
		// assert turns a timeout into a failure.
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static void playStartsAfterTheAdCloses(String zone) throws InterruptedException {
		// Switching to view 200 must not create a screen yet: the start event stays active while
		// the ad is pending.
		Game.switchView(200);
		assertNull(GameManager.currentScreen);
		assertTrue(EventTrigger.isActive("start"));

		// Waits until the ad has been shown in the expected zone and its listener is registered
		// with the activity, which happens on the main looper.
		await(() -> zone.equals(UnityAds.zone) && MainActivityHolder.activityListeners.contains(UnityAds.listener));
		assertNull(GameManager.currentScreen);

		// Hiding the ad must end the start event at once. The GameScreen appears only later, after
		// which the middle event must be scheduled.
		UnityAds.listener.onHide();
		assertFalse(EventTrigger.isActive("start"));
		await(() -> GameManager.currentScreen instanceof GameScreen);
		assertTrue(EventTrigger.isScheduled("middle"));
	}

	@Test
	public void anInterstitialAdHoldsBackPlayUntilItCloses() throws InterruptedException {
		// Each test registers its own ad type for "start". The zone it expects matches the
		// configuration value set for that ad type in setUp.
		AdManager.register("start", new UnityInterstitialAd());
		playStartsAfterTheAdCloses("interstitial");
	}

	@Test
	public void aVideoAdHoldsBackPlayUntilItCloses() throws InterruptedException {
		AdManager.register("start", new UnityVideoAd());
		playStartsAfterTheAdCloses("video");
	}
}
