/*
 * Checks what a launch of the Mate1 activity leaves in the Robolectric log, in preferences and in
 * the web view. It uses RunningApp's launch, close and logged helpers. Preferences written with
 * commit() carry over from one launch to the next within a test, which is what the version-code
 * test relies on.
 */
package com.cysano.DatingApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysano.plugin.Identifiers;
import com.cysano.plugin.Trackers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class Mate1Test extends RunningApp {

	/**
	 * This is the code a launch is expected to write under "versionCode" in the "mate1"
	 * preferences. The older stored codes in the update test are derived from it.
	 */
	private static final int VERSION_CODE = 10;

	@Test
	public void launchStartsCrashReportingLoadsTheStartPageAndRegistersThePlugins() {
		launch();
		assertTrue(logged("Crittercism", "initialize: YOUR_CRITTERCISM_APP_ID"));
		assertEquals("file:///android_asset/www/index.html", shadowOf(webView()).getLastLoadedUrl());
		assertTrue(webView().pluginManager.getPlugin("Identifiers") instanceof Identifiers);
		assertTrue(webView().pluginManager.getPlugin("Trackers") instanceof Trackers);
	}

	@Test
	public void launchIsClassifiedAgainstTheStoredVersionCode() {
		// A first launch with nothing stored logs update=false and stores VERSION_CODE. A second
		// launch with 10 already stored logs update=false again. Storing 9 gives update=true.
		assertUpdate(false, null, 0);
		assertEquals(VERSION_CODE, prefs("mate1").getInt("versionCode", -1));
		assertUpdate(false, null, 0);
		assertUpdate(true, "mate1", VERSION_CODE - 1);
		// Clearing "mate1" leaves only the GCM preferences, so the last case depends only on
		// "appVersion" 8 there. After that launch, 10 is back under "versionCode".
		prefs("mate1").edit().clear().commit();
		assertUpdate(true, "com.google.android.gcm", VERSION_CODE - 2);
		assertEquals(VERSION_CODE, prefs("mate1").getInt("versionCode", -1));
	}

	@Test
	public void resumePublishesTheInstall() {
		launch();
		assertTrue(logged("FacebookSettings", "app id YOUR_FACEBOOK_APP_ID"));
	}

	@Test
	public void startAndStopReachTheTracker() {
		launch();
		assertTrue(logged("EasyTracker", "screen hit for YOUR_GA_TRACKING_ID: com.cysano.DatingApp.Mate1"));
		close();
		assertTrue(logged("EasyTracker", "screen end for YOUR_GA_TRACKING_ID: com.cysano.DatingApp.Mate1"));
	}

	private void assertUpdate(boolean update, String prefsName, int storedCode) {
		if (prefsName != null) {
			// The key depends on the file: "versionCode" for "mate1", and "appVersion" for any
			// other name.
			prefs(prefsName).edit().putInt(prefsName.equals("mate1") ? "versionCode" : "appVersion", storedCode).commit();
		}
		// logged() matches any earlier entry, so an earlier launch's update=false line would
		// satisfy a later check without this clear.
		ShadowLog.clear();
		launch();
		close();
		// This matches the tail of the AdXConnect stub's launch line, "..., update=" + update.
		assertTrue(logged("AdXConnect", "update=" + update));
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
