package com.dravatec.asset.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The library's controls, inflated from the test layout widgets.xml. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Activity activity;

	@Before
	public void inflate() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(activity.getResources().getIdentifier("widgets", "layout", activity.getPackageName()));
		// Layout and posted work run only when the main looper is advanced.
		idle();
	}

	private static void idle() {
		// Advances the main looper by one second, which the tests take as long enough for pending
		// animations to settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(String id) {
		return (T) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
	}

	private static ShadowLegacyCanvas drawn(View view) {
		// A 400 by 400 bitmap; the shadow canvas records the draw calls that the tests inspect.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return Shadow.extract(canvas);
	}

	@Test
	public void drawerOpensAndClosesWithItsButtonAndReportsItsSlide() {
		Drawer drawer = view("drawer");
		View button = view("drawerButton");
		final List<Float> slide = new ArrayList<Float>();
		drawer.setSlideListener(new Drawer.DrawerListener() {
			public void onSlideProgress(Drawer d, boolean opening, float percentage, int offsetPixelsMoved) {
				slide.add(percentage);
			}

			public void onSlideStart(Drawer d, boolean opening) {
			}

			public void onSlideCompletion(Drawer d, boolean opened) {
			}

			public boolean onButtonTapped(Drawer d) {
				return true;
			}

			public void onDrawerViewChanged(Drawer d, View previous, View current) {
			}
		});
		// The background follows the drawer's slide; its percent is expected to be 1 once the
		// drawer is open.
		LeftButton background = new LeftButton(activity.getResources(), view("drawerView"));
		drawer.setBackgroundDrawable(background);
		assertTrue(drawer.isClosed());
		// The test expects 40dp closed and 240dp open, rounded to whole pixels.
		assertEquals(Math.round(dp(40)), drawer.getWidth());

		button.performClick();
		idle();
		assertTrue(drawer.isOpened());
		assertEquals(Math.round(dp(240)), drawer.getWidth());
		assertEquals(1f, slide.get(slide.size() - 1), 0f);
		assertEquals(1f, background.percent, 0f);

		button.performClick();
		idle();
		assertTrue(drawer.isClosed());
		assertEquals(Math.round(dp(40)), drawer.getWidth());
		assertEquals(0f, slide.get(slide.size() - 1), 0f);
	}

	@Test
	public void linesAreDashedOrSolidAsTheirAttributesSay() {
		Line line = view("line");
		assertTrue(line.paint.getPathEffect() instanceof DashPathEffect);
		assertEquals(line.getHeight(), line.paint.getStrokeWidth(), 0f);
		assertEquals(0xff2980b9, line.paint.getColor());
		assertTrue(drawn(line).hasDrawnPath());

		SpecialTextView special = view("special");
		assertNull(special.paint.getPathEffect());
		assertEquals(special.getWidth(), special.paint.getStrokeWidth(), 0f);
		assertTrue(drawn(special).hasDrawnPath());
	}

	@Test
	public void progressMeterFillsItsShareOfTheWidth() {
		ProgressMeter meter = view("progress");
		final List<Float> reported = new ArrayList<Float>();
		meter.setProgressListener(new ProgressMeter.ProgressListener() {
			public void progressed(float progress) {
				reported.add(progress);
			}
		});
		meter.setProgress(25);
		// 25 of 100 fills a quarter of the width.
		assertEquals(meter.getWidth() / 4f, meter.progressRect.width(), 0.01f);
		// Progress is clamped to 0..100: 150 becomes 100, then 100 - 130 becomes 0; each of the
		// three calls is reported.
		meter.setProgress(150);
		assertEquals(100f, meter.getProgress(), 0f);
		meter.progressBy(-130);
		assertEquals(0f, meter.getProgress(), 0f);
		assertEquals(3, reported.size());
		meter.setProgress(25);
		// Relaid out at 100 px wide, 25 percent gives a 25 px bar.
		meter.layout(0, 0, 100, 10);
		assertEquals(25f, meter.progressRect.width(), 0.01f);
		// rounded ends of half the height when no corner radius is given
		assertEquals(meter.getHeight() / 2f, drawn(meter).getDrawnRoundRect(0).rx, 0f);
	}

	@Test
	public void searchButtonMorphsWithItsStatus() {
		SearchButton search = view("search");
		int size = Math.round(dp(100));
		assertEquals(size, search.getWidth());
		assertEquals(size, search.getHeight());

		// at status 0 the ring sits off centre with its thickest stroke
		ShadowCanvas.CirclePaintHistoryEvent ring = drawn(search).getDrawnCircle(0);
		// At status 0 the centre is 3/5 of the size and the radius 1 - 3/5 - 1/10 = 3/10 of it.
		assertEquals(size * 3 / 5, ring.centerX, 1f);
		assertEquals(size - size * 3 / 5 - size / 10, ring.radius, 1f);

		search.setShapeStatus(5f);
		search.setSearchProgress(3, 1, 4);
		ShadowLegacyCanvas canvas = drawn(search);
		ring = canvas.getDrawnCircle(0);
		// At status 5 the centre is half the size and the radius 1/2 - 1/20 = 9/20 of it.
		assertEquals(size / 2, ring.centerX, 1f);
		assertEquals(size - size / 2 - size / 20, ring.radius, 1f);
		assertEquals("3", canvas.getDrawnTextEvent(0).text);
		// 90 degrees is 360 * 1 / 4.
		assertEquals(90f, canvas.getDrawnArc(0).sweepAngle, 0f);
	}

	@Test
	public void commentLayoutStacksFourChildrenAndPutsTwoInARow() {
		ViewGroup comment = view("comment");
		// Children are stacked 10dp apart and centred horizontally.
		int gap = Math.round(dp(10));
		for (int i = 0; i < 4; i++) {
			View child = comment.getChildAt(i);
			assertEquals((comment.getWidth() - child.getWidth()) / 2, child.getLeft());
			if (i > 0)
				assertEquals(comment.getChildAt(i - 1).getBottom() + gap, child.getTop());
		}
		View quit = comment.getChildAt(4);
		View apply = comment.getChildAt(5);
		assertEquals(comment.getChildAt(3).getBottom() + gap, quit.getTop());
		assertEquals(quit.getTop(), apply.getTop());
		assertTrue(quit.getRight() < apply.getLeft());
	}

	@Test
	public void adjustableLayoutPlacesItsChildOnTheGrid() {
		AdjustableLayout grid = view("grid");
		View child = grid.getChildAt(0);
		// The grid is 10 units wide. This child sits 2 units in and 1 unit down and spans 3 by 2
		// units; each value is truncated to whole pixels.
		assertEquals(grid.getWidth() / 10f, grid.unitPixel, 0.01f);
		assertEquals(grid.bounds.left + (int) (2 * grid.unitPixel), child.getLeft());
		assertEquals(grid.bounds.top + (int) grid.unitPixel, child.getTop());
		assertEquals((int) (3 * grid.unitPixel), child.getWidth());
		assertEquals((int) (2 * grid.unitPixel), child.getHeight());
		// The grid's area is offset from the view's top, so bounds and view edges differ.
		assertFalse(grid.bounds.top == 0);

		// a child without a size reaches the grid's edges, as does one added from code
		View filling = grid.getChildAt(1);
		assertEquals(grid.bounds.right, filling.getRight());
		assertEquals(grid.bounds.bottom, filling.getBottom());
		View added = new View(activity);
		grid.addView(added, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		idle();
		assertEquals(grid.bounds.width(), added.getWidth());
		assertEquals(grid.bounds.height(), added.getHeight());
	}

	@Test
	public void drawerGivenANewViewWhileOpenOpensItAndStillCloses() {
		Drawer drawer = view("drawer");
		drawer.open();
		idle();
		TextView menu = new TextView(activity);
		// Replacing the view while the drawer is open must keep it open and still let it close.
		drawer.replaceView(menu, true);
		idle();
		assertSame(menu, drawer.getChildAt(0));
		assertTrue(drawer.isOpened());
		drawer.close();
		idle();
		assertTrue(drawer.isClosed());
	}

	@Test
	public void loadingSpinsUntilItsScreenCloses() {
		Loading loading = view("loading");
		loading.startAnimation();
		idle();
		assertTrue(loading.rotateDegree > 0);
		((ViewGroup) loading.getParent()).removeView(loading);
		idle();
		// Once detached, the spinner leaves no task scheduled on the main looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void bottomLineBackgroundDrawsAnOpenBracket() {
		View text = view("drawerView");
		BottomLineBackground background = new BottomLineBackground(activity.getResources());
		text.setBackgroundDrawable(background);
		assertEquals(dp(2), background.paint.getStrokeWidth(), 0f);
		// Three lines: the left side, the bottom and the right side of the bracket.
		assertEquals(3, drawn(text).getLinePaintHistoryCount());
	}
}
