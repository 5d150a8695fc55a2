package com.dravatec.asset.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dravatec.asset.R;

/**
 * Spinner that rotates a bitmap scaled to fill the view.
 */
public class Loading extends View {
	Paint paint;
	int left, right, top, bottom, middleX,middleY;
	float rotateDegree;
	Bitmap bitmap;
	int bitmapDrawable, delay=5;
	
	public Loading(Context c, AttributeSet atr)throws Exception {
		super(c, atr);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		bitmapDrawable = R.drawable.waiting;
	}	
	
	Handler handler = new Handler();
	
	public void draw(Canvas canvas) {
		// middleX and middleY are the centre of the bitmap, which fills the whole view.
		canvas.rotate(rotateDegree,middleX,middleY);
		// bitmap exists only after onSizeChanged, so draw must not run before the first size
		// change.
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}
	
	public Runnable animation = new Runnable() {

		@Override
		public void run() {
			if (animationInProgress) {
				// 2 degrees every 5 ms gives about one turn in 0.9 s, if frames keep up.
				rotateDegree+=2;
				if(rotateDegree>360f){
					rotateDegree=0;
				}
				invalidate();
				handler.postDelayed(animation, delay);
			}
		}
	};
	boolean animationInProgress;
	
	public void startAnimation() {
		if (!animationInProgress) {
			animationInProgress = true;
			handler.post(animation);
		}
	}	
	public void stopAnimation() {
		// Clears the flag and drops the pending runnable, so a quick restart runs one chain.
		animationInProgress =false;
		handler.removeCallbacks(animation);
	}		

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A closed screen ends the spin, so the runnable stops re-posting itself.
		stopAnimation();
	}
	
	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		left = getPaddingLeft();
		top = getPaddingTop();
		right = w - getPaddingRight();
		bottom = h - getPaddingBottom();
		middleX=w/2;
		middleY=h/2;
		// take bitmap creation to here, so we don't create it every time draw() is called
		bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), bitmapDrawable), w, h, true);
	}
}
