/*
 * A list container that puts a RecyclerView inside a SwipeRefreshLayout, with a loading overlay
 * shown until onComplete is called. Pull-to-refresh, load-more, empty-view retry taps and scroll
 * events all go to one OnCommonRecyclerRefreshListener. The constructor builds the views and reads
 * two XML switches. setAdapterConfig must then be given the adapter before any setEmptyView call,
 * because the empty view is installed on it. The page number is only stored: callers set it, and
 * checkCleanData reports whether it is the first page. The network-style empty view plays a frame
 * animation on retry until stopWifiAnimation resets it.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltatia.www.R;

/**
 * 带下拉刷新和加载的RecyclerView
 */
public class CommonRefreshView extends FrameLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout mFirstOpenLayout;
    private LoadingView loadingView;
    private OnCommonRecyclerRefreshListener listener;
    private BaseQuickAdapter adapter;
    private Context context;
    /**
     * Starts at the first page. Nothing in this class advances it.
     */
    private int page = NO_LOAD_PAGE;
    private CustomImageView mNoneNetworkImage;
    private AnimationDrawable playAnimation;
    /**
     * Read when setEmptyView runs, so notShowEmpty must be called before setAdapterConfig to take
     * effect.
     */
    private boolean isShowEmpty = true;
    /**
     * True while the retry animation is playing. Retry taps are ignored during that time.
     */
    private boolean isAlreadyStartAnim = false;
    private LayoutInflater mInf;
    // 空视图类型
    private EmptyType currentEmptyType;

    // 是否可以上拉加载
    private boolean enableLoad;


    /**
     * The first page, which is loaded by a refresh rather than by load-more.
     */
    private static final int NO_LOAD_PAGE = 1;

    public enum EmptyType {
        WIFI,
        NONEDATA//空数据界面
    }

    public CommonRefreshView(Context context) {
        super(context);
        initView(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The Handler is bound to the looper of the calling thread. The overlay is then removed 2
     * seconds later.
     */
    public void isDebug() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onComplete();
            }
        }, 2000);
    }

    /**
     * The overlay is removed only while it is still a child of this view. The fields are then
     * nulled, so later calls do nothing.
     */
    public void onComplete() {
        if (mFirstOpenLayout != null) {
            //移除首次加载的进度框
            if (mFirstOpenLayout.getParent() == CommonRefreshView.this) {
                loadingView.cancelAnim();
                removeView(mFirstOpenLayout);
                mFirstOpenLayout = null;
                loadingView = null;
            }
        }
    }

    private void initView(Context context, AttributeSet attributeSet) {
        this.context = context;
        mInf = LayoutInflater.from(context);
        swipeRefreshLayout = new SwipeRefreshLayout(context);//下拉刷新layout
        addView(swipeRefreshLayout);
        // The overlay is added after the swipe layout, so the FrameLayout draws it on top of the
        // list.
        addFirstOpenProgress(); //添加自定义加载动画
        swipeRefreshLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.tint_gray);//下拉刷新的圆圈颜色

        recyclerView = new RecyclerView(context); //recyclerview
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER); //没有上下滑动的阴影
        swipeRefreshLayout.addView(recyclerView);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A vertical linear layout is the default. setLayoutManager replaces it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Both switches default to true when the attribute or attrs is null.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CommonRefreshView);
        boolean enablePull = typedArray.getBoolean(R.styleable.CommonRefreshView_pullToRefresh, true);
        enableLoad = typedArray.getBoolean(R.styleable.CommonRefreshView_pullUpToLoad, true);
        typedArray.recycle();

        // Disabling the layout also blocks the pull gesture, and the refresh listener is attached
        // only when pulling is enabled.
        swipeRefreshLayout.setEnabled(enablePull);
        //监听 下拉刷新
        if (enablePull) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onPull();
                    }
                }
            });
        }
        //界面滑动的时候调用
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Scroll state and offsets are passed to the listener unchanged.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listener != null) {
                    listener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (listener != null) {
                    listener.onScrolled(recyclerView, dx, dy);
                }

            }
        });
    }

    /**
     * 返回列表
     *
     * @return
     */
    public RecyclerView getRefreshView() {
        return recyclerView;
    }

    /**
     * 获取刷新view
     *
     * @return
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * 不显示空视图
     */
    public void notShowEmpty() {
        isShowEmpty = false;
    }

    /**
     * 绑定adapter参数的配置
     *
     * @param adapter
     * @param emptyType
     */
    public void setAdapterConfig(BaseQuickAdapter adapter, EmptyType emptyType) {
        // With pullUpToLoad set to false, load-more is turned off on the adapter and its listener
        // is cleared. Otherwise each load-more request calls onLoad.
        this.adapter = adapter;
        // The new adapter has no empty view yet, so the type is cleared before it is installed.
        currentEmptyType = null;
        setEmptyView(emptyType);
        adapter.setEnableLoadMore(enableLoad);
        adapter.isFirstOnly(false);
        if (enableLoad) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (listener != null) {
                        listener.onLoad();
                    }
                }
            }, recyclerView);
        } else {
            adapter.setOnLoadMoreListener(null, recyclerView);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置空视图
     *
     * @param emptyType
     */
    public void setEmptyView(EmptyType emptyType) {
        // The same type twice inflates once. Passing null right after setAdapterConfig returns
        // here with no empty view, since both values are null.
        if (currentEmptyType == emptyType) {
            return;
        }
        // The type is recorded even when empty views are turned off, so nothing is inflated later
        // for it.
        currentEmptyType = emptyType;

        View emptyView = null;
        if (isShowEmpty) {
            switch (emptyType) {
                case WIFI://wifi样式空视图
                    emptyView = LayoutInflater.from(context).inflate(R.layout.list_empty_view, null);
                    emptyView.findViewById(R.id.list_empty_view_refresh).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry starts the animation and calls onPull, the same callback as
                            // a pull gesture.
                            if (!isAlreadyStartAnim) {
                                startWifiAnimation();
                                if (listener != null) {
                                    listener.onPull();
                                }
                            }
                        }
                    });
                    // Kept so startWifiAnimation and stopWifiAnimation can swap this image's
                    // drawable.
                    mNoneNetworkImage = emptyView.findViewById(R.id.list_empty_view_image);
                    break;
                case NONEDATA://空数据样式
                    emptyView = LayoutInflater.from(context).inflate(R.layout.list_empty_view2, null);
                    emptyView.findViewById(R.id.list_empty_view_refresh).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPull();
                            }
                        }
                    });
                    break;
            }

            if (emptyView != null) {
                adapter.setEmptyView(emptyView);
            }
        }
    }

    /**
     * 添加监听
     *
     * @param listener
     */
    public void setOnCommonRecyclerRefreshListener(OnCommonRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 开始wifi动画
     */
    private void startWifiAnimation() {
        // Any earlier animation is stopped first. The image then gets the animation-list drawable,
        // which is cast to AnimationDrawable. The flag is set only when playback actually starts.
        stopWifiAnimation();
        if (mNoneNetworkImage != null) {
            mNoneNetworkImage.setImageResource(R.drawable.none_network_animation_list);
            playAnimation = (AnimationDrawable) mNoneNetworkImage.getDrawable();
            if (!playAnimation.isRunning()) {
                isAlreadyStartAnim = true;
                playAnimation.start();
            }
        }
    }

    /**
     * 结束wifi动画
     */
    public void stopWifiAnimation() {
        // This acts only after a recorded start, and it restores the static no-network icon.
        // Callers should call it when the retried load finishes.
        if (isAlreadyStartAnim) {
            if (playAnimation != null) {
                if (playAnimation.isRunning()) {
                    playAnimation.stop();
                    playAnimation = null;
                }
            }
            if (mNoneNetworkImage != null) {
                mNoneNetworkImage.setImageResource(R.mipmap.icon_nonetwork_);
            }
            isAlreadyStartAnim = false;
        }
    }

    /**
     * 设置是否正在刷新
     *
     * @param refresh
     */
    public void setRefreshing(boolean refresh) {
        // After onPull, the caller must pass false, or the spinner keeps showing.
        swipeRefreshLayout.setRefreshing(refresh);
    }

    /**
     * 当前swipeRefreshLayout是否在刷新
     *
     * @return
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    /**
     * 添加itemdecoration
     *
     * @param itemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 获取adapter
     *
     * @return
     */
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置当前页
     *
     * @param page
     */
    public void setPage(int page) {
        // The caller sets the page number. For example, setPage(1) makes checkCleanData true, so
        // the caller replaces the data, while setPage(3) makes it false, so new items are
        // appended.
        this.page = page;
    }

    /**
     * 当前页是否为第一页
     *
     * @return
     */
    public boolean checkCleanData() {
        return page == NO_LOAD_PAGE;
    }

    /**
     * 给RecyclerView 设置自定义的LayoutManager
     *
     * @param layoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * 获取当前页
     *
     * @return
     */
    public int getCurrentPage() {
        return page;
    }

    private void addFirstOpenProgress() {
        // The null check keeps a second overlay from being added. The loading animation starts as
        // soon as the overlay is inflated.
        if (mFirstOpenLayout == null) {
            mFirstOpenLayout = (FrameLayout) mInf.inflate(R.layout.common_refresh_progress_layout, null);
            loadingView = mFirstOpenLayout.findViewById(R.id.loading);
            loadingView.startAnim();
            addView(mFirstOpenLayout);
        }
    }
}
