/*
 * Lays out children on a grid of abstract units that is scaled to fit a percentage of the display,
 * and shares the leftover space out as padding units. The constructor reads the grid size in
 * units, the padding unit sums and the screen percentages from styled attributes. It then decides
 * whether width or height limits the grid and derives unitPixel, padXUnitPixel, padYUnitPixel and
 * a centred bounds rectangle. Each child's LayoutParams turns its own unit attributes into pixels
 * using those parent values, so the parent's constructor must finish first. onMeasure then sizes
 * children exactly to those pixels, and onLayout offsets them by the bounds origin.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dravatec.asset.R;

public class AdjustableLayout extends ViewGroup {
    public static BitmapDrawable background = null;

    /**
     * Static, so it is overwritten by each instance's constructor and shared by every instance.
     */
    public static DisplayMetrics displayMetrics;
    /**
     * Pixel size of this layout, worked out from percentages of the display; it is reported as the
     * measured size whatever the parent's measure spec asks for.
     */
    int width, height;
    /**
     * Centred area that the unit grid occupies inside this layout; child positions are relative to
     * its top-left corner.
     */
    Rect bounds;
    /**
     * Pixels per grid unit and per padding unit on each axis; the constructor always sets at least
     * one of the padding values to zero.
     */
    public float unitPixel, padXUnitPixel, padYUnitPixel;
    Bitmap backgroundCache;
    public Drawable initialBackground;
    public AdjustableLayout parent;
    /**
     * When true, every touch event is taken from the children by this layout.
     */
    public boolean intercept = false;
    /**
     * Resource id from the backgroundBitmap attribute, or 0 when the attribute is absent.
     */
    int colorOrDrawable;
    public boolean animationMode;
    /**
     * Looks up the platform status bar height dimension by name; getIdentifier returns 0 when it
     * is not found, so the result is then 0.
     */
    public static int getStatusBarHeightPixels(Resources resources){
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0){
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public void setAnimationMode(boolean mode){
        animationMode = mode;
    }
    public boolean getAnimationMode(){
        return animationMode;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept ? true : super.onInterceptTouchEvent(ev);
    }
    public AdjustableLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FractionLayoutAttrs);
        displayMetrics = getResources().getDisplayMetrics();

        /*Standard coefficients*/
        final float sumXWidth = attributes.getFloat(R.styleable.FractionLayoutAttrs_widthLength,0);
        final float sumXHeight = attributes.getFloat(R.styleable.FractionLayoutAttrs_heightLength,0);

        /*Pad coefficients*/
        final float sumPadWidth = attributes.getFloat(R.styleable.FractionLayoutAttrs_padXFractionSum,0);
        final float sumPadHeight = attributes.getFloat(R.styleable.FractionLayoutAttrs_padYFractionSum,0);

        /*Calculate height and width from percent*/
        final float percentHeight = attributes.getFloat(R.styleable.FractionLayoutAttrs_heightPercent, 100f);
        final float percentWidth = attributes.getFloat(R.styleable.FractionLayoutAttrs_widthPercent, 100f);
        colorOrDrawable = attributes.getResourceId(R.styleable.FractionLayoutAttrs_backgroundBitmap, 0);
        final boolean isFullScreen = attributes.getBoolean(R.styleable.FractionLayoutAttrs_isFullScreen,false);
        // Example: a 1080x1920 display at 100 percent with a 63 px status bar, not full screen,
        // gives height 1857 and width 1080.
        height = (int) (displayMetrics.heightPixels * percentHeight / 100f);
        height -= isFullScreen ? 0 : getStatusBarHeightPixels(getResources());
        width  = (int) (displayMetrics.widthPixels * percentWidth / 100f);
        attributes.recycle();

        /*Calculate pixels in unit depend on height and place for padding*/
        final float aspectRatioLayout = sumXHeight/sumXWidth;
        final float aspectRatioDevice = (float)height/(float)width;
        if (aspectRatioLayout <= aspectRatioDevice){
            /*Padding will be vertical*/
            unitPixel  = width/sumXWidth;
            padXUnitPixel = 0f;
            // Padding sums below 1 disable padding units, so the leftover becomes an even margin
            // through shift instead; with sumPadHeight 2, padYUnitPixel is 118.5.
            padYUnitPixel = sumPadHeight >= 1f ?
                     (height - unitPixel*sumXHeight)/sumPadHeight :
                    0f;
            // Zero when padding units absorb the leftover; without padding the example gives
            // (237)/2 truncated to 118, so bounds become (0,118,1080,1739).
            final int shift = (int)((height - unitPixel*sumXHeight - padYUnitPixel*sumPadHeight)/2f);
            bounds = new Rect(0, shift,width,height - shift);
        } else {
            /*Padding will be horizontal*/
            unitPixel = height/sumXHeight;
            padXUnitPixel = sumPadWidth >= 1f ?
                    (width - unitPixel*sumXWidth)/sumPadWidth :
                    0f;
            padYUnitPixel = 0f;
            final int shift = (int)((width - unitPixel*sumXWidth - padXUnitPixel*sumPadWidth)/2f);
            bounds = new Rect(shift,0,width - shift,height);
        }

        // Keeps whatever background the XML set.
        initialBackground = getBackground();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores l, t, r and b; each visible child goes to the bounds origin plus its precomputed
        // x and y, with float sums truncated to int, and hidden or gone children are skipped.
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout((int)(bounds.left + lp.x), (int)(bounds.top + lp.y),(int)(bounds.left + lp.x + lp.widthPixels),(int)(bounds.top + lp.y + lp.heightPixels));

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
               // The incoming specs are ignored; each visible child is forced to exactly its
               // precomputed pixel size.
               final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec((int)lp.widthPixels, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)lp.heightPixels, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width,height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        // Used during inflation, so each child's geometry is resolved against this parent's
        // already computed unit sizes.
        return new LayoutParams(getContext(), attributeSet,this);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Like a child without size attributes, it fills the grid.
        LayoutParams lp = new LayoutParams(layoutParams);
        lp.widthPixels = bounds.width();
        lp.heightPixels = bounds.height();
        return lp;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    /**
     * Pixel geometry is resolved once, when the params are built, and does not follow later
     * changes to the parent's unit values.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        float x,y;
        float widthPixels,heightPixels;
        boolean setTextDimensions;

        public LayoutParams(Context context, AttributeSet attributeSet,AdjustableLayout parent) {
            super(context,attributeSet);
            TypedArray a = context.obtainStyledAttributes(attributeSet,R.styleable.FractionLayoutAttrs);
            // occupyWidth leaves widthPixels at 0 so that the fallback below stretches the child.
            if (!a.getBoolean(R.styleable.FractionLayoutAttrs_occupyWidth,false))
                widthPixels = a.getFloat(R.styleable.FractionLayoutAttrs_widthLength,0f)*parent.unitPixel +
                              a.getFloat(R.styleable.FractionLayoutAttrs_widthPlusFraction,0f)*parent.padXUnitPixel;
            if (!a.getBoolean(R.styleable.FractionLayoutAttrs_occupyHeight,false))
                heightPixels = a.getFloat(R.styleable.FractionLayoutAttrs_heightLength,0f)*parent.unitPixel +
                               a.getFloat(R.styleable.FractionLayoutAttrs_heightPlusFraction,0f)*parent.padYUnitPixel ;
            // xPercent scales the child's own width, before the zero-width stretch; example with
            // unitPixel 108, x 2 and a 3-unit width (324 px): xPercent -0.5 gives 216 - 162 = 54.
            x = a.getFloat(R.styleable.FractionLayoutAttrs_x,0f)*parent.unitPixel +
                a.getFloat(R.styleable.FractionLayoutAttrs_padXFraction,0f)*parent.padXUnitPixel +
                a.getFloat(R.styleable.FractionLayoutAttrs_xPercent,0f)*widthPixels;

            y = a.getFloat(R.styleable.FractionLayoutAttrs_y,0f)*parent.unitPixel +
                a.getFloat(R.styleable.FractionLayoutAttrs_padYFraction,0f)*parent.padYUnitPixel +
                a.getFloat(R.styleable.FractionLayoutAttrs_yPercent,0f)*heightPixels;
            // A zero width, from occupyWidth or no size attributes, stretches the child to the
            // grid's right edge.
            if (widthPixels == 0f) widthPixels = parent.bounds.width() - x;
            // Likewise, a zero height stretches the child down to the grid's bottom edge.
            if (heightPixels == 0f) heightPixels = parent.bounds.height() - y;
            setTextDimensions = a.getBoolean(R.styleable.FractionLayoutAttrs_setTextDimensions,false);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
