/*
 * Serves a fixed list of fragments and a parallel list of titles, matched by index. The page count
 * comes from the fragment list only.
 */
package com.peldavan.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed screen: one fragment and one tab title per index.
 */
public class FocusPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    /**
     * Must have an entry for every fragment index, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    private final List<String> titles;

    public FocusPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // a fragment from the list is reused after that.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
