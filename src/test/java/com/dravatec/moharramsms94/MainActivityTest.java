package com.dravatec.moharramsms94;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravatec.asset.Helper;
import com.dravatec.asset.widget.ShapeStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		Helper.finilizeHelper();
	}

	@Test
	public void pagerTitleAndDotsFollowThePage() {
		// The title and dots start at page 0.
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView title = home.findViewById(R.id.ad_title);
		ShapeStatus dots = home.findViewById(R.id.shapeStatus);
		assertEquals(AdSlideAdapter.getViewTitle(0), title.getText().toString());
		assertEquals(0, dots.getCurStatus());

		// Two right taps reach page 2, and one left tap goes back to page 1.
		home.findViewById(R.id.rightButton).performClick();
		home.findViewById(R.id.rightButton).performClick();
		assertEquals(AdSlideAdapter.getViewTitle(2), title.getText().toString());
		assertEquals(2, dots.getCurStatus());

		home.findViewById(R.id.leftButton).performClick();
		assertEquals(AdSlideAdapter.getViewTitle(1), title.getText().toString());
		assertEquals(1, dots.getCurStatus());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();

		home.findViewById(R.id.b1).performClick();
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(SentenceActivity.class.getName(), list.getComponent().getClassName());
		// The extra defaults to false, so a list intent without it also counts as the full list.
		assertFalse(list.getBooleanExtra("favorite", false));

		home.findViewById(R.id.b2).performClick();
		Intent favorites = shadowOf(home).getNextStartedActivity();
		assertEquals(SentenceActivity.class.getName(), favorites.getComponent().getClassName());
		assertTrue(favorites.getBooleanExtra("favorite", false));

		home.findViewById(R.id.b3).performClick();
		// b3 opens a store page by its data URL instead of starting an app screen.
		assertEquals("http://cafebazaar.ir/app/?id=dravatec.navahayemoharram",
				shadowOf(home).getNextStartedActivity().getDataString());

		home.findViewById(R.id.b4).performClick();
		// b4 opens the suggestion form.
		assertEquals(SuggestionReportActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
