/*
 * Draws one solid or dashed line that fills the view, horizontally or vertically. The constructor
 * reads colour, orientation and dash sizes from XML into one Paint. onSizeChanged builds a
 * horizontal path through the centre whose stroke width equals the view's thickness, and draw
 * either strokes it as is or rotates the canvas 90 degrees about the centre for the vertical case.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.dravatec.asset.R;

public class SpecialTextView extends View {

	public static final int ORIENTATION_HORIZONTAL = 1;
	public static final int ORIENTATION_VERTICAL = 0;

	int width;
	int height;
	float cx;
	float cy;
	Path path;
	Paint paint;
	Context context;
	int orientation;
	int color;
	boolean isDashed;
	float dashWidth;
	float gapWidth;

	public SpecialTextView(Context c, AttributeSet attrs) throws Exception {
		super(c, attrs);
		TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.LineAttrs);
		context = c;
		path = new Path();
		paint = new Paint();
		paint.setDither(true);
		orientation = ta.getInt(R.styleable.LineAttrs_orientation, ORIENTATION_HORIZONTAL);
		color = ta.getColor(R.styleable.LineAttrs_color, 0);
		// Lines are dashed unless the layout says otherwise, and unset dash and gap sizes default
		// to 0.
		isDashed = ta.getBoolean(R.styleable.LineAttrs_isDashed, true);
		if (isDashed) {
			dashWidth = ta.getDimension(R.styleable.LineAttrs_dashWidth, 0f);
			gapWidth = ta.getDimension(R.styleable.LineAttrs_gapWidth, 0f);
		}
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		if (isDashed) {
			// The intervals alternate dash and gap lengths, starting with a dash at phase 0.
			PathEffect effect = new DashPathEffect(new float[] { dashWidth, gapWidth }, 0);
			paint.setPathEffect(effect);
		}
		ta.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		// super.draw is not called, so no background is painted; an orientation other than the two
		// constants draws nothing.
		if (orientation == ORIENTATION_HORIZONTAL) {
			canvas.drawPath(path, paint);
		} else if (orientation == ORIENTATION_VERTICAL) {
			canvas.save();
			canvas.rotate(90f, cx, cy);
			canvas.drawPath(path, paint);
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		super.onMeasure(wMeasureSpec, hMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		cx = width / 2f;
		cy = height / 2f;
		if (orientation == ORIENTATION_HORIZONTAL) {
			paint.setStrokeWidth(height);
			path.reset();
			path.moveTo(0, height / 2f);
			path.lineTo(width, height / 2f);
		} else if (orientation == ORIENTATION_VERTICAL) {
			paint.setStrokeWidth(width);
			path.reset();
			// The path spans the view's height, laid out horizontally and centred, so the
			// 90-degree rotation in draw turns it into a full-height vertical line. For a 10 by
			// 100 view it runs from (-45,50) to (55,50) and ends up from (5,0) to (5,100).
			path.moveTo(cx - cy, cy);
			path.lineTo(cx + cy, cy);
		}
	}
}
