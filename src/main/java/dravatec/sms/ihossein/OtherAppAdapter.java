/*
 * List adapter that reads a JSON array from AdManager.createAdFile() and shows one row per entry
 * after the first. Each row has an icon from the assets, a title, and a download image that opens
 * a store URL built from the entry's id. Each entry is itself a JSON string holding id and title,
 * and it is parsed again on every getView call.
 */
package dravatec.sms.ihossein;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

public class OtherAppAdapter extends BaseAdapter {
	Activity context;

	LayoutInflater inflater;
	private int numberOfItems;
	JSONArray array;

	@SuppressWarnings("deprecation")
	public OtherAppAdapter(Activity act) {
		context = act;
		// A file that cannot be read gives an empty list.
		try {
			array = AdManager.createAdFile();
		} catch (Exception e) {
			array = new JSONArray();
		}
		numberOfItems = array.length();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The first array entry is never shown. With five entries getCount gives 4, and rows 0 to
		// 3 read entries 1 to 4 through position + 1 in getView.
		return numberOfItems - 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder h;
		if (view == null) {
			view = inflater.inflate(R.layout.bottom_advertise2, parent, false);
			h = new Holder((ImageView) view.findViewById(R.id.icon), (TextView) view.findViewById(R.id.title), (ImageView) view.findViewById(R.id.download));
			view.setTag(h);
			// The font is loaded only when a row view is first inflated; recycled views keep it.
			h.tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/koodak.TTF"));

			final View downloadButton = h.downloadButton;
			// Every touch on the row is forwarded to the download image and consumed, so a tap
			// anywhere on the row acts like a tap on that image.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					downloadButton.dispatchTouchEvent(event);
					return true;
				}
			});

		} else
			h = (Holder) view.getTag();

		try {
			JSONObject object = new JSONObject(array.getString(position + 1));
			final String name = object.getString("id");
			// The asset path comes from the entry's id: an id of x reads advertise/icons/x.png.
			InputStream icon = context.getAssets().open("advertise/icons/" + name + ".png");
			h.icon.setImageBitmap(BitmapFactory.decodeStream(icon));
			icon.close();
			h.tv.setText(object.getString("title"));

			final String url = "http://cafebazaar.ir/app/?id=" + name;

			h.downloadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setData(Uri.parse(url));
					context.startActivity(i);
				}
			});
		} catch (Exception e) {
		}

		return view;
	}

	private class Holder {
		ImageView icon;
		TextView tv;
		ImageView downloadButton;

		public Holder(ImageView image, TextView titleTV, ImageView button) {
			icon = image;
			downloadButton = button;
			tv = titleTV;
		}
	}
}
