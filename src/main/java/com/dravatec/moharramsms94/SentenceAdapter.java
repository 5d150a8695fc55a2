/*
 * A list adapter over the "poem" table. requery refreshes a cursor holding either all rows or only
 * rows with favorite=1, and getView binds each row's content and favourite state into a recycled
 * row view with toggle, delete and share buttons. Each button carries its row's content in
 * stringExtra, and updates and deletes match rows by that content, so rows with identical text
 * change together. After every write, requery replaces the cursor and the cached count;
 * notifyDataSetChanged also refreshes hasCommented.
 */
package com.dravatec.moharramsms94;

import android.app.Activity;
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

import com.dravatec.asset.Helper;

public class SentenceAdapter extends BaseAdapter implements SimpleToggleButton.OnClick {
	int empthHeight;
	long lastTry;
	/*--------------------------	COLD-------------------------*/
	SimpleButton.OnClick deleteListener = new SimpleButton.OnClick() {
		
		@Override
		public void onClick(MotionEvent e , SimpleButton b) {			
			// Deletes every row whose content equals this button's text, then rebuilds the cursor
			// so that count shrinks before the list redraws.
			database.delete("poem", "content=?",new String[]{b.stringExtra});
				requery();
					notifyDataSetChanged();
		}
	};
	SimpleButton.OnClick shareListener = new SimpleButton.OnClick() {
		@Override
		public void onClick(MotionEvent e , SimpleButton b) {
			// Shares the row text as plain text through a system chooser, started from the
			// activity stored in con.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, b.stringExtra);					
				con.startActivity(Intent.createChooser(shareIntent, "\u0628\u0647 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0628\u06af\u0630\u0627\u0631\u06cc\u062f").addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	/*--------------------------------HAS A-------------------*/
	private class Holder {
		Holder(TextView content, SimpleToggleButton favorite, SimpleButton delete,
				SimpleButton share) {
			this.content = content;
			this.favorite = favorite;
			this.share = share;
			this.delete = delete;
		}
		TextView content;
		SimpleToggleButton favorite;
		SimpleButton share;
		SimpleButton delete;		
	}
	
	LayoutInflater inflater;
	ContentValues cv = new ContentValues();
	SQLiteDatabase database;
	Activity con;
	boolean favorite;
	String where;
	String[] whereValues;
	Cursor c;
	int colIndex;
	int favIndex;
	int count;
	boolean hasCommented;

	// SPECIAL-----------------------------------------------------------
	public SentenceAdapter(String abs_path, boolean fav, Activity context) {
		
		database = ExternalDbOpenHelper.openDataBase(context,abs_path);
			favorite = fav;
				con = context;
		// Without favourites, where and whereValues stay null and the query returns every row.
		if (favorite) 
		{
			where = "favorite=?";
			whereValues = new String[] { "1" };
		}
		hasCommented=Helper.hasCommented();
			requery();
				// The inflater comes from Helper.context, not from the activity passed in.
				inflater = (LayoutInflater)Helper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void requery() 
	{
		// The previous cursor is closed before it is replaced. count is cached so that getCount
		// does not touch the cursor.
		if (c != null)
		c.close();
			c = database.query("poem", new String[] { "id", "content",
					"favorite" }, where, whereValues, null, null, null);
				colIndex = c.getColumnIndex("content");
					favIndex = c.getColumnIndex("favorite");
						count = c.getCount();
					}

	// ----------------------------STOCK SHIT------------------------
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are addressed only by position through the cursor, so getItem and getItemId return
		// placeholder values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	
	@Override
	public void notifyDataSetChanged() {
		hasCommented=Helper.hasCommented();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				View v;
					Holder b;
		if (convertView == null) 
		{
			b = new Holder(
							(TextView) (v=inflater.inflate(R.layout.sentence_list_element, parent,false)).findViewById(R.id.content)
						   ,(SimpleToggleButton) v.findViewById(R.id.favorite_button)
						   ,(SimpleButton) v.findViewById(R.id.garbage_button)
						   ,(SimpleButton) v.findViewById(R.id.share_button));
			
				v.setTag(b);
					Helper.applySettingsToTextView(b.content, true);
			b.favorite.setWhatToDoOnClick(this);
			b.delete.setWhatToDoOnClick(deleteListener);
			b.share.setWhatToDoOnClick(shareListener);
		} 
		else 
		{
			v = convertView;
				b = (Holder) v.getTag();
		}
		String mess;
		c.moveToPosition(position);
			mess = c.getString(colIndex);
				// Any stored value other than "0" counts as favourite. For example, "1" turns the
				// toggle on.
				b.favorite.setToogle(!c.getString(favIndex).equals("0"));
					b.content
						.setText(mess);
							// stringExtra must be reassigned on every bind because a recycled row
							// still holds the previous row's text.
							b.favorite.stringExtra = mess;
								b.share.stringExtra = mess;
									b.delete.stringExtra = mess;
		return v;
	}

	// --------------------------------COLD----------------------------

	@Override
	public void onClick(boolean on, SimpleToggleButton view) {
		// The shared ContentValues stores the boolean, and SQLite keeps it as 1 or 0, which
		// getView later reads back as "1" or "0".
		cv.put("favorite", on);
		database.update("poem", cv, "content=?",new String[] {view.stringExtra });
		requery();
		// In the full list, toggling a favourite removes no row, so nothing needs redrawing. In
		// the favourites list, unstarring a row drops it from the new cursor, so the list must be
		// refreshed.
		if (where != null)
			notifyDataSetChanged();			
	}
	
}
