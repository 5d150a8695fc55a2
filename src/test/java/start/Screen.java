package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StubServer;

/** Prints what an activity's screen shows: each visible view's id, class and text. */
public final class Screen {

	private Screen() {
	}

	/**
	 * The README's start: with the stand-in server up, launches the manifest's MAIN/LAUNCHER
	 * activity and prints its screen.
	 */
	public static void start() throws Exception {
		StubServer server = StubServer.start(new File("target/stub-server"));
		try {
			Context context = RuntimeEnvironment.getApplication();
			Activity activity = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
			// an activity that finishes at once hands the screen to the one it starts
			Intent next;
			// Follows the chain until an activity is still running or started nothing.
			while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null)
				activity = open(next);
			print(activity);
		} finally {
			// Stopping in finally frees port 80 even when launching throws.
			server.stop();
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// A component that is not an Activity throws ClassCastException here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = view.getId() == View.NO_ID ? "-" : idName(view);
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + id + " " + view.getClass().getSimpleName() + text
				+ (view.isEnabled() ? "" : " (disabled)"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private static String idName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			// An id with no resource entry prints as hex, for example 0x7f0a0012 as "#7f0a0012".
			return "#" + Integer.toHexString(view.getId());
		}
	}
}
