/*
 * Pages four category thumbnails, creating an AdFragment for each page. Static helpers map each
 * page index to its image path, its title and its starting index in the ad list.
 */
package com.dravatec.moharramsms94;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class AdSlideAdapter extends FragmentStatePagerAdapter {
    Context context;

    public AdSlideAdapter(FragmentManager fm, Context c) {
        super(fm);

        this.context = c;
    }

    @Override
    public Fragment getItem(int position) {
        return AdFragment.create(position);
    }

    @Override
    public int getCount() {
        // Fixed at four pages, matching the 0 to 3 cases in the static mappings below.
        return 4;
    }

    public static String getViewTitle(int position) {
        return position == 0 ? "< مجموعه نرم افزارهای حقوقی نمونه >" :
                position == 1 ? "< مجموعه نرم افزارهای پزشکی نمونه  >" :
                        position == 2 ? "< مجموعه نرم افزارهای مذهبی نمونه >" :
                                "< دیگر نرم افزارها از نمونه  >";
    }

    /**
     * For example, page 1 gives category/health.png, and any index other than 0, 1 or 2 gives
     * category/public.png.
     */
    public static String getViewContentPath(int position) {
        String fileName = position == 0 ? "law.png" :
                position == 1 ? "health.png" :
                        position == 2 ? "relegion.png" :
                                "public.png";

        return "category/" + fileName;
    }

    /**
     * Returns a start index in createAdFile's default array. 0, 13 and 15 are the headers with
     * thumbs law_cat, health_cat and religion_cat, and 8 is the other_cat header.
     */
    public static int getListPosition(int position) {
        return position == 0 ? 0 :
                position == 1 ? 13 :
                        position == 2 ? 15 : 8;
    }
}
