// Stand-in for Unity Ads 1.x (the SDK is not to be had here): no ad network. An ad is ready only when
// someone sets `ready`; init reports the fetch from that flag, show reports onShow for a ready ad, and
// the ad is closed only by whoever calls listener.onHide(). It never plays or rewards anything itself.
package com.unity3d.ads.android;

import android.app.Activity;

public final class UnityAds {
	public static boolean ready;
	public static IUnityAdsListener listener;
	public static Activity activity;
	public static String zone;

	public static void init(Activity act, String gameId, IUnityAdsListener l) {
		activity = act;
		listener = l;
		if (ready)
			l.onFetchCompleted();
		else
			l.onFetchFailed();
	}

	public static void setListener(IUnityAdsListener l) {
		listener = l;
	}

	public static boolean canShow() {
		return ready;
	}

	public static void setZone(String zoneId) {
		zone = zoneId;
	}

	/**
	 * Unlike Unity Ads, which plays a video, this stub only calls onShow; onVideoStarted,
	 * onVideoCompleted and onHide never follow.
	 */
	public static boolean show() {
		if (ready)
			listener.onShow();
		return ready;
	}

	public static void changeActivity(Activity act) {
		activity = act;
	}
}
