package com.dravatec.moharramsms94;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StubServer;
import start.Screen;

/**
 * The README's start: with the stand-in server up, launches the manifest's MAIN/LAUNCHER activity
 * and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(new File("target/stub-server"));
		try {
			launch();
		} finally {
			server.stop();
		}
	}

	private static void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Screen.print(Robolectric.buildActivity(launcher, launch).setup().get());
	}
}
