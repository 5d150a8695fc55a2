/*
 * Entry screen that asks for a store comment. It goes straight to SplashActivity when a comment
 * was already made or the content activity has not yet been entered. Otherwise it offers to
 * continue or to comment. The return from the store is timed, and only a stay of over five seconds
 * records the comment and moves on. Any touch that reaches the activity itself closes it.
 */
package dravatec.sms.ihossein;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class EnterActivity extends Activity {

	/**
	 * Time in milliseconds when the store page was opened. onActivityResult compares it with the
	 * time of return.
	 */
	long lastTry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				getApplicationContext()));
		super.onCreate(savedInstanceState);
		Helper.initializeHelper(getApplicationContext());
		// The prompt appears only after the content activity has been entered and while no comment
		// is recorded.
		if (Helper.hasCommented() || !Helper.hasEnteredContentActivity()) {
			startActivity(new Intent(getApplicationContext(),
					SplashActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.enter2);

		try {
			// Wrapped so that any exception from wiring the continue button still lets the comment
			// button below be set up.
			findViewById(R.id.enter).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(getApplicationContext(),
									SplashActivity.class));
							finish();

						}
					});
		} catch (Exception ex) {
		}
		findViewById(R.id.comment).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checks the connection first. Offline taps only show a toast and leave
						// lastTry unchanged.
						if (!Helper.isOnline()) {
							Helper.LongToast("لطفا به اینترنت متصل شوید.");
							return;
						}
						Intent i = new Intent();
				
						i.setAction(Intent.ACTION_EDIT);

						i.setData(Uri.parse("http://cafebazaar.ir/app/?id="
								+ getPackageName()));
						// Request code 1. onActivityResult ignores both the request code and the
						// result code.
						startActivityForResult(i, 1);
						lastTry = System.currentTimeMillis();
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a quick return means the comment page was not really used
		if (System.currentTimeMillis() - lastTry > 5000) {
			// For example, opening at t and returning at t + 8000 passes the 5000 ms test, so the
			// status is saved. Returning at t + 3000 only shows the retry toast.
			Helper.writeCommentStatus(true);
			startActivity(new Intent(getApplicationContext(),
					SplashActivity.class));
			finish();
		} else
			Helper.LongToast("لطفا دوباره برای ثبت نظر تلاش فرمایید!");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent theEvent) {
		// Reached only for touches that no child view consumed, so tapping empty space closes the
		// screen.
		finish();
		return super.onTouchEvent(theEvent);
	}
}
