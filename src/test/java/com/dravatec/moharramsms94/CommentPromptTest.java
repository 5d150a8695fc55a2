package com.dravatec.moharramsms94;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravatec.asset.Helper;
import com.dravatec.asset.notification.CommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentPromptTest {

	/**
	 * A fresh prompt is built by backFromHome before every test.
	 */
	private Activity prompt;

	@Before
	public void backFromHome() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no stored comment, back finishes home and starts the comment prompt.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
		prompt = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		Helper.finilizeHelper();
	}

	private String text(int id) {
		return ((TextView) prompt.findViewById(id)).getText().toString();
	}

	/** Taps apply, stays away on the store page for the given time and comes back. */
	private Intent applyAndReturnAfter(long awayMillis) throws InterruptedException {
		prompt.findViewById(R.id.apply_button).performClick();
		Intent rating = shadowOf(prompt).getNextStartedActivity();
		// the prompt measures the time away with the real clock
		Thread.sleep(awayMillis);
		// The result is delivered only after the wait, because the prompt compares against the
		// real clock, not Robolectric's.
		shadowOf(prompt).receiveResult(rating, Activity.RESULT_OK, null);
		return rating;
	}

	@Test
	public void promptShowsTheHomeTextsAndIgnoresBack() {
		// The title must match exactly, including the runs of spaces and the dots around the app
		// name.
		assertEquals("              .  " + prompt.getString(R.string.app_name) + "  .                ",
				text(R.id.title));
		assertEquals(prompt.getString(R.string.star_us), text(R.id.discription1));
		assertEquals(View.GONE, prompt.findViewById(R.id.discription2).getVisibility());
		assertEquals(prompt.getString(R.string.comment_exit), text(R.id.quit_button));
		assertEquals(prompt.getString(R.string.comment_apply), text(R.id.apply_button));

		// Back is ignored, so the prompt can only be left through apply or quit.
		prompt.onBackPressed();
		assertFalse(prompt.isFinishing());
	}

	@Test
	public void returningAfterTheWaitMarksTheCommentAndHomeBackOpensTheAdScreen() throws Exception {
		// 3100 ms counts as long enough and 0 ms as too soon, so the prompt's wait lies between
		// them. Raising it past 3100 makes this fail.
		Intent rating = applyAndReturnAfter(3100);
		assertEquals(Intent.ACTION_EDIT, rating.getAction());
		assertEquals("http://cafebazaar.ir/app/?id=com.dravatec.moharramsms94", rating.getDataString());
		assertTrue(prompt.isFinishing());
		assertTrue(Helper.hasCommented());

		// Once the comment is stored, back from a new home goes to AdActivity instead of the
		// prompt.
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.onBackPressed();
		assertEquals("com.dravatec.asset.ad.AdActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void returningTooSoonKeepsThePrompt() throws Exception {
		applyAndReturnAfter(0);
		assertEquals(prompt.getString(R.string.comment_failure), ShadowToast.getTextOfLatestToast());
		assertFalse(prompt.isFinishing());
		assertFalse(Helper.hasCommented());
	}

	@Test
	public void recreatingThePromptWhileAwayKeepsTheTimeOfTheLaunch() {
		// A second prompt built from the same intent is recreated while the store page is open.
		ActivityController<CommentActivity> screen =
				Robolectric.buildActivity(CommentActivity.class, prompt.getIntent()).setup();
		screen.get().findViewById(R.id.apply_button).performClick();
		Intent rating = shadowOf(screen.get()).getNextStartedActivity();
		Activity recreated = screen.recreate().get();
		// The result comes at once after the recreate and must still count as too soon. That only
		// holds if the launch time survives recreation instead of being reset.
		shadowOf(recreated).receiveResult(rating, Activity.RESULT_OK, null);
		assertFalse(recreated.isFinishing());
		assertFalse(Helper.hasCommented());
	}

	@Test
	public void quitShowsItsToastAndCloses() {
		// Quit shows the same failure text as a too-early return, but it also closes the prompt.
		prompt.findViewById(R.id.quit_button).performClick();
		assertEquals(prompt.getString(R.string.comment_failure), ShadowToast.getTextOfLatestToast());
		assertTrue(prompt.isFinishing());
		assertFalse(Helper.hasCommented());
	}
}
