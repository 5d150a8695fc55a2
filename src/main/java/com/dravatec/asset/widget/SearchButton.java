/*
 * Draws a square search button: a stroked circle with a diagonal handle, like a magnifier, over
 * filled pie arcs that show two progress values. onMeasure fixes the square side, and
 * onSizeChanged derives the min and max centre offsets and stroke widths from it. setShapeStatus
 * moves the current values between those bounds and setSearchProgress stores the search counts;
 * both redraw. draw reads these shared fields through one Paint whose style and colour each step
 * resets. onSizeChanged puts the geometry back to its ratio-0 values without touching progress, so
 * setShapeStatus must be called again after a resize to bring them back in step.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SearchButton extends View {

	private RectF oval;
	private Paint paint;
	private int circleColor = 0xffffffff;
	private int textColor = 0xffffffff;
	private int progressColor = 0xffffffff;
	private int searchProgressColor = 0xffff0000;

	private int size;
	private float progress; // 0.0 ~ 1.0
	private float searchProgress; // 0.0 ~ 1.0

	/**
	 * The circle centre is (curD, size - curD); curD slides from maxD at ratio 0 to minD at ratio
	 * 1, moving the glass toward the middle.
	 */
	private int curD, minD, maxD;

	private int maxStrokeWidth,
			minStrokeWidth,
			curStrokeWidth;

	private int curSearchMagnifierIconLineStrokeWidth;
	private int minSearchMagnifierIconLineStrokeWidth;
	private int maxSearchMagnifierIconLineStrokeWidth;

	private int foundDocs;
	private int checkedDocs;
	private int allDocs;

	private Rect tempRect;

	public SearchButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// paint initial
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		setLayerType(LAYER_TYPE_SOFTWARE, paint);
		tempRect = new Rect();
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/koodak.TTF");
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Glass radius is the room from the centre to the top and right edges, minus the stroke:
		// for size 200 it is 200-120-20=60 at ratio 0 and 200-100-10=90 at ratio 1.
		int innerDist = size - curD - curStrokeWidth;
		paint.setStyle(Paint.Style.FILL);
		// search progress
		if (progress == 1.0f) {
			drawProgressArc(canvas, searchProgressColor, searchProgress, curD, size - curD, innerDist);
		}
		// shape progress
		drawProgressArc(canvas, progressColor, progress, curD, size - curD, innerDist - curStrokeWidth * 2);

		if (progress > 0.9 && foundDocs > 0) {
			writeNumber(foundDocs, canvas, curD, size - curD);
		}

		// Outline and handle are drawn last so they sit on top of the fills and the number.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(circleColor);
		paint.setStrokeWidth(curStrokeWidth);
		canvas.drawCircle(curD, size - curD, innerDist, paint);
		paint.setStrokeWidth(curSearchMagnifierIconLineStrokeWidth);
		// The handle runs from the bottom-left corner, inset by the stroke, along the diagonal to
		// 0.8 of the radius from the centre, so it ends inside the ring.
		canvas.drawLine(curStrokeWidth, size - curStrokeWidth, curD - innerDist * 0.8f, size
				- (curD - innerDist * 0.8f), paint);
	}

	/**
	 * Draw found number
	 * 
	 * @param c
	 *            Canvas
	 * @param cx
	 *            center x
	 * @param cy
	 *            center y
	 */
	private void writeNumber(int number, Canvas c, float cx, float cy) {
		String str = Integer.toString(number);
		float temp = (float) str.length() - 1;
		// Text size shrinks with digit count, but the divisor never drops below 2: at size 200,
		// one to three digits give 85 and four digits give about 56.7.
		paint.setTextSize(size / (temp < 2f ? 2f : temp) * 0.85f);
		paint.getTextBounds(str, 0, str.length(), tempRect);
		paint.setColor(searchProgressColor);
		// The baseline is lowered by half the glyph height so the digits sit vertically centred on
		// the circle.
		c.drawText(str, cx, cy + tempRect.height() / 2, paint);
	}

	/**
	 * Draw Arc as progress shape
	 * 
	 * @param progress
	 *            0.0~1.0
	 * @param cx
	 *            center x
	 * @param cy
	 *            center y
	 */
	private void drawProgressArc(Canvas canvas, int color, float progress, float cx, float cy, float r) {
		// One RectF is reused across draws instead of being allocated each frame.
		if (oval == null) {
			oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		} else {
			oval.set(cx - r, cy - r, cx + r, cy + r);
		}
		paint.setColor(color);
		// The pie slice starts at 3 o'clock and sweeps clockwise; progress 0.25 gives 90 degrees.
		canvas.drawArc(oval, 0, 360 * progress, true, paint);
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		// Takes the smaller offered size whatever the spec mode, keeping the view square.
		size = Math.min(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		size = w;
		// Bounds for size 200: curD from 100 to 120, stroke from 10 to 20, handle from 20 to 40.
		maxD = (int) (3f * size / 5f);
		minD = (int) (size / 2f);
		curD = maxD;
		maxStrokeWidth = size / 10;
		minStrokeWidth = size / 20;
		curStrokeWidth = maxStrokeWidth;
		minSearchMagnifierIconLineStrokeWidth = maxStrokeWidth;
		maxSearchMagnifierIconLineStrokeWidth = maxStrokeWidth * 2;
		curSearchMagnifierIconLineStrokeWidth = minSearchMagnifierIconLineStrokeWidth;
	}

	/**
	 * if found > 0 : writes number on the button
	 */
	public void setSearchProgress(int found, int checked, int all) {
		foundDocs = found;
		checkedDocs = checked;
		allDocs = all;
		// A total of zero gives 0 instead of dividing by zero; 3 checked of 12 gives 0.25.
		searchProgress = all == 0 ? 0 : (float) checked / all;
		invalidate();
	}

	/**
	 * 
	 * @param ratio
	 *            0 ~ 1
	 */
	public void setShapeStatus(float ratio) {
		float p = normalizePercent(ratio);
		progress = p;
		// Centre offset and ring stroke shrink as p grows while the handle thickens; p 0.5 at size
		// 200 gives curD 110, stroke 15 and handle 30.
		curD = minD + (int) ((1 - p) * (maxD - minD));
		curStrokeWidth = minStrokeWidth + (int) ((1 - p) * (maxStrokeWidth - minStrokeWidth));
		curSearchMagnifierIconLineStrokeWidth = minSearchMagnifierIconLineStrokeWidth
				+ (int) ((maxSearchMagnifierIconLineStrokeWidth - minSearchMagnifierIconLineStrokeWidth) * p);
		invalidate();
	}

	private float normalizePercent(float p) {
		if (p > 1)
			p = 1;
		else if (p < 0)
			p = 0;
		return p;
	}

}
