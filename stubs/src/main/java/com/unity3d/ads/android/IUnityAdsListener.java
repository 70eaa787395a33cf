// Stand-in for Unity Ads 1.x's listener interface (the SDK is not to be had here): the callbacks the game's ads implement.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
	void onHide();

	void onShow();

	void onVideoStarted();

	void onVideoCompleted(String itemKey, boolean skipped);

	void onFetchCompleted();

	void onFetchFailed();
}
