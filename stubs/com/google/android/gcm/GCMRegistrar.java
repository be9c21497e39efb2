// Stand-in for the GCM client library's GCMRegistrar: register makes a registration id itself
// (there is no GCM server), keeps it in SharedPreferences and starts the app's GCMIntentService
// with it, the way the library's broadcast receiver did.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	// The registration intent goes to <package>.GCMIntentService, so the manifest must declare it.
	public static void checkManifest(Context context) {
		// Only the service is checked here; the library checks the app's C2D_MESSAGE permission
		// and its GCM receivers.
		String service = context.getPackageName() + ".GCMIntentService";
		try {
			context.getPackageManager().getServiceInfo(
					new ComponentName(context.getPackageName(), service), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + service + " in the manifest");
		}
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	// The library's setRegisteredOnServer sets this flag; the app never calls it.
	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
