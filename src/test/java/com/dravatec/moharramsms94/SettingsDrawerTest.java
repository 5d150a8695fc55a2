package com.dravatec.moharramsms94;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dravatec.asset.widget.DropDown;
import com.dravatec.asset.widget.OnOff;
import com.dravatec.asset.Helper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

	@After
	public void tearDown() {
		Helper.finilizeHelper();
	}

	@Test
	public void settingsButtonOpensAndClosesTheDrawer() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout layout = home.findViewById(R.id.drawer_layout);
		View drawer = home.findViewById(R.id.left_drawer);
		assertFalse(layout.isDrawerOpen(drawer));

		Ui.tap(home.findViewById(R.id.settings));
		// The drawer state is read only after Ui.frames has run on the layout.
		Ui.frames(layout);
		assertTrue(layout.isDrawerOpen(drawer));

		Ui.tap(home.findViewById(R.id.settings));
		Ui.frames(layout);
		// This checks isDrawerVisible instead of isDrawerOpen, because a drawer still sliding shut
		// is not open but is visible.
		assertFalse(layout.isDrawerVisible(drawer));
	}

	@Test
	public void eachSectionOpensWhileTheOthersClose() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		DropDown fontChoice = home.findViewById(R.id.font_choice_drop_down);
		DropDown fontSize = home.findViewById(R.id.font_size_drop_down);
		DropDown spacing = home.findViewById(R.id.font_spacing_drop_down);
		DropDown screen = home.findViewById(R.id.settings_screen_state_drop_down);

		home.findViewById(R.id.font_choice_button).performClick();
		// The expansion takes effect only once the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fontChoice.expanded);
		home.findViewById(R.id.settings_screen_state_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fontChoice.expanded);
		assertTrue(screen.expanded);
		// Only one section may be expanded at a time.
		assertFalse(fontSize.expanded || spacing.expanded);

		// Tapping the open section's button again closes it.
		home.findViewById(R.id.settings_screen_state_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.expanded);
	}

	@Test
	public void changedSettingsAreStoredAndComeBack() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((SeekBar) home.findViewById(R.id.font_size_seekbar)).setProgress(26);
		((SeekBar) home.findViewById(R.id.line_spacing_seekbar)).setProgress(9);
		((Spinner) home.findViewById(R.id.fontSpinner)).setSelection(3);
		// a gesture the drawer takes over does not switch it
		Ui.touch(home.findViewById(R.id.screen_check_box), MotionEvent.ACTION_CANCEL, 1);
		// The tapped switch is stored as on, which a new home shows.
		Ui.tap(home.findViewById(R.id.screen_check_box));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// A new home reads every stored setting at setup, including the screen-on choice that sets
		// the window flag.
		Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(26, ((SeekBar) again.findViewById(R.id.font_size_seekbar)).getProgress());
		assertEquals(9, ((SeekBar) again.findViewById(R.id.line_spacing_seekbar)).getProgress());
		assertEquals(3, ((Spinner) again.findViewById(R.id.fontSpinner)).getSelectedItemPosition());
		assertTrue(((OnOff) again.findViewById(R.id.screen_check_box)).isChecked());
		assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}
}
