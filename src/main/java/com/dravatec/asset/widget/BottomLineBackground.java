/*
 * Draws a bracket-shaped underline: a translucent grey stroke along the bottom edge of its bounds,
 * with short upright ticks at both ends, using a stroke width taken from a dimension resource.
 */
package com.dravatec.asset.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;

import com.dravatec.asset.R;

public class BottomLineBackground extends ShapeDrawable {
    Paint paint;
    float padding;
    public BottomLineBackground(Resources resources){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0x9FA7A7A7);
        // This dimension doubles as the stroke width.
        padding = resources.getDimension(R.dimen.dimen_normal_2dip);
        paint.setStrokeWidth(padding);
    }

    public void draw (Canvas canvas){
        Rect bounds = getBounds();
        // Ticks start four-fifths of the way down; bounds with top 0 and height 50 give tickTop
        // 40, so each tick is 10 px tall.
        int tickTop = (int)(bounds.top + 4*bounds.height()/5f);

        canvas.drawLine(bounds.left,bounds.bottom,bounds.right,bounds.bottom,paint);
        canvas.drawLine(bounds.left,tickTop,bounds.left,bounds.bottom,paint);
        canvas.drawLine(bounds.right,tickTop,bounds.right,bounds.bottom,paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }
}
