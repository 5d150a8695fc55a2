/*
 * Shows one category page of the ad pager as a thumbnail and, when tapped, opens AdActivity with
 * the full ad list. AdSlideAdapter creates each page through create(position), and the position
 * picks both the thumbnail image and the starting index in the list. The position is kept across
 * recreation through the saved-instance bundle.
 */
package com.dravatec.moharramsms94;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravatec.asset.Helper;
import com.dravatec.asset.ad.AdActivity;
import com.dravatec.asset.widget.ThumbNail;

public class AdFragment extends Fragment {
    /**
     * Page index from AdSlideAdapter, 0 to 3. It is set as a plain field rather than as fragment
     * arguments, so only onSaveInstanceState carries it over.
     */
    int position;

    public AdFragment() {
    }

    public static AdFragment create(int position) {
        AdFragment fragment = new AdFragment();
        fragment.position = position;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system comes through the empty constructor with position 0,
        // so the saved value is restored here.
        if (savedInstanceState != null)
            position = savedInstanceState.getInt("position");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        try {
            rootView = inflater.inflate(R.layout.ad_fragment, container, false);

            // The layout's root view must be a ThumbNail; any other root throws here, and the
            // catch then returns null.
            ThumbNail thumbNail = (ThumbNail) rootView;
            thumbNail.setContent(AdSlideAdapter.getViewContentPath(position));

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is reread or rebuilt on every tap and passed as a JSON string,
                    // together with the index where this page's section starts.
                    startActivity(new Intent(getActivity().getApplicationContext(), AdActivity.class)
                            .putExtra("array", AdManager.createAdFile().toString())
                            .putExtra("position", AdSlideAdapter.getListPosition(position)));
                }
            });

        } catch (Exception e) {
            Helper.uncaughtThisException(e);
            rootView = null;
        }

        return rootView;
    }
}
