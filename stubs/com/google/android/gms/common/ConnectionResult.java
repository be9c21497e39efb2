// Stand-in for Google Play services' ConnectionResult: the outcome of PlusClient.connect.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int statusCode;

	public ConnectionResult(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return statusCode == SUCCESS;
	}

	// The library sends the account picker here; the stand-in has none to send, so it fails the
	// way an intent that cannot be sent does, and the caller connects again (to the account that
	// PlusClient.setAccount names by then, if any).
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("No account picker for error " + statusCode);
	}
}
