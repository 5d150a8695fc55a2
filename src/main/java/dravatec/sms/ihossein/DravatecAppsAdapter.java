/*
 * Shows advertised apps in a list whose rows hold three apps each, reading them from a JSONArray
 * that the constructor gets from AdManager. Entry 0 of that array is skipped, so row i shows
 * entries 3i+1, 3i+2 and 3i+3, and any cell past the last entry is hidden. Each entry is a JSON
 * string with an "id" and a "title". The id picks a bundled icon under the assets folder and
 * builds the store link that opens on tap. Each row view keeps a Holder in its tag so the three
 * cells are looked up only once per inflated view.
 */
package dravatec.sms.ihossein;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DravatecAppsAdapter extends BaseAdapter {
    JSONArray array;
    LayoutInflater inflater;
    Context context;
    /**
     * Index of the last shown entry: the array length minus one, because entry 0 is not displayed.
     */
    int total;
    public DravatecAppsAdapter(Activity act){
        context=act;
        try {
            array= AdManager.createAdFile();
        } catch (Exception ex) {}
        total=array.length()-1;
        // three apps per row, starting at index 1
        numberOfItems= (int) Math.ceil(total/3f);
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return numberOfItems;
    }

    @Override
    public Object getItem(int i) {
        // Rows have no item object; getView reads the array by position instead.
        return null;
    }
    /**
     * Row count, computed as ceil(total / 3). With 8 entries, total is 7 and 7/3f rounds up to 3
     * rows, and the last row holds only entry 7.
     */
    private int numberOfItems;
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder h;
        if(view==null){
            // The typeface from assets is applied only when a row is first inflated; recycled rows
            // keep the font they were given then.
            view=inflater.inflate(R.layout.dravatec_app_list_item,viewGroup,false);
             h=new Holder(view.findViewById(R.id.left),view.findViewById(R.id.middle),view.findViewById(R.id.right));
            view.setTag(h);
            ((TextView)h.left.getChildAt(1)).setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/koodak.TTF"));
            ((TextView)h.right.getChildAt(1)).setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/koodak.TTF"));
            ((TextView)h.middle.getChildAt(1)).setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/koodak.TTF"));
        }else{
             h= (Holder) view.getTag();
        }
        // The left cell is always filled, because every row index below getCount has 3i+1 ≤ total.
        // A parse or asset failure is swallowed and leaves whatever a recycled view showed before.
        try{
            JSONObject target= new JSONObject(array.getString(i*3+1));
            String appId=target.getString("id");
            ((ImageView)h.left.getChildAt(0)).setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("advertise/icons/"+appId+".png")));
            ((TextView)h.left.getChildAt(1)).setText(target.getString("title"));
            // Each bind sets a new listener that captures this url, so a recycled cell opens the
            // app it now shows and not the one it showed before.
            final String url="http://cafebazaar.ir/app/?id="+ appId;
            h.left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            });

        }catch (Exception ex){}

        // The middle cell exists only when entry 3i+2 is within total. For total 7, row 2 gives 8
        // > 7, so the cell is made INVISIBLE, which keeps its space and holds the left cell in
        // place.
        if(i*3+2<= total) {
            h.middle.setVisibility(View.VISIBLE);
            try {
                JSONObject target = new JSONObject(array.getString(i * 3 +2));
                String appId=target.getString("id");
                ((ImageView) h.middle.getChildAt(0)).setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("advertise/icons/" + appId + ".png")));
                ((TextView) h.middle.getChildAt(1)).setText(target.getString("title"));
                final String url="http://cafebazaar.ir/app/?id="+ appId;
                h.middle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }
                });
            } catch (Exception ex) {}
        }else{
            h.middle.setVisibility(View.INVISIBLE);
        }

        // Same check for entry 3i+3. For total 6, row 1 gives 6 ≤ 6, so the right cell shows.
        if(i*3+3<= total) {
            h.right.setVisibility(View.VISIBLE);
            try {
                JSONObject target = new JSONObject(array.getString(i * 3 + 3));
                String appId=target.getString("id");
                ((ImageView) h.right.getChildAt(0)).setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open("advertise/icons/" + appId + ".png")));
                ((TextView) h.right.getChildAt(1)).setText(target.getString("title"));
                final String url="http://cafebazaar.ir/app/?id="+ appId;
                h.right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }
                });
            } catch (Exception ex) {}
        }else{
            h.right.setVisibility(View.INVISIBLE);
        }
        return view;
    }
    /**
     * In each cell, child 0 must be the icon ImageView and child 1 the title TextView; the casts
     * in getView rely on this order.
     */
    private class Holder{
        ViewGroup left,right,middle;
        public Holder(View left,View middle, View right) {
            this.left= (ViewGroup) left;
            this.right=(ViewGroup)right;
            this.middle=(ViewGroup) middle;
        }
    }
}
