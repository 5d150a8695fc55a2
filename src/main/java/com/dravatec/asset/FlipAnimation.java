package com.dravatec.asset;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card about its vertical axis: at the half-way point the face being left becomes GONE
 * and the other face VISIBLE.
 */
public class FlipAnimation extends Animation {

	private final Camera camera = new Camera();
	private View fromView;
	private View toView;
	private float centerX;
	private float centerY;
	private boolean forward = true;
	/**
	 * Makes the visibility swap run only once, on the first frame at or past half-way.
	 */
	private boolean facesSwapped;

	public FlipAnimation(View from, View to) {
		fromView = from;
		toView = to;
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/**
	 * Flips back: the faces change places and the card turns the other way.
	 */
	public void reverse() {
		forward = false;
		View temp = toView;
		toView = fromView;
		fromView = temp;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180f * interpolatedTime;
		// Past half-way the other face shows, turned by a further 180 degrees so it is not
		// mirrored.
		if (interpolatedTime >= 0.5f) {
			degrees -= 180f;
			if (!facesSwapped) {
				facesSwapped = true;
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
			}
		}
		// Turning back rotates the other way round, so a reversed flip undoes the forward one.
		if (!forward)
			degrees = -degrees;

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera turns about the origin, so the view's centre is moved there before the turn
		// and back after it.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
