package com.taltavik.admanager.implementations;

import android.app.Activity;

import com.taltavik.ActivityListener;
import com.taltavik.MainActivityHolder;
import com.taltavik.admanager.Ad;
import com.taltavik.admanager.AdManager;
import com.taltavik.utils.DebugLog;
import com.taltavik.utils.Utility;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityInterstitialAd extends Ad implements ActivityListener, IUnityAdsListener {
    /**
     * Static, so every instance shares the flag; init() resets it.
     */
    private static boolean shown = false;
    static boolean failed = false;
    private boolean loading = false;
    private boolean fetchFailed = false;
    private String zoneId = null;
    private boolean cancelled = false;

    public static void init() {
        DebugLog.log("unity ad init");
        shown = false;
        failed = false;
    }


    /**
     * subscribes the module to activity
     */
    @Override
    public final boolean cacheAd(String adLocation) {
        // Set before the config checks, so an early false return leaves loading true.
        loading = true;
        Object unityKey = MainActivityHolder.configuration.get("unity_key");

        if (unityKey == null) {
            DebugLog.log("unity_key not found");
            return false;
        }

        // For example, an adLocation of "menu" looks up "unity_menu".
        String unitySpotKey = "unity_" + adLocation;

        Object unityZone = MainActivityHolder.configuration.get(unitySpotKey);
        if (unityZone == null) {
            DebugLog.log("unity spot id not found");
            return false;
        }


        Activity act = (Activity) MainActivityHolder.activity;

        Runnable run = new Runnable() {
            public void run() {
                // UnityAds.init runs on the UI thread while the calling thread keeps going and
                // polls below.
                UnityAds.init((Activity) MainActivityHolder.activity, (String) MainActivityHolder.configuration.get("unity_key"), UnityInterstitialAd.this);
            }
        };

        // initialise UnityAds on the UI thread
        act.runOnUiThread(run);

        UnityAds.setListener(this);

        // Blocks the calling thread, checking every 500 ms, with no timeout; it ends only when a
        // fetch callback or onCancelled clears loading, or UnityAds reports an ad.
        while (loading && !UnityAds.canShow()) {
            Utility.sleep(500);
        }

        // fetchFailed covers both a failed fetch and a cancel.
        if (fetchFailed || !UnityAds.canShow()) {
            return false;
        }

        // Registered for activity changes only on success; onHide removes it.
        MainActivityHolder.activityListeners.add(this);
        this.zoneId = (String) unityZone;
        return true;
    }


    @Override
    public final void show() {
        // Cleared so wasShown reflects only an onShow that follows this call.
        shown = false;
        UnityAds.setZone(zoneId);
        UnityAds.show();
    }

    @Override
    public final boolean wasShown() {
        // Waits the full adWaitTime before reading the flag that onShow sets.
        Utility.sleep(MainActivityHolder.adWaitTime);
        return shown;
    }

    /**
     * cancels loading, cancelled keeps onHide from notifying the AdManager
     */
    @Override
    public final synchronized void onCancelled() {
        // Never reset in this class, so after a cancel onHide stops calling AdManager.onAdClosed
        // for this instance.
        cancelled = true;
        loading = false;
        fetchFailed = true;
    }

    /**
     * ad failed to completely load properly
     */
    final void onLoadFailed() {
        DebugLog.log("unity ad failed to load");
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
        DebugLog.log("unity ad loaded");
        loading = false;
        fetchFailed = false;
    }

    /**
     * called when ad has failed to load
     */
    @Override
    public void onFetchFailed() {
        onLoadFailed();
    }


    /**
     * Called when an ad is displayed on the screen
     */
    @Override
    public void onShow() {
        DebugLog.log("unity ad shown");
        shown = true;
        AdManager.onAdShown();
    }

    /**
     * called when ad is hidden
     */
    @Override
    public void onHide() {
        DebugLog.log("unity ad closed");
        MainActivityHolder.activityListeners.remove(this);
        if (!cancelled) {
            AdManager.onAdClosed();
        }
    }

    /**
     * invoked on video completed
     */
    @Override
    public void onVideoCompleted(String s, boolean b) {
        //not needed here
    }

    /**
     * invoked on video started
     */
    @Override
    public void onVideoStarted() {
        //not needed here
    }

    @Override
    public final void onActivityPaused() {
        //unused
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Object data) {
    }

}
