/*
 * Draws a custom view as one of two bitmaps, a normal and a pressed image read from the
 * buttonAttrs layout attributes, and reports a click through its OnClick callback. The touch
 * handler sets the pressed flag and invalidates, and draw paints whichever bitmap matches that
 * flag at the view's top-left corner. onMeasure takes the size offered by the parent, stores the
 * padded box in left, top, right and bottom, and on its first call with a positive box scales both
 * bitmaps to fill it. setContent reuses that stored box to scale images it loads later.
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

public class SimpleButton extends View {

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
		public void onClick(MotionEvent event, SimpleButton btn);
	}

	OnClick doOnClick = null;
	boolean initialized = false;
	boolean pressed = false;
	boolean pngAdjusted = false;
	Context context;

	public SimpleButton(Context context, AttributeSet set) throws Exception {
		super(context, set);
		//get attributes
		TypedArray a = context.obtainStyledAttributes(
				set,
			    R.styleable.buttonAttrs);
		// A missing drawable attribute yields resource id 0.
		iconPressed = BitmapFactory.decodeResource(context.getResources(), a.getResourceId(R.styleable.buttonAttrs_iconPressedPNG, 0));
		iconNormal = BitmapFactory.decodeResource(context.getResources(), a.getResourceId(R.styleable.buttonAttrs_iconNormalPNG, 0));
		this.context = context;
		// The TypedArray is recycled only after both resource ids have been read from it, since it
		// must not be used once recycled.
		a.recycle();
		paint.setAntiAlias(true);
		// Bitmap filtering smooths the images, which are stretched to the view box rather than
		// drawn at their decoded size.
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
	
	public void setContent(int R_normal, int R_pressed){
		iconNormal = BitmapFactory.decodeResource(getResources(), R_normal);
		iconPressed = BitmapFactory.decodeResource(getResources(), R_pressed);
		// Before the first measure left and right are both 0, so the new images stay unscaled here
		// and the first onMeasure scales them instead, because initialized is still false.
		if(right-left>10){
			iconNormal = Bitmap.createScaledBitmap(iconNormal,
				right - left, bottom - top, true);
			iconPressed = Bitmap.createScaledBitmap(iconPressed, 
				right - left, bottom - top, true);
		}
		invalidate();
	}

	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		// The spec sizes are taken as given whatever the mode, so a wrap_content view gets all the
		// space the parent offers.
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec),
			MeasureSpec.getSize(hMeasureSpec));
		left = this.getPaddingLeft();
		top = this.getPaddingTop();
		right = this.getMeasuredWidth() - this.getPaddingRight();
		bottom = this.getMeasuredHeight() - this.getPaddingBottom();
		// The initialized flag limits scaling to one pass, so after a later size change the
		// bitmaps keep the first scaled size.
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
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.pressed = true;
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			this.pressed = false;
			invalidate();
			// The click fires only when the finger lifts inside the measured bounds, so dragging
			// off and releasing, or a gesture the parent takes over (ACTION_CANCEL), skips it.
			if (event.getAction() == MotionEvent.ACTION_UP && event.getX()>=0 && event.getX() < getMeasuredWidth() && event.getY()>=0 && event.getY() < getMeasuredHeight())
				if (doOnClick != null)
					doOnClick.onClick(event, this);
		}
		// Returning true for every event claims the gesture, so the view keeps receiving the
		// events after ACTION_DOWN, including the ACTION_UP that fires the click.
		return true;
	}

}
