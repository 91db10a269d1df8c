/*
 * Feeds the guide pager: a new UserGuideFragment for each requested index, and a page count of 2
 * or 3 chosen by the device sales code.
 */
package com.sec.healthdiary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sec.healthdiary.utils.Utils;

class UserGuideAdapter extends FragmentStatePagerAdapter {

    public UserGuideAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * True only for the four listed codes; calling equals on the constants gives false rather than
     * throwing when the code is null.
     */
    protected static boolean versionIsChinese() {
        String salesCode = Utils.getSalesCode();
        return ("CHN".equals(salesCode) || "CHM".equals(salesCode) || "CHU".equals(salesCode) || "CTC".equals(salesCode));
    }

    @Override
    public Fragment getItem(int i) {
        return UserGuideFragment.getInstance(i);
    }

    @Override
    public int getCount() {
        return versionIsChinese() ? 2 : 3;
    }
}
