/*
 * Custom view with an on/off state drawn as one of two bitmaps. Each release inside the view flips
 * the state and reports the new value and the button to its OnClick. setToogle sets the state from
 * code without calling the callback, which lets SentenceAdapter show stored favourites.
 * stringExtra carries caller text back to the callback.
 */
package dravatec.sms.ihossein;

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
	Paint paint = new Paint();
	OnClick doOnClick = null;
	boolean initialized = false;
	boolean pressed = false;
	Bitmap iconPressed, iconNormal;
	int backgroundPressedColor, shapePressedColor, backgroundNormalColor, shapeNormalColor, textNormalColor, textPressedColor, textSize, textHeight, right, left, bottom, top;
	Context context;
	int intExtra;
	String stringExtra;

	boolean pngAdjusted = false;

	public SimpleToggleButton(Context context, AttributeSet attrs) throws Exception {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.buttonAttrs);
		iconPressed = BitmapFactory.decodeResource(context.getResources(), ta.getResourceId(R.styleable.buttonAttrs_pressedPNG, 0));
		iconNormal = BitmapFactory.decodeResource(context.getResources(), ta.getResourceId(R.styleable.buttonAttrs_releasedPNG, 0));

		this.context = context;

		ta.recycle();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	/**
	 * Here pressed means the toggle is on, not that a finger is down.
	 */
	public void draw(Canvas canvas) {

		if (pressed)
			canvas.drawBitmap(iconPressed, 0, 0, paint);
		else
			canvas.drawBitmap(iconNormal, 0, 0, paint);

	}

	public void setToogle(boolean value){
		pressed=value;
		invalidate();
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
		left = getPaddingLeft();
		top = getPaddingTop();
		right = getMeasuredWidth() - getPaddingRight();
		bottom = getMeasuredHeight() - getPaddingBottom();
		// The bitmaps are scaled only on the first measure with a positive content box. For
		// example, a view of 100 by 60 with padding of 5 on all sides gives bitmaps of 90 by 50.
		if (!initialized && right - left > 0 && bottom - top > 0) {
			initialized = true;
			iconNormal = Bitmap.createScaledBitmap(iconNormal, right - left, bottom - top, true);
			iconPressed = Bitmap.createScaledBitmap(iconPressed, right - left, bottom - top, true);
		}

	}

	public void setWhatToDoOnClick(OnClick l) {
		doOnClick = l;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		 // ACTION_DOWN is ignored; the state flips only on a release inside the view, and a
		 // cancel or a release outside leaves it.
		 if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() < getMeasuredWidth() && event.getY() >= 0 && event.getY() < getMeasuredHeight()) {
				// The callback sees the value after the flip, so tapping a button that is off
				// reports true.
				pressed = ! pressed ;
				invalidate();
				if (doOnClick != null)
					doOnClick.onClick(pressed,this);
			}

			
		// Returning true, even for the ignored ACTION_DOWN, is what lets the matching ACTION_UP
		// reach this view.
		return true;
	}

	public interface OnClick {
		public void onClick(boolean pressed,SimpleToggleButton sb);
	}
}
