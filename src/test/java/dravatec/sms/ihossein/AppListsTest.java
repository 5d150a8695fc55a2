package dravatec.sms.ihossein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

	private Activity menu;

	@Before
	public void openTheMainMenu() {
		// Each test starts at the main menu, reached through the splash.
		menu = MainActivityTest.openFromTheSplash();
	}

	@After
	public void tearDown() {
		// Clears the default uncaught-exception handler the screens may install, so it cannot
		// catch a later test's failures.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void otherAppsListShowsEachAppAndItsDownload() {
		Ui.tap(menu.findViewById(R.id.b3));
		Activity others = Robolectric.buildActivity(OtherAppActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		ListView list = others.findViewById(R.id.list);
		// There are 28 apps, each in its own row.
		assertEquals(28, list.getAdapter().getCount());
		View first = Ui.row(list, 0);
		assertEquals("نواهای محرم", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.icon)).getDrawable());

		first.findViewById(R.id.download).performClick();
		assertEquals("http://cafebazaar.ir/app/?id=dravatec.navahayemoharram",
				shadowOf(others).getNextStartedActivity().getDataString());

		// an ad file that cannot be read leaves the list empty
		Helper.writeToFile(new JSONObject(), AdManager.AD_FILE_PATH);
		// This is built without an intent after the stored ad file is replaced by a JSON object.
		others = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
		assertEquals(0, ((ListView) others.findViewById(R.id.list)).getChildCount());
	}

	@Test
	public void appsListFromBackShowsThreeAppsARow() {
		menu.onBackPressed();
		Activity apps = Robolectric.buildActivity(DravatecAppsActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		ListView list = apps.findViewById(R.id.list);
		// There are 10 rows of up to three apps each.
		assertEquals(10, list.getAdapter().getCount());
		// In the middle cell, child 0 is the icon and child 1 is the title.
		ViewGroup middle = Ui.row(list, 0).findViewById(R.id.middle);
		assertEquals("تلویزیون مذهبی", ((TextView) middle.getChildAt(1)).getText().toString());
		assertNotNull(((ImageView) middle.getChildAt(0)).getDrawable());

		middle.performClick();
		assertEquals("http://cafebazaar.ir/app/?id=dravatec.shia.tv",
				shadowOf(apps).getNextStartedActivity().getDataString());
	}
}
