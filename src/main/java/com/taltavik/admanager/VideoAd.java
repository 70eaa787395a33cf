package com.taltavik.admanager;

/**
 * An ad that plays a video.
 */
public abstract class VideoAd extends Ad {
}
