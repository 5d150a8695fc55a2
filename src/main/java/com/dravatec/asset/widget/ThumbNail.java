package com.dravatec.asset.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dravatec.asset.Helper;
import com.dravatec.asset.R;

import java.io.IOException;
import java.io.InputStream;

public class ThumbNail extends View {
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

	public ThumbNail(Context c, AttributeSet attrs) throws Exception {
		super(c, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.ThumbNailView);
		roundCorner = ta.getDimension(R.styleable.ThumbNailView_roundCornerRadius, 0f);
		ta.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (thumb != null) {
			// The corner radius is half the width, so square images draw as circles; roundCorner
			// is not used here.
			canvas.drawRoundRect(rectf, getWidth() / 2, getWidth() / 2, paint);
		} else {
			// Without an image, the whole view is filled with the paint's blue.
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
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
			// First pass reads only the image size; no pixels are decoded.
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
			// Doubles the sample size until the decoded width fits. For 1000 wide into 100, this
			// reaches 16, then it is halved to 8, giving 125 px that are then scaled down to 100.
			while (option.outWidth / option.inSampleSize > width) {
				option.inSampleSize *= 2;
			}
			// here we want more pixels than thumbnails' width
			// as scaling in handled by Android nd we need enough pixels for good performance (Anti-alias)
			option.inSampleSize /= 2;
			if (option.inSampleSize < 1) {
				option.inSampleSize = 1;
			}

			// The stream was consumed by the bounds pass. It must support mark/reset to be decoded
			// again.
			in.reset();

			// Got the scaled bitmap
			Bitmap temp = BitmapFactory.decodeStream(in, null, option);
			thumb = Bitmap.createScaledBitmap(temp, width, height, true);
			// At the target size the same bitmap comes back, and it is kept.
			if (temp != thumb)
				temp.recycle();

			// Drawing goes through the shader so the bitmap is clipped to the rounded rectangle.
			shader = new BitmapShader(thumb, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			rectf = new RectF(0, 0, thumb.getWidth(), thumb.getHeight());
			paint.setShader(shader);

		} catch (Exception e) {
			Helper.uncaughtThisException(e);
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
			// Before the first measure the width is unknown, so the request is stored and replayed
			// in onMeasure.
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
			Helper.uncaughtThisException(e);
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
		// Replays a deferred setContent once a width is known. The path takes priority over the
		// drawable.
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
				Helper.uncaughtThisException(e);
			}
		}
		// Height comes from the decoded image's aspect ratio, so it stays 0 until content is
		// loaded.
		setMeasuredDimension(width, height);
	}
}
