package com.dravatec.asset.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer for a ViewPager: a page shrinks and fades as it moves away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		// position is 0 for the centred page and -1 or 1 for a page one width away; pages
		// further out keep the smallest size.
		float distance = Math.min(Math.abs(position), 1f);
		// At distance 0.5 the scale is 1 - 0.15 * 0.5 = 0.925 and the alpha 1 - 0.5 * 0.5 = 0.75.
		float scale = 1f - (1f - MIN_SCALE) * distance;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
	}
}
