/*
 * Runs the Cordova web app and classifies each launch as an install, an open or an update by
 * comparing the current package version code with the one saved on an earlier run. The
 * classification must be computed before the current version code is saved, and the update flag is
 * then passed to AdX. The analytics tracker is started and stopped with the activity, and a
 * Facebook install event is published on every resume.
 */
package com.cysano.DatingApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.AdX.tag.AdXConnect;
import com.crittercism.app.Crittercism;
import com.facebook.Settings;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class Mate1 extends CordovaActivity {
	
	private boolean isUpdate = false;
	
	// Our GA Tracker instance
	public EasyTracker easyTracker = null;
	
	/**
	 * Launch kinds returned by getUpdateCode; only UPDATE sets the flag passed to AdX.
	 */
	private final static byte INSTALL = -1;
	private final static byte OPEN = 0;
	private final static byte UPDATE = 1;
	private static String MATE1_SHARED_PREFS = "mate1";
	
	private HashMap<String, Object> kochavaMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
		
		super.onCreate(savedInstanceState);
	    
	    super.loadUrl(Config.getStartUrl());
	    
	    // Must run before setInstalledVersionCode, because saving first would make the stored code
	    // equal the current one and every launch would read as OPEN.
	    isUpdate = getUpdateCode() == UPDATE;
	    setInstalledVersionCode();
	    
		// Get an instance of our GA Tracker class.
		easyTracker = EasyTracker.getInstance(this);
		
		AdXConnect.getAdXConnectInstance(getApplicationContext(), isUpdate, 2);
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	   // Facebook: publish the app install
	   Settings.publishInstallAsync(getContext(), "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	private void setInstalledVersionCode() {
		
		int versionCode = getVersionCode();

		SharedPreferences mate1Prefs = getSharedPreferences(MATE1_SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mate1Prefs.edit();
		
		editor.putInt("versionCode", versionCode);
		// commit writes synchronously, so the value is on disk before tracking starts.
		editor.commit();

	}
	
	private int getInstalledVersionCode() {
		
		SharedPreferences mate1Prefs = getSharedPreferences(MATE1_SHARED_PREFS, Context.MODE_PRIVATE);
		// -1 means no version code was stored yet, which getUpdateCode treats as a possible first
		// install.
		return mate1Prefs.getInt("versionCode", -1);
	}
	
	private int getVersionCode() {
		// Stays 0 if the package lookup fails, so compareVersionCode then sees a negative
		// difference for any positive stored code and reports OPEN.
		int versionCode = 0;

		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("Mate1", "NameNotFoundException in getVersionCode(): " + e.getMessage());
		}

		return versionCode;
	}
	
	private byte getUpdateCode() {
		byte updateCode = INSTALL;
		
		int code = getInstalledVersionCode();
		
		if (code != -1) {
			updateCode = compareVersionCode(code);
		} else {
			// When the own key is absent, the appVersion value in the GCM preferences is used
			// instead; if neither exists the result stays INSTALL.
			SharedPreferences gcmPrefs = getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
			code = gcmPrefs.getInt("appVersion", -1);
			if (code != -1) {
				updateCode = compareVersionCode(code);
			}
		}
		
		return updateCode;
	}
	
	private byte compareVersionCode( int previousVersionCode) {
		// With current code 12, a stored 11 gives 1 and UPDATE, a stored 12 gives 0 and OPEN, and
		// a stored 13 gives -1 and also OPEN.
		int versionDiff = getVersionCode() - previousVersionCode;
		
		// If the version code went up, we consider that the user
		// upgraded the app. Otherwise, we consider it a normal open.
		return (versionDiff < 1) ? OPEN : UPDATE;
	}

}
