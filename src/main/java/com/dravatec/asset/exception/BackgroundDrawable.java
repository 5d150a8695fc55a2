/*
 * Fills its bounds with a rounded rectangle painted by a bitmap tile that repeats in both
 * directions, with the corner radius taken from a dimension resource. onBoundsChange builds the
 * RectF that draw uses, so bounds must be set before any drawing.
 */
package com.dravatec.asset.exception;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import com.dravatec.asset.R;

public class BackgroundDrawable extends ShapeDrawable {
	
	Paint paint=new Paint();
	RectF rectf;
	float round;
	public BackgroundDrawable(Resources res) {
		super();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setDither(true);
		// getDimension returns pixels, and the same radius is used for both x and y.
		round=res.getDimension(R.dimen.padd);
		Bitmap bitmap=BitmapFactory.decodeResource(res, R.drawable.exception_bg_tile);
		BitmapShader shader=new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		paint.setShader(shader);
	}
	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(rectf, round, round, paint);
	}
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		rectf=new RectF(bounds);
	}
}
