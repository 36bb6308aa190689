package com.cysano.DatingApp;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity is created,
 * started, resumed, paused, stopped and destroyed, with its log on standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ActivityController<Mate1> controller = Robolectric.buildActivity(Mate1.class).create().start().resume();
		System.out.println("Loaded: " + shadowOf((WebView) controller.get().findViewById(100)).getLastLoadedUrl());
		controller.pause().stop().destroy();
	}
}
