/*
 * Arranges exactly six children in fixed slots: children 0 to 3 are centred in a vertical column,
 * and children 4 and 5 sit side by side in a final row. onMeasure measures the column, then the
 * row pair, matching the two row children to the taller one's height, and finally remeasures child
 * 0 at the resulting width. onLayout places children using those measured sizes, with dip10 gaps
 * between them. Child indexes are hard-coded, so both methods rely on at least six children being
 * present in that order.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class CommentLayout extends ViewGroup {
    int dip10;
    public CommentLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        // 10 dp converted to pixels; this is the size of every gap and margin.
        dip10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offsetTop = 0;

        // offsetTop grows by each visible child's height plus a gap, so the row below starts under
        // the last visible column child.
        for (int i = 0; i <= 3; i++){
            final View child = getChildAt(i);

            if (child.getVisibility() == VISIBLE) {
                final int left = (getMeasuredWidth() - child.getMeasuredWidth())/2;
                final int right = left + child.getMeasuredWidth();

                final int top = offsetTop;
                final int bottom = top + child.getMeasuredHeight();

                child.layout(left,top,right,bottom);
                offsetTop += child.getMeasuredHeight() + dip10;
            }
        }

        View child = getChildAt(4);
        View lastChild = getChildAt(5);
        int offsetLeft = 0;
        int margin = 0;
        if (child.getVisibility() == VISIBLE) {
            // With both row children visible, the leftover width splits into three equal gaps; a
            // width of 600 with children of 200 and 250 gives margin 50, placing child 4 at
            // 50..250 and child 5 at 300..550.
            margin = (getMeasuredWidth() - child.getMeasuredWidth() - lastChild.getMeasuredWidth()) / 3;
        } else {
            // With child 4 hidden, child 5 is centred between two equal margins.
            margin = (getMeasuredWidth() - lastChild.getMeasuredWidth()) / 2;
        }

        if (child.getVisibility() == VISIBLE){
            offsetLeft += margin;
            child.layout(offsetLeft,offsetTop,offsetLeft + child.getMeasuredWidth(),offsetTop + child.getMeasuredHeight());
            offsetLeft += child.getMeasuredWidth();
        }
        offsetLeft += margin;
        lastChild.layout(offsetLeft,offsetTop,offsetLeft + lastChild.getMeasuredWidth(),offsetTop + lastChild.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps a dip10 margin on each side of the offered width.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - dip10*2;
        int maxheight = 0;

        View child = getChildAt(0);
        // This first measurement of child 0 only seeds the width; it is remeasured at the final
        // width below.
        child.measure(MeasureSpec.makeMeasureSpec(maxWidth,MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        int width = Math.min(maxWidth,child.getMeasuredWidth());
        // This gap is the one after child 0, whose own height is added only after its final
        // measurement.
        maxheight = dip10;


        for (int i = 1; i <= 3; i++){
            child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // Column children get two fewer gaps of width than child 0.
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth - 2*dip10,MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
                width = Math.max(width, child.getMeasuredWidth());
                maxheight += child.getMeasuredHeight() + dip10;
            }
        }

        int w = 0;
        int h = 0;

        child = getChildAt(4);

        if (child.getVisibility() == VISIBLE){
            // Child 4 is capped at about 45 percent of the available width.
            child.measure(MeasureSpec.makeMeasureSpec((int)(maxWidth/2.2),MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();
        }

        int w2 = 0;
        int h2 = 0;

        child = getChildAt(5);
        // Child 5 gets the larger of that cap and whatever child 4 leaves minus two gaps; with
        // maxWidth 660 and child 4 at 200 wide, that is max(300, 440) = 440.
        child.measure(MeasureSpec.makeMeasureSpec(Math.max((int)(maxWidth/2.2f),maxWidth - w - dip10*2),MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        w2 = child.getMeasuredWidth();
        h2 = child.getMeasuredHeight();
        // The shorter row child is remeasured at exactly the taller one's height; the h > 0 check
        // stops a hidden child 4 from being stretched.
        if (h > h2){
            /*Second child is smaller*/
            child = getChildAt(5);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max((int)(maxWidth/2.2f),maxWidth - w - dip10*2),MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(h,MeasureSpec.EXACTLY));
            w2 = child.getMeasuredWidth();
            h2 = child.getMeasuredHeight();
        } else if ( h2 > h && h > 0) {
            /*First child is smaller*/
            child = getChildAt(4);
            child.measure(MeasureSpec.makeMeasureSpec((int)(maxWidth/2.2),MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(h2,MeasureSpec.EXACTLY));
            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();
        }

        // Row width includes three gaps: left, middle and right.
        width = Math.max(width,w + w2 + dip10*3);
        maxheight += Math.max(h,h2 );

        /*First child is re-measured to the final width*/
        child = getChildAt(0);
        // Child 0 is made to fill the final width exactly.
        child.measure(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));

        maxheight += child.getMeasuredHeight();
        maxheight += dip10;

        setMeasuredDimension(width,maxheight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet,this);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    /**
     * Only the base width and height are read from XML; neither constructor sets the extra fields.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        float x,y;
        float widthPixels,heightPixels;
        boolean setTextDimensions;

        public LayoutParams(Context context, AttributeSet attributeSet, CommentLayout parent) {
            super(context,attributeSet);

        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
