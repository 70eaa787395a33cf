/*
 * Declares the host operations the engine reaches through Game.game.platform: rating page,
 * lifecycle, dialogs, stored preferences, app and device details, event logging, ads and purchase
 * checks.
 */
package com.taltavik.engine;

import com.taltavik.events.AdListener;

public interface PlatformBridge {
	void openRatingPage();

	void onPause();

	void onResume();

	void shutdown();

	/**
	 * Returns the index of the chosen button; askForRating treats 0 as the first button.
	 */
	int showDialog(String title, String text, String[] buttons);

	Dialog createDialog(String title, String text);

	boolean hasPreference(String key);

	void clearPreference(String key);

	void sync();

	String readPreference(String key);

	String getAppId();

	int getVersionCode();

	String getLanguage();

	void logEvent(String name);

	void trackEvent(String name);

	String getDeviceModel();

	void setScreenSize(int width, int height);

	void setAdListener(AdListener listener);

	boolean isPurchased(String productId);
}
