/*
 * List adapter over the poem table of the database from ExternalDbOpenHelper. Each row shows its
 * content with favourite, delete and share buttons. One Cursor holds the current query; requery
 * closes it and opens a new one. Each favourite or delete action writes to the database and then
 * requeries. With fav set, only rows whose favorite column is 1 are read.
 */
package dravatec.sms.ihossein;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SentenceAdapter extends BaseAdapter implements SimpleToggleButton.OnClick {
	public SentenceAdapter(boolean fav, Context context) {
		database = ExternalDbOpenHelper.openDataBase(context);
		favorite = fav;
		con = context;
		if (favorite) {
			where = "favorite=?";
			whereValues = new String[] { "1" };
		}
		requery();
		// Helper.context must be non-null when this adapter is built, since both the inflater and
		// the share chooser come from it.
		inflater = (LayoutInflater) Helper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	boolean favorite;
	Context con;

	ContentValues cv = new ContentValues();

	public void requery() {
		if (cursor != null)
			cursor.close();
		// Column indexes and the row count are cached after each query, and getView relies on them
		// matching the current cursor.
		cursor = database.query("poem", new String[] { "id", "content", "favorite" }, where, whereValues, null, null, null);
		colIndex = cursor.getColumnIndex("content");
		favIndex = cursor.getColumnIndex("favorite");
		count = cursor.getCount();
	}

	int count;

	@Override
	public int getCount() {
		// Every row is shown.
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	LayoutInflater inflater;
	Cursor cursor;
	int colIndex;
	int favIndex;
	String[] whereValues;
	String where;
	SQLiteDatabase database;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.sentence_list_element, parent, false);
			holder = new Holder((TextView) view.findViewById(R.id.content), (SimpleToggleButton) view.findViewById(R.id.favorite_button), (SimpleButton) view.findViewById(R.id.garbage_button), (SimpleButton) view.findViewById(R.id.share_button));
			view.setTag(holder);

			Helper.applySettingsToTextView(holder.content, true);
			// Listeners are attached once per inflated view. Recycled views keep them, and each
			// bind only updates stringExtra, which tells the listeners which row they act on.
			holder.favorite.setWhatToDoOnClick(this);
			holder.delete.setWhatToDoOnClick(deleteListener);
			holder.share.setWhatToDoOnClick(shareListener);
		} else {
			holder = (Holder) view.getTag();
		}
		cursor.moveToPosition(position);
		String mess = cursor.getString(colIndex);
		// Any stored value other than the string 0 shows as on. setToogle changes only the look
		// and does not call onClick, so binding a row never writes to the database.
		holder.favorite.setToogle(!cursor.getString(favIndex).equals("0"));
		holder.content.setText(mess);
		holder.favorite.stringExtra = mess;
		holder.share.stringExtra = mess;
		holder.delete.stringExtra = mess;

		return view;
	}

	@Override
	public void onClick(boolean pressed, SimpleToggleButton view) {
		// Rows are matched by content text, so every row with the same text is updated.
		cv.put("favorite", pressed);
		database.update("poem", cv, "content=?", new String[] { view.stringExtra });
		requery();
		// Only the favourites list is redrawn here, since clearing a favourite must drop that row
		// from the list; in the full list the toggle already shows the new state.
		if (where != null)
			notifyDataSetChanged();
	}

	private class Holder {
		TextView content;
		SimpleToggleButton favorite;
		SimpleButton share;
		SimpleButton delete;

		public Holder(TextView con, SimpleToggleButton favoriteButton, SimpleButton deleteButton, SimpleButton shareButton) {
			content = con;
			favorite = favoriteButton;
			share = shareButton;
			delete = deleteButton;
		}

	}

	SimpleButton.OnClick deleteListener = new SimpleButton.OnClick() {

		@Override
		public void onClick(MotionEvent e, SimpleButton sb) {
			// Like the favourite update, this matches by content, so it removes every row with
			// this text before requerying and redrawing.
			database.delete("poem", "content=?", new String[] { sb.stringExtra });
			requery();
			notifyDataSetChanged();
		}
	};
	SimpleButton.OnClick shareListener = new SimpleButton.OnClick() {

		@Override
		public void onClick(MotionEvent e, SimpleButton sb) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, sb.stringExtra);
			Helper.context.startActivity(Intent.createChooser(shareIntent, "به اشتراک بگذارید"));
		}
	};

}
