/*
 * Base class for the Robolectric tests. launch() drives Mate1 through create, start and resume and
 * keeps the controller. webView() and execute() reach that activity, so they need launch() first.
 * close() takes the activity back down and also runs after every test. logged() searches
 * ShadowLog. Result stands in for the page's callback and captures what a plug-in sends.
 */
package com.cysano.DatingApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the launcher activity for a test and reaches its plug-ins as the web page does, through the
 * plug-in manager of its Cordova web view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

	/**
	 * This is null outside a launch. launch() sets it and close() clears it.
	 */
	private ActivityController<Mate1> controller;

	protected void launch() {
		// Call close() before launching again. Otherwise the previous controller is dropped
		// without being paused, stopped or destroyed.
		controller = Robolectric.buildActivity(Mate1.class).create().start().resume();
	}

	/** Destroying the activity also ends Cordova's load-timeout thread. */
	@After
	public void close() {
		// The null check lets a test call close() itself and then have the @After run do nothing.
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	protected CordovaWebView webView() {
		// The lookup goes through the activity held by the controller, so it throws
		// NullPointerException before launch().
		return (CordovaWebView) controller.get().findViewById(100);
	}

	protected boolean execute(String feature, String action, JSONArray args, Result result) throws JSONException {
		// This returns whatever the plug-in's execute returns. The tests read false as an action
		// the plug-in does not handle. A feature name with no plug-in ends in
		// NullPointerException.
		return webView().pluginManager.getPlugin(feature).execute(action, args, result);
	}

	protected static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Matching on the end ignores varying prefixes. For example, "launch reported for
			// <package>, log level 1, update=false" matches "update=false".
			if (item.msg.endsWith(text)) {
				return true;
			}
		}
		return false;
	}

	protected static void assertResult(PluginResult.Status status, String message, PluginResult result) {
		// PluginResult keeps its status as an int, so the enum's ordinal is compared.
		assertEquals(status.ordinal(), result.getStatus());
		// Only string messages can be checked this way. JSON results are parsed from getMessage()
		// instead.
		assertEquals(message, result.getStrMessage());
	}

	/** Keeps the result that a plug-in sends back. */
	protected static class Result extends CallbackContext {

		/**
		 * The count is one, so the first result releases await(). Later results overwrite the
		 * field without blocking.
		 */
		private final CountDownLatch sent = new CountDownLatch(1);
		/**
		 * This is volatile because sent() reads it without the latch's ordering.
		 */
		private volatile PluginResult result;

		public Result() {
			// Cordova's success() and error() route through sendPluginResult, which is overridden
			// here. So the null web view is never used.
			super("test", null);
		}

		@Override
		public void sendPluginResult(PluginResult pluginResult) {
			result = pluginResult;
			sent.countDown();
		}

		/** Waits a bounded time for the result sent from Cordova's thread pool. */
		public PluginResult await() throws InterruptedException {
			// A missing result fails the test after 10 seconds instead of hanging it.
			assertTrue("no result sent", sent.await(10, TimeUnit.SECONDS));
			return result;
		}

		/**
		 * This does not wait, so it only suits actions that answer before execute returns. It
		 * gives null when nothing was sent.
		 */
		public PluginResult sent() {
			return result;
		}
	}
}
