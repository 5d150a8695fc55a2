/*
 * A two-state switch drawn as one of two bitmaps stretched to the view's size. onSizeChanged
 * decodes and scales both resource images for each new non-zero size and picks the one matching
 * checked. A release inside the view toggles the state through setChecked, which swaps the shown
 * bitmap, updates the flag and notifies the listener only on a real change. onDraw simply paints
 * the current bitmap at the origin.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravatec.asset.R;

public class OnOff extends View{

    Context context;
    int height, width;

    Bitmap normal, selected, state;
    boolean checked = false;
    /**
     * Interface definition for a callback to be invoked when the switch state
     * is changed.
     */
    public interface OnOffListener {
        /**
         * Called when the switch state is changed.
         *
         * @param isChecked The new switch state.
         * @param view The switch view whose state has changed.
         */
        void changed(boolean isChecked, OnOff view);
    }
    OnOffListener listener;

    int normalRes;
    int checkedRes;

    public OnOff(Context c, AttributeSet attrs)
    {
        super(c, attrs);
        this.context = c;

        TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.onOffAttrs);

        // Falls back to the bundled normal and pressed drawables when the attributes are absent.
        normalRes = typedArray.getResourceId(R.styleable.onOffAttrs_normalState, R.drawable.onoff_normal);
        checkedRes = typedArray.getResourceId(R.styleable.onOffAttrs_checkedState, R.drawable.onoff_pressed);

        typedArray.recycle();

    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        canvas.drawBitmap( state, 0, 0, null );
    }

    public void setOnOffListener( OnOffListener listener){
        this.listener = listener;
    }
    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {

        int width = MeasureSpec.getSize(wMeasureSpec);
        int height = MeasureSpec.getSize(hMeasureSpec);
        // A zero height makes the switch square: a spec width of 120 with height 0 measures 120 by
        // 120.
        if(height == 0)
            height = width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes and a repeat of the current size are skipped, so the two images are decoded
        // and scaled only when the size really changes.
        if(w > 0 && h > 0 && (width != w || height != h))
        {
            width = w;	height = h;

            normal= BitmapFactory.decodeResource(getResources(), normalRes);
            normal = Bitmap.createScaledBitmap(normal, width, height, true );

            selected= BitmapFactory.decodeResource(getResources(), checkedRes);
            selected = Bitmap.createScaledBitmap(selected, width, height, true );

            // The shown bitmap is re-picked from checked, which also covers a setChecked made
            // before the bitmaps existed.
            if(checked)
                state = selected;
            else
                state = normal;

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Toggles on release, only if the last position is inside the view; a cancel leaves it.
        if(event.getAction() == MotionEvent.ACTION_UP)
            if(event.getX() >= 0 && event.getX() < getMeasuredWidth() && event.getY() >= 0 && event.getY() < getMeasuredHeight())
                setChecked(!checked, true );

        // Every event is consumed, which keeps the gesture delivering the later ACTION_UP that
        // toggles.
        return true;
    }

    public boolean isChecked(){
        return this.checked;
    }


    /**
     * The shown image follows the argument on every call, but the flag and the listener change
     * only when the value differs. Passing false as the second argument sets the state without a
     * callback.
     */
    public void setChecked( boolean checked, boolean callRegisteredListener ) {

        if(checked)
            state = selected;
        else
            state = normal;

        if(this.checked != checked ){

            this.checked = checked;

            // call registered listener
            if( listener != null && callRegisteredListener ) {
                listener.changed( this.checked, this );
            }

        }

        invalidate();

    }


}
