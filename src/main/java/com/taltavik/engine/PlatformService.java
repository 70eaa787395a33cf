/*
 * Gathers static helpers that forward to Game.game, its platform bridge and libGDX. HTTP calls
 * block: httpRequest holds the class lock, sends through Gdx.net, then polls the volatile
 * requestDone flag and returns httpResponse. Failures go through reportError into errorLog, a
 * capped queue without duplicates that the ErrorReportThread started by the static initialiser
 * drains. Other helpers count launches for the rating prompt, set up swipe detection, draw random
 * numbers and hash strings.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class PlatformService {
	/**
	 * Ends the polling loops in httpGet and httpRequest; volatile so a write from another thread
	 * is seen by the polling thread.
	 */
	static volatile boolean requestDone;
	static volatile String httpResponse;
	private static boolean serverBusy;
	/**
	 * Marks a request as running; httpRequest is also synchronized, so callers first queue on the
	 * class lock.
	 */
	private static boolean requestInProgress;
	/**
	 * Shared with ErrorReportThread, which reads and clears its items from its own thread.
	 */
	public static ObjectQueue errorLog;

	static {
		// Created before the thread starts, because the thread reads errorLog on its first pass.
		errorLog = new ObjectQueue();
		try {
			// Runs once at class initialisation, so the first use of PlatformService starts one
			// report thread.
			new ErrorReportThread().start();
		} catch (Exception e) {
			Logger.logException("ReportErrorStart", e);
		}
	}

	/**
	 * Opens the save store of the running application before Game.preload reads s0..s4.
	 */
	public static void initialize() {
		Preferences.open();
	}

	public static void exitGame() {
		// The platform is paused and given 100 ms before the app exits.
		Game.game.platform.onPause();
		PlatformService.sleepThread(100);
		Gdx.app.exit();
	}

	public static void askForRating() {
		Game game = Game.game;
		int launchCount;
		// The count is stored as text and grows by one per call: absent gives 1, a stored "5"
		// gives 6.
		if (Preferences.get("launchCount") != null) {
			launchCount = Integer.parseInt(Preferences.get("launchCount")) + 1;
			Preferences.put("launchCount", String.valueOf(launchCount));
		} else {
			launchCount = 1;
			Preferences.put("launchCount", "1");
		}
		// The prompt shows only at counts 6 and 10, and the rating page opens only when the first
		// button, index 0, is chosen.
		if ((launchCount == 6 || launchCount == 10) && game.showDialog("Review", "Enjoying " + game.getAppName() + "? Please rate this game 5 stars at the store, so that we can make more free games for you.", new String[] { "Rate 5 stars", "Not now" }) == 0) {
			game.platform.openRatingPage();
		}
	}

	public static void showAlert(String title, String message) {
		Game.game.showDialog(title, message, new String[] { "Ok" });
	}

	public static int showDialog(String title, String message, String[] buttons) {
		return Game.game.showDialog(title, message, buttons);
	}

	public static String readPreference(String key) {
		return Game.game.platform.readPreference(key);
	}

	public static void openURL(String url) {
		try {
			Gdx.net.openURI(url);
		} catch (Exception e) {
			Logger.logException("platformService->openURL", e);
			reportError("platformService->openURL", e);
		}
	}

	private static String httpGet(String url) {
		try {
			// Both fields are reset before sending so an earlier response can neither end this
			// wait nor be returned.
			requestDone = false;
			httpResponse = null;
			Net.HttpRequest req = new Net.HttpRequest("GET");
			req.setUrl(url);
			Gdx.net.sendHttpRequest(req, new HttpGetListener());
			// There is no timeout; the caller blocks in 200 ms steps until requestDone is true.
			while (!requestDone) {
				sleepThread(200);
			}
		} catch (Exception e) {
			Logger.logException("PlatformService->GetStringFromServer", e);
			reportError("PlatformService->GetStringFromServer", e);
			// Leaves the poll state finished even when the send threw before the loop.
			requestDone = true;
		}
		Logger.logMessage("Server response: " + httpResponse, Logger.LOG_INFO);
		return httpResponse;
	}

	// Blocks until the response arrives; only one request runs at a time.
	public static synchronized String httpRequest(String url, String postBody) {
		// Sleeps in 200 ms steps while a request is marked in progress or the server busy.
		while (requestInProgress || serverBusy) {
			sleepThread(200);
		}
		requestInProgress = true;
		Logger.logMessage("Connecting server: " + url, Logger.LOG_INFO);
		String result;
		// A null postBody selects GET. Any other postBody is sent as the POST body.
		if (postBody == null) {
			Logger.logMessage("Doing HTTP_GET............", Logger.LOG_INFO);
			result = httpGet(url);
			// Cleared before returning so the next caller does not wait.
			requestInProgress = false;
			Logger.logMessage("Server response: " + result, Logger.LOG_INFO);
		} else {
			try {
				requestDone = false;
				httpResponse = null;
				Net.HttpRequest req = new Net.HttpRequest("POST");
				req.setUrl(url);
				req.setContent(postBody);
				Gdx.net.sendHttpRequest(req, new HttpPostListener());
				while (!requestDone) {
					sleepThread(200);
				}
			} catch (Exception e) {
				Logger.logException("PlatformService->GetStringFromServerPost", e);
				reportError("PlatformService->GetStringFromServerPost", e);
				// Leaves the poll state finished even when building or sending the POST threw.
				requestDone = true;
			}
			requestInProgress = false;
			Logger.logMessage("Server response: " + httpResponse, Logger.LOG_INFO);
			result = httpResponse;
		}
		return result;
	}

	public static String getDeviceName() {
		return Game.game.platform.getDeviceModel();
	}

	public static void sleepThread(int sleepTime) {
		try {
			Thread.sleep(sleepTime);
		} catch (Exception e) {
			Logger.logException("platformservice->sleepthread", e);
		}
	}

	public static int randomInt(int max) {
		return Game.game.random.nextInt(max);
	}

	public static int randomRange(int min, int max) {
		// Returns a value in [min, max); max must exceed min or nextInt throws. Example: min 3,
		// max 7 gives nextInt(4) + 3, so 3 to 6.
		return Game.game.random.nextInt(max - min) + min;
	}

	public static long getTimeMillis() {
		return System.currentTimeMillis();
	}

	public static void rateApp() {
		Game.game.platform.onResume();
	}

	public static boolean isAvailable() {
		return true;
	}

	public static void startSwipeDetection() {
		Game.game.swipeDetector = new SwipeDetector();
	}

	public static void stopSwipeDetection() {
		if (Game.game.swipeDetector != null) {
			Game.game.swipeDetector.points = null;
			Game.game.swipeDetector.times = null;
			Game.game.swipeDetector = null;
		}
	}

	/**
	 * Appends three random numbers below 100 to the url and returns the hash as decimal text, so
	 * one url gives varying results; draws 4, 57 and 12 append "45712".
	 */
	public static String signString(String url) {
		String value = "";
		for (int i = 0; i < 3; i++) {
			value = value + randomInt(100);
		}
		return hashString(url + value) + "";
	}

	public static boolean hasNetwork() {
		return true;
	}

	public static void submitScore(int score, String leaderboardId) {
		openURL("" + leaderboardId + "?id=" + "YOUR_SCORE_ID" + "&value=" + score + "&user=" + "YOUR_SCORE_USER");
	}

	public static void startBackgroundTask() {
		Game game = Game.game;
		// Set before the thread starts; stopBackgroundTask only clears this flag and does not
		// touch the thread.
		game.backgroundTaskRunning = true;
		new BackgroundTask(game).start();
	}

	public static void stopBackgroundTask() {
		Game.game.backgroundTaskRunning = false;
	}

	public static void vibrate() {
		Gdx.input.vibrate(100);
	}

	/**
	 * Starts at 17 and for each character multiplies by 31 and adds that one-character string's
	 * hash, then drops the sign. Example: "a" gives 17 * 31 + 97 = 624.
	 */
	public static int hashString(String url) {
		int hash = 17;
		for (int i = 0; i < url.length(); i++) {
			// Overflow wraps silently, so long strings still give an int.
			hash = hash * 0x1f + url.substring(i, i + 1).hashCode();
		}
		return hash >= 0 ? hash : -hash;
	}

	public static void reportError(String title, Exception exception) {
		int i = 0;
		ErrorEntry entry = new ErrorEntry(title, exception);
		try {
			// Returns without adding when an equal entry is already queued; equality is
			// ErrorEntry's own.
			while (i < errorLog.items.size()) {
				if (entry.equals(errorLog.get(i))) {
					return;
				}
				i++;
			}
		} catch (Exception e) {
			Logger.logException("PlatformService->reportError", e);
		}
		// Adds only while 10 or fewer are queued, so the queue can reach 11; later errors are
		// dropped until the report thread clears sent ones.
		if (errorLog.items.size() <= 10) {
			errorLog.add(entry);
		}
	}
}
