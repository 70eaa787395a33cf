/*
 * Callback interface for the Android activity's events; only onActivityResult must be implemented,
 * and the other four default to doing nothing.
 */
package com.taltavik;

/**
 * Told by the game's activity of its results and lifecycle (MainActivityHolder.listeners) and, for the
 * ads, of its pauses and returns (MainActivityHolder.activityListeners).
 */
public interface ActivityListener {
	default void onPause() {
	}

	default void onDestroy() {
	}

	void onActivityResult(int requestCode, int resultCode, Object data);

	default void onActivityChanged() {
	}

	default void onActivityPaused() {
	}
}
