/*
 * Builds a settings screen whose controls are four collapsible sections, two seek bars, a font
 * spinner and an on/off switch. Each control starts from a value read from Helper and writes every
 * change back through Helper. Font size, line spacing and font choice changes also notify an
 * optional SettingsChanged listener, while the display switch only writes. Pressing a section's
 * button toggles that section's drop-down and closes the other three, and a tap on the root view
 * closes them all. setContentStuff may run before or after onCreateView, because the title and
 * icon are stored in fields as well as written to the live view.
 */
package com.dravatec.asset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravatec.asset.widget.DropDown;
import com.dravatec.asset.widget.OnOff;

public class SettingsFragment extends Fragment {

    /**
     * These are assigned only in onCreateView, so closeAll and the button handlers depend on that
     * method having run first.
     */
    DropDown fontSizeDropDown, fontSpacingDropDown, fontChoiceDropDown, screenStateDropDown;

    public String title;
    public int topIconRes;
    private View view;
    /**
     * Called after a font size, line spacing or font spinner change, but not after the display
     * switch changes.
     */
    interface SettingsChanged {
        void changed();
    }

    /**
     * May stay null; every call site checks it before calling changed().
     */
    private SettingsChanged listener;
    public void setOnSettingsChangeListener(SettingsChanged l){
        listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The warning being suppressed comes from setBackgroundDrawable, which is used at the end of
     * this method.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so that setContentStuff can update the title and icon after the view
        // exists, and onDestroy can clear it.
        view = inflater.inflate(R.layout.settingssssssss_fragmentttttttttt, container, false);
        // The typeface is loaded from assets on each view creation and shared by the six title
        // TextViews below.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SYEKAN.TTF");
        TextView tv = ((TextView) view.findViewById(R.id.settings_title_00));
        tv.setTypeface(typeface);
        // title and topIconRes are the values setContentStuff stored last. They are applied here,
        // and a null title or an icon of 0 leaves the layout's defaults in place.
        if (title != null)
            tv.setText(title);
        if (topIconRes != 0) {
            ((ImageView) view.findViewById(R.id.top_icon)).setImageResource(topIconRes);
        }
        ((TextView) view.findViewById(R.id.settings_title_1)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.settings_title_2)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.settings_title_3)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.settings_title_4)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.settings_title_5)).setTypeface(typeface);

        fontChoiceDropDown = (DropDown) view.findViewById(R.id.font_choice_drop_down);
        fontChoiceDropDown.parent = view;
        fontSizeDropDown = (DropDown) view.findViewById(R.id.font_size_drop_down);
        fontSizeDropDown.parent = view;
        fontSpacingDropDown = (DropDown) view.findViewById(R.id.font_spacing_drop_down);
        fontSpacingDropDown.parent = view;
        screenStateDropDown = (DropDown) view.findViewById(R.id.settings_screen_state_drop_down);
        screenStateDropDown.parent = view;

        // Each of the four section buttons toggles its own drop-down and closes the other three.
        // The call order differs between handlers, but each closes the same three and toggles one.
        view.findViewById(R.id.font_choice_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeDropDown.closeWithAnimation();
                fontSpacingDropDown.closeWithAnimation();
                screenStateDropDown.closeWithAnimation();
                fontChoiceDropDown.toggleState();
            }
        });

        view.findViewById(R.id.font_size_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSpacingDropDown.closeWithAnimation();
                screenStateDropDown.closeWithAnimation();
                fontChoiceDropDown.closeWithAnimation();
                fontSizeDropDown.toggleState();
            }
        });

        view.findViewById(R.id.font_spacing_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSpacingDropDown.toggleState();
                screenStateDropDown.closeWithAnimation();
                fontChoiceDropDown.closeWithAnimation();
                fontSizeDropDown.closeWithAnimation();
            }
        });

        view.findViewById(R.id.settings_screen_state_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSpacingDropDown.closeWithAnimation();
                screenStateDropDown.toggleState();
                fontChoiceDropDown.closeWithAnimation();
                fontSizeDropDown.closeWithAnimation();
            }
        });

        // A tap that reaches the root view, rather than a child that handles its own clicks,
        // collapses every section.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAll();
            }
        });

        SeekBar seekbar = (SeekBar) view.findViewById(R.id.font_size_seekbar);
        // The stored value is applied before the change listener is attached, so this initial
        // setProgress neither writes back to Helper nor calls the listener.
        seekbar.setProgress(Helper.getFontSize());
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so every progress step, including programmatic ones after
                // setup, is written and reported to the listener.
                Helper.writeFontSize(progress);
                if (listener != null)
                    listener.changed();
            }

        });
        // When a drag starts, the parent is asked not to intercept, so vertical scrolling of the
        // container does not steal the gesture. On release, interception is allowed again.
        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // The event is handed to the SeekBar's own handler so the thumb still moves.
                // Returning true marks the event as consumed by this listener.
                v.onTouchEvent(event);
                return true;
            }
        });

        // Works the same way as the font size bar, but reads and writes the line space value
        // through Helper.
        SeekBar lineSpacingSeekbar = (SeekBar) view.findViewById(R.id.line_spacing_seekbar);
        lineSpacingSeekbar.setProgress(Helper.getLineSpace());
        lineSpacingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Helper.writeLineSpace(progress);
                if (listener != null)
                    listener.changed();
            }

        });
        lineSpacingSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                v.onTouchEvent(event);
                return true;
            }
        });

        Spinner spinner = (Spinner) view.findViewById(R.id.fontSpinner);
        // The adapter is given the application context, which it uses only to obtain a
        // LayoutInflater.
        spinner.setAdapter(new FontSpinner(getActivity().getApplicationContext()));
        spinner.setSelection(Helper.getSpinnerPosition());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItem, int position, long id) {
                // The position is an index into FontSpinner's six names, from 0 for "Default" to 5
                // for "Yekan".
                Helper.writeSpinnerPosition(position);
                if (listener != null)
                    listener.changed();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        OnOff onOff = (OnOff) view.findViewById(R.id.screen_check_box);
        onOff.setChecked(Helper.isDisplayON(), false);
        // Only the display status is stored here. Unlike the other controls, this path does not
        // call the SettingsChanged listener.
        onOff.setOnOffListener(new OnOff.OnOffListener() {
            @Override
            public void changed(boolean curStatus, OnOff view) {
                Helper.writeDisplayStatus(curStatus);
            }
        });

        view.setBackgroundDrawable(new SettingsBackground());
        return view;
    }

    /**
     * The values are stored for onCreateView to apply. While the view exists, the title and icon
     * are also written to it directly.
     */
    public void setContentStuff(String title, int iconResId) {
        if (view != null) {
            TextView tv = ((TextView) view.findViewById(R.id.settings_title_00));
            if (title != null)
                tv.setText(title);
            if (iconResId != 0) {
                ((ImageView) view.findViewById(R.id.top_icon)).setImageResource(iconResId);
            }
        }
        // Both values are stored even while no view exists, so the next onCreateView applies them.
        // A null title is stored as well, which makes that next creation keep the layout's default
        // text.
        this.title = title;
        this.topIconRes = iconResId;
    }

    /**
     * Closes every section with its animation. This needs the drop-down fields that onCreateView
     * assigns.
     */
    public void closeAll() {
        fontSpacingDropDown.closeWithAnimation();
        screenStateDropDown.closeWithAnimation();
        fontChoiceDropDown.closeWithAnimation();
        fontSizeDropDown.closeWithAnimation();
    }

    /**
     * Paints the whole bounds in colorB, then a right-side triangle in colorA. For bounds of 0,0
     * to 1080,1920, the triangle's corners are (1080,0), (540,1920) and (1080,1920).
     */
    private static class SettingsBackground extends ShapeDrawable {
        Paint paint;
        Path path;
        int colorA = 0xff1b1e20, colorB = 0xff1e2123;

        public SettingsBackground() {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setDither(true);
            // This white is never drawn, because draw sets colorB or colorA before each fill.
            paint.setColor(0xffffffff);

            path = new Path();

        }

        @Override
        public void draw(Canvas canvas) {
            // The shape's own drawing runs first and is then covered by the full-bounds rectangle.
            super.draw(canvas);
            Rect bounds = getBounds();
            paint.setColor(colorB);
            canvas.drawRect(bounds, paint);

            path.reset();
            path.moveTo(bounds.right, bounds.top);
            // The x value is half of bounds.right itself, not the midpoint between left and right.
            // The two coincide only when bounds.left is 0.
            path.lineTo(bounds.right / 2f, bounds.bottom);
            path.lineTo(bounds.right, bounds.bottom);
            path.lineTo(bounds.right, bounds.top);
            path.close();
            paint.setColor(colorA);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Supplies the six font names by position only; getItem returns null and getItemId returns 0,
     * so callers rely on the selected position alone.
     */
    static class FontSpinner extends BaseAdapter {
        String[] fonts = new String[]{"Default", "Titr", "Zar", "Homa", "Koodak", "Yekan"};
        Context context;
        LayoutInflater inflater;

        public FontSpinner(Context c) {
            this.context = c;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return fonts.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled view is reused, and only its text is replaced. The root of
            // spinner_item_main must be a TextView for the cast below to succeed.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_item_main, viewGroup, false);
            }
            ((TextView) convertView).setText(fonts[i]);
            return convertView;
        }

        @Override
        public View getDropDownView(int i, View convertView, ViewGroup viewGroup) {
            // The open drop-down list uses the spinner_item layout, while the closed spinner uses
            // spinner_item_main. Both layouts need a TextView root.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_item, viewGroup, false);
            }
            ((TextView) convertView).setText(fonts[i]);
            return convertView;
        }
    }

    /**
     * Only view and title are reset; topIconRes keeps its last value.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is cleared here so that a later setContentStuff call does not touch a dead view.
        view = null;
        title = null;
    }
}
