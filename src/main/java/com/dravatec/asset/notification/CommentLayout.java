package com.dravatec.asset.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class CommentLayout extends ViewGroup
{

	int dip10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			10, getResources().getDisplayMetrics());

	public CommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout should be like this
	 *| title |
	 *| discription1 |
	 *| discription2 |
	 *| subContent |
	 *| button | button |
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int curY = 0;
		for (int i = 0;i<=3;i++)
		{
			int remainedWidth = getMeasuredWidth()
					- getChildAt(i).getMeasuredWidth();
			int right, left;
			left = remainedWidth / 2;
			right = remainedWidth / 2 + getChildAt(i).getMeasuredWidth();
			if ( getChildAt(i).getVisibility() == VISIBLE ) {
				getChildAt(i).layout(left, curY, right,
						curY + getChildAt(i).getMeasuredHeight());
				curY += getChildAt(i).getMeasuredHeight() + dip10;
			}
		}
		
		View button1 = getChildAt(4);
		View button2 = getChildAt(5);

		int freeSpace = 0;
		if ( button1.getVisibility() == VISIBLE )
			freeSpace = getMeasuredWidth() - button1.getMeasuredWidth() - button2.getMeasuredWidth();
		else
			freeSpace = getMeasuredWidth() - button2.getMeasuredWidth();

		int curX = 0;
		if ( button1.getVisibility() == VISIBLE )
		{
			curX += freeSpace / 4;
			button1.layout(curX, curY, curX + button1.getMeasuredWidth(),
					curY + button1.getMeasuredHeight());

			curX += button1.getMeasuredWidth() + freeSpace / 2;
			button2.layout(curX, curY, curX + button2.getMeasuredWidth(),
					curY + button2.getMeasuredHeight());
		}
		else
		{
			curX += freeSpace / 2;
			button2.layout(curX, curY, curX + button2.getMeasuredWidth(),
					curY + button2.getMeasuredHeight());
		}

		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height =0;
		int maxWidth = getResources().getDisplayMetrics().widthPixels - 2
				* dip10;
		height += dip10;
		View view = getChildAt(0);
		view.measure(MeasureSpec.makeMeasureSpec(maxWidth,MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		width = Math.min(maxWidth, view.getMeasuredWidth());

		for (int i = 1;i<=3;i++) {

			view = getChildAt(i);

			if ( view.getVisibility() == View.VISIBLE) {
				view.measure(MeasureSpec.makeMeasureSpec(maxWidth - 4 * dip10,
						MeasureSpec.AT_MOST), MeasureSpec
						.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				width = Math.max(width, view.getMeasuredWidth());
				height += view.getMeasuredHeight() + dip10;
			}
				
		}
		
		// measure button 1
		View button1 = getChildAt(4); View button2 = getChildAt(5);
		int button1Width = 0, button1Height = 0;
		
		if ( button1.getVisibility() == VISIBLE )
		{
			button1.measure(MeasureSpec.makeMeasureSpec(
					(int) (maxWidth / 2.2), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED));

			button1Width = button1.getMeasuredWidth();
			button1Height = button1.getMeasuredHeight();
		}
		
		// measure button 2
		button2 = getChildAt(5);
		button2.measure(MeasureSpec.makeMeasureSpec(
				Math.max((int) (maxWidth / 2.2F), maxWidth - button1Width - 2 * dip10),
				MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		
		int button2Width = button2.getMeasuredWidth(), button2Height = button2.getMeasuredHeight();
		if (button1Height > button2Height) {
			
			button2 = getChildAt(5);
			button2.measure(MeasureSpec.makeMeasureSpec(
					Math.max((int) (maxWidth / 2.2F), maxWidth - button1Width - 2 * dip10),
					MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(button1Height,MeasureSpec.EXACTLY));
			
			button2Width = button2.getMeasuredWidth();
			button2Height = button2.getMeasuredHeight();
			
		} else if (button2Height > button1Height) {
			
			if ( button1Height > 0 )
			{
				button1 = getChildAt(4);
				button1.measure(MeasureSpec.makeMeasureSpec((int) (maxWidth / 2.2), MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(button2Height,MeasureSpec.EXACTLY));

				button1Width = button1.getMeasuredWidth();
				button1Height = button1.getMeasuredHeight();
			}
		}
		
		width = Math.max(width ,button1Width + button2Width + 3 * dip10);
		height += Math.max(button1Height, button2Height);
		
		view = getChildAt(0);
		view.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		height += view.getMeasuredHeight();
		height += dip10;
		
		setMeasuredDimension(width, height);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {

		return new LayoutParams(getContext(), attrs, this);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {

		return null;
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {

		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {

		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		float widthPixels, heightPixels;
		float x, y;
		boolean setTextDimensions;

		public LayoutParams(Context c, AttributeSet attrs,
				CommentLayout parent) {
			super(c, attrs);

		}

		public LayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}

	}

}
