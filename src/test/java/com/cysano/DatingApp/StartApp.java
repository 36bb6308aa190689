/*
 * Has no assertions: it runs one full launch-and-close cycle and prints the log and the loaded
 * URL, for watching startup by hand.
 */
package com.cysano.DatingApp;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity is created,
 * started, resumed, paused, stopped and destroyed, with its log on standard output.
 */
public class StartApp extends RunningApp {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		launch();
		System.out.println("Loaded: " + shadowOf(webView()).getLastLoadedUrl());
		close();
	}
}
