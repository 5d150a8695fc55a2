/*
 * Lays out three child views side by side in one row. onMeasure makes the row the full offered
 * width and a third of that in height, and gives every child the same exact width and the full row
 * height. onLayout then places the children left to right by their measured widths, with half of
 * the gap before the middle child and half before the right one. Both methods use the first three
 * children by index, so at least three are needed, and any further children are neither measured
 * nor placed.
 */
package com.dravatec.asset.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows three views equally distributed horizontally at the screen
 */
public class SimpleAdRowLayout extends ViewGroup {


    int width;//of whole row
    int height;//of whole row
    int gap;// between each ad view
    /**
     * Common child width set in onMeasure; onLayout does not read it and uses each child's
     * measured width instead.
     */
    int side;//side of each ad


    public SimpleAdRowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 20 dp turned into pixels for the screen density and truncated to int; at density 3.0
        // this is 60 px.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int currentLength = 0;

        //left most view
        View v = getChildAt(0);
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        // Each child's top is 0 and its bottom is its measured height, which onMeasure set to the
        // full row height.
        v.layout(currentLength, 0, currentLength + w, h);
        currentLength += w;

        //middle view
        currentLength += gap / 2;
        // With gap 60 and side 340 the children start at 0, 370 and 740, and the last one ends at
        // 1080, the full width.
        v = getChildAt(1);
        w = v.getMeasuredWidth();
        h = v.getMeasuredHeight();
        v.layout(currentLength, 0, currentLength + w, h);

        currentLength += w;

        //right most view
        currentLength += gap / 2;
        v = getChildAt(2);
        w = v.getMeasuredWidth();
        h = v.getMeasuredHeight();
        v.layout(currentLength, 0, currentLength + w, h);


    }

    /**
     * Only the width spec is read, so the row height follows from the width alone: width 1080 and
     * gap 60 give height 360 and side (1080 - 60) / 3 = 340.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // use all the available width regardless of padding and margins
        width = MeasureSpec.getSize(widthMeasureSpec);
        // height is a third of the width
        height = (int) (width / 3.0f);
        // each ad square-ish
        side = (int) ((width - gap) / 3.0f);

        //right most view
        View v = getChildAt(2);
        v.measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        //middle view
        v = getChildAt(1);
        v.measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        //left most view
        v = getChildAt(0);
        v.measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));


        setMeasuredDimension(width, height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(
            android.view.ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Params of any other class fail this check, and ViewGroup then rebuilds them from their width
     * and height through generateLayoutParams(p).
     */
    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
