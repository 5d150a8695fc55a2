/*
 * Lays out children on a grid of abstract units scaled to the screen. The constructor reads the
 * grid size and optional padding units. It picks a pixel size per unit so the grid fits the chosen
 * share of the display along its tighter side, then centers or stretches the grid into bounds.
 * Each child's LayoutParams turns its attributes into a pixel offset and size from the parent's
 * unitPixel, padXUnitPixel, padYUnitPixel and bounds. For this reason generateLayoutParams passes
 * this layout in. onMeasure gives every visible child exactly that size, and onLayout shifts it by
 * the top-left corner of bounds.
 */
package dravatec.sms.ihossein;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class AdjustableLayout extends ViewGroup {
	public static DisplayMetrics displayMetrics;
	/**
	 * Resource id from the colorOrDrawable attribute, or 0 when the attribute is absent.
	 */
	int colorOrDrawable;
	
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * x and y are pixel offsets from the top-left corner of the parent's bounds. widthPixels
		 * and heightPixels are the child's pixel size.
		 */
		float x, y, widthPixels, heightPixels;

		public LayoutParams(Context c, AttributeSet attrs,
				AdjustableLayout parent) {

			super(c, attrs);

			TypedArray a = c.obtainStyledAttributes(attrs,
					R.styleable.FractionLayoutAttrs);

			// When divide_width_equal is true, widthPixels stays 0 here, and the zero rule below
			// then gives the child the rest of the grid width.
			if (!a.getBoolean(R.styleable.FractionLayoutAttrs_divide_width_equal, false)) {
				// Width is whole grid units times unitPixel plus padding units times
				// padXUnitPixel. For example, width 2, unitPixel 50, width_unit 1 and
				// padXUnitPixel 10 give 110 pixels.
				widthPixels = 
						((a.getFloat(
								R.styleable.FractionLayoutAttrs_width, 0f) * parent.unitPixel))+
						((a.getFloat(
								R.styleable.FractionLayoutAttrs_width_unit, 0f) * parent.padXUnitPixel));
				
				
			}
			if (!a.getBoolean(R.styleable.FractionLayoutAttrs_divide_height_equal, false)) {
				heightPixels = 
						((a.getFloat(
								R.styleable.FractionLayoutAttrs_height, 0f) * parent.unitPixel))
								+((a.getFloat(
								R.styleable.FractionLayoutAttrs_height_unit, 0f) * parent.padYUnitPixel));
			}
			
			
			// The offset adds left grid units, left padding units and gravity_horizontal times the
			// child's own width. Gravity is applied before the zero-size rule, so a child whose
			// width is still 0 gets no shift from gravity.
			x=((a.getFloat(R.styleable.FractionLayoutAttrs_padding_width_ratio_left, 0f) * parent.unitPixel))
					+((a.getFloat(R.styleable.FractionLayoutAttrs_padding_width_left, 0f) * parent.padXUnitPixel)) +
					((a.getFloat(R.styleable.FractionLayoutAttrs_gravity_horizontal, 0f)*widthPixels));
			y=((a.getFloat(R.styleable.FractionLayoutAttrs_padding_height_ratio_top, 0f) * parent.unitPixel))+
					((a.getFloat(R.styleable.FractionLayoutAttrs_padding_height_top, 0f) * parent.padYUnitPixel)) +
					((a.getFloat(R.styleable.FractionLayoutAttrs_gravity_vertical, 0f)*heightPixels));
			// a size of zero fills the rest of the grid
			if (widthPixels == 0)
				widthPixels = parent.bounds.width() - x;
			if (heightPixels == 0)
				heightPixels = parent.bounds.height() - y;
			// The TypedArray must be recycled only after every attribute has been read.
			a.recycle();
			

		}

		/**
		 * Conversion constructor: x, y, widthPixels and heightPixels start at 0. The layout's
		 * generateLayoutParams(ViewGroup.LayoutParams) then sets the size.
		 */
		public LayoutParams(ViewGroup.LayoutParams layoutParams) {
			super(layoutParams);
		}
		
		
	}

	
	/**
	 * Looks up the platform dimen status_bar_height by name and returns 0 when that id is not
	 * found.
	 */
	public static int getStatusBarHeightPixels(Resources res) {
		int result = 0;
		int resourceId = res.getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}
	public AdjustableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FractionLayoutAttrs);
		// Static, so every instance overwrites the value shared by all others.
		displayMetrics = getResources().getDisplayMetrics();
		float widthUnits = a.getFloat(R.styleable.FractionLayoutAttrs_width, 0f);
		float heightUnits = a.getFloat(R.styleable.FractionLayoutAttrs_height, 0f);
		float padWidthUnits = a.getFloat(R.styleable.FractionLayoutAttrs_width_pad_units, 0f);
		float padHeightUnits = a.getFloat(R.styleable.FractionLayoutAttrs_height_pad_units,0f);
		// Both percentages default to 100, so the layout takes the whole display unless told
		// otherwise.
		float heightPercent = a.getFloat(R.styleable.FractionLayoutAttrs_height_percent,100f);
		float widthPercent = a.getFloat(R.styleable.FractionLayoutAttrs_width_percent,100f);
		colorOrDrawable = a.getResourceId(R.styleable.FractionLayoutAttrs_colorOrDrawable, 0);
		boolean fullScreen = a.getBoolean(R.styleable.FractionLayoutAttrs_fullscreen, false);
		// For example, a 2000-pixel-high display at 50 percent gives 1000. The status bar height
		// is then subtracted unless fullscreen is set.
		height = (int) (displayMetrics.heightPixels * heightPercent / 100f);
		height -= fullScreen ? 0 : getStatusBarHeightPixels(getResources());
		width = (int) (displayMetrics.widthPixels * widthPercent / 100f);
		

		a.recycle();

		// fit the unit grid to the limiting side and center it along the other
		float unitHeightRelation = heightUnits / widthUnits;
		float heightWidthRatio = ((float) height) / width;
		// Width-limited case. With a 4×6 unit grid on 1000×2000 pixels: 1.5 <= 2.0, so unitPixel
		// is 250 and the grid is 1500 high. With no padding units, startHeight is (2000 − 1500) /
		// 2 = 250 and bounds is (0, 250, 1000, 1750).
		if (unitHeightRelation <= heightWidthRatio) {

			unitPixel = width / (widthUnits);
			padXUnitPixel = 0;
			// With at least one padding unit, the leftover height is shared among the padding
			// units. startHeight then comes out near 0, so the grid fills the full height instead
			// of being centered.
			if (padHeightUnits>=1)
			padYUnitPixel = ((height - unitPixel*heightUnits)/(padHeightUnits));
			else padYUnitPixel=0;
			int startHeight = (int) ((height - unitPixel * heightUnits - (padYUnitPixel*padHeightUnits)) / 2);
			bounds = new Rect(0, startHeight, width, height - startHeight);

		} else {

			// Height-limited mirror of the branch above. Leftover width goes to the padding units
			// or is split equally on both sides.
			unitPixel = height / (heightUnits);
			if (padWidthUnits>=1) 
				padXUnitPixel=(width-unitPixel*widthUnits)/(padWidthUnits);
			else padXUnitPixel=0;

			padYUnitPixel = 0;
			int startWidth = (int) ((width - unitPixel * widthUnits - (padXUnitPixel*padWidthUnits)) / 2);
			bounds = new Rect(startWidth, 0, width - startWidth, height);

		}

	}

	/**
	 * The grid's rectangle in this layout's coordinates. Child offsets are measured from its
	 * top-left corner.
	 */
	Rect bounds;
	int height, width;
	/**
	 * Public so LayoutParams can turn attribute units into pixels.
	 */
	public float unitPixel;
	public float padXUnitPixel;
	public float padYUnitPixel;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {

				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// Each edge is cast to int separately, so fractional offsets can make a child's
				// laid-out width differ by a pixel from its measured width.
				child.layout((int) (bounds.left + lp.x),
						(int) (bounds.top + lp. y),
						(int) (lp.x + bounds.left + lp.widthPixels),
						(int) (lp.y + bounds.top + lp.heightPixels));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {

				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// EXACTLY forces the size the params hold. Children that are not VISIBLE are
				// neither measured nor laid out.
				child.measure(
						MeasureSpec.makeMeasureSpec((int) (lp.widthPixels),
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec((int) (lp.heightPixels),
								MeasureSpec.EXACTLY));
			}
		}
		// The layout reports its own screen-based size and ignores the specs it was given.
		setMeasuredDimension(width, height);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Passes this layout in because the params read its unit sizes and bounds while being
		// built.
		return new LayoutParams(getContext(), attrs, this);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return null;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		// Params made this way start at 0, 0 and fill the grid.
		LayoutParams lp = new LayoutParams(p);
		lp.widthPixels = bounds.width();
		lp.heightPixels = bounds.height();
		return lp;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// onMeasure and onLayout cast every child's params to LayoutParams. When this returns
		// false, ViewGroup converts other params through generateLayoutParams(p) instead.
		return p instanceof LayoutParams;
	}
	public boolean animationMode;
	public void setAnimationMode(boolean animationMode) {
		this.animationMode = animationMode;
	}
	public boolean getAnimationMode() {
		return animationMode;
	}
	/**
	 * When true, every touch is taken from the children and sent to this layout's own
	 * onTouchEvent.
	 */
	public boolean intercept;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return intercept?true:super.onInterceptTouchEvent(ev);
	}
	/**
	 * Static, so one drawable is shared by every instance.
	 */
	public static BitmapDrawable background = null;
	Bitmap backgroundCache;
	public AdjustableLayout parent; 
}
