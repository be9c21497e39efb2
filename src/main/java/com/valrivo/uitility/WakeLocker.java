/*
 * Holds at most one static wake lock that turns the screen on and keeps it on; acquire releases
 * any earlier lock first.
 */
package com.valrivo.uitility;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while a push message is shown.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "valrivo:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Cleared so that a second release does nothing instead of releasing the same lock twice.
		wakeLock = null;
	}
}
