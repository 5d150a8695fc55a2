/*
 * Screen that installs a DefaultExceptionHandler for uncaught exceptions, prepares Helper, and
 * then lists the entries of OtherAppAdapter in the update layout.
 */
package dravatec.sms.ihossein;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

public class OtherAppActivity extends Activity {
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handler is installed before super.onCreate, so a failure in the rest of creation
		// also reaches it.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(getApplicationContext()));
		Helper.turnONHardwareAccelarationIfAvailable(getWindow());
		Helper.initializeHelper(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		((ListView) findViewById(R.id.list)).setAdapter(new OtherAppAdapter(this));
	}

	Handler h = new Handler();

}
