/*
 * Paged list fragment for one of two invitation record types, chosen by the "key" argument.
 * getData sends the common user parameters plus type and currentPage through the API service, and
 * the listener fills the adapter: page 1 replaces the list, later pages append to it, and
 * load-more ends once the last page is reached. Paging state, the adapter and the refresh view
 * come from BaseListFragment.
 */
package com.caltatia.www.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltatia.www.R;
import com.caltatia.www.UserHelper;
import com.caltatia.www.adapter.MyInvitationRecordAdapter;
import com.caltatia.www.base.BaseBean;
import com.caltatia.www.base.BaseListFragment;
import com.caltatia.www.bean.MyInvitationRecordBean;
import com.caltatia.www.utils.DisposeNetworkUtils;
import com.caltatia.www.view.NetworkListener;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 邀请记录列表，参数 key：0 邀请记录，1 返现记录
 */
public class FragmentMyInvitationRecord extends BaseListFragment {

    private int tag;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        // tag is set before super.onActivityCreate, so the adapter and data loading already see
        // the right type if the superclass setup triggers them; a missing key gives 0.
        tag = getArguments().getInt("key", 0);
        super.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        super.getData();
        Map<String, String> map = UserHelper.getCommonParams();
        // The type is sent as text, e.g. "1" for returned cash records.
        map.put("type", tag + "");
        map.put("currentPage", currentPage + "");
        Observable<BaseBean<MyInvitationRecordBean>> observable = getApiServer().getMyInvitationRecord(map);
        NetworkListener<MyInvitationRecordBean> listener = new NetworkListener<MyInvitationRecordBean>() {
            @Override
            public void onNext(MyInvitationRecordBean bean) {
                if (currentPage == 1) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                // An empty or null page adds nothing and skips loadMoreComplete.
                if (bean.getListData() != null && !bean.getListData().isEmpty()) {
                    mAdapter.addData(bean.getListData());
                    mAdapter.loadMoreComplete();
                }
                // For example, with totalPage 3 loading ends after page 3; with totalPage 0 the
                // first page already ends it.
                if (currentPage >= bean.getTotalPage()) {
                    mAdapter.loadMoreEnd();
                }
            }
        };
        DisposeNetworkUtils.NetworkBuilder builder = factoryBuilderCreate();
        builder.setListener(listener).setObservable(observable).commonRefreshView(commonRefreshView).build();
    }

    @Override
    protected View onCreateV(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_container, null);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        MyInvitationRecordAdapter adapter = new MyInvitationRecordAdapter();
        // The adapter gets the same type as the request.
        adapter.setTag(tag);
        return adapter;
    }
}
