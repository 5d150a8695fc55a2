/*
 * Draws a straight solid or dashed line through the centre of the view, across its full width or,
 * when vertical, its full height. The constructor reads colour, orientation and dash sizes from
 * XML attributes into one stroke Paint. onSizeChanged rebuilds the path and sets the stroke as
 * thick as the view's cross axis. draw strokes the path, rotating it a quarter turn about the
 * centre for a vertical line.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dravatec.asset.R;

/**
 * Html simple line representing the divide like hr
 * with Orientation params horizontal or vertical
 */

public class Line extends View{

    Paint paint;
    Context context;
    Path path;
    float cx, cy;
    int width, height;

    int orientation;
    public final static int ORIENTATION_VERTICAL = 0, ORIENTATION_HORIZONTAL = 1;

    boolean isDashed;
    float dashWidth, gapWidth;
    int color;

    public Line( Context c, AttributeSet attrs) throws Exception
    {
        super( c, attrs );
        TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.LineAttrs);

        context = c;
        path = new Path();
        paint = new Paint();
        paint.setDither(true);
        
        // Defaults are horizontal, colour 0 and dashed; dash and gap sizes are read only when
        // dashed.
        orientation = ta.getInt(R.styleable.LineAttrs_orientation, ORIENTATION_HORIZONTAL);
        color = ta.getColor(R.styleable.LineAttrs_color, 0);
        isDashed = ta.getBoolean(R.styleable.LineAttrs_isDashed, true);
        if(isDashed){
            dashWidth = ta.getDimension(R.styleable.LineAttrs_dashWidth, 0);
            gapWidth = ta.getDimension(R.styleable.LineAttrs_gapWidth, 0);
        }

        paint.setColor( color );
        paint.setStyle(Paint.Style.STROKE);
        if(isDashed){
            paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, gapWidth}, 0));
        }
        ta.recycle();
    }

    @Override
    public void draw( Canvas canvas )
    {
        // Any orientation value other than the two constants draws nothing.
        if(orientation == ORIENTATION_HORIZONTAL)
            canvas.drawPath( path, paint );
        else if(orientation == ORIENTATION_VERTICAL){
            canvas.save();
            canvas.rotate( 90, cx, cy );
            canvas.drawPath( path, paint );
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {

        super.onMeasure(wMeasureSpec, hMeasureSpec);

        // Takes exactly the sizes offered by the specs, whatever their mode, replacing what
        // super.onMeasure set.
        setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
        cx = width / 2f;
        cy = height / 2f;

        if(orientation == ORIENTATION_HORIZONTAL){
            // The stroke is as thick as the view is tall, so the line fills its height.
            paint.setStrokeWidth(height);
            path.reset();
            path.moveTo(0, cy);
            path.lineTo(width, cy);
        }
        else if(orientation == ORIENTATION_VERTICAL){
            paint.setStrokeWidth(width);
            path.reset();
            // A vertical line is built horizontally, as long as the view is tall and centred on
            // it, then turned 90 degrees in draw. For a view 4 by 100, it runs from x -48 to 52 at
            // y 50 and becomes x 2 from y 0 to 100.
            path.moveTo(cx - cy, cy);
            path.lineTo(cx + cy, cy);
        }
    }
}
