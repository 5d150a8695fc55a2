/*
 * Draws a row of equally spaced dots, one per status, with the current status shown in the
 * selected colour. The count, colours, starting status and shape come from XML attributes.
 * setStatus clamps and stores the status, redraws and reports the change to the listener.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dravatec.asset.R;

public class ShapeStatus extends View {

	public static int SHAPE_RECTANGLE = 0;
	public static int SHAPE_CIRCLE = 1;

	// color for normal status
	private int normalColor;
	// color for selected status
	private int selectedColor;
	// begin with this status
	private int curStatus;
	// number of statuses
	private int numberOfstatuses;
	private int shape;

	private Paint paint;
	private StatusListener listener;

	public ShapeStatus(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeStatusView);
		// The defaults are zero statuses and fully transparent colours, so the layout has to
		// supply these values for anything to show.
		numberOfstatuses = ta.getInt(R.styleable.ShapeStatusView_numberOfStatuses, 0);
		normalColor = ta.getColor(R.styleable.ShapeStatusView_normalColor, 0x00000000);
		selectedColor = ta.getColor(R.styleable.ShapeStatusView_selectedColor, 0x00000000);
		curStatus = ta.getInt(R.styleable.ShapeStatusView_initialStatus, 0);
		shape = ta.getInt(R.styleable.ShapeStatusView_shape, SHAPE_CIRCLE);
		ta.recycle();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setProgressListener(StatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Only the circle shape paints anything.
		if (shape == SHAPE_CIRCLE)
			drawCircle(canvas);
	}

	public void drawCircle(Canvas canvas) {
		super.draw(canvas);

		// The radius is half the smaller of one slot's width (the width minus 2 px per dot, split
		// n ways) and the height, and spare width becomes equal gaps between dots. For width 300,
		// height 40 and five dots: radius 20, gap 25, centres at 20, 85, 150, 215 and 280.
		float radius = Math.min((getWidth() - numberOfstatuses * 2f) / numberOfstatuses, getHeight()) / 2;
		float cY = (getHeight() - radius * 2) / 2 + radius;
		float unit = (getWidth() - radius * 2f * numberOfstatuses) / (numberOfstatuses - 1);
		for (int i = 0; i < numberOfstatuses; i++) {
			if (i == curStatus) {
				paint.setColor(selectedColor);
			} else {
				paint.setColor(normalColor);
			}
			canvas.drawCircle(radius + i * (radius * 2 + unit), cY, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		// Takes whatever size the parent offers, with no wrap-content sizing.
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
	}

	/**
	 * Use this method for changing status
	 */
	public void setStatus(int newStatus) {
		// Out-of-range values are clamped: with five statuses, 7 becomes 4 and -2 becomes 0. The
		// listener is told on every call, even when the status does not change.
		int oldStatus = curStatus;
		if (newStatus >= numberOfstatuses)
			curStatus = numberOfstatuses - 1;
		else if (newStatus <= 0)
			curStatus = 0;
		else
			curStatus = newStatus;

		invalidate();
		if (listener != null)
			listener.statusChanged(oldStatus, curStatus);
	}

	public boolean isAtFirstState() {
		return curStatus == 0;
	}

	public boolean isAtLastState() {
		return curStatus == numberOfstatuses - 1;
	}

	public interface StatusListener {
		void statusChanged(int oldSatus, int newStatus);
	}

	public int getCurStatus() {
		return curStatus;
	}

	public int getNumberOfstatuses() {
		return numberOfstatuses;
	}

}
