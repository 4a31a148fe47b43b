/*
 * Adds paged list loading to BaseActivity. initData gets the adapter and the refresh view, sets
 * the empty-list state and listens for pull and load events. A pull resets currentPage to 1 and
 * reloads, while a load adds one to it and reloads. The getData override passes the current page
 * to the refresh view, so subclasses that fetch data there should keep the super call.
 */
package com.caltatia.www.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltatia.www.R;
import com.caltatia.www.view.CommonRefreshView;
import com.caltatia.www.view.OnCommonRecyclerRefreshListener;

public abstract class BaseListActivity extends BaseActivity {

    protected int currentPage = 1;
    protected CommonRefreshView commonRefreshView;

    protected BaseQuickAdapter mAdapter;
    @Override
    public void initData() {
        /**
         *  adapter配置初始化
         */
        mAdapter = getAdapter();
        commonRefreshView = getCommonRefreshView();
        commonRefreshView.setAdapterConfig(mAdapter, getWhenListIsEmpty());

        commonRefreshView.setOnCommonRecyclerRefreshListener(new OnCommonRecyclerRefreshListener() {
            @Override
            public void onPull() {
                super.onPull();
                // Load-more is turned back on before reloading, so a list that had it turned off
                // can page again after a pull.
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
        // For example, from page 1 a load event makes it 2, and getData then calls setPage(2).
        currentPage++;
        getData();
    }

    @Override
    protected void getData() {
        super.getData();
        // This is safe during onCreate because initData, which assigns commonRefreshView, runs
        // before getData.
        commonRefreshView.setPage(currentPage);
    }

    private final void refresh() {
        currentPage = 1;
    }


    protected CommonRefreshView getCommonRefreshView() {
        // The layout must contain a view with id common_refreshview; otherwise this returns null
        // and initData fails.
        return  findViewById(R.id.common_refreshview);
    }

    protected CommonRefreshView.EmptyType getWhenListIsEmpty() {
        return CommonRefreshView.EmptyType.NONEDATA;
    }
}
