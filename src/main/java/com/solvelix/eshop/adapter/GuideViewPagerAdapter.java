/*
 * Pages a fixed list of fragments: page n shows fragments.get(n), and the page count is the size
 * of the list.
 */
package com.solvelix.eshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per guide fragment, in list order.
 */
public class GuideViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference. FragmentPagerAdapter calls getItem only for pages that have no fragment
     * yet, so a page it already created keeps its old fragment.
     */
    private List<Fragment> fragments;

    public GuideViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
