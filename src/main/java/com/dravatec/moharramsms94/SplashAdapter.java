/*
 * Feeds the intro pager one SplashFragment per asset image path; the page count is the number of
 * paths and page index i maps to path[i].
 */
package com.dravatec.moharramsms94;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class SplashAdapter extends FragmentStatePagerAdapter {

	public static final String[] path = { 
		"splash/0.jpg", 
		"splash/1.jpg"
	};

	public SplashAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return path.length;
	}

	@Override
	public Fragment getItem(int position) {
		return SplashFragment.create(path[position]);
	}

}
