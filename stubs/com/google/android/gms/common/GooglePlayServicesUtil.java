// Stand-in for Google Play services' GooglePlayServicesUtil: the stand-in services are always
// there, so there is no error for the user to fix.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		// The library answers true for SERVICE_MISSING.
		return false;
	}

	// Like the library, no dialog for an error the user cannot fix.
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
