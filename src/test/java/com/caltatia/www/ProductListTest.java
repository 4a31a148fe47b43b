/*
 * Checks the product tab of the main screen: four type tabs, each a pager page holding a paged
 * product list that loads more on scrolling, ends with a footer, opens a detail page on click and
 * reloads when revisited. list and names read a page's RecyclerView and the claim numbers it has
 * loaded, and both need pager to be set first.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltatia.www.adapter.MyFragmentAdapter;
import com.caltatia.www.bean.FragmentIndexBean;
import com.caltatia.www.ui.fragment.FragmentManageMoney;
import com.caltatia.www.view.CommonRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProductListTest extends AppTestBase {
    private ViewPager pager;

    private RecyclerView list(int page) {
        // getView gives a view only after the pager has created that page's fragment.
        View v = ((MyFragmentAdapter) pager.getAdapter()).getItem(page).getView();
        return ((CommonRefreshView) v.findViewById(R.id.common_refreshview)).getRefreshView();
    }

    private List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than the shown rows, so the count includes items
        // scrolled off screen.
        for (Object p : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add(((FragmentIndexBean.ProductListBean) p).getClaimSn());
        return out;
    }

    @Test
    public void typeTabsListTheirProductsPageByPageAndOpenDetails() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        View money = FragmentManageMoney.getInstance().getView();
        ViewGroup tabs = money.findViewById(R.id.my_tablayout_container_lin);
        pager = money.findViewById(R.id.fragment_manage_viewpager);
        assertEquals(Arrays.asList("信消费", "信定安", "信房安", "车贷宝"), texts(tabs));

        RecyclerView list = list(0);
        // The first load gives 5 items; scrolling to position 5 fetches the next page, which
        // brings the total to 7, and then the end footer appears.
        waitUntil(() -> names(list).size() == 5);
        list.scrollToPosition(5);
        waitUntil(() -> names(list).size() == 7);
        list.scrollToPosition(7);
        idle();
        assertEquals("没有更多了", texts(list.getChildAt(list.getChildCount() - 1)).get(0));
        assertEquals(Arrays.asList("XXF01", "XXF02", "XXF03", "XXF04", "XXF05", "XXF06", "XXF07"), names(list));
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(".ui.activity.BaseWebView https://www.app.example/app/financialDetails/XXF07.htm", opened(main));
        // Clicking the tab that is already selected scrolls its list back to the top.
        assertNotEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        tabs.getChildAt(0).performClick();
        idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Slot 0 is unused because the loop starts at the second tab, whose first item is XDA01.
        String[] first = {null, "XDA01", "XFA01", "CDB01"};
        for (int i = 1; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            RecyclerView l = list(i);
            waitUntil(() -> !names(l).isEmpty());
            assertEquals(first[i], names(l).get(0));
        }
        pager.setCurrentItem(0);
        TextView selected = (TextView) tabs.getChildAt(0);
        assertEquals(0xffffffff, selected.getCurrentTextColor());
        assertEquals(1.14f, selected.getScaleX(), 0f);
        assertEquals(1f, tabs.getChildAt(3).getScaleX(), 0f);
        // The list is back to 5 items, so returning to the first tab reloads it from its first
        // page instead of keeping the 7 loaded earlier.
        waitUntil(() -> names(list(0)).size() == 5);
        assertEquals("XXF01", names(list(0)).get(0));
    }
}
