// Stand-in for Google Play services' PlusClient: connect signs in the account that setAccount
// names (a test's or the start command's call); with none set it fails with SIGN_IN_REQUIRED.
// Results are posted to the main thread, as the library delivers them.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {

	// The default Google account on the device, or null for none.
	private static String accountName, accountEmail;

	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private boolean connected, connecting;

	private PlusClient(GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public static void setAccount(String name, String email) {
		accountName = name;
		accountEmail = email;
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connecting = false;
				if (accountEmail == null) {
					failedListener.onConnectionFailed(new ConnectionResult(
							ConnectionResult.SIGN_IN_REQUIRED));
					return;
				}
				connected = true;
				callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	// The next connect asks for an account again, so none is signed in until setAccount names one.
	public void clearDefaultAccount() {
		// This works unconnected here; the library's clearDefaultAccount throws
		// IllegalStateException unless the client is connected.
		setAccount(null, null);
	}

	public Person getCurrentPerson() {
		return connected ? new Person(accountName) : null;
	}

	public String getAccountName() {
		return connected ? accountEmail : null;
	}

	public static class Person {
		private final String displayName;

		Person(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	public static interface OnAccessRevokedListener {
		public void onAccessRevoked(ConnectionResult status);
	}

	public static class Builder {
		private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
		private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		// Sets the app-activity types the app may write; the stand-in writes none.
		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(callbacks, failedListener);
		}
	}
}
