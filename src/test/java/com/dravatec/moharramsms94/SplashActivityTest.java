package com.dravatec.moharramsms94;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dravatec.asset.Helper;
import com.dravatec.asset.widget.ShapeStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@After
	public void tearDown() {
		Helper.finilizeHelper();
	}

	@Test
	public void startButtonOpensHomeOnlyOnTheLastPage() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent is used so that SplashActivity is checked as the manifest's launch
		// screen.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

		TextView description = activity.findViewById(R.id.startDiscription);
		TextView start = activity.findViewById(R.id.startButton);
		ShapeStatus dots = activity.findViewById(R.id.shapeStatus);
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(activity.getString(R.string.app_name),
				((TextView) activity.findViewById(R.id.startSplashTitle)).getText().toString());
		assertEquals(activity.getString(R.string.splash_0_title), description.getText().toString());
		// There are two pages, so page 1 is the last.
		assertEquals(2, dots.getNumberOfstatuses());
		assertEquals(0, dots.getCurStatus());
		// On the first page, start is disabled, and a click on it starts nothing.
		assertFalse(start.isEnabled());
		start.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// the right arrow, child 1 of the pager's layout, moves to the second page
		ViewGroup pagerLayout = (ViewGroup) activity.findViewById(R.id.viewPager).getParent();
		pagerLayout.getChildAt(1).performClick();
		assertEquals(activity.getString(R.string.splash_1_title), description.getText().toString());
		assertEquals(1, dots.getCurStatus());
		// Reaching the last page enables start.
		assertTrue(start.isEnabled());

		start.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The splash finishes after starting home, so back from home does not return to it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSplashKeepsItsPageWhenShownAgain() {
		ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
		((ViewGroup) screen.get().findViewById(R.id.viewPager).getParent()).getChildAt(1).performClick();
		// A full pause-to-resume cycle without recreating must keep page 1 and the enabled start
		// button.
		screen.pause().stop().restart().start().resume();
		TextView start = screen.get().findViewById(R.id.startButton);
		assertEquals(screen.get().getString(R.string.splash_1_title),
				((TextView) screen.get().findViewById(R.id.startDiscription)).getText().toString());
		assertTrue(start.isEnabled());
	}
}
