/*
 * Turns a JSON array of row objects into list rows whose kind comes from each object's "type"
 * value. A category header shows one thumbnail, while simple and bold rows each hold left, middle
 * and right flip cards that show a title and an asset icon on both faces. Row and card lookups are
 * cached as view tags, so getView only fills data into existing views. A tap on a card flips it
 * with FlipAnimation, and the adapter remembers the one card last flipped so that the next tap
 * turns that card back first. A back-face button opens a web address built from the card's thumb
 * name.
 */
package com.dravatec.asset.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravatec.asset.FlipAnimation;
import com.dravatec.asset.Helper;
import com.dravatec.asset.R;
import com.dravatec.asset.widget.ThumbNail2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * The adapter itself is the click listener on every card view it creates. onClick drives the flip
 * logic.
 */
public class AdAdapter extends BaseAdapter implements View.OnClickListener{

    private JSONArray array;
    LayoutInflater inflater;
    /**
     * Static, so the font is loaded once and then shared by every adapter instance.
     */
    static Typeface typeface;
    Activity context;
    /**
     * Holds the card that playAnimation last flipped forward, or null once that card has been
     * reversed.
     */
    View lastFlippedView;

    /**
     * Builds the address from a fixed prefix plus the button's tag, which getView sets to the
     * card's thumb name.
     */
    private View.OnClickListener downloadOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("http://cafebazaar.ir/app/?id=" + v.getTag()));
            context.startActivity(intent);
        }
    };

    public AdAdapter(Activity activity, JSONArray array) {
        context = activity;
        try {
            // Parsing the array's string form makes a separate JSONArray, so later changes to the
            // caller's array do not reach this adapter.
            this.array = new JSONArray(array.toString());
        } catch (JSONException e) {
            Helper.uncaughtThisException(e);
        }

        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SYEKAN.TTF");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    /**
     * getItemViewType returns 0, 1 or 2 for known rows, so the type count must stay at least 3 for
     * ListView to accept them.
     */
    public static final int TYPES_COUNT = 3;
    public static final int TYPE_SIMPLE_TRIPLE_ROW = 0;
    public static final int TYPE_BOLD_ROW = 1;
    public static final int TYPE_CATEGORY_HEADER = 2;

    public int getViewTypeCount() {
        return TYPES_COUNT;
    }

    /**
     * A missing or non-int "type" gives -1, ListView's type for rows it does not recycle.
     */
    public int getItemViewType(int pos) {
        int type = -1;
        try {
            // For example, {"type":1} gives TYPE_BOLD_ROW, and {"type":"x"} fails getInt and gives
            // -1.
            type = array.getJSONObject(pos).getInt("type");
        } catch (JSONException ignored) {
        }
        return type;
    }

    @Override
    public int getCount() {
        return array.length();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Stored as a row's tag. It holds the row's three card views, each of which carries its own
     * CardHolder as its tag.
     */
    private static class Holder {
        View left, middle, right;

        public Holder(View v) {
            left = v.findViewById(R.id.left);
            middle = v.findViewById(R.id.middle);
            right = v.findViewById(R.id.right);
        }
    }

    /**
     * Stored as a card view's tag. frontCard and backCard are the two faces that FlipAnimation
     * swaps, and card is the view the holder was built from.
     */
    private static class CardHolder {
        ImageView frontThumb, backThumb;
        TextView frontTitle, backTitle;
        View downloadButton;
        View frontCard, backCard;
        View card;

        public CardHolder(View card) {
            frontThumb = (ImageView) card.findViewById(R.id.front_thumb);
            backThumb = (ImageView) card.findViewById(R.id.back_thumb);
            frontTitle = (TextView) card.findViewById(R.id.front_title);
            backTitle = (TextView) card.findViewById(R.id.back_title);
            downloadButton = card.findViewById(R.id.back_download_button);
            frontCard = card.findViewById(R.id.face);
            backCard = card.findViewById(R.id.back);
            this.card = card;
        }
    }

    /**
     * Builds a new simple row. It wires all three cards the same way: a CardHolder tag, the
     * typeface on both titles, the download listener on the back button, and this adapter as the
     * card's click listener.
     */
    private View createNewSimpleRow(ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.simple_ad_row, viewGroup, false);
        Holder h = new Holder(v);
        v.setTag(h);
        h.left.setTag(new CardHolder(h.left));
        ((CardHolder) h.left.getTag()).frontTitle.setTypeface(typeface);
        ((CardHolder) h.left.getTag()).backTitle.setTypeface(typeface);
        ((CardHolder) h.left.getTag()).downloadButton.setOnClickListener(downloadOnClick);
        h.right.setTag(new CardHolder(h.right));
        ((CardHolder) h.right.getTag()).frontTitle.setTypeface(typeface);
        ((CardHolder) h.right.getTag()).backTitle.setTypeface(typeface);
        ((CardHolder) h.right.getTag()).downloadButton.setOnClickListener(downloadOnClick);
        h.middle.setTag(new CardHolder(h.middle));
        ((CardHolder) h.middle.getTag()).frontTitle.setTypeface(typeface);
        ((CardHolder) h.middle.getTag()).backTitle.setTypeface(typeface);
        ((CardHolder) h.middle.getTag()).downloadButton.setOnClickListener(downloadOnClick);
        h.left.setOnClickListener(this);
        h.right.setOnClickListener(this);
        h.middle.setOnClickListener(this);
        return v;
    }

    /**
     * Identical to createNewSimpleRow except for the inflated layout.
     */
    private View createNewBoldRow(ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.bold_ad_row, viewGroup, false);
        Holder h = new Holder(v);
        v.setTag(h);
        h.left.setTag(new CardHolder(h.left));
        ((CardHolder) h.left.getTag()).frontTitle.setTypeface(typeface);
        ((CardHolder) h.left.getTag()).backTitle.setTypeface(typeface);
        ((CardHolder) h.left.getTag()).downloadButton.setOnClickListener(downloadOnClick);
        h.right.setTag(new CardHolder(h.right));
        ((CardHolder) h.right.getTag()).frontTitle.setTypeface(typeface);
        ((CardHolder) h.right.getTag()).backTitle.setTypeface(typeface);
        ((CardHolder) h.right.getTag()).downloadButton.setOnClickListener(downloadOnClick);
        h.middle.setTag(new CardHolder(h.middle));
        ((CardHolder) h.middle.getTag()).frontTitle.setTypeface(typeface);
        ((CardHolder) h.middle.getTag()).backTitle.setTypeface(typeface);
        ((CardHolder) h.middle.getTag()).downloadButton.setOnClickListener(downloadOnClick);
        h.left.setOnClickListener(this);
        h.right.setOnClickListener(this);
        h.middle.setOnClickListener(this);
        return v;
    }


    /**
     * The cast requires the root of ad_category_layout to be a ThumbNail2. Unlike card icons, the
     * header's "thumb" value is used without a ".png" suffix.
     */
    private View createOrFillCategory(int i, View convertView, ViewGroup viewGroup) {
        View v;
        if (convertView == null) {
            v = inflater.inflate(R.layout.ad_category_layout, viewGroup, false);
        } else {
            v = convertView;
        }
        try {
            JSONObject json = array.getJSONObject(i);
            ((ThumbNail2) v).setContent("advertise/icons/" + json.getString("thumb"));
        } catch (Exception e) {
            // Any failure, such as a missing "thumb" key, is shown as a long toast instead of
            // being thrown.
            Helper.LongToast(e.toString() + " +-+-+-+", context);
        }
        return v;
    }

    /**
     * Returns the decoded bitmap so that getView can put the same image on the back face without
     * decoding it a second time. Any failure clears the view and returns null.
     */
    private Bitmap setImageViewAssetThumb(ImageView iv, String fileName) {
        Bitmap bitmap = null;
        try {
            InputStream ims = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
            iv.setImageBitmap(bitmap);
        } catch (Exception e) {
            iv.setImageBitmap(null);
        }
        return bitmap;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = null;
        int type = getItemViewType(i);
        // Category rows take their own path. Every other type, including -1, is filled as a
        // three-card row.
        if (type == TYPE_CATEGORY_HEADER) {
            v = createOrFillCategory(i, convertView, viewGroup);
        } else {
            if (convertView == null) {
                // An unknown type gets a simple row.
                if (type == TYPE_BOLD_ROW) {
                    v = createNewBoldRow(viewGroup);
                } else {
                    v = createNewSimpleRow(viewGroup);
                }
            } else {
                v = convertView;
            }
            // A recycled convertView is expected to carry a Holder tag. That holds because
            // ListView only passes back views of the same non-header type.
            Holder h = (Holder) v.getTag();
            try {
                // Each card is filled the same way from keys prefixed left_, middle_ and right_.
                // For example, left_thumb "abc" loads "advertise/icons/abc.png". A missing key
                // throws, and the catch stops filling at that point.
                JSONObject json = array.getJSONObject(i);
                CardHolder cardHolder = (CardHolder) h.left.getTag();
                cardHolder.frontTitle.setText(json.getString("left_title"));
                Bitmap b = setImageViewAssetThumb(cardHolder.frontThumb, "advertise/icons/" + json.getString("left_thumb") + ".png");
                // The check uses the text just set, so an empty title makes the card INVISIBLE.
                // The card keeps its slot in the row but receives no back-face data or button tag.
                if (cardHolder.frontTitle.length() > 0) {
                    cardHolder.card.setVisibility(View.VISIBLE);
                    cardHolder.backTitle.setText(json.getString("left_title"));
                    cardHolder.backThumb.setImageBitmap(b);
                    cardHolder.downloadButton.setTag(json.getString("left_thumb"));
                } else {
                    cardHolder.card.setVisibility(View.INVISIBLE);
                }
                cardHolder = (CardHolder) h.middle.getTag();
                cardHolder.frontTitle.setText(json.getString("middle_title"));
                b = setImageViewAssetThumb(cardHolder.frontThumb, "advertise/icons/" + json.getString("middle_thumb") + ".png");
                if (cardHolder.frontTitle.length() > 0) {
                    cardHolder.card.setVisibility(View.VISIBLE);
                    cardHolder.backTitle.setText(json.getString("middle_title"));
                    cardHolder.backThumb.setImageBitmap(b);
                    cardHolder.downloadButton.setTag(json.getString("middle_thumb"));
                } else {
                    cardHolder.card.setVisibility(View.INVISIBLE);
                }
                cardHolder = (CardHolder) h.right.getTag();
                cardHolder.frontTitle.setText(json.getString("right_title"));
                b = setImageViewAssetThumb(cardHolder.frontThumb, "advertise/icons/" + json.getString("right_thumb") + ".png");
                if (cardHolder.frontTitle.length() > 0) {
                    cardHolder.card.setVisibility(View.VISIBLE);
                    cardHolder.backTitle.setText(json.getString("right_title"));
                    cardHolder.backThumb.setImageBitmap(b);
                    cardHolder.downloadButton.setTag(json.getString("right_thumb"));
                } else {
                    cardHolder.card.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
            }
        }
        return v;
    }

    /**
     * The direction is chosen from the front face's visibility. If the front is GONE, the card is
     * showing its back, so the flip is reversed and the remembered card is cleared. Otherwise this
     * card becomes the remembered one.
     */
    private void playAnimation(View v) {
        CardHolder h = (CardHolder) v.getTag();
        FlipAnimation anim = new FlipAnimation(h.frontCard, h.backCard);
        if (h.frontCard.getVisibility() == View.GONE) {
            anim.reverse();
            lastFlippedView = null;
        } else {
            lastFlippedView = v;
        }
        v.startAnimation(anim);
    }

    /**
     * The previously flipped card is turned back before the tapped one flips. For example, after
     * card A flips, tapping B first reverses A, which clears the record if A's front face is GONE,
     * and then flips B, which becomes the remembered card.
     */
    @Override
    public void onClick(View v) {
        if (lastFlippedView != null)
            playAnimation(lastFlippedView);
        playAnimation(v);
    }
}
