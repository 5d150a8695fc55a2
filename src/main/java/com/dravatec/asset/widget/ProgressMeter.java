/*
 * Draws a horizontal bar as a full rounded rectangle in the background colour, with a rounded fill
 * from the left in the progress colour. Progress is a percentage from 0 to 100. setProgress clamps
 * it, resizes the fill, redraws and tells the listener. onSizeChanged resizes both rectangles and,
 * when no corner radius was given, rounds the ends to half the height.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dravatec.asset.R;

public class ProgressMeter extends View{


    // Call back.
    public interface ProgressListener{
        public void progressed(float progress);
    }

    Paint paint = new Paint();

    int backgroundColor;
    int progressColor;

    RectF progressRect;
    RectF rect;
    float corner;

    int width, height;

    float progress;

    private ProgressListener listener;


    public ProgressMeter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setAntiAlias( true );


        TypedArray ta = context.obtainStyledAttributes( attrs, R.styleable.ProgressMeter);
        backgroundColor = ta.getColor(R.styleable.ProgressMeter_normalBackgroundColor, 0);
        progressColor = ta.getColor(R.styleable.ProgressMeter_progressColor, 0);
        corner =  ta.getDimension(R.styleable.ProgressMeter_cornerRadius, 0);
        ta.recycle();

        paint.setStyle( Paint.Style.FILL );

        progressRect = new RectF();
        rect = new RectF();

    }

    public void setProgressListener(ProgressListener listener){
        this.listener = listener;
    }

    public float getProgress(){
        return progress;
    }

    public void draw( Canvas canvas ) {

        super.draw( canvas );

        paint.setColor( backgroundColor );
        canvas.drawRoundRect( rect, corner, corner, paint );

        paint.setColor( progressColor );
        canvas.drawRoundRect(progressRect, corner, corner, paint);


    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        // The width and height fields take exactly the spec sizes, whatever their mode.
        setMeasuredDimension(
                this.width = MeasureSpec.getSize(wMeasureSpec),
                this.height = MeasureSpec.getSize(hMeasureSpec)
        );
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set( 0, 0, w, h);
        // The fill is progress percent of the width: 40 on a 300-wide view gives a bar 120 wide.
        progressRect.set(0, 0, w * (progress / 100f), h);

        // A zero radius defaults to half the height by integer division, giving 12 for both 24 and
        // 25. Once non-zero, it is not recomputed on later size changes.
        if(corner == 0)
            corner = h/2;
    }

    public void setProgress( float progress){
        // Values are clamped to 0..100.
        if(progress >= 100)
            this.progress = 100;
        else if(progress <= 0)
            this.progress = 0;
        else
            this.progress = progress;

        // Uses the current width; onSizeChanged sets the bar again for a new size.
        progressRect.set(0,0, getWidth() * (this.progress / 100f), getHeight() );
        invalidate();
        if(listener != null) {
            // The listener hears the clamped value on every call, even when it did not change.
            listener.progressed(this.progress);
        }

    }

    public void progressBy( float howMuch){
        // Goes through setProgress, so it is clamped too: 40 plus 70 gives 100.
        setProgress(this.progress + howMuch);
    }

}
