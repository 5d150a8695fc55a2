package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dravatec.asset.R;

import java.io.IOException;
import java.io.InputStream;

public class ThumbNail2 extends View {
	BitmapShader shader;
	Paint paint = new Paint();
	public Bitmap thumb;
	RectF rectf;
	int width;
	int height;
	private boolean changedDimension;
	float roundCorner;
	int notUsedDrawable = -1;
	String notUsedPath;
	private boolean couldntSet = false;
	boolean applyed;

	public ThumbNail2(Context c, AttributeSet attrs) throws Exception {
		super(c, attrs);
		paint.setAntiAlias(true);
		TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.ThumbNailView);
		roundCorner = ta.getDimension(R.styleable.ThumbNailView_roundCornerRadius, 0f);
		ta.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		if (thumb != null) {
			// Nothing is drawn until an image is loaded. Corners use the roundCornerRadius
			// attribute.
			canvas.drawRoundRect(rectf, roundCorner, roundCorner, paint);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		recycle();
		shader = null;
	}

	public void setContent(InputStream in) {

		try {
			recycle();
			// Decode image size using inJustDecode option
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			// The bounds pass reads only the image size and decodes no pixels.
			BitmapFactory.decodeStream(in, null, option);

			option.inJustDecodeBounds = false;
			if (width != option.outWidth) {
				changedDimension = true;
			} else {
				changedDimension = false;
			}
			// a thumbnail with same aspect radio as it's origin
			height = (int) ((float) width * ((float) option.outHeight / (float) option.outWidth));
			// Decode image size will have width and height as "option.outWidth/scale, option.outHeight/scale"
			option.inSampleSize = 1;
			// Grows by powers of two until the decoded width fits. Halving afterwards keeps at
			// least the target width, for example 1000 into 100 gives 8.
			while (option.outWidth / option.inSampleSize > width) {
				option.inSampleSize *= 2;
			}
			// here we want more pixels than thumbnails' width
			// as scaling in handled by Android nd we need enough pixels for good performance (Anti-alias)
			option.inSampleSize /= 2;
			if (option.inSampleSize < 1) {
				option.inSampleSize = 1;
			}

			// The bounds pass consumed the stream, so it is rewound before the pixels are decoded.
			in.reset();

			// Got the scaled bitmap
			Bitmap temp = BitmapFactory.decodeStream(in, null, option);
			thumb = Bitmap.createScaledBitmap(temp, width, height, true);
			// At the target size the same bitmap comes back, and it is kept.
			if (temp != thumb)
				temp.recycle();

			// The bitmap is drawn through the shader so it is clipped to the rounded rectangle.
			shader = new BitmapShader(thumb, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			rectf = new RectF(0, 0, thumb.getWidth(), thumb.getHeight());
			paint.setShader(shader);

		} catch (Exception e) {
			return;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public void setContent(int drawable) {

		try {
			// A zero width means the view is not yet measured, so the resource is stored for
			// onMeasure.
			if (width < 1) {
				// not measured yet, applied in onMeasure
				couldntSet = true;
				notUsedDrawable = drawable;
			} else {
				setContent(getResources().openRawResource(drawable));
				couldntSet = false;
				notUsedPath = null;
				notUsedDrawable = -1;
				requestLayout();
			}
		} catch (Exception e) {
			return;
		}
	}

	public void setContent(String assetFilePath) {

		try {
			if (width < 1) {
				// not measured yet, applied in onMeasure
				couldntSet = true;
				notUsedPath = assetFilePath;
			} else {
				recycle();
				setContent(getContext().getAssets().open(assetFilePath));
				couldntSet = false;
				notUsedPath = null;
				notUsedDrawable = -1;
				requestLayout();
			}
		} catch (Exception e) {
			return;
		}
	}

	public void recycle() {
		try {
			thumb.recycle();
		} catch (Exception e) {
		}
		// A recycled bitmap is no longer drawn.
		thumb = null;
		paint.setShader(null);
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		width = MeasureSpec.getSize(wMeasureSpec);
		// Loads any content that was deferred because the width was unknown. The path takes
		// priority over the drawable.
		if (width > 0 && couldntSet) {
			try {
				if (notUsedPath != null) {
					setContent(getContext().getAssets().open(notUsedPath));
				} else {
					setContent(getResources().openRawResource(notUsedDrawable));
				}
				couldntSet = false;
				notUsedPath = null;
				notUsedDrawable = -1;
			} catch (IOException e) {
			}
		}
		// Height stays 0 until content has been decoded.
		setMeasuredDimension(width, height);
	}
}
