/*
 * Supplies no-op handlers for pull-to-refresh, load-more and RecyclerView scroll events, so a
 * listener subclass overrides only the events it handles.
 */
package com.caltatia.www.view;

import android.support.v7.widget.RecyclerView;

/**
 * CommonRefreshView callbacks; override only the ones needed.
 */
public class OnCommonRecyclerRefreshListener {

    public void onPull() {
    }

    public void onLoad() {
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
