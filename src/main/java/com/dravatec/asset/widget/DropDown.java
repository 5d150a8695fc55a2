/*
 * Animates the visible height of a single child held at index 0 between zero and the child's full
 * measured height. Each measure pass records the child's full height as maxHeight, but this view
 * reports curHeight as its own height and lays the child out only that tall. openWithAnimation and
 * closeWithAnimation flip expanded at once and post a runnable to the Handler. That runnable
 * re-posts itself, moving an interpolated step each pass and requesting layout, until the height
 * reaches its target. It then clears animationInProgress, hides the soft keyboard and runs
 * one-shot callbacks. animationInProgress lets only one animation run at a time, and replaceView
 * chains a close, a view swap and an open through the close callback.
 */
package com.dravatec.asset.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class DropDown extends ViewGroup {
	
	DropDown me;
	public View parent;
	public boolean expanded=false;
	Window window;
	
	/**
	 * Full height of the child from the latest measure pass; the open animation grows curHeight
	 * toward it and the close animation scales down from it.
	 */
	int maxHeight;
	private int curHeight;
	
	AccelerateDecelerateInterpolator interpolator;
	
	public DropDown(Context context, AttributeSet attrs) throws Exception {
		super(context, attrs);
		inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		interpolator = new AccelerateDecelerateInterpolator(context, attrs);
		
	}
	
	// used to start necessary action when the dialog is closed;
	Runnable closed;
	// used to start necessary action when the dialog is open;
	Runnable opened;
	// used to hide soft input when the animation ends;
	InputMethodManager inputManager;
	
	
	// replaces the inner view; when expanded, it closes first and reopens with the new view
	public void replaceView(final View child){
		
		if (expanded){
			
			// The swap waits for the close to finish, because that finish branch runs this
			// listener after clearing animationInProgress, which lets the openWithAnimation call
			// here start.
			extraClosedListener = new Runnable() {
				
				@Override 
				public void run() {
					removeViewAt(0);
					addView(child, 0);
					openWithAnimation();
					
				}
			};
			closeWithAnimation();
		}
		else{
			
			// Index 0 must already hold a child; the new view takes its place and is opened at
			// once.
			removeViewAt(0);
			addView(child, 0);
			openWithAnimation();
		}
	}
	Runnable extraClosedListener;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		View child = getChildAt(0);
		// The cast holds because checkLayoutParams and generateLayoutParams give every child this
		// class's LayoutParams, whose margins measureChildWithMargins also needs.
		LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
		
		int left = layoutParams.leftMargin;
		int top = layoutParams.topMargin;
		
		int right = child.getMeasuredWidth()+left;
		// The child keeps its full measured width but only curHeight of height, which is what
		// makes it appear to slide open.
		int bottom = curHeight+top;
		child.layout(left, top, right, bottom); 
	}
	
	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		View child = getChildAt(0);
		measureChildWithMargins(child, wMeasureSpec, 0, hMeasureSpec, 0);
		// new height
		maxHeight = child.getMeasuredHeight();
		// Reports curHeight rather than the child's height, so a closed drop-down takes zero
		// height in its parent while maxHeight still tracks the content.
		setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), curHeight); 
	}
 
	/**
	 * Toggles the content of an object. The toggle is performed using animation.
	 */
	public void toggleState() {
		// A toggle while an animation runs is ignored, so the listener is not told of it.
		if (animationInProgress)
			return;
		// are we open or closed?
		if(extraClickListener!=null){
			// The listener gets the state being moved to, before the animation begins.
			extraClickListener.clicked(!expanded);
		}
		if (!expanded)
			openWithAnimation();
		else
			closeWithAnimation();
		
	}
	/**
	 * Bound to the looper of the thread that builds the view, so every animation pass runs there,
	 * one per posted message.
	 */
	Handler handler = new Handler();
	
	Runnable closeAnimation = new Runnable() {
		float step=1;
		@Override
		public void run() {
			if (curHeight > 0) {
					// Each pass lowers step by 0.055, so from 1 it is clamped to 0 by the 19th
					// pass at the latest. The loop ends as soon as the truncated height is 0,
					// which can come earlier for small heights.
					step+=-0.055;
			        if(step<0)step=0;
			        curHeight =(int) (interpolator.getInterpolation(step)*maxHeight); 
				requestLayout();
				handler.post(closeAnimation);
			} else {
				// The flag is cleared before the callbacks run, so a callback may start a new open
				// or close.
				animationInProgress = false;
				
				handler.removeCallbacks(closeAnimation);
				inputManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				if(closed!=null){
					try{
						closed.run();
						// Each callback is one-shot and is nulled after a normal run. If it
						// throws, the exception is dropped and the field keeps it.
						closed = null;
					}catch(Exception e){
						
					}
				}
				
				if(extraClosedListener!=null){
					try{
						extraClosedListener.run();
						extraClosedListener = null;
					}catch(Exception e){
						
					}
				}
				
				// step lives in this runnable, so it is reset to 1 here for the next close.
				step = 1;
				// parent must be set before any animation ends, since both finish branches
				// invalidate it.
				parent.invalidate();
			}
		}
	};
	private boolean animationInProgress = false;
	
	public void closeWithAnimation() {
		if ((!animationInProgress) && (expanded)) {
			animationInProgress = true;
			handler.post(closeAnimation);
			
			// expanded flips when the animation starts, so it already reports the target state
			// while heights are still changing.
			expanded=expanded?false:true;

			if(startClosing!=null){
				try{
					startClosing.run();
					startClosing=null;
				}catch(Exception e){
					
				}
			}
		}
	}
	Runnable startClosing,startOpening;
	public void openWithAnimation() {
		if ((!animationInProgress) && (!expanded)) {
			// Made visible first, so a view hidden from outside shows while it grows.
			setVisibility(View.VISIBLE);
			animationInProgress = true;
			handler.post(openAnimation);
			
			expanded=expanded?false:true;
			if(startOpening!=null){
				try{
					startOpening.run();
					startOpening=null;
				}catch(Exception e){
					
				}
			}
		}
	}
	public OnClick extraClickListener;
	public void setWhatToDoOnClick(OnClick click){
		extraClickListener=click;
	}
	interface OnClick{
		public void clicked(boolean isExpanded);
	}
	Runnable openAnimation = new Runnable(){
	    float step=0;
		@Override
		public void run() {
	        if (curHeight < maxHeight) {
	        	// Each pass raises step by 0.038, so step is clamped to 1 on the 27th pass, where
	        	// the interpolation gives the full maxHeight. A maxHeight of 0 ends the loop on
	        	// the first pass.
	        	step+=0.038;
	        	if(step>1)step=1;
	            curHeight =(int) (interpolator.getInterpolation(step)*maxHeight);
	            requestLayout();
	            handler.post(openAnimation);
	        } else {
	            animationInProgress = false;
	             
	            handler.removeCallbacks(openAnimation);
	            inputManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	             
	            if(opened!=null){
	                try{
	                    opened.run();
	                    opened = null;
	                }catch(Exception e){
	                     
	                }
	            }
	            step = 0;
	            parent.invalidate();
	        }
	    }
	};
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(
			android.view.ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/**
	 * Extends LinearLayout.LayoutParams to get margins and inflate-time attribute parsing for the
	 * child.
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {
		float width;
		float height;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}

}
