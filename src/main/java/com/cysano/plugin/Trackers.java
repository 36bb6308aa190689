/*
 * Forwards JavaScript tracking calls to third-party SDKs. setUserId keeps the user ID in a static
 * field, passes it to Crittercism as the username and replies before execute returns. trackAdX
 * sends an AdX event synchronously on Cordova's thread pool and replies from that worker once the
 * SDK answers.
 */
package com.cysano.plugin;

import android.util.Log;

import com.AdX.tag.AdXConnect;
import com.crittercism.app.Crittercism;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Trackers extends CordovaPlugin {

	private static final String TAG = "trackers";

	/**
	 * Static, so the last ID set is shared by every instance of this plugin.
	 */
	private static String userId = null;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean retVal = false;
		try {
			if (action.equals("setUserId")) {

				Log.v(TAG, "setUserId called");

				if ("setUserId".equals(action)) {
					if (args.length() < 1) {
						// With no arguments, false is returned and no callback is called.
						return retVal;
					}
					Log.d(TAG, "Calling setUserId: " + args.getString(0));
					userId = args.getString(0);

					Crittercism.setUsername(userId);

					// Call the success callback that was passed in through the
					// javascript.
					callbackContext.success();
					retVal = true;
				}
			} else if (action.equals("trackAdX")) {

				trackAdX(args, callbackContext);
				// True only means the work was queued; the actual outcome comes through the
				// callback.
				retVal = true;
			}

		} catch (JSONException e) {

			// A bad argument leaves retVal false, and no callback is sent.
			Log.w(TAG, "Error while processing args " + args.toString());
		}
		return retVal;
	}

	private void trackAdX(final JSONArray args, final CallbackContext callbackContext) {

		cordova.getThreadPool().execute(new Runnable() {
			
			public void run() {
				
				try {
					String eventName, ActionBtnNumber, RevenueCurrency, ProductCode;

					// We expect 3 or 4 params: EventName, ActionBtnNumber,
					// RevenueCurrency and [ProductCode]
					if (args.length() < 3 || args.length() > 4) {

						Log.w(TAG, "TrackAdX: Bad params count. Minimum 3 / Max 4, params are required. Found " + args.length() + " params");

						callbackContext.error("Bad param count");
						return;
					}

					eventName = args.getString(0);
					ActionBtnNumber = args.getString(1);
					RevenueCurrency = args.getString(2);

					Log.d(TAG, "Calling TrackAdX for event: " + eventName);

					// With three arguments an empty product code is sent, so ["signup", "1",
					// "USD"] passes "" as the product code; with four, the fourth argument is
					// used.
					if (args.length() == 3) {
						if (AdXConnect.getAdXSyncronousEventInstance(cordova.getActivity().getApplicationContext(), eventName, ActionBtnNumber, RevenueCurrency, "")) {

							callbackContext.success("Success");
						} else {
							callbackContext.error("AD-X API communication error");
						}
					} else {
						
						ProductCode = args.getString(3);
						
						if (AdXConnect.getAdXSyncronousEventInstance(cordova.getActivity().getApplicationContext(), eventName, ActionBtnNumber, RevenueCurrency, ProductCode)) {

							callbackContext.success("Success");
						} else {
							callbackContext.error("AD-X API communication error");
						}
					}

				} catch (Exception e) {
					// Errors from reading arguments or from the SDK call come back to JavaScript
					// as this error message.
					callbackContext.error("Exception occurred: " + e.getMessage());
				}
			}
		});
	}
}
