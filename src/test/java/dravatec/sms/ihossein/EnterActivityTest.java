package dravatec.sms.ihossein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

	private Activity enter;

	@Before
	public void firstStartGoesThroughTheSplashToTheMainMenu() {
		Context context = RuntimeEnvironment.getApplication();
		// On a first start, the launcher intent opens EnterActivity, which finishes at once and
		// starts the splash.
		enter = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		assertEquals(EnterActivity.class, enter.getClass());
		assertTrue(enter.isFinishing());
		Activity splash = launch(shadowOf(enter).getNextStartedActivity());
		assertEquals(SplashActivity.class, splash.getClass());

		// The splash moves on to the main menu within 3 seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		Activity menu = launch(shadowOf(splash).getNextStartedActivity());
		assertEquals(MainActivity.class, menu.getClass());

		// a later start, before the user has commented, shows the entry prompt
		enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
		assertFalse(enter.isFinishing());
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Builds whichever activity the intent names, so each step follows the app's real navigation.
	 */
	private static Activity launch(Intent intent) {
		try {
			return Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class that cannot be loaded fails the test instead of being skipped.
			throw new AssertionError(e);
		}
	}

	private void assertGoesToSplash() {
		assertTrue(enter.isFinishing());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void enterGoesOn() {
		enter.findViewById(R.id.enter).performClick();
		assertGoesToSplash();
	}

	@Test
	public void commentOpensRatingAndAReturnAfterTheWaitMarksIt() throws Exception {
		enter.findViewById(R.id.comment).performClick();
		Intent rating = shadowOf(enter).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, rating.getAction());
		assertEquals("http://cafebazaar.ir/app/?id=dravatec.sms.ihossein", rating.getDataString());

		// An immediate return is too soon: it shows the retry toast and leaves the comment
		// unmarked.
		shadowOf(enter).receiveResult(rating, Activity.RESULT_OK, null);
		assertEquals("لطفا دوباره برای ثبت نظر تلاش فرمایید!", ShadowToast.getTextOfLatestToast());
		assertFalse(Helper.hasCommented());

		// the entry screen measures the time away with the real clock
		Thread.sleep(5100);
		shadowOf(enter).receiveResult(rating, Activity.RESULT_OK, null);
		assertTrue(Helper.hasCommented());
		assertGoesToSplash();
		// Once the comment is stored, later starts finish the entry screen at once.
		assertTrue(Robolectric.buildActivity(EnterActivity.class).setup().get().isFinishing());
	}

	@Test
	public void strayTapCloses() {
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP at 5,5, with no preceding down, is enough to close the screen without
		// marking a comment.
		enter.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(enter.isFinishing());
		assertFalse(Helper.hasCommented());
	}
}
