/*
 * Draws a two-state view that shows its normal or pressed bitmap, read from the buttonAttrs layout
 * attributes, and flips between them on each tap. Here the pressed flag is the toggle state
 * itself: a release inside the view inverts it, redraws, and passes the new state to the OnClick
 * callback. setToogle sets the state from code without calling the callback. onMeasure keeps the
 * padded box and scales both bitmaps to it once, on the first measure that gives a positive box.
 */
package com.dravatec.moharramsms94;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleToggleButton extends View {

	int left;
	int top;
	int right;
	int bottom;
	int textSize;
	int textHeight;
	int shapePressedColor;
	int shapeNormalColor;
	int backgroundPressedColor;
	int backgroundNormalColor;
	int textNormalColor;
	int textPressedColor;
	Paint paint = new Paint();
	Bitmap iconPressed;
	Bitmap iconNormal;
	int intExtra;
	String stringExtra;
	public static interface OnClick {
		public void onClick(boolean pressed, SimpleToggleButton btn);
	}

	OnClick doOnClick = null;
	boolean initialized = false;
	boolean pressed = false;
	boolean pngAdjusted = false;
	Context context;

	public SimpleToggleButton(Context context, AttributeSet set) throws Exception {
		super(context, set);
		//get attributes
		TypedArray a = context.obtainStyledAttributes(
				set,
			    R.styleable.buttonAttrs);
		// The pressed and normal drawables are read as in SimpleButton.
		iconPressed = BitmapFactory.decodeResource(context.getResources(), a.getResourceId(R.styleable.buttonAttrs_iconPressedPNG, 0));
		iconNormal = BitmapFactory.decodeResource(context.getResources(), a.getResourceId(R.styleable.buttonAttrs_iconNormalPNG, 0));
		this.context = context;
		a.recycle();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}


	@Override
	public void draw(Canvas canvas) {
		if (this.pressed) {
			canvas.drawBitmap(iconPressed, 0, 0, paint);
		} else {
			canvas.drawBitmap(iconNormal, 0, 0, paint);
		}
	}
	
	/**
	 * Sets the state and redraws; the OnClick callback is not called from here.
	 */
	public void setToogle(boolean on){
		pressed = on;
		invalidate();
	}

	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec),
			MeasureSpec.getSize(hMeasureSpec));
		left = this.getPaddingLeft();
		top = this.getPaddingTop();
		right = this.getMeasuredWidth() - this.getPaddingRight();
		bottom = this.getMeasuredHeight() - this.getPaddingBottom();
		// Scaling happens only on the first measure with a positive box; the bitmaps keep that
		// first size after any later resize.
		if (!initialized && (right - left > 0) && (bottom - top > 0)) {
			initialized = true;
			iconNormal = Bitmap.createScaledBitmap(iconNormal,
					right - left, bottom - top, true);
			iconPressed = Bitmap.createScaledBitmap(iconPressed, 
					right - left, bottom - top, true);
		}
	}

	public void setWhatToDoOnClick(OnClick onClick) {
		doOnClick = onClick;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are relative to this view, so for a 100 by 40 view a release at x 100 or at
		// y -1 counts as outside.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getX()>=0 && event.getX() < getMeasuredWidth() && event.getY()>=0 && event.getY() < getMeasuredHeight()) {
			// The state flips and the callback runs only for a release inside the view; a
			// cancelled gesture or a release outside leaves both alone.
			this.pressed = !this.pressed;
			invalidate();
			if (doOnClick != null)
				doOnClick.onClick(pressed, this);
		}
		// True is returned for every event so the view keeps receiving the gesture through to its
		// ACTION_UP, although only ACTION_UP changes anything.
		return true;
	}

}
