package dravatec.sms.ihossein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Activity menu;

	/** The main menu, as the splash opens it after its delay. */
	static Activity openFromTheSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash's delayed start runs only when the paused main looper's clock moves, so its
		// delay must stay within three seconds. If it is longer, no activity has been started and
		// the build below gets a null intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	@Before
	public void setUp() {
		menu = openFromTheSplash();
	}

	@After
	public void tearDown() {
		// Clears any default crash handler set while the activity ran, so it cannot catch
		// exceptions in later tests in the same JVM.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private Intent tapAndGetStarted(int button) {
		Ui.tap(menu.findViewById(button));
		return shadowOf(menu).getNextStartedActivity();
	}

	private View row(int position) {
		// The setting's control is taken to be the row's second child. A change to the row layout
		// breaks every lookup here.
		return ((ViewGroup) Ui.row((ListView) menu.findViewById(R.id.settings_list), position)).getChildAt(1);
	}

	/** Taps the seek bar at a share of its width. */
	private static void tapAt(SeekBar bar, float share) {
		long now = SystemClock.uptimeMillis();
		// Aims inside the padded track, for example width 200 and paddings of 10: x = 10 + 0.75 ×
		// 180 = 145.
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	@Test
	public void settingsDrawerRowsChangeAndStoreEachSetting() {
		DrawerLayout layout = menu.findViewById(R.id.drawer_layout);
		Ui.tap(menu.findViewById(R.id.settings_button));
		// The drawer slides open over frames, and isDrawerOpen holds only once it has settled.
		Ui.frames(layout);
		assertTrue(layout.isDrawerOpen(menu.findViewById(R.id.left_drawer)));

		row(0).performClick();
		assertTrue(Helper.isDisplayON());
		assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		((Spinner) row(1)).setSelection(2);
		// The selection listener runs from the main looper, so the stored position changes only
		// after idling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, Helper.getSpinnerPosition());
		tapAt((SeekBar) row(2), 0.75f);
		// Reading progress 30 from three quarters of the track means a bar range of 0 to 40, and
		// 0.25 × 40 gives the 10 below.
		assertEquals(30, Helper.getFontSize());
		tapAt((SeekBar) row(3), 0.25f);
		assertEquals(10, Helper.getLineSpace());

		// the rebuilt rows read the stored values back
		assertTrue(((CheckBox) row(0)).isChecked());
		assertEquals(2, ((Spinner) row(1)).getSelectedItemPosition());
		assertEquals(30, ((SeekBar) row(2)).getProgress());
		assertEquals(10, ((SeekBar) row(3)).getProgress());
	}

	@Test
	public void buttonsOpenTheirScreensAndBackOpensTheAppsList() {
		assertEquals("http://cafebazaar.ir/app/?id=dravatec.navahayemoharram", tapAndGetStarted(R.id.ad).getDataString());
		Intent all = tapAndGetStarted(R.id.b1);
		assertEquals(SMSListActivity.class.getName(), all.getComponent().getClassName());
		assertFalse(all.getBooleanExtra("favorite", false));
		Intent favorites = tapAndGetStarted(R.id.b2);
		assertEquals(SMSListActivity.class.getName(), favorites.getComponent().getClassName());
		assertTrue(favorites.getBooleanExtra("favorite", false));
		assertEquals(OtherAppActivity.class.getName(), tapAndGetStarted(R.id.b3).getComponent().getClassName());

		// Back must finish the menu and also start the apps list.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
		assertEquals(DravatecAppsActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
