/*
 * Screen that lists sentences through a SentenceAdapter, limited to favourites when the launching
 * Intent has favorite set to true. It keeps the screen on when Helper.isDisplayON() is true.
 */
package dravatec.sms.ihossein;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

public class SMSListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.turnONHardwareAccelarationIfAvailable(getWindow());

		setContentView(R.layout.tv_list);

		applySettings();

		((ListView) findViewById(R.id.list)).setAdapter(new SentenceAdapter(getIntent().getBooleanExtra("favorite", false), getApplicationContext()));
	}

	@Override
	protected void onDestroy() {
		// This screen owns the adapter's cursor and closes it here; SentenceAdapter only closes an
		// old cursor when it requeries.
		super.onDestroy();
		((SentenceAdapter) ((ListView) findViewById(R.id.list)).getAdapter()).cursor.close();
	}

	public void applySettings() {
		if (Helper.isDisplayON())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

}
