/*
 * Hosts the intro ViewPager with left and right arrow buttons that step one page at a time and
 * fade out when there is no page that way or after two seconds without a touch. Touches reach the
 * fragment through the layout's touch observer: a down cancels the pending hide and shows the
 * arrows that apply, and an up or cancel schedules the hide again. Each page change is reported to
 * SplashActivity, so this fragment relies on that activity, and the arrows are then re-evaluated.
 * onStart does the same for the starting page and arms the first hide.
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

public class SplashSlideFragment extends Fragment {

	ViewPager viewPager;
	SplashAdapter adapter;
	ImageView rightButton;
	ImageView leftButton;
	private int position;
	private Handler handler;

	public static SplashSlideFragment create(int position) {
		SplashSlideFragment f = new SplashSlideFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, as when the fragment is built without create, the pager starts at
		// page 0.
		this.position = getArguments() == null ? 0 : getArguments().getInt("position");
		this.handler = new Handler();
	}

	/**
	 * The enabled flag doubles as the shown state, so each arrow fades only when that state
	 * changes; with the two pages, page 0 hides the left arrow and page 1 hides the right one.
	 */
	private void decideButtonsStatus() {
		if (viewPager.getCurrentItem() == 0) {
			if (leftButton.isEnabled()) {
				leftButton.setEnabled(false);
				leftButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
			}
		} else {
			if (!leftButton.isEnabled()) {
				leftButton.setEnabled(true);
				leftButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
			}
		}
		if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
			if (rightButton.isEnabled()) {
				rightButton.setEnabled(false);
				rightButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
			}
		} else {
			if (!rightButton.isEnabled()) {
				rightButton.setEnabled(true);
				rightButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
		CustomRelativeLayout v = (CustomRelativeLayout) inf.inflate(R.layout.content_view_pager, parent, false);
		// Child order in the layout matters: the pager is child 0, the right arrow child 1 and the
		// left arrow child 2.
		viewPager = (ViewPager) v.getChildAt(0);
		adapter = new SplashAdapter(getChildFragmentManager());
		v.setTouchObserver(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Removing the pending hide keeps the arrows from fading while the finger is
					// still down.
					handler.removeCallbacks(disapear);
					decideButtonsStatus();
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					// Removing before posting keeps only one hide pending, so it runs 2000 ms
					// after the last release.
					handler.removeCallbacks(disapear);
					handler.postDelayed(disapear, 2000);
				}
				return view.onTouchEvent(event);
			}
		});

		leftButton = (ImageView) v.getChildAt(2);
		rightButton = (ImageView) v.getChildAt(1);

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bounds check keeps the target page within 0 to getCount() - 1.
				if (viewPager.getCurrentItem() > 0)
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (viewPager.getCurrentItem() < adapter.getCount() - 1)
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
		});

		viewPager.setAdapter(adapter);
		// The adapter is set first so the pager has pages to move to when the starting position is
		// applied.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// The pager's current item is read instead of the passed position; both name the newly
			// selected page.
			public void onPageSelected(int position) {
				((SplashActivity) getActivity()).pictureSelected(viewPager.getCurrentItem());
				decideButtonsStatus();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

		return v;
	}

	private Runnable disapear = new Runnable() {
		public void run() {
			// The delayed hide can come due after the fragment has left its activity, and loading
			// the fade animation needs that activity, so it is skipped then.
			if (getActivity() != null) {
				if (leftButton.isEnabled()) {
					leftButton.setEnabled(false);
					leftButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
				}
				if (rightButton.isEnabled()) {
					rightButton.setEnabled(false);
					rightButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// onCreateView has already run by onStart, so viewPager and the arrows are set here.
		super.onStart();

		((SplashActivity) getActivity()).pictureSelected(viewPager.getCurrentItem());
		decideButtonsStatus();
		// This arms the first hide, so the arrows fade two seconds after the screen appears unless
		// a touch reschedules it.
		handler.postDelayed(disapear, 2000);
	}
}
