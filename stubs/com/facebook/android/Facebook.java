// Stand-in for the Facebook Android SDK's Facebook class: authorize signs in the account that
// setAccount names (a test's or the start command's call); with none set it ends in onCancel,
// as when the user closes the login dialog.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Facebook {

	// The account signed in to Facebook on the device, or null for none.
	static String accountName, accountEmail, accountId;

	// Set by authorize, cleared by AsyncFacebookRunner.logout.
	String accessToken;

	/**
	 * The app id is ignored here; the SDK throws IllegalArgumentException for a null one.
	 */
	public Facebook(String appId) {
	}

	public static void setAccount(String name, String email, String id) {
		accountName = name;
		accountEmail = email;
		accountId = id;
	}

	// The answer comes later on the main thread, as it would from the login dialog.
	public void authorize(Activity activity, String[] permissions,
			final DialogListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (accountId == null) {
					listener.onCancel();
					return;
				}
				accessToken = UUID.randomUUID().toString();
				Bundle values = new Bundle();
				values.putString("access_token", accessToken);
				listener.onComplete(values);
			}
		});
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
