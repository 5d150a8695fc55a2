/*
 * Shows one intro picture: create stores the asset path in the fragment arguments, onCreateView
 * reads it back and hands it to a ThumbNail2 inflated from the layout, and the thumbnail is
 * recycled on teardown.
 */
package com.dravatec.moharramsms94;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravatec.asset.widget.ThumbNail2;

public class SplashFragment extends Fragment {

	ThumbNail2 thumbNail;
	String path;

	static public SplashFragment create(String path) {
		SplashFragment f = new SplashFragment();
		Bundle b = new Bundle();
		// Arguments are kept when FragmentStatePagerAdapter recreates the fragment, which is why
		// the path is read back in onCreateView rather than passed as a field.
		b.putString("path", path);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		path = getArguments().getString("path");
		thumbNail = (ThumbNail2) inflater.inflate(R.layout.splash_fragment, container, false);
		thumbNail.setContent(path);
		return thumbNail;
	}
	
	@Override
	public void onDestroyView() {
		// Recycling is tried on both view and fragment teardown, and an exception from either call
		// is swallowed so teardown carries on.
		super.onDestroyView();
		try{
			thumbNail.recycle();
		}catch(Exception e){}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			thumbNail.recycle();
		}catch(Exception e){}
	}
}
