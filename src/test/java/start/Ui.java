package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What a user's finger and the passing frames do, for the tests. */
public final class Ui {

	private Ui() {
	}

	/** Presses and lifts a finger inside the view, for views that act on their own touch events. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Point (1, 1) lies inside any view that is at least 2 pixels on each side.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Presses a finger inside the view and ends the gesture with the given action at x. */
	public static void touch(View view, int endAction, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, endAction, x, 1, 0));
	}

	/** Waits, running the main looper, until the condition holds; false after ten seconds. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		// 1000 checks with 10 ms sleeps give about ten seconds.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A last idle and check let work posted during the final sleep count.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.call();
	}

	/** The list's row at a position, once the list has been laid out. */
	public static View row(ListView list, int position) {
		// getChildAt counts only rows on screen, so a position matches the adapter only while the
		// list sits at the top. A row off screen gives null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(position);
	}

	/** Lets a second of frames pass, scrolling the view as each frame would. */
	public static void frames(View scrolling) {
		// 60 frames of 16 ms is about a second. computeScroll moves scroll-driven animations such
		// as the drawer's slide.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			scrolling.computeScroll();
		}
	}
}
