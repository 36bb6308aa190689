/*
 * Stand-in for the Facebook SDK's Settings: the served SDKs lack publishInstallAsync(Context,
 * String) and Facebook can't be reached here, so the install ping is logged.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class Settings {

	public static void publishInstallAsync(Context context, String applicationId) {
		Log.i("FacebookSettings", "install published for " + context.getPackageName() + ", app id " + applicationId);
	}
}
