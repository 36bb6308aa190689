/*
 * Stand-in for Google Analytics' EasyTracker (not served on any registry here): it reads the
 * app's ga_* resources as the real one does and logs the hits it would send.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static EasyTracker instance;

	private final String trackingId;
	private final boolean autoActivityTracking;

	private EasyTracker(Context context) {
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		trackingId = res.getString(res.getIdentifier("ga_trackingId", "string", pkg));
		autoActivityTracking = res.getBoolean(res.getIdentifier("ga_autoActivityTracking", "bool", pkg));
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker(context.getApplicationContext());
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		if (autoActivityTracking) {
			Log.i(TAG, "screen hit for " + trackingId + ": " + activity.getClass().getName());
		}
	}

	public void activityStop(Activity activity) {
		if (autoActivityTracking) {
			Log.i(TAG, "screen end for " + trackingId + ": " + activity.getClass().getName());
		}
	}
}
