package dravatec.sms.ihossein;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class SMSListActivityTest {

	private Activity menu;

	@Before
	public void openTheMainMenu() {
		// the bundled database is opened once per process; each test starts from its own copy
		ExternalDbOpenHelper.database = null;
		menu = MainActivityTest.openFromTheSplash();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private ListView open(int button) {
		Ui.tap(menu.findViewById(button));
		// Robolectric only records a started activity, so the list is built from the intent the
		// menu started.
		Activity list = Robolectric.buildActivity(SMSListActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		return list.findViewById(R.id.list);
	}

	private static String text(ListView list, int position) {
		// A null convertView inflates a fresh row, which also works for positions that are not on
		// screen, such as 5.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void listShowsEveryMessageWithTheStoredFontSize() {
		ListView all = open(R.id.b1);
		// These counts come from the bundled database, where 6 messages include 2 favorites.
		assertEquals(6, all.getAdapter().getCount());
		assertEquals("سلام بر حسین و یاران باوفایش", text(all, 0));
		assertEquals("هر روز عاشوراست و هر زمین کربلاست", text(all, 5));
		TextView content = Ui.row(all, 0).findViewById(R.id.content);
		// The stored size is in sp, so it is converted to pixels with the display metrics before
		// comparing.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Helper.getFontSize(),
				content.getResources().getDisplayMetrics()), content.getTextSize(), 0.01f);
	}

	@Test
	public void favoritesShowEveryFavoriteAndLoseAnUnmarkedOne() {
		ListView favorites = open(R.id.b2);
		assertEquals(2, favorites.getAdapter().getCount());
		assertEquals("سلام بر حسین و یاران باوفایش", text(favorites, 0));

		Ui.tap(Ui.row(favorites, 0).findViewById(R.id.favorite_button));
		assertEquals(1, favorites.getAdapter().getCount());
		assertEquals("در این شب‌ها ما را از دعای خیر فراموش نکنید", text(favorites, 0));
	}

	@Test
	public void aGestureTheListTakesOverOrThatEndsOutsideChangesNothing() {
		ListView all = open(R.id.b1);
		View favorite = Ui.row(all, 2).findViewById(R.id.favorite_button);
		// A cancelled gesture and a lift 10 pixels past the button's right edge must neither mark
		// nor delete.
		Ui.touch(favorite, MotionEvent.ACTION_CANCEL, 1);
		Ui.touch(favorite, MotionEvent.ACTION_UP, favorite.getWidth() + 10);
		Ui.touch(Ui.row(all, 1).findViewById(R.id.garbage_button), MotionEvent.ACTION_CANCEL, 1);
		assertEquals(6, all.getAdapter().getCount());
		assertEquals(2, open(R.id.b2).getAdapter().getCount());

		Ui.tap(favorite);
		// A real tap on the same row takes the favorites from 2 to 3, so the unchanged counts
		// above are not due to a dead button.
		assertEquals(3, open(R.id.b2).getAdapter().getCount());
	}

	@Test
	public void deleteRemovesAndShareOffersTheMessage() {
		ListView all = open(R.id.b1);
		Ui.tap(Ui.row(all, 1).findViewById(R.id.garbage_button));
		assertEquals(5, all.getAdapter().getCount());
		assertEquals("یاد عاشورا درس ایستادگی است", text(all, 1));

		Ui.tap(Ui.row(all, 1).findViewById(R.id.share_button));
		// Robolectric keeps started activities in one queue for the process, so the menu's shadow
		// also returns what the list started.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("یاد عاشورا درس ایستادگی است", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
