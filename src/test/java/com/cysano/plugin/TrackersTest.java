/*
 * Exercises the Trackers plug-in's actions and checks the lines the Crittercism and AdXConnect
 * stubs log. setUserId answers inside execute and is read with sent(). trackAdX answers later and
 * is read with await(). A failed AD-X send is produced by removing the shadow active network.
 */
package com.cysano.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cysano.DatingApp.RunningApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TrackersTest extends RunningApp {

	@Test
	public void setUserIdReachesCrashReporting() throws Exception {
		launch();
		Result result = new Result();
		assertTrue(execute("Trackers", "setUserId", new JSONArray("[\"u1\"]"), result));
		// The OK reply is sent before execute returns.
		assertResult(PluginResult.Status.OK, "OK", result.sent());
		assertTrue(logged("Crittercism", "setUsername: u1"));

		result = new Result();
		// Without a user id, execute returns false and no result is sent.
		assertFalse(execute("Trackers", "setUserId", new JSONArray(), result));
		assertNull(result.sent());
	}

	@Test
	public void trackAdXSendsTheEventWithOrWithoutProductCode() throws Exception {
		launch();
		assertResult(PluginResult.Status.OK, "Success", trackAdX("[\"buy\",\"1\",\"EUR\"]"));
		// The line ends in "custom=", so with three arguments the product code reaches the stub as
		// an empty string; a null would print "null".
		assertTrue(logged("AdXConnect", "event sent: buy, data=1, currency=EUR, custom="));
		assertResult(PluginResult.Status.OK, "Success", trackAdX("[\"buy\",\"2\",\"EUR\",\"p9\"]"));
		assertTrue(logged("AdXConnect", "event sent: buy, data=2, currency=EUR, custom=p9"));
	}

	@Test
	public void trackAdXReportsBadParamsAndCommunicationErrors() throws Exception {
		launch();
		// Two and five arguments are both rejected, so only three or four are accepted.
		assertResult(PluginResult.Status.ERROR, "Bad param count", trackAdX("[\"buy\",\"1\"]"));
		assertResult(PluginResult.Status.ERROR, "Bad param count", trackAdX("[\"buy\",\"1\",\"EUR\",\"p9\",\"x\"]"));
		// With no active network, the stub's send returns false. The plug-in reports that as a
		// communication error.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertResult(PluginResult.Status.ERROR, "AD-X API communication error", trackAdX("[\"buy\",\"1\",\"EUR\"]"));
		assertFalse(execute("Trackers", "trackSomething", new JSONArray(), new Result()));
	}

	private PluginResult trackAdX(String args) throws Exception {
		Result result = new Result();
		assertTrue(execute("Trackers", "trackAdX", new JSONArray(args), result));
		// trackAdX replies from another thread, so the test waits.
		return result.await();
	}
}
