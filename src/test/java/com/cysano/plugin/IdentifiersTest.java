/*
 * Calls the Identifiers plug-in through the launched web view, as the page would. The MAC case
 * answers synchronously, so it reads sent(). The advertising-id case answers from a worker thread,
 * so it uses await(). Both depend on state set up before execute: the shadow Wi-Fi connection info
 * and the AdvertisingIdClient stub's preferences.
 */
package com.cysano.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cysano.DatingApp.RunningApp;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

public class IdentifiersTest extends RunningApp {

	@Test
	public void getMacAddressSendsTheMd5OfTheWifiMac() throws Exception {
		launch();
		// Both expected values are fixed 32-hex-digit digests. The empty MAC still yields OK and a
		// digest rather than an error.
		assertEquals("db000d90efbd1f5cb70ea74f80abbb84", mac("aa:bb:cc:dd:ee:03"));
		assertEquals("528c8e6cd4a3c6598999a0e9df15ad32", mac(""));
	}

	@Test
	public void getAdvertisingIdSendsTheIdUnlessAdTrackingIsLimited() throws Exception {
		launch();
		Result result = new Result();
		assertTrue(execute("Identifiers", "getAdvertisingId", new JSONArray(), result));
		// The answer comes from another thread, so await() is needed here, unlike in mac().
		PluginResult sent = result.await();
		assertEquals(PluginResult.Status.OK.ordinal(), sent.getStatus());
		// The stub generates a random id once per install, so only non-emptiness can be checked.
		assertFalse(new JSONObject(sent.getMessage()).getString("advertisingId").isEmpty());

		// This writes the flag into the same preferences file and key that the stub reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.ads.identifier", Context.MODE_PRIVATE)
				.edit().putBoolean("limitAdTracking", true).commit();
		result = new Result();
		execute("Identifiers", "getAdvertisingId", new JSONArray(), result);
		assertResult(PluginResult.Status.ERROR, "The ID is available but LimitAdTracking is Enabled", result.await());

		// An unknown action returns false.
		assertFalse(execute("Identifiers", "getSerial", new JSONArray(), new Result()));
	}

	private String mac(String wifiMac) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(wifiMac);
		// The plug-in is expected to read the MAC from the connection info of this WifiManager.
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		Result result = new Result();
		assertTrue(execute("Identifiers", "getMacAddress", new JSONArray(), result));
		// sent() does not wait, so a reply that arrives after execute returns would fail here with
		// NullPointerException.
		assertEquals(PluginResult.Status.OK.ordinal(), result.sent().getStatus());
		return new JSONObject(result.sent().getMessage()).getString("mac");
	}
}
