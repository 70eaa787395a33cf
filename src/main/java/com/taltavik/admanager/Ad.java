/*
 * Contract between AdManager and one ad network: showAd calls cacheAd, then show, then wasShown on
 * a worker thread, in that order.
 */
package com.taltavik.admanager;

/**
 * An ad that AdManager can show for a placement: cacheAd loads it (false when none is ready), show puts it
 * on screen, wasShown tells whether it came up. The ad calls AdManager.onAdShown/onAdClosed itself.
 */
public abstract class Ad {
	public abstract boolean cacheAd(String adLocation) throws Exception;

	public abstract void show();

	public abstract boolean wasShown();

	public abstract void onCancelled();
}
