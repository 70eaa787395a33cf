/*
 * Maps placement names to Ad objects and drives one show per call; results go to the single static
 * listener, which EventTrigger sets before each show.
 */
package com.taltavik.admanager;

import com.taltavik.events.AdListener;
import com.taltavik.utils.DebugLog;

import java.util.Hashtable;

/**
 * Holds the ad registered for each placement and shows it; the listener hears that it was shown and,
 * when it closes or none could be shown, that the game returns.
 */
public final class AdManager {
	/**
	 * Only one listener at a time; while it is null, shown and closed events are dropped.
	 */
	public static AdListener listener;
	private static final Hashtable<String, Ad> ads = new Hashtable<String, Ad>();

	public static void register(String placement, Ad ad) {
		// Hashtable.put replaces any ad already registered for the placement.
		ads.put(placement, ad);
	}

	/**
	 * Caches and shows the placement's ad on a worker thread. Without an ad, or when it cannot be cached
	 * or does not come up, onAdClosed runs at once.
	 */
	public static void showAd(final String placement) {
		final Ad ad = ads.get(placement);
		if (ad == null) {
			// This runs on the caller's thread, so the listener hears onReturn before showAd
			// returns.
			onAdClosed();
			return;
		}
		// Caching and showing run on a new thread for each call, so callbacks from here arrive on
		// that thread, not the caller's.
		new Thread() {
			@Override
			public void run() {
				try {
					if (ad.cacheAd(placement)) {
						ad.show();
						// A shown ad reports its own close later, so returning here avoids a
						// second onAdClosed.
						if (ad.wasShown())
							return;
					}
				} catch (Exception e) {
					DebugLog.log("ad " + placement + " failed: " + e);
				}
				onAdClosed();
			}
		}.start();
	}

	public static void onAdShown() {
		if (listener != null)
			listener.onAdShown();
	}

	public static void onAdClosed() {
		if (listener != null)
			listener.onReturn();
	}
}
