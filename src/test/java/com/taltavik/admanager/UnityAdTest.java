package com.taltavik.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taltavik.MainActivityHolder;
import com.taltavik.admanager.implementations.UnityInterstitialAd;
import com.taltavik.admanager.implementations.UnityVideoAd;
import com.taltavik.events.EventTrigger;
import com.taltavik.game.GameManager;
import com.taltavik.screens.Game;
import com.taltavik.screens.GameScreen;
import com.unity3d.ads.android.UnityAds;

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
		com.taltavik.engine.Game.game = new com.taltavik.engine.Game(null);
		com.taltavik.engine.Game.game.listeners.add(new Game());
		GameManager.currentScreen = null;
		EventTrigger.schedule("start");
		UnityAds.ready = true;
	}

	/** Runs the main looper (where the ad is initialised) until the condition holds. */
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static void playStartsAfterTheAdCloses(String zone) throws InterruptedException {
		Game.switchView(200);
		assertNull(GameManager.currentScreen);
		assertTrue(EventTrigger.isActive("start"));

		await(() -> zone.equals(UnityAds.zone) && MainActivityHolder.activityListeners.contains(UnityAds.listener));
		assertNull(GameManager.currentScreen);

		UnityAds.listener.onHide();
		assertFalse(EventTrigger.isActive("start"));
		await(() -> GameManager.currentScreen instanceof GameScreen);
		assertTrue(EventTrigger.isScheduled("middle"));
	}

	@Test
	public void anInterstitialAdHoldsBackPlayUntilItCloses() throws InterruptedException {
		AdManager.register("start", new UnityInterstitialAd());
		playStartsAfterTheAdCloses("interstitial");
	}

	@Test
	public void aVideoAdHoldsBackPlayUntilItCloses() throws InterruptedException {
		AdManager.register("start", new UnityVideoAd());
		playStartsAfterTheAdCloses("video");
	}
}
