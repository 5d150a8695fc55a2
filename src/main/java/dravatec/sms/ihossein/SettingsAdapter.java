package dravatec.sms.ihossein;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The settings list in the main menu's drawer: keep screen on, font, font size and line spacing.
 * Each row reads and writes its value through Helper and hands a change back to
 * MainActivity.applySettings.
 */
public class SettingsAdapter extends BaseAdapter {

	// one name for each entry of Helper.fonts, in the same order
	private static final String[] FONT_NAMES = { "پیش فرض", "تیتر", "زر", "هما", "کودک", "یکان" };

	private final MainActivity activity;

	public SettingsAdapter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Four rows: 0 is the checkbox, 1 the font spinner, 2 font size and 3 line spacing;
		// getView keys on these positions.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item; getView reads each value from Helper directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are built anew for each call, since each holds a different control.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels, not dp.
		row.setPadding(16, 16, 16, 16);
		TextView title = new TextView(activity);
		title.setTextColor(0xffffffff);
		row.addView(title);

		if (position == 0) {
			title.setText("روشن ماندن صفحه");
			CheckBox check = new CheckBox(activity);
			check.setChecked(Helper.isDisplayON());
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					Helper.writeDisplayStatus(isChecked);
					activity.applySettings();
				}
			});
			row.addView(check);
		} else if (position == 1) {
			title.setText("فونت");
			Spinner spinner = new Spinner(activity);
			spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, FONT_NAMES));
			// The stored position must be an index into FONT_NAMES.
			spinner.setSelection(Helper.getSpinnerPosition());
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int selected, long id) {
					// the spinner also reports its first selection, which is the stored one
					if (selected != Helper.getSpinnerPosition()) {
						Helper.writeSpinnerPosition(selected);
						activity.applySettings();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			row.addView(spinner);
		} else {
			// Every position past 1 gets a seek bar; any of them other than 2 edits the line
			// spacing. Final because the listener captures it.
			final boolean fontSize = position == 2;
			title.setText(fontSize ? "اندازه فونت" : "فاصله خطوط");
			SeekBar seekBar = new SeekBar(activity);
			// Progress runs from 0 to 40, and the raw progress is what gets stored.
			seekBar.setMax(40);
			seekBar.setProgress(fontSize ? Helper.getFontSize() : Helper.getLineSpace());
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
				}

				// stored once the finger lifts, as applySettings rebuilds the list
				@Override
				public void onStopTrackingTouch(SeekBar bar) {
					if (fontSize)
						Helper.writeFontSize(bar.getProgress());
					else
						Helper.writeLineSpace(bar.getProgress());
					activity.applySettings();
				}
			});
			row.addView(seekBar);
		}
		return row;
	}
}
