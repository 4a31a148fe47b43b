/*
 * Finds the shared toolbar layout inside an activity, or inside a fragment's root view, and
 * attaches a back button that finishes the hosting activity. The constructor passes the host to
 * init, which locates the toolbar root, creates the view cache and then wires the back button
 * through getView. If init returns early, the cache stays null and getView returns null, so title
 * updates do nothing. hide and show act on the toolbar root directly.
 */
package com.caltatia.www.utils;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.caltatia.www.R;
import com.caltatia.www.base.BaseActivity;
import com.caltatia.www.base.BaseFragment;
import com.caltatia.www.view.CustomTextView;

/**
 * 通用标题栏
 */

public class ToolbarUtil {

    private View toolbarView;

    //缓存toolbar中的view
    private SparseArray<View> map;

    /**
     * Objects that are neither an activity nor a fragment leave the toolbar and cache unset.
     */
    public ToolbarUtil(Object o) {
        if (o instanceof BaseActivity) {
            initToolbar((BaseActivity) o);
        } else if (o instanceof Fragment) {
            initToolbar((BaseFragment) o);
        }
    }

    public void initToolbar(BaseActivity activity) {
        init(activity);
    }

    public void initToolbar(BaseFragment fragment) {
        init(fragment);
    }

    /**
     * The cache is created only after the host check passes, so a helper built too early keeps a
     * null cache.
     */
    private void init(final Object o) {
        if (o == null) return;
        if (o instanceof BaseActivity) {
            // A finishing activity gets no toolbar wiring, and later getView calls return null.
            if (((BaseActivity) o).isFinishing()) {
                return;
            }
            map = new SparseArray<>();
            toolbarView = ((BaseActivity) o).findViewById(R.id.toolbar_layout);
            // The back listener must come after toolbarView and map are set, because it finds the
            // back area through getView.
            defaultBackClickListener(o);
        } else if (o instanceof BaseFragment) {
            // A fragment has a root view only after its view is created, so building the helper
            // before that leaves it without a toolbar.
            View tempV = ((BaseFragment) o).getView();
            if (tempV == null) {
                return;
            }
            map = new SparseArray<>();
            toolbarView = tempV.findViewById(R.id.toolbar_layout);
            defaultBackClickListener(o);

        } else {
            Log.e("ToolbarUtil", "Toolbar传入的参数有错误");
        }
    }

    private void defaultBackClickListener(final Object o) {
        if (o == null)
            return;
        // If the layout has no back area with this id, no click handling is installed.
        FrameLayout frameLayout = getView(R.id.toolbar_return_top_page);
        if (frameLayout != null) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (o instanceof BaseActivity) {
                        if (((BaseActivity) o).isFinishing()) {
                            return;
                        }
                        ((BaseActivity) o).finish();
                    } else if (o instanceof BaseFragment) {
                        // A fragment that is no longer attached has no activity, so the tap is
                        // ignored.
                        if (((BaseFragment) o).getActivity() == null) return;
                        if (((BaseFragment) o).getActivity().isFinishing()) {
                            return;
                        }
                        ((BaseFragment) o).getActivity().finish();
                    }
                }
            });
        }
    }

    public void setAndUpdateTitle(String title) {
        CustomTextView titleView = getView(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 获取toolbar中的view
     * @param id
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int id) {
        // Lookups go through the sparse-array cache keyed by id. For example, the first
        // getView(R.id.toolbar_title) searches the toolbar and stores the result, and later calls
        // return the stored view. A missing view is stored as null, so it is searched for again on
        // every call. The cast to T is unchecked, so asking for the wrong type fails at the
        // caller's assignment.
        View tempV = null;
        if (map != null) {
            if (map.get(id) != null) {
                tempV = map.get(id);
            } else {
                if (toolbarView != null) {
                    tempV = toolbarView.findViewById(id);
                    map.put(id, tempV);
                }
            }
        }
        return (T) tempV;
    }

    /**
     * GONE also frees the space the toolbar took in the layout, unlike INVISIBLE.
     */
    public void hide() {
        toolbarView.setVisibility(View.GONE);
    }

    public void show() {
        toolbarView.setVisibility(View.VISIBLE);
    }
}
