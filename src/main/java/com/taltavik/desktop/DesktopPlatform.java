/*
 * Implements the game's platform calls on the desktop with libGDX preferences, Swing dialogs and
 * libGDX logging; ads and screen size do nothing, and purchases answer false.
 */
package com.taltavik.desktop;

import java.util.Locale;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.taltavik.engine.Dialog;
import com.taltavik.engine.PlatformBridge;
import com.taltavik.events.AdListener;

/**
 * The platform on the desktop: preferences through libGDX, Swing dialogs, links through Gdx.net.
 */
public final class DesktopPlatform implements PlatformBridge {
	private static final String APP_ID = "com.taltavik";

	/**
	 * Asks libGDX for the store named APP_ID on every call rather than keeping a reference.
	 */
	private static Preferences prefs() {
		return Gdx.app.getPreferences(APP_ID);
	}

	public void openRatingPage() {
		Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + APP_ID);
	}

	// before the app exits
	public void onPause() {
		prefs().flush();
	}

	// the menu's feedback slot
	public void onResume() {
		openRatingPage();
	}

	public void shutdown() {
		Gdx.app.exit();
	}

	public int showDialog(String title, String text, String[] buttons) {
		// Returns the index of the chosen button, with buttons[0] preselected, or
		// JOptionPane.CLOSED_OPTION (-1) when the window is closed without a choice; buttons must
		// hold at least one entry.
		return JOptionPane.showOptionDialog(null, text, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]);
	}

	public Dialog createDialog(String title, String text) {
		return null;
	}

	public boolean hasPreference(String key) {
		return prefs().contains(key);
	}

	public void clearPreference(String key) {
		prefs().remove(key);
		// Flushed at once so the removal survives an exit.
		prefs().flush();
	}

	public void sync() {
		prefs().flush();
	}

	public String readPreference(String key) {
		// A missing key gives null.
		return prefs().getString(key, null);
	}

	public String getAppId() {
		return APP_ID;
	}

	public int getVersionCode() {
		// Fixed at 1, since there is no package version to read on the desktop.
		return 1;
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public void logEvent(String name) {
		Gdx.app.log("event", name);
	}

	public void trackEvent(String name) {
		Gdx.app.log("event", name);
	}

	public String getDeviceModel() {
		// Gives the operating system's name where Android gives the device model.
		return System.getProperty("os.name");
	}

	public void setScreenSize(int width, int height) {
	}

	public void setAdListener(AdListener listener) {
	}

	// nothing is bought on the desktop
	public boolean isPurchased(String productId) {
		return false;
	}
}
