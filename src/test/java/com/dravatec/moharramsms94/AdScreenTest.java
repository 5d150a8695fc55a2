package com.dravatec.moharramsms94;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravatec.asset.Helper;
import com.dravatec.asset.ad.AdActivity;
import com.dravatec.asset.widget.ThumbNail2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import start.Ui;

/**
 * Each test builds the activities it needs from scratch, so no test depends on the order the
 * others run in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {

	@After
	public void tearDown() {
		// Helper is used only through static calls, so its state is reset after every test to keep
		// one test's stored files and flags out of the next.
		Helper.finilizeHelper();
	}

	/** Back from home after the user has commented. */
	private ListView adScreenFromHomeBack() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This has to be set before back is pressed. Without a stored comment, back from home
		// opens CommentActivity instead of the ad screen (see CommentPromptTest).
		Helper.writeCommentStatus(true);
		home.onBackPressed();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get().findViewById(R.id.list_view);
	}

	/**
	 * Moves the main looper's clock one second ahead, so delayed work such as the card flip and
	 * the list's jump to a position has run before anything is checked.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void listsTheStoredHeadersAndApps() throws Exception {
		ListView list = adScreenFromHomeBack();
		// Row 0 is a ThumbNail2 header, and the following rows hold cards under the left and
		// middle ids.
		assertEquals(19, list.getAdapter().getCount());
		assertNotNull(((ThumbNail2) list.getChildAt(0)).thumb);
		View row = list.getChildAt(1);
		assertEquals("قوانین اساسی ایران",
				((TextView) row.findViewById(R.id.left).findViewById(R.id.front_title)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.left).findViewById(R.id.front_thumb)).getDrawable());

		// the list comes back from the app's file
		JSONArray stored = new JSONArray(Helper.getInternalFileContent(AdManager.AD_FILE_PATH));
		// an entry of no known type still gets a row
		JSONArray one = new JSONArray().put(stored.get(0)).put(stored.get(1)).put(new JSONObject());
		// Two stored entries plus an empty object give three rows, so an unknown entry is neither
		// dropped nor fatal.
		Helper.writeToInternalFile(one, AdManager.AD_FILE_PATH);
		assertEquals(3, adScreenFromHomeBack().getAdapter().getCount());
	}

	/** Taps the ad pager's page that is in view and gives the intent it starts. */
	private static Intent tapShownPage(Activity home) {
		ViewPager pager = home.findViewById(R.id.viewPager);
		Ui.frames(pager);
		// The page in view is the child whose left edge equals the pager's scroll offset, and its
		// first child is what takes the tap.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				((ViewGroup) pager.getChildAt(i)).getChildAt(0).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void adPagerPageOpensTheAdScreenAtItsCategoryAlsoAfterARecreate() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(R.id.rightButton).performClick();
		Intent intent = tapShownPage(home.get());
		// After one right press, the page in view is expected to carry 13 as its category
		// position.
		assertEquals(13, intent.getIntExtra("position", -1));
		ListView list = Robolectric.buildActivity(AdActivity.class, intent).setup().get().findViewById(R.id.list_view);
		// The list's jump to the position is not done at setup, so the looper must run before the
		// first visible row is read.
		idle();
		assertEquals(13, list.getFirstVisiblePosition());

		// After a recreate, the same page still has to be shown and still has to start the ad
		// screen at 13.
		assertEquals(13, tapShownPage(home.recreate().get()).getIntExtra("position", -1));
	}

	@Test
	public void tappingACardFlipsItAndTurnsTheOtherBack() throws Exception {
		ListView list = adScreenFromHomeBack();
		View left = list.getChildAt(1).findViewById(R.id.left);
		View middle = list.getChildAt(1).findViewById(R.id.middle);

		left.performClick();
		// Right after the tap, the face is still shown, because the flip happens only when the
		// looper runs.
		assertEquals(View.VISIBLE, left.findViewById(R.id.face).getVisibility());
		idle();
		assertEquals(View.GONE, left.findViewById(R.id.face).getVisibility());
		assertEquals(View.VISIBLE, left.findViewById(R.id.back).getVisibility());

		// Opening a second card must turn the first one back to its face.
		middle.performClick();
		idle();
		assertEquals(View.VISIBLE, left.findViewById(R.id.face).getVisibility());
		assertEquals(View.GONE, left.findViewById(R.id.back).getVisibility());
		assertEquals(View.VISIBLE, middle.findViewById(R.id.back).getVisibility());

		// The download button sits on the card's back, so it is reached only after the flip.
		middle.findViewById(R.id.back_download_button).performClick();
		Intent store = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals("http://cafebazaar.ir/app/?id=dravatec.humanrights", store.getDataString());
	}
}
