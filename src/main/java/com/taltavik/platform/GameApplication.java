/*
 * Android entry activity: onCreate fills MainActivityHolder from the manifest, registers one ad
 * per placement, starts the game services and only then starts libGDX with the Platform inner
 * class. The activity's lifecycle methods fan out to the two listener lists in MainActivityHolder
 * after calling super, except onDestroy, which tells the listeners first. Platform answers the
 * game's platform calls through this activity, for example showing dialogs on the UI thread while
 * the GL thread waits.
 */
package com.taltavik.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.taltavik.ActivityListener;
import com.taltavik.MainActivityHolder;
import com.taltavik.admanager.Ad;
import com.taltavik.admanager.AdManager;
import com.taltavik.admanager.implementations.ServerSideAd;
import com.taltavik.admanager.implementations.UnityInterstitialAd;
import com.taltavik.admanager.implementations.UnityVideoAd;
import com.taltavik.engine.Dialog;
import com.taltavik.engine.Game;
import com.taltavik.engine.PlatformBridge;
import com.taltavik.events.AdListener;
import com.taltavik.gameservices.GooglePlayServicesHelper;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * The Android start: fills MainActivityHolder, takes its configuration from the manifest's meta-data
 * (ad_start/ad_middle/ad_end name the ad of each placement: unity, unityVideo or serverside; unity_* keys
 * beside them), registers those ads, starts the game services and runs the game. The activity's results
 * and lifecycle go to MainActivityHolder's listeners.
 */
public class GameApplication extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same activity serves as both the game's activity and the ads' activity.
		MainActivityHolder.activity = this;
		MainActivityHolder.instance = this;
		try {
			// metaData is null when the manifest has no meta-data; the resulting
			// NullPointerException lands in the catch and leaves the configuration empty.
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Every value is stored as its string form, so an integer entry of 3 becomes "3", and
			// the kind checks below compare strings.
			for (String key : meta.keySet())
				MainActivityHolder.configuration.put(key, String.valueOf(meta.get(key)));
		} catch (Exception e) {
			Log.w("GameApplication", "no configuration: " + e);
		}
		UnityInterstitialAd.init();
		UnityVideoAd.init();
		ServerSideAd.init();
		// For example, ad_middle set to unityVideo registers a UnityVideoAd for "middle".
		for (String placement : new String[] { "start", "middle", "end" }) {
			Object kind = MainActivityHolder.configuration.get("ad_" + placement);
			// A missing or unknown kind gives null and registers nothing, so AdManager.showAd for
			// that placement reports a close at once.
			Ad ad = "unity".equals(kind) ? new UnityInterstitialAd() : "unityVideo".equals(kind) ? new UnityVideoAd() : "serverside".equals(kind) ? new ServerSideAd() : null;
			if (ad != null)
				AdManager.register(placement, ad);
		}
		GooglePlayServicesHelper.initGameServices();
		// initialize starts libGDX, which later calls Game.create on the GL thread.
		initialize(new Game(new Platform()), new AndroidApplicationConfiguration());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Iterates over an array copy, so a listener may remove itself while it is being called.
		for (ActivityListener l : MainActivityHolder.listeners.toArray(new ActivityListener[0]))
			l.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause reaches listeners first and then activityListeners through onActivityPaused;
		// onResume reaches only activityListeners.
		for (ActivityListener l : MainActivityHolder.listeners.toArray(new ActivityListener[0]))
			l.onPause();
		for (ActivityListener l : MainActivityHolder.activityListeners.toArray(new ActivityListener[0]))
			l.onActivityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (ActivityListener l : MainActivityHolder.activityListeners.toArray(new ActivityListener[0]))
			l.onActivityChanged();
	}

	@Override
	protected void onDestroy() {
		// Listeners run before super.onDestroy, while the activity is not yet destroyed.
		for (ActivityListener l : MainActivityHolder.listeners.toArray(new ActivityListener[0]))
			l.onDestroy();
		super.onDestroy();
	}

	/**
	 * The game's platform on Android. A class of its own because the bridge's onPause/onResume (before the
	 * exit; the menu's rating slot) are not the activity's lifecycle methods of the same names.
	 */
	final class Platform implements PlatformBridge {
		private SharedPreferences prefs() {
			// Same name as the libGDX store that engine Preferences opens.
			return getSharedPreferences("com.taltavik", MODE_PRIVATE);
		}

		public void openRatingPage() {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		}

		/**
		 * Empty because clearPreference commits synchronously, so nothing is left waiting to be
		 * written.
		 */
		public void onPause() {
		}

		public void onResume() {
			openRatingPage();
		}

		public void shutdown() {
			// AndroidApplication.exit asks libGDX to end the application.
			exit();
		}

		/** Blocks the calling (GL) thread until a button is chosen; returns its index. */
		public int showDialog(final String title, final String text, final String[] buttons) {
			// Arrays let the anonymous classes write the result; -1 stays when the wait is
			// interrupted.
			final int[] choice = { -1 };
			final CountDownLatch chosen = new CountDownLatch(1);
			// Android dialogs must be built on the UI thread; the calling thread waits on the
			// latch below.
			runOnUiThread(new Runnable() {
				public void run() {
					DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Positive maps to 0, negative to 1 and neutral to 2, matching the
							// order of buttons; for example, the third button returns 2.
							choice[0] = which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
							chosen.countDown();
						}
					};
					// The dialog is not cancelable, so back or an outside tap cannot close it
					// without a click, which would leave the latch waiting.
					AlertDialog.Builder builder = new AlertDialog.Builder(GameApplication.this).setTitle(title).setMessage(text).setCancelable(false).setPositiveButton(buttons[0], click);
					if (buttons.length > 1)
						builder.setNegativeButton(buttons[1], click);
					if (buttons.length > 2)
						builder.setNeutralButton(buttons[2], click);
					builder.show();
				}
			});
			try {
				// Blocks until a click counts the latch down; an interrupt ends the wait early and
				// sets the interrupt flag again.
				chosen.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return choice[0];
		}

		public Dialog createDialog(String title, String text) {
			return new Dialog();
		}

		public boolean hasPreference(String key) {
			return prefs().contains(key);
		}

		public void clearPreference(String key) {
			// commit writes synchronously before returning.
			prefs().edit().remove(key).commit();
		}

		public void sync() {
		}

		public String readPreference(String key) {
			return prefs().getString(key, null);
		}

		public String getAppId() {
			return getPackageName();
		}

		public int getVersionCode() {
			try {
				// A missing package gives 0.
				return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}

		public String getLanguage() {
			return Locale.getDefault().getLanguage();
		}

		public void logEvent(String name) {
			Log.i("event", name);
		}

		public void trackEvent(String name) {
			Log.i("event", name);
		}

		public String getDeviceModel() {
			return Build.MODEL;
		}

		public void setScreenSize(int width, int height) {
		}

		public void setAdListener(AdListener listener) {
		}

		// no store is reached here: nothing counts as bought
		public boolean isPurchased(String productId) {
			return false;
		}
	}
}
