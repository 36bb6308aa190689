/*
 * Stand-in for Play services' AdvertisingIdClient, which needs the Play services app on a device:
 * one random id per device, kept with its limit-ad-tracking flag in this stand-in's own
 * preferences ("limitAdTracking", false unless set).
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

	private static final String PREFS = "com.google.android.gms.ads.identifier";

	/**
	 * This stub works on any thread, unlike Play services, which throws IllegalStateException when
	 * called on the main thread.
	 */
	public static Info getAdvertisingIdInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return new Info(id, prefs.getBoolean("limitAdTracking", false));
	}

	public static final class Info {

		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
