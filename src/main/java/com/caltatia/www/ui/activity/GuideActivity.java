/*
 * Shows a full-screen, swipeable run of guide images and then opens MainActivity. initData asks
 * the server for guide image URLs, and a successful response, an error and a failed result all
 * lead to initGuide. initGuide builds one ImageView per URL, or one per bundled drawable when no
 * URLs were stored. A page-change listener records the current page in position and shows the go
 * view only on the last page, and onClick reads that same position. Tapping the countdown view
 * skips straight to MainActivity at any time.
 */
package com.caltatia.www.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caltatia.www.MainActivity;
import com.caltatia.www.R;
import com.caltatia.www.base.BaseActivity;
import com.caltatia.www.base.BaseBean;
import com.caltatia.www.bean.GuideAPPBean;
import com.caltatia.www.utils.DisposeNetworkUtils;
import com.caltatia.www.view.GuideCountDownView;
import com.caltatia.www.view.NetworkListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**引导界面
 *
 */

public class GuideActivity extends BaseActivity {
    @BindView(R.id.my_view_pager)
    ViewPager viewPager;

    /**
     * 本地图片
     */
    private int[] images = {R.mipmap.guide_0, R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3,
            R.mipmap.guide_4};
    @BindView(R.id.btn_go)
    View go;
    @BindView(R.id.guide_count_down_view)
    GuideCountDownView guideCountDownView;
    /**
     * Pages built by initGuide, and null until it runs; the adapter, the page listener and onClick
     * all read this same list.
     */
    private List<ImageView> list;
    /**
     * Index of the selected page, set by onPageSelected; it starts at 0 because the pager opens on
     * the first page.
     */
    private int position = 0;

    /**
     * 网络图片集合
     */
    private ArrayList<String> imagelist = null;

    private boolean isUseNetImage = true;

    /**
     * Example with the five local images: only position 4 passes. If the server returns an empty
     * list, list.size() - 1 is -1, so no position matches and the tap does nothing.
     */
    @OnClick(R.id.bt_to_index)
    public void onClick(View view) {
        // Leaves only from the last of the pages built, network or local.
        if (position == list.size() - 1) {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /**
         * 初始化数据-引导页面
         */
        Observable<BaseBean<GuideAPPBean>> observable = getApiServer().getAppGuide();
        // Every outcome of the request builds the pager, so the guide still appears when the call
        // fails. On error or result failure imagelist is never assigned, so it stays null and the
        // local drawables are used.
        NetworkListener<GuideAPPBean> listener = new NetworkListener<GuideAPPBean>() {
            @Override
            public void onNext(GuideAPPBean guideAPPBean) {
                imagelist = guideAPPBean.getGuideUrl();
                // isUseNetImage is never cleared here; on error or result failure the local pages
                // are built instead.
                if (isUseNetImage) {
                    initGuide();
                }
            }

            @Override
            public void onError() {
                super.onError();
                initGuide();
            }

            @Override
            public void onResultFail(GuideAPPBean guideAPPBean) {
                super.onResultFail(guideAPPBean);
                initGuide();
            }
        };
        DisposeNetworkUtils.NetworkBuilder builder = factoryBuilderCreate();
        builder.setListener(listener)
                .setObservable(observable)
                .build();
    }

    private void initGuide() {
        list = new ArrayList<>();

        // The page count follows the chosen source: images.length (5) when imagelist is null,
        // otherwise the URL count, so the same i indexes whichever source is used below.
        for (int i = 0; i < (imagelist == null ? images.length : imagelist.size()); i++) {
            ImageView image = new ImageView(mContext);
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(layoutParam);
            // FIT_XY stretches each image to fill the whole page, whatever its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            // 获取的图片集對象不为空，从网络获取图片集开始使用
            if (imagelist != null) {
                // Glide.with(this) ties each load to this activity's lifecycle, so a load still
                // running stops when the activity is destroyed.
                Glide.with(this).load(imagelist.get(i)).into(image);
            }
            else {
                Glide.with(this).load(images[i]).into(image);
            }
            list.add(image);
        }

        // viewpager适配器
        PagerAdapter adapter = new PagerAdapter() {

            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // 判断当前视图的创建类型和传入的类型是不是同一个
                return view == object;
            }

            // 返回当前有多少对象实例需要装载
            @Override
            public int getCount() {
                return list.size();
            }

            // 执行销毁初始化的每个对象
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Only detaches the view; it stays in list, so instantiateItem can add the same
                // ImageView back when the user swipes back to that page.
                container.removeView(list.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            // 装载每个对象
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }
        };
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Saved for onClick, which has no other way to learn the current page.
                position = pos;
                // 跳到最后一张
                if (pos == list.size() - 1) {
                    // Example: with five pages only pos 4 shows the go view, and swiping back to
                    // pos 3 hides it again.
                    go.setVisibility(View.VISIBLE);
                }
                else {
                    go.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every onStart, including when the activity returns from the background.
        guideCountDownView.startAnim();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @OnClick(R.id.guide_count_down_view)
    public void onCountDownClick() {
        // Skips the remaining pages whatever the position, even before initGuide has run; finish
        // removes the guide, so Back does not return to it.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }
}
