/*
 * Shows one page of product rows for a single type id, loading them page by page from the API and
 * opening a web detail page when a row is tapped. The type id comes from the "key" argument and is
 * sent with each request built in getData. The request listener replaces the list on page 1,
 * appends rows for later pages and ends load-more once the last page is reached. goTop lets the
 * owning tab fragment scroll this list back to its start.
 */
package com.caltatia.www.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltatia.www.R;
import com.caltatia.www.adapter.FragmentIndexAdapter;
import com.caltatia.www.base.BaseBean;
import com.caltatia.www.base.BaseListFragment;
import com.caltatia.www.bean.FragmentIndexBean;
import com.caltatia.www.bean.ManageMoneyBean;
import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.utils.DisposeNetworkUtils;
import com.caltatia.www.view.NetworkListener;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 理财容器
 */
public class FragmentManageContainer extends BaseListFragment {
    /**
     * Type id sent as typeId with every request; it is "-1" when the arguments hold no "key".
     */
    private String tag;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        //获取用来请求的tag
        tag = getArguments().getString("key", "-1");
        // Each tap casts the tapped row to ProductListBean, so the adapter's data must hold only
        // that type.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentIndexBean.ProductListBean bean = ((FragmentIndexBean.ProductListBean) adapter.getData().get(position));
                // For claimSn 123 this gives app/financialDetails/123.htm, which is appended to
                // the base address and passed to the web view under "key".
                String params = String.format("app/financialDetails/%s.htm", bean.getClaimSn());
                Intent intent = new Intent(activity, BaseWebView.class);
                intent.putExtra("key", "https://www.app.example/" + params);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void getData() {
        super.getData();
        Map<String, String> map = new HashMap<>();
        map.put("typeId", tag);
        map.put("currentPage", currentPage + "");
        // Tells the refresh view which page is being requested before the request is sent.
        commonRefreshView.setPage(currentPage);
        Observable<BaseBean<ManageMoneyBean>> observable = getApiServer().getManageMoneyData(map);
        NetworkListener<ManageMoneyBean> listener = new NetworkListener<ManageMoneyBean>() {
            @Override
            public void onNext(ManageMoneyBean manageMoneyBean) {
                // A first-page load replaces the list instead of appending to it, so a refresh
                // doesn't duplicate rows.
                if(currentPage == 1){
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                // An empty product list adds nothing and leaves the load-more state unchanged; on
                // page 1 the list then stays empty.
                if(!manageMoneyBean.getProductList().isEmpty()){
                    mAdapter.addData(manageMoneyBean.getProductList());
                    mAdapter.loadMoreComplete();
                }
                // With totalPage 3, reaching currentPage 3 stops further load-more; a totalPage of
                // 0 ends it on page 1.
                if(currentPage >= manageMoneyBean.getTotalPage()){
                    mAdapter.loadMoreEnd();
                }
            }
        };

        // The request is handed off here together with its listener and the refresh view.
        DisposeNetworkUtils.NetworkBuilder builder = factoryBuilderCreate();
        builder.setListener(listener).setObservable(observable).swipeRefreshLayout(commonRefreshView).build();
    }

    @Override
    protected View onCreateV(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_container, null);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Starts with null data, so rows appear only through addData in getData.
        return new FragmentIndexAdapter(null, activity);
    }

    public void goTop() {
        try {
            if (commonRefreshView != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) commonRefreshView.getRefreshView().getLayoutManager();
                // When more than four rows are above the viewport, the layout manager jumps to the
                // top first; the following call on the list then also scrolls to position 0.
                if (linearLayoutManager.findFirstVisibleItemPosition() > 4) {
                    linearLayoutManager.scrollToPosition(0);
                }
                commonRefreshView.getRefreshView().scrollToPosition(0);
            }

        } catch (Exception e) {

        }

    }

}
