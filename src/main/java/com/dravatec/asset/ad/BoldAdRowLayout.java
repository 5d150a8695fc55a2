package com.dravatec.asset.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows three views : One big on the left side and two smaller stacked in the right column
 */
public class BoldAdRowLayout extends ViewGroup {


    /**
     * Set in onMeasure from the width spec and reused there; onLayout does not read width or
     * height.
     */
    int width;//of whole row
    int height;//of whole row
    int gap;// between view on the horizontal side
    int verticalGap;// between the two stacked views

    public BoldAdRowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 10dp converted to pixels once, so the spacing scales with screen density; the cast
        // truncates any fraction.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        verticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics());

    }

    /**
     * Children are placed from the row's own origin, so padding is ignored; exactly three children
     * are required, as getChildAt would return null for a missing one.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int currentLength = 0;
        int currentHeight = 0;

        //big ad on the left
        View v = getChildAt(0);
        currentLength += v.getMeasuredWidth();
        v.layout(0, 0, currentLength, v.getMeasuredHeight());

        // The right column starts after the big view plus the horizontal gap, matching the width
        // given to it in onMeasure.
        currentLength += gap;
        // go to stacked ad
        v = getChildAt(1);
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        v.layout(currentLength, currentHeight, currentLength + w, currentHeight + h);

        // go to next bottom in the stack
        currentHeight += h;
        // The second stacked view starts below the first plus the vertical gap.
        currentHeight += verticalGap;
        v = getChildAt(2);
        w = v.getMeasuredWidth();
        h = v.getMeasuredHeight();
        v.layout(currentLength, currentHeight, currentLength + w, currentHeight + h);
    }

    /**
     * Ignores the height spec: the row is always 0.6 of the given width. Example: width 1000 px
     * gives height 600, left view 560 px wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // use all the available width regardless of padding and margins
        width = MeasureSpec.getSize(widthMeasureSpec);
        // height is just 60% of width
        height = (int) (width * 0.6f);
        // Right column width is what remains after the left view and gap: 1000 - 560 - 20 = 420
        // with a 20 px gap.
        int usedLength = 0;
        int nextLength = 0;
        int newHeight = this.height;

        //big ad on the left
        View v = getChildAt(0);
        //use the whole height and %56 of the width
        usedLength = (int) (width * .56f);
        v.measure(MeasureSpec.makeMeasureSpec(usedLength, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        //small one on the right
        nextLength = width - usedLength - gap;
        v = getChildAt(1);
        // Each stacked view gets half of the height left after the vertical gap: (600 - 10) / 2 =
        // 295, with integer division dropping any odd pixel.
        v.measure(MeasureSpec.makeMeasureSpec(nextLength, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((newHeight - verticalGap) / 2, MeasureSpec.EXACTLY));
        //second small one on the right

        v = getChildAt(2);
        v.measure(MeasureSpec.makeMeasureSpec(nextLength, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((newHeight - verticalGap) / 2, MeasureSpec.EXACTLY));

        setMeasuredDimension(width, this.height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Returning null means a child added without layout params gets none from this layout.
        return null;
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(
            android.view.ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Only this class's own LayoutParams are accepted; others are converted through
        // generateLayoutParams(p).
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
