/*
 * Stand-in for the AD-X tracking SDK, which can't be had here: it logs the launch report and the
 * events instead of sending them, and an event fails when the device has no connected network.
 */
package com.AdX.tag;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class AdXConnect {

	private static final String TAG = "AdXConnect";

	public static AdXConnect getAdXConnectInstance(Context context, boolean update, int logLevel) {
		Log.i(TAG, "launch reported for " + context.getPackageName() + ", log level " + logLevel + ", update=" + update);
		return new AdXConnect();
	}

	/**
	 * Sends the event synchronously; false when it can't be sent.
	 */
	public static boolean getAdXSyncronousEventInstance(Context context, String event, String data, String currency, String customData) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			Log.w(TAG, "no connected network, event not sent: " + event);
			return false;
		}
		Log.i(TAG, "event sent: " + event + ", data=" + data + ", currency=" + currency + ", custom=" + customData);
		return true;
	}
}
