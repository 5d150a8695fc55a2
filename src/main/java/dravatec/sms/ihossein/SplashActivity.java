/*
 * Splash screen that shows the start layout, then after 3000 ms runs itself to open MainActivity
 * and finish. Back presses are ignored while it waits.
 */
package dravatec.sms.ihossein;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity implements Runnable {
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(getApplicationContext()));
		// Helper is initialized here, before MainActivity, which reads Helper.isDisplayON(), is
		// started.
		Helper.initializeHelper(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		h.postDelayed(this, 3000);
	}

	Handler h = new Handler();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recreated splash posts its own start, so this one's is dropped.
		h.removeCallbacks(this);
	}
	@Override
	public void onBackPressed() {
	}
	@Override
	public void run() {
		startActivity(new Intent(	getApplicationContext(),MainActivity.class));
		finish();
	}
	
}
