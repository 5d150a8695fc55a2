/*
 * Shows the sentence list from the database file "db" under the app's files directory, filtered to
 * favourites when the "favorite" extra is true, and keeps the screen on when Helper.isDisplayON
 * says so.
 */
package com.dravatec.moharramsms94;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import com.dravatec.asset.FragmentActivityTemplate;
import com.dravatec.asset.Helper;
import com.dravatec.asset.widget.ThumbNail2;

public class SentenceActivity extends FragmentActivityTemplate {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// The keep-screen-on flag is set before setContentView, while the window is being set up.
		if(Helper.isDisplayON())
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sentence_page_layout)	;
		((ThumbNail2)findViewById(R.id.top_thumb_nail)).setContent(R.drawable.sentence_top_image);
		ListView lv=(ListView)findViewById(R.id.list);				
				lv.setAdapter(adapter=new SentenceAdapter(getFilesDir().getAbsolutePath()+"/db",getIntent().getBooleanExtra("favorite", false),this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the adapter's cursor is closed; the static database handle in ExternalDbOpenHelper
		// stays open for other screens.
		adapter.c.close();
	}
	
	
	/*---------------------------------------------
	 * 		HAS A
	 * ---------------------------------------------*/
	
	SentenceAdapter adapter;
}
