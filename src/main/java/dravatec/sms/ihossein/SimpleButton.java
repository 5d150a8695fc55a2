/*
 * Custom view that draws one of two bitmaps, chosen by the pressed flag, and reports a finished
 * tap through its OnClick callback. The bitmaps come from the pressedPNG and releasedPNG layout
 * attributes or from setContent. They are scaled once to the padded content box, the first time a
 * measure gives that box a positive size. stringExtra lets a caller attach text that the callback
 * reads back from the button it receives.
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

public class SimpleButton extends View {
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

	public SimpleButton(Context context, AttributeSet attrs) throws Exception {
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
		// Scaling happens here only when a measured box wider than 10 pixels already exists;
		// before the first measure, onMeasure scales these bitmaps because initialized is still
		// false.
		if (right - left > 10) {
			this.iconNormal = Bitmap.createScaledBitmap(iconNormal, right - left, bottom - top, true);
			this.iconPressed = Bitmap.createScaledBitmap(iconPressed, right - left, bottom - top, true);
		}
		invalidate();

	}

	/**
	 * The bitmap is drawn at the view's top-left corner, not offset by padding, and View.draw is
	 * not called, so no background is drawn.
	 */
	public void draw(Canvas canvas) {

		if (pressed)
			canvas.drawBitmap(iconPressed, 0, 0, paint);
		else
			canvas.drawBitmap(iconNormal, 0, 0, paint);

	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		// The view takes whatever size the parent offers, whatever the measure mode. For example,
		// a width of 200 with padding of 10 on each side gives a box 180 pixels wide.
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
		left = getPaddingLeft();
		top = getPaddingTop();
		right = getMeasuredWidth() - getPaddingRight();
		bottom = getMeasuredHeight() - getPaddingBottom();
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
			pressed = true;
			invalidate();
		} else {
			// A cancel also clears the pressed state, but only a release inside the view fires the
			// click.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				pressed = false;
				invalidate();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() < getMeasuredWidth() && event.getY() >= 0 && event.getY() < getMeasuredHeight() && doOnClick != null)
					doOnClick.onClick(event, this);
			}

		}
		// Returning true for every event, ACTION_DOWN included, keeps the later move and release
		// events coming to this view.
		return true;
	}

	public interface OnClick {
		public void onClick(MotionEvent e, SimpleButton b);
	}
}
