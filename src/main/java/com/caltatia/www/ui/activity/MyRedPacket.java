/*
 * Lists the user's red packets or, when the intent extra says so, interest coupons, page by page,
 * and can return to the caller when an item is picked. The BOOLEAN extra, default true, sets
 * isRedPacket, which picks the title, the adapter mode and the API call. getData sends the shared
 * user parameters plus currentPage. Its listener resets the list on page 1, fills the three count
 * labels, appends the items and tells the adapter when the last page is reached.
 */
package com.caltatia.www.ui.activity;

import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltatia.www.R;
import com.caltatia.www.UserHelper;
import com.caltatia.www.base.BaseBean;
import com.caltatia.www.base.BaseListActivity;
import com.caltatia.www.bean.RedPacketBean;
import com.caltatia.www.bean.RedPacketBeanItem;
import com.caltatia.www.utils.DisposeNetworkUtils;
import com.caltatia.www.utils.ToolbarUtil;
import com.caltatia.www.view.CommonRefreshView;
import com.caltatia.www.view.CustomTextView;
import com.caltatia.www.view.NetworkListener;

import io.reactivex.Observable;

import java.util.Map;

/** 我的红包界面
 *
 */

public class MyRedPacket extends BaseListActivity {

    @BindView(R.id.red_packet_count0)
    CustomTextView ctv0;
    @BindView(R.id.red_packet_count1)
    CustomTextView ctv1;
    @BindView(R.id.red_packet_count2)
    CustomTextView ctv2;

    private boolean isRedPacket;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet;
    }

    @Override
    public void initData() {
        // getAdapter and getData both branch on this flag, so it is set before super.initData()
        // runs the base setup.
        isRedPacket = getIntent().getBooleanExtra("BOOLEAN", true);
        super.initData();
        ToolbarUtil toolbarUtil = new ToolbarUtil(this);

        if (isRedPacket) {
            toolbarUtil.setAndUpdateTitle("我的红包");
        }
        else {
            toolbarUtil.setAndUpdateTitle("我的加息券");
        }
        // Picking an item whose status is 0 returns result code 1 and closes the screen; taps on
        // items with any other status are ignored.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RedPacketBeanItem bean = (RedPacketBeanItem) adapter.getData().get(position);
                if (bean.getStatus() == 0) {
                    MyRedPacket.this.setResult(1);
                    MyRedPacket.this.finish();
                }
            }
        });

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new com.caltatia.www.adapter.MyRedPacket(isRedPacket);
    }

    @Override
    protected void getData() {
        super.getData();

        Map<String, String> map = UserHelper.getCommonParams();
        // The page goes into the string-only parameter map as text, and the same page number is
        // passed to the refresh view.
        map.put("currentPage", currentPage + "");
        commonRefreshView.setPage(currentPage);

        Observable<BaseBean<RedPacketBean>> observable;
        if (isRedPacket) {
            observable = getApiServer().getRedPacketData(map);
        }
        else {
            observable = getApiServer().getCouponData(map);
        }

        NetworkListener<RedPacketBean> listener = new NetworkListener<RedPacketBean>() {
            @Override
            public void onNext(RedPacketBean redPacketBean) {
                // Page 1 replaces the list: earlier rows are dropped before the new ones are
                // added.
                if (currentPage == 1) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }

                // The three counts are rewritten on every page, each with the 张 suffix.
                ctv0.setText(redPacketBean.getCount1() + "张");
                ctv1.setText(redPacketBean.getCount2() + "张");
                ctv2.setText(redPacketBean.getCount3() + "张");

                // An empty page adds nothing and leaves loadMoreComplete uncalled.
                if (!redPacketBean.getList().isEmpty()) {
                    mAdapter.addData(redPacketBean.getList());
                    mAdapter.loadMoreComplete();
                }
                // Example: with totalPage 3, pages 1 and 2 leave loading open and page 3 ends it;
                // a totalPage of 0 ends it on page 1.
                if (currentPage >= redPacketBean.getTotalPage()) {
                    mAdapter.loadMoreEnd();
                }
            }
        };
        DisposeNetworkUtils.NetworkBuilder builder = factoryBuilderCreate();
        builder.setListener(listener)
                .setObservable(observable)
                .swipeRefreshLayout(commonRefreshView)
                .build();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
    }

    @Override
    protected CommonRefreshView.EmptyType getWhenListIsEmpty() {
        return CommonRefreshView.EmptyType.NONEDATA;
    }

}
