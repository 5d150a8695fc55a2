/*
 * FragmentActivity base that logs each lifecycle callback, with the current heap and free heap, as
 * one line of a static string shared through DefaultExceptionHandler. Lines from every activity
 * extending it are therefore interleaved in call order. It also starts and ends a Flurry session
 * in onStart and onStop.
 */
package com.dravatec.asset;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.dravatec.asset.exception.DefaultExceptionHandler;

@SuppressWarnings("deprecation")
public class FragmentActivityTemplate extends FragmentActivity {
	private String activityName;

	public void setActivityName(String name) {
		if (name == null)
			this.activityName = "";
		else
			this.activityName = name;
	}

	private void addToSequence(String s) {
		if (s == null || s.length() == 0)
			return;
		String temp = activityName
				+ " , " + s + " , Cur Heap Size : "
				+ Helper.getCurrentHeapSize() + " , Cur Free Heap Size : "
				+ Helper.getCurrentHeapFreeMemory() + "\n";
		// Assigning on the first entry keeps the log from starting with "null", which += on a null
		// String would produce.
		if (DefaultExceptionHandler.activitySequenceString == null)
			DefaultExceptionHandler.activitySequenceString = temp;
		else
			DefaultExceptionHandler.activitySequenceString += temp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.initializeHelper(getApplicationContext(), true);
		// Must come before the first addToSequence call, or that line would be prefixed with
		// "null".
		setActivityName(Thread.currentThread().getStackTrace()[3]
				.getClassName());
		addToSequence("OnCreate()");
		if (Helper.isDisplayON())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Disables HTTP keep-alive for the whole process, not only this activity.
		System.setProperty("http.keepAlive", "false");

	}

	@Override
	protected void onStart() {
		super.onStart();
		addToSequence("OnStart()");
		try {
			// Exceptions from the Flurry call are swallowed so onStart still completes.
			FlurryAgent.onStartSession(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		addToSequence("onStop()");
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		addToSequence("onDestroy()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		addToSequence("onPause()");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		addToSequence("onLowMemory()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		addToSequence("onResume()");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		addToSequence("onBackPressed()");
	}

}
