/*
 * Keeps two static lists of placement names and routes AdManager's events to the game's listeners.
 */
package com.taltavik.events;

import com.taltavik.admanager.AdManager;

import java.util.Vector;

/**
 * Ad placements ("start", "middle", "end"). schedule marks one pending; trigger takes it off, keeps it
 * active while the ad registered for it runs, and ends in onReturn() on the game's listeners, at once
 * when no ad can be shown.
 */
public class EventTrigger {
	private static final Vector<String> scheduled = new Vector<String>();
	private static final Vector<String> active = new Vector<String>();

	/** Passes the ad events to the game's listeners; the return also ends the active placements. */
	private static final AdListener relay = new AdListener() {
		public void onAdShown() {
			// Iterates over a copy, so a listener may remove itself from Game.game.listeners
			// during the call.
			for (AdListener l : new Vector<AdListener>(com.taltavik.engine.Game.game.listeners))
				l.onAdShown();
		}

		public void onReturn() {
			// Clears every active placement, not only the one that ended.
			active.clear();
			for (AdListener l : new Vector<AdListener>(com.taltavik.engine.Game.game.listeners))
				l.onReturn();
		}
	};

	public static void schedule(String placement) {
		// A placement is listed once, however often it is scheduled.
		if (!scheduled.contains(placement))
			scheduled.add(placement);
	}

	public static boolean isScheduled(String placement) {
		return scheduled.contains(placement);
	}

	public static boolean isActive(String placement) {
		return active.contains(placement);
	}

	public static void trigger(String placement) {
		scheduled.remove(placement);
		active.add(placement);
		// Set before showAd because showAd may call onAdClosed at once on this thread when no ad
		// is registered.
		AdManager.listener = relay;
		AdManager.showAd(placement);
	}
}
