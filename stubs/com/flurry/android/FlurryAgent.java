package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which no registry serves: sessions are opened and closed
 * without reporting anywhere.
 */
public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}
}
