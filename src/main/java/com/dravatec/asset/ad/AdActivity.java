/*
 * Shows a list of ad rows that AdAdapter builds from a JSON array string passed in the intent
 * extra "array". The list is then scrolled to the "position" extra, which defaults to 0.
 */
package com.dravatec.asset.ad;

import android.os.Bundle;
import android.widget.ListView;

import com.dravatec.asset.ActivityTemplate;
import com.dravatec.asset.R;

import org.json.JSONArray;
import org.json.JSONException;

public class AdActivity extends ActivityTemplate {

    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_layout);

        try {
            lv = (ListView) findViewById(R.id.list_view);
            // If the string is not valid JSON, the list keeps no adapter, but the selection below
            // still runs.
            lv.setAdapter(new AdAdapter(this, new JSONArray(getIntent().getStringExtra("array"))));
        } catch (JSONException e) {
        }
        lv.setSelection(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter here releases the list's reference to it and to its row views.
        lv.setAdapter(null);
    }
}
