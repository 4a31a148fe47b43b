/*
 * Hosts four product list pages in a ViewPager with a custom tab strip above them, each page being
 * a FragmentManageContainer with its own type tag. onActivityCreate binds the views, builds the
 * pages and then wires up the tabs, so the pages exist before the adapter and tab listener use
 * them. Tab clicks switch pages, and a second kind of tab click scrolls that page to the top.
 * Pager scrolling and selection are mirrored back to the tabs.
 */
package com.caltatia.www.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltatia.www.R;
import com.caltatia.www.adapter.MyFragmentAdapter;
import com.caltatia.www.base.BaseFragment;
import com.caltatia.www.view.MyTabLayout;

/**
 * 理财tab
 */
public class FragmentManageMoney extends BaseFragment {

    /**
     * One shared instance, created lazily by getInstance using a double-checked lock on the
     * class's simple name string.
     */
    private static FragmentManageMoney mInstance;
    @BindView(R.id.fragment_manage_viewpager)
    ViewPager viewPager;
    @BindView(R.id.fragment_manage_mytab_view)
    MyTabLayout myTabLayout;

    /**
     * Tab titles in page order; index i here labels fragments[i].
     */
    private static final int[] TAB_TITLES = new int[]{R.string.xinxiaofei, R.string.xindingan, R.string.xinfangan, R.string.chedaibao};
    private Fragment[] fragments;
    private LayoutInflater inf;

    public static FragmentManageMoney getInstance() {
        if (mInstance == null) {
            synchronized (FragmentManageMoney.class.getSimpleName()) {
                if (mInstance == null) {
                    mInstance = new FragmentManageMoney();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, getView());
        inf = LayoutInflater.from(activity);
        init();
        initTab();
    }

    private void init() {
        // Tags follow the same order as TAB_TITLES, so tab 0 loads type 5, tab 1 type 1, tab 2
        // type 4 and tab 3 type 3.
        fragments = new Fragment[]{createFragment("5"), createFragment("1"), createFragment("4"), createFragment("3")};
    }

    private FragmentManageContainer createFragment(String tag) {
        FragmentManageContainer f = new FragmentManageContainer();

        Bundle b = new Bundle();
        // Read back by FragmentManageContainer as the type id for its requests.
        b.putString("key", tag);
        f.setArguments(b);

        return f;
    }

    private void initTab() {
        myTabLayout.addTabs(TAB_TITLES);
        myTabLayout.setOnTabClickListener(new MyTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int i) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTab2Click(int i) {
                // The isAdded check skips pages that are not yet attached to the pager.
                FragmentManageContainer fragmentManageContainer = (FragmentManageContainer) fragments[i];
                if (fragmentManageContainer != null && fragmentManageContainer.isAdded()){
                    fragmentManageContainer.goTop();
                }
            }
        });

        // Keeps two pages on each side of the current one attached; with four pages, only a page
        // three steps away can be dropped.
        viewPager.setOffscreenPageLimit(2);
        MyFragmentAdapter adapter = new MyFragmentAdapter(activity.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Scroll updates are skipped when the pager is at rest. The pixel offset is
                // divided by the tab count, so 400 pixels of drag moves the tab strip by 100.
                if(positionOffsetPixels != 0 && positionOffset != 0){
                    myTabLayout.scroll(positionOffsetPixels/TAB_TITLES.length, position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                myTabLayout.setSelect(position);
            }
        });
    }

    @Override
    protected View onCreateV(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_money, null);
    }


}
