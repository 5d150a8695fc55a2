/*
 * A RelativeLayout that lets one observer see every touch event before normal dispatch and that
 * takes its height from its first child. The observer's return value is ignored, so it can watch
 * touches but never consume them.
 */
package com.dravatec.moharramsms94;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
	/*---------------------------------------------
	 * 		START
	 * ---------------------------------------------*/
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*---------------------------------------------
	 * 		COLD
	 * ---------------------------------------------*/

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The observer sees each event first, including events a child goes on to consume.
		if (touchListener != null) {
			touchListener.onTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	// Sizes the layout to the natural height of its first child.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first child is measured with an UNSPECIFIED height to get its natural height, and
		// the layout is then fixed to exactly that height. Example: a child measuring 300 px makes
		// the layout 300 px tall, whatever the parent asked for. At least one child must exist.
		getChildAt(0).measure(
				widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		super.onMeasure(
				widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight(),
						View.MeasureSpec.EXACTLY));
	}

	/*---------------------------------------------
	 * 		HAS A
	 * ---------------------------------------------*/

	private View.OnTouchListener touchListener;

	/*---------------------------------------------
	 * OTHER METHODS
	 * ---------------------------------------------*/
	public void setTouchObserver(View.OnTouchListener l) {
		touchListener = l;
	}
}
