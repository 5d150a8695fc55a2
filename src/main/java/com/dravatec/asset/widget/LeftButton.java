/*
 * Draws a rounded background, an inset rounded button and a two-line arrow, all driven by one
 * percent value from 0 to 1. setPercent clamps that value, blends the button and arrow colours,
 * reshapes the corner radii and invalidates. onBoundsChange places the button to the right of the
 * drawer's width and sizes the arrow box, so it must run before draw. draw paints both gradients
 * and then the arrow, rotated by up to 180 degrees as percent rises.
 */
package com.dravatec.asset.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.dravatec.asset.R;

public class LeftButton extends ShapeDrawable {

	int arrowColor;
	Rect arrowRect;

	int backgroundColorStart = 0xff1e824c, backgroundColorEnd = 0xffffffff;
	int bgColor;
	int arrowColorStart = 0xffffffff, arrowColorEnd = 0xff4e4e4e;
	/** Percentage score from 0 to 1, not from 100*/
	float percent;

	GradientDrawable wholeGradient, buttonGradient;

	Paint paint;
	float wholeLeftRadius;
	View drawer;
	public LeftButton(Resources res,  View drawer) {
		this.drawer = drawer;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		paint.setStrokeWidth(2);
		// roundness, both gradients and wholeLeftRadius must exist before the setPercent call
		// below, which reads them.
		roundness=res.getDimension(R.dimen.dimen_normal_10dip);
		padding=res.getDimension(R.dimen.dimen_normal_1dip);
		buttonGradient = new GradientDrawable();
		wholeGradient = new GradientDrawable();
		wholeGradient.setColor(backgroundColorStart);
		wholeLeftRadius = roundness;
		setPercent(0);
	}
	float roundness;
	float padding;
	@Override
	public void draw(Canvas canvas) {
		wholeGradient.draw(canvas);
		buttonGradient.draw(canvas);

		paint.setColor(arrowColor);

		// drawing arrow
		canvas.save();

		// rotate the arrow around the middle of the button
		canvas.rotate(-180*percent, wholeGradient.getBounds().right - buttonGradient.getBounds().width()/2, getBounds().height()/2);

		// The two lines meet at the box's right middle, forming a point that the rotation turns
		// around as percent goes to 1.
		canvas.drawLine(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.top + arrowRect.height()/2, paint);
		canvas.drawLine(arrowRect.left, arrowRect.bottom , arrowRect.right, arrowRect.top + arrowRect.height()/2, paint);
		canvas.restore();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		wholeGradient.setBounds(bounds);
		// The button starts right of the drawer's current width and is inset by padding on the
		// top, right and bottom, so the whole gradient shows around it as a rim.
		buttonGradient.setBounds(bounds.left + drawer.getWidth(), bounds.top +(int)padding, bounds.right - (int)padding, bounds.bottom - (int)padding);

		// The arrow box is a third of the button wide and spans the middle third of the bounds'
		// height. Its left edge sits two thirds of the button width in from the right edge. For a
		// button 60 wide in bounds 90 high, the box is 20 by 30 and starts 40 in from the right.
		int left = (int) (bounds.right - ((float)2* (buttonGradient.getBounds().width()))/3.f );
		int top = bounds.top + bounds.height()/3;
		int right = left + buttonGradient.getBounds().width()/3;
		int bottom = top + bounds.height()/3;
		arrowRect = new Rect( left, top, right, bottom );
	}

	float buttonLeftRadius;
	float buttonRightRadius;	
	float wholeRightRadius;
	
	public void setPercent( float percentage ) {
		
		//Too high -> make 1 f
		if ( percentage > 1f ) percentage = 1f;
		//Too low -> make 0 f
		else if ( percentage < 0f ) percentage = 0f;

		percent = percentage;

		// At percent 0 the button is rounded only on the left, and at 1 only on the right. The
		// whole shape keeps its left radius and gains its right one.
		buttonLeftRadius =  roundness*(1 -percent);
		buttonRightRadius=wholeRightRadius =roundness*percent ;

		bgColor = getColor(backgroundColorStart, backgroundColorEnd);
		arrowColor = getColor(arrowColorStart, arrowColorEnd);
		buttonGradient.setColor(bgColor);

		buttonGradient.setCornerRadii( new float[]{ buttonLeftRadius, buttonLeftRadius, buttonRightRadius, buttonRightRadius, buttonRightRadius ,  buttonRightRadius, buttonLeftRadius, buttonLeftRadius} );     

		wholeGradient.setCornerRadii( new float[]{  wholeLeftRadius,  wholeLeftRadius,  wholeRightRadius,   wholeRightRadius,  wholeRightRadius,  wholeRightRadius
				, wholeLeftRadius,   wholeLeftRadius} );     


		invalidateSelf();

	}
	/**
	 * Each ARGB channel moves linearly from start to end and is truncated. For example, a channel
	 * going from 30 to 255 at percent 0.5 gives 30 + 112 = 142.
	 */
	public int getColor(int start, int end){
		int color = Color.argb(
				Color.alpha(start) + (int) ((Color.alpha(end) - Color.alpha(start)) * percent) ,
				Color.red(start) + (int) ((Color.red(end) - Color.red(start)) * percent) ,
				Color.green(start) + (int) ((Color.green(end) - Color.green(start)) * percent) ,
				Color.blue(start) + (int) ( (Color.blue(end) - Color.blue(start)) * percent)
				);
			
		return color;
	}

	
}
