/*
 * Shows the comment screen, whose comment view opens the store's app page for this package with
 * ACTION_EDIT. The crash handler and Helper are set up before super.onCreate, so failures during
 * creation are already recorded.
 */
package dravatec.sms.ihossein;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class CommentActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				getApplicationContext()));
		Helper.initializeHelper(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		findViewById(R.id.comment).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						
						i.setAction(Intent.ACTION_EDIT);

						// The app id is taken from getPackageName(), so the link always points at
						// whichever package is running.
						i.setData(Uri.parse("http://cafebazaar.ir/app/?id="
								+ getPackageName()));
						startActivity(i);
					}
				});
	}

}
