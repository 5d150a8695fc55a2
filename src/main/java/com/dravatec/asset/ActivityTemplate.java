/*
 * Base activity that logs each lifecycle callback, with current heap size and free heap, as one
 * text line appended to a static string held by DefaultExceptionHandler. It also starts and ends a
 * Flurry session in onStart and onStop. onCreate initializes Helper and names the activity before
 * the first line is logged.
 */
package com.dravatec.asset;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.dravatec.asset.exception.DefaultExceptionHandler;

@SuppressWarnings("deprecation")
public class ActivityTemplate extends Activity {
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
		// The first entry assigns instead of appending, since += on a null String would start the
		// log with the text "null".
		if (DefaultExceptionHandler.activitySequenceString == null)
			DefaultExceptionHandler.activitySequenceString = activityName
					+ " , " + s + " , Cur Heap Size : "
					+ Helper.getCurrentHeapSize() + " , Cur Free Heap Size : "
					+ Helper.getCurrentHeapFreeMemory() + "\n";
		else
			DefaultExceptionHandler.activitySequenceString += activityName
					+ " , " + s + " , Cur Heap Size : "
					+ Helper.getCurrentHeapSize() + " , Cur Free Heap Size : "
					+ Helper.getCurrentHeapFreeMemory() + "\n";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.initializeHelper(getApplicationContext(), true);
		Helper.turnONHardwareAccelarationIfAvailable(getWindow());
		// Takes the class name at a fixed depth of the current stack trace; this must run before
		// addToSequence, which prefixes every line with activityName.
		setActivityName(Thread.currentThread().getStackTrace()[3]
				.getClassName());
		addToSequence("OnCreate()");
		if (Helper.isDisplayON())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Turns off HTTP keep-alive for the whole process, not just this activity.
		System.setProperty("http.keepAlive", "false");

	}

	@Override
	protected void onStart() {
		super.onStart();
		addToSequence("OnStart()");
		// Any exception from the Flurry call is swallowed so the lifecycle callback still
		// completes.
		try {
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
