/*
 * Fragment version of the paged list base, with its setup done in onActivityCreate, which runs
 * after the view exists. It gets the adapter and the refresh view, sets the empty-list state and
 * listens for pull and load events. A pull sets currentPage back to 1 and reloads; a load moves to
 * the next page and reloads. getData passes the current page to the refresh view, so overrides
 * should keep the super call.
 */
package com.caltatia.www.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltatia.www.R;
import com.caltatia.www.view.CommonRefreshView;
import com.caltatia.www.view.OnCommonRecyclerRefreshListener;

public abstract class BaseListFragment extends BaseFragment {

    protected int currentPage = 1;
    protected CommonRefreshView commonRefreshView;
    protected BaseQuickAdapter mAdapter;


    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        /**
         *  adapter配置初始化
         */
        mAdapter = getAdapter();
        // A recreated view gets a new, empty adapter, so paging starts again from page 1.
        currentPage = 1;
        commonRefreshView = getCommonRefreshView();
        commonRefreshView.setAdapterConfig(mAdapter, getWhenListIsEmpty());

        commonRefreshView.setOnCommonRecyclerRefreshListener(new OnCommonRecyclerRefreshListener() {
            @Override
            public void onPull() {
                super.onPull();
                // Load-more is turned back on so the list can page again after a pull refresh.
                mAdapter.setEnableLoadMore(true);
                refresh();
                getData();
            }

            @Override
            public void onLoad() {
                super.onLoad();
                loadMore();
            }
        });
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected void loadMore() {
        // For example, from page 3 a load event makes it 4 before getData runs.
        currentPage++;
        getData();
    }

    @Override
    protected void getData() {
        super.getData();
        // onActivityCreated calls getData right after onActivityCreate, so commonRefreshView is
        // already assigned here.
        commonRefreshView.setPage(currentPage);
    }

    @Override
    protected View onCreateV(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view, so a subclass has to override this with a layout that contains
        // common_refreshview, or getCommonRefreshView cannot find it.
        return null;
    }

    protected void refresh() {
        currentPage = 1;
    }


    protected CommonRefreshView getCommonRefreshView() {
        // getView() is the view returned by onCreateV; the lookup needs it to be non-null.
        return getView().findViewById(R.id.common_refreshview);
    }

    protected CommonRefreshView.EmptyType getWhenListIsEmpty() {
        return CommonRefreshView.EmptyType.NONEDATA;
    }
}
