/*
 * Caches and shows a rewarded-style video through the UnityAds SDK, reporting show and close
 * events to AdManager. cacheAd checks that the configuration holds "unity_key" and
 * "unityVideo_video", starts UnityAds on the UI thread, then blocks its own thread until a fetch
 * callback, a cancel or canShow ends the wait. The instance registers as an activity listener so
 * it can follow activity changes, and onHide unregisters it. show sets the zone and starts
 * playback; wasShown waits adWaitTime and then reads the shared shown flag that onShow sets.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;

import com.taltavik.ActivityListener;
import com.taltavik.MainActivityHolder;
import com.taltavik.admanager.AdManager;
import com.taltavik.admanager.VideoAd;
import com.taltavik.utils.DebugLog;
import com.taltavik.utils.Utility;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityVideoAd extends VideoAd implements ActivityListener, IUnityAdsListener {

    /**
     * Static, so every instance shares it: show clears it and wasShown reads it.
     */
    private static boolean shown = false;
    static boolean failed = false;
    private boolean loading = false;
    private boolean fetchFailed = false;
    private boolean cancelled = false;
    private String zoneId = null;

    public static void init() {
        DebugLog.log("unity video ad init");
        shown = false;
        failed = false;
    }

    /**
     * subscribes the module to activity
     */
    @Override
    public final boolean cacheAd(String adLocation) {
        // Stays true until onFetchCompleted, onFetchFailed or onCancelled clears it; the wait loop
        // below polls it.
        loading = true;

        Object unityKey = MainActivityHolder.configuration.get("unity_key");

        if (unityKey == null) {
            DebugLog.log("unity_key not found");
            return false;
        }

        // A fixed key; the adLocation argument plays no part in the lookup.
        String unitySpotKey = "unityVideo_video";
        Object unityZone = MainActivityHolder.configuration.get(unitySpotKey);

        if (unityZone == null) {
            DebugLog.log("unity spot id not found");
            return false;
        }


        Activity act = (Activity) MainActivityHolder.activity;

        Runnable run = new Runnable() {
            public void run() {
                UnityAds.init((Activity) MainActivityHolder.activity, (String) MainActivityHolder.configuration.get("unity_key"), UnityVideoAd.this);
            }
        };

        // initialise UnityAds on the UI thread
        act.runOnUiThread(run);
        UnityAds.setListener(this);


        // Polls every 500 ms with no timeout of its own; it ends only when a callback clears
        // loading or UnityAds.canShow() becomes true.
        while (loading && !UnityAds.canShow()) {
            Utility.sleep(500);
        }
        // Returns false after a failed or cancelled fetch, or when loading ended without a
        // showable ad.
        if (fetchFailed || !UnityAds.canShow()) {
            return false;
        }

        // Registering here lets onActivityChanged hand UnityAds the new activity; onHide removes
        // the listener again.
        MainActivityHolder.activityListeners.add(this);
        this.zoneId = adLocation;

        return true;
    }


    @Override
    public final void show() {
        shown = false;
        // The zone is read from the "unityVideo_video" configuration entry at show time, not from
        // zoneId.
        UnityAds.setZone((String) MainActivityHolder.configuration.get("unityVideo_video"));
        UnityAds.show();
    }

    @Override
    public final boolean wasShown() {
        // Blocks the caller for adWaitTime so onShow has time to set shown before it is read.
        Utility.sleep(MainActivityHolder.adWaitTime);
        return shown;
    }

    /**
     * cancels loading, cancelled keeps onHide from notifying the AdManager
     */
    @Override
    public final void onCancelled() {
        // Clearing loading and setting fetchFailed ends a pending wait in cacheAd and makes it
        // return false.
        cancelled = true;
        loading = false;
        fetchFailed = true;
    }

    /**
     * ad failed to completely load properly
     */
    final void onLoadFailed() {
        DebugLog.log("unity video ad failed to load");
        loading = false;
        fetchFailed = true;
    }

    /**
     * UnityAds needs to know when the activity is changed.
     */
    @Override
    public final void onActivityChanged() {
        UnityAds.changeActivity((Activity) MainActivityHolder.activity);
    }

    /**
     * called when ad loaded
     */
    @Override
    public void onFetchCompleted() {
        DebugLog.log("unity video ad loaded");
        loading = false;
        fetchFailed = false;
    }


    @Override
    public void onFetchFailed() {
        onLoadFailed();
    }


    /**
     * Called when an ad is displayed on the screen
     */
    @Override
    public void onShow() {
        DebugLog.log("unity video ad shown");
        shown = true;
        AdManager.onAdShown();
    }

    /**
     * called when ad is hidden
     */
    @Override
    public void onHide() {
        DebugLog.log("unity video ad closed");
        MainActivityHolder.activityListeners.remove(this);
        if (!cancelled) {
            AdManager.onAdClosed();
        }
    }

    @Override
    public void onVideoCompleted(String s, boolean b) {
        // Only logs here; no call is made on AdManager.listener.
        if (AdManager.listener != null) {
            DebugLog.log("onRewardUserEvent");
        } else {
            DebugLog.log("Admanager listener not set!!! AdManager events will not be received");
        }
    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public final void onActivityPaused() {
        //unused
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Object data) {
    }

}
