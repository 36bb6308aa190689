/*
 * Gives JavaScript two device identifiers: an MD5 hex digest of the Wi-Fi MAC address, computed on
 * the calling thread, and the Google Play advertising ID, fetched on Cordova's thread pool. Each
 * success sends a JSON object with one key, "mac" or "advertisingId". Returning false from execute
 * makes Cordova report the action as not handled to the caller.
 */
package com.cysano.plugin;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.MessageDigest;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Identifiers extends CordovaPlugin {

	private static final String TAG = "Identifiers";
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean retVal = true;
		if (action.equals("getMacAddress")) {
			
			Log.v(TAG, "getMacAddress called");
			
			String MacAddress = getMacAddress();
            // md5Java yields null only if hashing threw, and then no result is sent to the
            // callback.
            if (MacAddress != null) {
                
				JSONObject JSONresult = new JSONObject();
				
				try {
					JSONresult.put("mac", MacAddress);
					PluginResult result = new PluginResult(PluginResult.Status.OK, JSONresult);
				    callbackContext.sendPluginResult(result);
					Log.v(TAG, MacAddress);
				} catch (JSONException e) {
					PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
				    callbackContext.sendPluginResult(result);
					Log.v(TAG, "Exception");
					retVal = false;
				}
            }
            else
            {
                retVal = false;
            }
		}
		else if (action.equals("getAdvertisingId")) {
			Log.v(TAG, "getAdvertisingId called");
			// The lookup finishes later on a worker thread, so execute returns true before any
			// result reaches the callback.
			getAdvertisingId(callbackContext);
		} else {
			retVal = false;
		}
		return retVal;
	}

    // RetrieveMacAddress
    private String getMacAddress() {
        final WifiManager wm = (WifiManager) this.cordova.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wm.getConnectionInfo().getMacAddress();
		// A missing or empty MAC is replaced by a fixed placeholder before hashing, so all such
		// devices report the same digest.
		if (mac == null || mac.length() == 0) {
			mac = "00:00:00:00:00:00";
		}
		
		return md5Java(mac);
    }

	private static String md5Java(String message){
		String digest = null;
		try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        byte[] hash = md.digest(message.getBytes("UTF-8"));
	 
	        //converting byte array of hash into a string
	        StringBuilder sb = new StringBuilder(2 * hash.length);
	        for (byte b : hash) {
	            // The mask turns the signed byte into 0 to 255 so each byte prints as two hex
	            // digits, for example -1 becomes 255 and then "ff"; the 16-byte MD5 hash gives 32
	            // characters.
	            sb.append(String.format("%02x", b & 0xff));
	        }
	 
	        digest = sb.toString();
	         
		} catch (Exception ex) {
			// On any failure digest stays null, which execute treats as an unhandled call.
			Log.w("MacAddressPlugin: md5Java: ", ex);
		} 
		return digest;
	}

	private void getAdvertisingId(final CallbackContext callbackContext) {

		// getAdvertisingIdInfo blocks and may not be called on the main thread, so the lookup runs
		// on the pool.
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(cordova.getActivity().getApplicationContext());
					final String advertisingId = adInfo.getId();
                    final boolean isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                    
                    // Both a null ID and limited ad tracking are reported as errors, so an ID
                    // reaches JavaScript only when tracking is not limited.
                    if (advertisingId == null) {
                        callbackContext.error("Could not get the Advertising Id");
                    }
                    else if (isLimitAdTrackingEnabled) {
                        callbackContext.error("The ID is available but LimitAdTracking is Enabled");
                    }
					else {
						JSONObject JSONresult = new JSONObject();
						
						try {
							JSONresult.put("advertisingId", advertisingId);
							PluginResult result = new PluginResult(PluginResult.Status.OK, JSONresult);
							callbackContext.sendPluginResult(result);
							Log.v(TAG, advertisingId);
						} catch (JSONException e) {
							PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
							callbackContext.sendPluginResult(result);
							Log.v(TAG, "Exception");
						}
					}
                    
                } catch (Exception e) {
					
                    // Failures from Google Play services, such as it being missing or unavailable,
                    // reach JavaScript as an error carrying the exception message.
                    callbackContext.error(e.getMessage());
                }
            }
		});
	}
}
