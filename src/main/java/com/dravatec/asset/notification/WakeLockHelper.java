package com.dravatec.asset.notification;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock while a notification check runs; acquiring while held and releasing
 * while not held do nothing.
 */
public class WakeLockHelper {

	/**
	 * One lock for the process; null whenever no lock is held.
	 */
	private static PowerManager.WakeLock cpuWakeLock;

	public static synchronized void acquireCpuWakeLock(Context context) {
		if (cpuWakeLock != null)
			return;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "asset:NotificationChecker");
		cpuWakeLock.acquire();
	}

	public static synchronized void releaseCpuLock(Context context) {
		if (cpuWakeLock == null)
			return;
		cpuWakeLock.release();
		// Cleared after release so the next acquire makes a new lock.
		cpuWakeLock = null;
	}
}
