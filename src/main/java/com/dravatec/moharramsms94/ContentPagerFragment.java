/*
 * Hosts a ViewPager of SplashAdapter pages inside a CustomRelativeLayout that also holds two arrow
 * ImageViews for paging backward and forward. A touch observer on the layout brings the arrows
 * back on touch-down through decideButtonsStatus. After the finger lifts or the gesture is
 * cancelled, it posts disapear on the shared Handler, which fades both arrows out 2000 ms later.
 * Each selected page is reported to the hosting SplashActivity, both on page change and once in
 * onStart for the starting page. The starting page comes from the "position" argument, which
 * onCreate reads before the view is built.
 */
package com.dravatec.moharramsms94;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dravatec.asset.widget.ZoomOutPageTransformer;

public class ContentPagerFragment extends Fragment{
	
	
	public static ContentPagerFragment create()
	{
		return new ContentPagerFragment();
	}
	
	
	/*---------------------------------------------
	 * 		START
	 * ---------------------------------------------*/

	private int position;
	
	@Override
	public void onCreate(Bundle sis)
	{
		super.onCreate(sis);
		// With no arguments the pager starts at page 0. The index is only applied later, in
		// onCreateView, through setCurrentItem.
		position=(getArguments()==null)?0:getArguments().getInt("position");
		// The Handler is created on the main thread, so disapear runs on the UI thread, where the
		// buttons may be changed.
		handler=new Handler();
	}
	
	private Handler handler;
	
	
	/**
	 * Uses each arrow's enabled flag as its visible state: an arrow is disabled and faded out at
	 * the end of the pager it points to, and enabled and faded in everywhere else. The isEnabled
	 * checks stop a repeated call from replaying the animation. Example with 5 pages: item 0 hides
	 * the left arrow, item 4 hides the right one, and items 1 to 3 show both.
	 */
	private void decideButtonsStatus()
	{
		if(viewPager.getCurrentItem()==0)
		{
			if(leftButton.isEnabled())
			{
				leftButton.setEnabled(false);
				leftButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
			}
		}
		else
		{
			if(!leftButton.isEnabled())
			{
				leftButton.setEnabled(true);
				leftButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
			}
		}
		
		// With a single page both end conditions hold, so both arrows are hidden.
		if(viewPager.getCurrentItem()==adapter.getCount()-1)
		{
			if(rightButton.isEnabled())
			{
				rightButton.setEnabled(false);
				rightButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
			}
		}
		else
		{
			if(!rightButton.isEnabled())
			{
				rightButton.setEnabled(true);
				rightButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
			}
		}
	}
		
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The pager must be the layout's first child and the arrows children 1 and 2, because
		// views are fetched by index rather than by id.
		CustomRelativeLayout v=(CustomRelativeLayout)inflater.inflate(R.layout.content_view_pager,container,false);
			viewPager=(ViewPager)v.getChildAt(0);
					// The child fragment manager makes this fragment the owner of the page
					// fragments.
					adapter=new SplashAdapter(getChildFragmentManager());
		v.setTouchObserver(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch-down cancels any pending hide and restores the arrows that fit the
				// current page.
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					handler.removeCallbacks(disapear);	
					decideButtonsStatus();
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL|| event.getAction()==MotionEvent.ACTION_UP)
				{					
					// Removing the callback before posting keeps at most one hide pending, so the
					// 2000 ms delay restarts from the latest lift.
					handler.removeCallbacks(disapear);	
					handler.postDelayed(disapear, 2000);
				}
				// CustomRelativeLayout ignores this return value and still dispatches the event
				// normally afterwards.
				return v.onTouchEvent(event);
			}
		});
		leftButton=(ImageView)v.getChildAt(2);
				rightButton=(ImageView)v.getChildAt(1);
					
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Besides the enabled state, this bounds check stops paging below item 0. The
				// right arrow's check stops paging past the last item.
				if(viewPager.getCurrentItem()>0)
					viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
			}
		});	
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(viewPager.getCurrentItem()<adapter.getCount()-1)
					viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
			}
		});
		
								// The adapter is set before setCurrentItem so the position can be
								// applied. The listener is attached afterwards, so the initial
								// position fires no onPageSelected; onStart reports it instead.
								viewPager.setAdapter(adapter);
									viewPager.setCurrentItem(position);
										viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
											
											@Override
											public void onPageSelected(int arg0) {
												((SplashActivity)getActivity()).pictureSelected(arg0);
												decideButtonsStatus();												
											}
											@Override
											public void onPageScrolled(int arg0, float arg1, int arg2) {}
											@Override
											public void onPageScrollStateChanged(int arg0) {
											}
										});
								// Passing true draws pages in reverse order while
								// ZoomOutPageTransformer animates them.
								viewPager.setPageTransformer(true, new ZoomOutPageTransformer()); 
								
		return v;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Reports the current page to the activity and starts the first hide timer, since no
	 * page-change event fires for the initial position.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((SplashActivity)getActivity()).pictureSelected(viewPager.getCurrentItem());
		decideButtonsStatus();
		handler.postDelayed(disapear, 2000);
	}
	
	/*---------------------------------------------
	 * 		COLD
	 * ---------------------------------------------*/
	
	// Hides both arrow buttons after a period without touch.
	private Runnable disapear=new Runnable() {
		
		@Override
		public void run() {			
			// A post can still be pending when the fragment is no longer attached, so the fade is
			// skipped when there is no activity.
			if(getActivity()!=null)
			{
				if(leftButton.isEnabled())
				{
					leftButton.setEnabled(false);
					leftButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
				}
				if(rightButton.isEnabled())
				{
					rightButton.setEnabled(false);
					rightButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
				}
			}
		}
	};
	
	
	
	/*---------------------------------------------
	 * 		HAS A
	 * ---------------------------------------------*/
	
	ImageView leftButton;
	ImageView rightButton;
	ViewPager viewPager;
	SplashAdapter adapter;
	
}
