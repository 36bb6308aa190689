/*
 * Stand-in for the Crittercism crash-report agent: the agent served on Maven Central refuses the
 * app's placeholder id ("Invalid appID") and reports to a service these machines can't reach.
 * This one only logs what it is given.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {

	private static final String TAG = "Crittercism";

	public static void initialize(Context context, String appId) {
		Log.i(TAG, "initialize: " + appId);
	}

	public static void setUsername(String username) {
		Log.i(TAG, "setUsername: " + username);
	}
}
