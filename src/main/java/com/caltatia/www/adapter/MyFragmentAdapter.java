/*
 * Pager adapter whose pages are the elements of the given array in order; the page count is the
 * array length, and positions must lie from 0 to length - 1.
 */
package com.caltatia.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ViewPager的fragment适配器，页面即传入的数组
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public MyFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
