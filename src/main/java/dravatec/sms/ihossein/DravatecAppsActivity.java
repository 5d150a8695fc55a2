/*
 * Screen that turns on hardware acceleration, stores itself in the shared Helper.context field,
 * and fills its list with DravatecAppsAdapter rows.
 */
package dravatec.sms.ihossein;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class DravatecAppsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.turnONHardwareAccelarationIfAvailable(getWindow());

		Helper.context=this;
		
		setContentView(R.layout.dravatec_app_list);
		((ListView) findViewById(R.id.list)).setAdapter(new DravatecAppsAdapter(this));
	}

}
