/*
 * Two-callback interface implemented by EventTrigger's relay and by the entries of Game.listeners.
 */
package com.taltavik.events;

/**
 * Told of an ad placement's progress: the ad came on screen, and the game may go on.
 */
public interface AdListener {
	void onAdShown();

	void onReturn();
}
