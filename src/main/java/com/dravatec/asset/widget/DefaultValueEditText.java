/*
 * Treats the text present at inflation as a placeholder. It is shown dimmed, cleared when the
 * field gains focus, restored when the field loses focus while empty, and reported as no content
 * by getContent. A TextWatcher recolours the text after every change, so programmatic setText
 * calls also switch between the dimmed and normal colours.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/*EditText that shows its initial text as a dimmed default value*/
public class DefaultValueEditText extends EditText implements TextWatcher{
    String defaultString;
    ColorStateList defaultColorStateList;
    ColorStateList mainColorStateList;

    public DefaultValueEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The placeholder is captured once, from the text the XML set.
        defaultString = getText().toString();
        mainColorStateList = getTextColors();
        // Alpha 100 out of 255 gives the dimmed placeholder colour.
        defaultColorStateList = mainColorStateList.withAlpha(100);
        setTextColor(defaultColorStateList);
        addTextChangedListener(this);
    }

    public boolean isContentDefaultText(){
        return getText().toString().equals(defaultString);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isContentDefaultText()){
            setTextColor(defaultColorStateList);
        } else {
            setTextColor(mainColorStateList);
        }
    }

    public void setToDefaultText(){
        if (!isContentDefaultText())
            setText(defaultString);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Each setText here re-enters afterTextChanged, which recolours again based on the new
        // text.
        if (!focused && length() == 0) {
            setTextColor(defaultColorStateList);

            setText(defaultString);
        } else if (focused && isContentDefaultText()){
            setTextColor(mainColorStateList);
            /*Clear the default text for editing*/
            setText("");
        }
        super.onFocusChanged(focused,direction,previouslyFocusedRect);
    }

    public String getContent(){
        // Returns null both for the placeholder and for empty text.
        return (isContentDefaultText() || getText().length() == 0) ? null : getText().toString();
    }


}
