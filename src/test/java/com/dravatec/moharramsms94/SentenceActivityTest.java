package com.dravatec.moharramsms94;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravatec.asset.Helper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class SentenceActivityTest {

	/**
	 * Each test sets this before calling openFromHome, which reads it.
	 */
	private Activity home;

	@After
	public void tearDown() {
		Helper.finilizeHelper();
	}

	/** Taps a home button and opens the list it starts. */
	private ListView openFromHome(int button) {
		home.findViewById(button).performClick();
		// The started intent carries the favorite flag that picks the list.
		Intent intent = shadowOf(home).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(SentenceActivity.class, intent).setup().get();
		return list.findViewById(R.id.list);
	}

	private static String text(ListView list, int position) {
		// Passing a null convertView builds a fresh row, so any position can be read, not only
		// rows that are laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void listShowsEveryMessageWithTheStoredFontSize() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((SeekBar) home.findViewById(R.id.font_size_seekbar)).setProgress(30);
		ListView list = openFromHome(R.id.b1);

		assertEquals(6, list.getAdapter().getCount());
		assertEquals("سلام بر حسین و یاران باوفایش", text(list, 0));
		assertEquals("هر روز عاشوراست و هر زمین کربلاست", text(list, 5));
		TextView content = Ui.row(list, 0).findViewById(R.id.content);
		// The expected size is 30 sp converted to pixels; at a scale of 1.0 that is 30 px, within
		// 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
				content.getResources().getDisplayMetrics()), content.getTextSize(), 0.01f);
	}

	@Test
	public void favoritesListShowsOnlyFavoritesAndLosesAnUnmarkedOne() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView favorites = openFromHome(R.id.b2);
		// The stored data starts with two favorites.
		assertEquals(2, favorites.getAdapter().getCount());
		assertEquals("در این شب‌ها ما را از دعای خیر فراموش نکنید", text(favorites, 1));

		Ui.tap(Ui.row(favorites, 0).findViewById(R.id.favorite_button));
		// Unmarking removes the row from the favorites list at once, and the later favorite moves
		// up to index 0.
		assertEquals(1, favorites.getAdapter().getCount());
		assertEquals("در این شب‌ها ما را از دعای خیر فراموش نکنید", text(favorites, 0));
	}

	@Test
	public void markingAFavoriteIsStored() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView all = openFromHome(R.id.b1);
		Ui.tap(Ui.row(all, 2).findViewById(R.id.favorite_button));

		ListView favorites = openFromHome(R.id.b2);
		// The new favorite is shown second, so favorites keep the order of the full list.
		assertEquals(3, favorites.getAdapter().getCount());
		assertEquals("یاد عاشورا درس ایستادگی است", text(favorites, 1));
	}

	@Test
	public void aGestureTheListTakesOverOrThatEndsOutsideChangesNothing() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView all = openFromHome(R.id.b1);
		View favorite = Ui.row(all, 2).findViewById(R.id.favorite_button);
		// A cancelled gesture and a release outside the button both leave the rows and favorites
		// as they were.
		Ui.touch(favorite, MotionEvent.ACTION_CANCEL, 1);
		Ui.touch(favorite, MotionEvent.ACTION_UP, favorite.getWidth() + 10);
		Ui.touch(Ui.row(all, 1).findViewById(R.id.garbage_button), MotionEvent.ACTION_CANCEL, 1);
		assertEquals(6, all.getAdapter().getCount());
		assertEquals(2, openFromHome(R.id.b2).getAdapter().getCount());

		// A real tap on the same button afterwards still works, so the earlier gestures left no
		// stuck state.
		Ui.tap(favorite);
		assertEquals(3, openFromHome(R.id.b2).getAdapter().getCount());
	}

	@Test
	public void deleteRemovesTheMessage() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView all = openFromHome(R.id.b1);
		Ui.tap(Ui.row(all, 1).findViewById(R.id.garbage_button));

		assertEquals(5, all.getAdapter().getCount());
		assertEquals("یاد عاشورا درس ایستادگی است", text(all, 1));
		// A reopened list also has 5 rows, so the delete is stored, not just removed from the
		// adapter.
		assertEquals(5, openFromHome(R.id.b1).getAdapter().getCount());
	}

	@Test
	public void shareOffersTheMessageText() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView all = openFromHome(R.id.b1);
		Ui.tap(Ui.row(all, 1).findViewById(R.id.share_button));

		Intent chooser = shadowOf((Activity) all.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("محرم ماه صبر و آزادگی است", send.getStringExtra(Intent.EXTRA_TEXT));
		// The chooser needs FLAG_ACTIVITY_NEW_TASK set.
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
