/*
 * Main menu screen. It inflates a drawer layout and fills the left drawer's list with a
 * SettingsAdapter. Each SimpleButton2 is wired to one action: open the drawer, open a store URL,
 * show the full or favourite-only sentence list, or open OtherAppActivity. The keep-screen-on
 * window flag follows Helper.isDisplayON(), both at creation and each time applySettings runs.
 * Back leaves this screen and opens DravatecAppsActivity.
 */
package dravatec.sms.ihossein;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Helper.isDisplayON())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Helper.turnONHardwareAccelarationIfAvailable(getWindow());

		Helper.writeIfHasEnteredContentActivity(true);

		setContentView(R.layout.main_menu);
		menuViewGroup = (ViewGroup) findViewById(R.id.menuuuu);
		// drawer and mDrawerLayout are kept in fields because the settings button's listener opens
		// the drawer long after onCreate has returned.
		drawer = (ViewGroup) findViewById(R.id.left_drawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// set up the drawer's list view
		mDrawerList = (ListView) findViewById(R.id.settings_list);

		((DrawerLayout.LayoutParams) drawer.getLayoutParams()).gravity = Gravity.LEFT;
		mDrawerList.setAdapter(new SettingsAdapter(this));

		((SimpleButton2) menuViewGroup.findViewById(R.id.settings_button)).setWhatToDoOnClick(new SimpleButton2.OnClick() {

			@Override
			public void onClick(MotionEvent e) {
				mDrawerLayout.openDrawer(drawer);
			}
		});
		((SimpleButton2) findViewById(R.id.ad)).setWhatToDoOnClick(new SimpleButton2.OnClick() {
			@Override
			public void onClick(MotionEvent e) {
				Intent i = new Intent();
				// The Intent carries only data and no explicit action, so the system picks
				// whatever handles this URL.
				i.setData(Uri.parse("http://cafebazaar.ir/app/?id=dravatec.navahayemoharram"));
				startActivity(i);
			}
		});

		((SimpleButton2) findViewById(R.id.b1)).setWhatToDoOnClick(new SimpleButton2.OnClick() {

			@Override
			public void onClick(MotionEvent e) {
				startActivity(new Intent(getApplicationContext(), SMSListActivity.class));
			}
		});
		((SimpleButton2) findViewById(R.id.b2)).setWhatToDoOnClick(new SimpleButton2.OnClick() {

			@Override
			public void onClick(MotionEvent e) {
				// The favorite extra makes the SentenceAdapter in SMSListActivity query only rows
				// whose favorite column is 1.
				startActivity(new Intent(getApplicationContext(), SMSListActivity.class).putExtra("favorite", true));
			}
		});
		((SimpleButton2) findViewById(R.id.b3)).setWhatToDoOnClick(new SimpleButton2.OnClick() {

			@Override
			public void onClick(MotionEvent e) {
				startActivity(new Intent(getApplicationContext(), OtherAppActivity.class));
			}
		});

		// applySettings repeats the screen-flag check and replaces the SettingsAdapter set above
		// with a fresh one.
		applySettings();

	}

	/**
	 * Public so the settings list can push changes back; it adds or clears the screen flag.
	 */
	public void applySettings() {
		// Unlike onCreate, this has an else branch that clears the flag, so a call after the
		// display setting is turned off lets the screen sleep again.
		if (Helper.isDisplayON())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		((ListView) findViewById(R.id.settings_list)).setAdapter(new SettingsAdapter(this));
	}

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	/**
	 * Back finishes this screen and then opens DravatecAppsActivity instead of leaving the app.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), DravatecAppsActivity.class));
	}

	ViewGroup drawer;
	ViewGroup menuViewGroup;
}
