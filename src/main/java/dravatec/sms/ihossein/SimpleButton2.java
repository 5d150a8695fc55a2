/*
 * Custom view that shows a pressed or released bitmap and calls its OnClick with the MotionEvent
 * when a touch is released inside its bounds. The bitmaps come from the pressedPNG and releasedPNG
 * layout attributes or from setContent. They are stretched once to the padded content area, on the
 * first measure where that area has positive width and height. The callback gets no reference to
 * the button, so each button needs its own listener, as in MainActivity.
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

public class SimpleButton2 extends View {
	Paint paint = new Paint();
	OnClick doOnClick = null;
	boolean initialized = false;
	boolean pressed = false;
	Bitmap iconPressed, iconNormal;
	int backgroundPressedColor, shapePressedColor, backgroundNormalColor, shapeNormalColor, textNormalColor, textPressedColor, textSize, textHeight, right, left, bottom, top;
	Context context;
	
	boolean pngAdjusted = false;

	public SimpleButton2(Context context, AttributeSet attrs) throws Exception {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.buttonAttrs);
		iconPressed = BitmapFactory.decodeResource(context.getResources(), ta.getResourceId(R.styleable.buttonAttrs_pressedPNG, 0));
		iconNormal = BitmapFactory.decodeResource(context.getResources(), ta.getResourceId(R.styleable.buttonAttrs_releasedPNG, 0));

		this.context = context;

		ta.recycle();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	public void setContent(int normalRes, int pressedRes) {
		iconNormal = BitmapFactory.decodeResource(getResources(), normalRes);
		iconPressed = BitmapFactory.decodeResource(getResources(), pressedRes);
		// If the box is 10 pixels wide or less, the new bitmaps stay unscaled here; before the
		// first measure, onMeasure scales them because initialized is still false.
		if (right - left > 10) {
			this.iconNormal = Bitmap.createScaledBitmap(iconNormal, right - left, bottom - top, true);
			this.iconPressed = Bitmap.createScaledBitmap(iconPressed, right - left, bottom - top, true);
		}
		invalidate();

	}
	
	
	@Override
	public void draw(Canvas canvas) {
		if (pressed)
			canvas.drawBitmap(iconPressed, 0, 0, paint);
		else
			canvas.drawBitmap(iconNormal, 0, 0, paint);

	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
		left = getPaddingLeft();
		top = getPaddingTop();
		right = getMeasuredWidth() - getPaddingRight();
		bottom = getMeasuredHeight() - getPaddingBottom();
		// This runs once, so a later layout with a different size keeps the first scaled bitmaps.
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
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Repainting on ACTION_DOWN shows the pressed bitmap at once. Only ACTION_UP or
			// ACTION_CANCEL clears it, so a drag outside the view stays pressed until release.
			pressed = true;
			invalidate();
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				pressed = false;
				invalidate();
				// The click fires only when the release lands inside the view; a cancel does not
				// count.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() < getMeasuredWidth() && event.getY() >= 0 && event.getY() < getMeasuredHeight() && doOnClick != null)
					doOnClick.onClick(event);
			}

		}
		return true;
	}

	public interface OnClick {
		public void onClick(MotionEvent e);
	}
}
