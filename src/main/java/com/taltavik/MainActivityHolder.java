/*
 * Static holder with no behaviour: GameApplication.onCreate fills activity, instance and
 * configuration before the game starts, and later code reads them from here.
 */
package com.taltavik;

import com.taltavik.engine.Dictionary;

import java.util.Vector;

/**
 * What the Android classes share: the game's activity (instance), the activity the ads use (activity), the
 * launcher's configuration (ad placements and keys), the activity's listeners, and how long an ad is given
 * to come on screen (ms).
 */
public final class MainActivityHolder {
	public static Object activity;
	public static Object instance;
	public static Dictionary configuration = new Dictionary();
	/**
	 * Vector keeps adds and removes synchronized; GameApplication iterates over toArray copies of
	 * both lists.
	 */
	public static final Vector<ActivityListener> listeners = new Vector<ActivityListener>();
	public static final Vector<ActivityListener> activityListeners = new Vector<ActivityListener>();
	public static long adWaitTime = 2000;
}
