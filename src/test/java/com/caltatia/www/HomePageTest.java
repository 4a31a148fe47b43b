/*
 * Drives the home tab of the main screen against served data. It checks the product rows and their
 * texts, the banner, notice, header button and footer links, the lender carousel, the
 * ended-product row, and the risk button's pulse. It also checks each row's claims images when one
 * holder is rebound, and a pull refresh after login. openHome must run before tapTo or any use of
 * main, home or list, since it sets them. Each test sets base first, so tapTo can strip it from
 * the opened URLs.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.caltatia.www.ui.fragment.FragmentIndexNew;
import com.caltatia.www.view.CommonRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class HomePageTest extends AppTestBase {
    private MainActivity main;
    private View home;
    private RecyclerView list;
    /**
     * Server base URL of the running test; tapTo removes it so links compare as relative paths.
     */
    private String base;

    /**
     * Launches the main screen, takes the home fragment's view from its singleton and the list
     * from its refresh view, then waits for the first product name as the sign that the served
     * index has loaded.
     */
    private void openHome() throws Exception {
        main = launch(MainActivity.class, null);
        home = FragmentIndexNew.getInstance().getView();
        list = ((CommonRefreshView) home.findViewById(R.id.common_refreshview)).getRefreshView();
        waitUntil(() -> texts(list).contains("信消费-001"));
    }

    /**
     * Clicks, drains the main looper and reads what main opened. It drops the package before the
     * first space, then the server base and the fixed web host, so "pkg.BaseWebView
     * <base>app_more.htm" becomes "BaseWebView app_more.htm". It returns null when nothing was
     * opened.
     */
    private String tapTo(View v) {
        v.performClick();
        idle();
        String url = opened(main);
        return url == null ? null : url.replaceAll("^\\S*\\.", "").replace(base, "").replace("https://www.lender-app.example/", "");
    }

    @Test
    public void homePageShowsTheServersDataAndOpensItsLinks() throws Exception {
        // The served index gets one more product id, XXF04, appended to productList.
        base = serve(d -> d.getAsJsonObject("index").getAsJsonArray("productList").add("XXF04")).baseUrl();
        openHome();
        // Child 0 is not a product row, so child 1 is the first product.
        View row = list.getChildAt(1);
        assertEquals(Arrays.asList("信消费-001", "1个月 · 按月付息", "红包", "加息券", "限投50000元", "7.5", "+", "1.0%", "说明",
                "约定年化利率", "1", "期限(月)", "35%"), texts(row));
        // The status image stays hidden on this open product, while the ended row checked near the
        // list end has a drawable in it.
        assertEquals(View.GONE, row.findViewById(R.id.fragment_index_item_image_status).getVisibility());
        assertEquals("BaseWebView app/financialDetails/XXF01.htm", tapTo(row));

        List<String> banners = new ArrayList<>();
        ViewPager pager = findFirst(home.findViewById(R.id.fragment_index_convenientbanner), ViewPager.class);
        // Every banner page is tapped, and one of them opens nothing. Sorting with nulls last
        // makes the check independent of page order.
        for (int i = 0; i < pager.getChildCount(); i++) banners.add(tapTo(pager.getChildAt(i)));
        banners.sort(Comparator.nullsLast(Comparator.naturalOrder()));
        assertEquals(Arrays.asList("BaseWebView activity/invite.htm", "BaseWebView activity/newcomer.htm", null), banners);
        assertEquals("BaseWebView app_notice.htm", tapTo(((ViewGroup) home.findViewById(R.id.viewFlipper)).getChildAt(0)));
        ViewGroup buttons = home.findViewById(R.id.fragment_index_header_image_layout);
        assertEquals("BaseWebView activity/safety.htm", tapTo(buttons.getChildAt(2)));
        assertEquals("BaseWebView app_more.htm", tapTo(home.findViewById(R.id.fragment_index_new_more_data)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_index_new_moveimageview).getVisibility());
        assertEquals("BaseWebView app_risk_test.htm", tapTo(home.findViewById(R.id.fragment_index_new_moveimageview)));
        // Before login the bell dot is invisible; the pull-refresh test shows it after login.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.point).getVisibility());
        // Before login the notice area opens the login page with a channel parameter; after login
        // it opens the message screen.
        assertEquals("BaseWebView app_login.htm?regChannel=yingyonghui", tapTo(home.findViewById(R.id.header_notice_layout)));

        ViewFlipper carousel = home.findViewById(R.id.carousel_viewflipper);
        // The carousel is filled to eight children, but only its current view is checked.
        waitUntil(() -> carousel.getChildCount() == 8);
        assertEquals(Arrays.asList("138****0000已成功出借1000元！   2024-06-28 09:00"), texts(carousel.getCurrentView()));

        // Scrolling to the last adapter position lays out the footer as the last child, with the
        // last product just before it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        int last = list.getChildCount() - 1;
        assertEquals(Arrays.asList("1,286,530,000", "86,420,155", "1,268", "累计出借金额", "累计为出借人赚取", "安全运营天数", "关于我们"), texts(list.getChildAt(last)));
        assertEquals("BaseWebView app_about_us.htm", tapTo(list.getChildAt(last).findViewById(R.id.footer_about_us)));
        View ended = list.getChildAt(last - 1);
        assertEquals("完", texts(ended).get(texts(ended).size() - 1));
        assertNotNull(((ImageView) ended.findViewById(R.id.fragment_index_item_image_status)).getDrawable());

        // The risk button's pulse stops while it is off the window and starts again when it is back.
        View risk = home.findViewById(R.id.fragment_index_new_moveimageview);
        // The animator is taken from the view's private field valueAnimator, and removing and
        // re-adding the view detaches it from the window and attaches it again.
        android.animation.ValueAnimator pulse = ReflectionHelpers.getField(risk, "valueAnimator");
        ViewGroup parent = (ViewGroup) risk.getParent();
        parent.removeView(risk);
        assertFalse(pulse.isRunning());
        parent.addView(risk);
        assertTrue(pulse.isRunning());
    }

    @Test
    public void aReboundProductRowShowsOnlyItsOwnClaimsImage() throws Exception {
        // Three products are served, and the third entry of products gets claimsType "1".
        base = serve(d -> {
            // Gson's parseString accepts the single-quoted array.
            d.getAsJsonObject("index").add("productList", com.google.gson.JsonParser.parseString("['XXF01','XXF03','XDA01']"));
            d.getAsJsonArray("products").get(2).getAsJsonObject().addProperty("claimsType", "1");
        }).baseUrl();
        openHome();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // One holder is rebound for positions 1 to 3, so each bind must set both images itself
        // rather than keep the previous row's state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        List<String> shown = new ArrayList<>();
        for (int position = 1; position <= 3; position++) {
            adapter.bindViewHolder(holder, position);
            shown.add(holder.itemView.findViewById(R.id.fragment_index_item_backgroundimg).getVisibility() + ","
                    + holder.itemView.findViewById(R.id.fragment_index_item_backgroundimg1).getVisibility());
        }
        // Pairs are backgroundimg,backgroundimg1 visibilities: with GONE as 8 and VISIBLE as 0,
        // the rows read "8,0", "8,8" and "0,0".
        assertEquals(Arrays.asList(View.GONE + "," + View.VISIBLE, View.GONE + "," + View.GONE, View.VISIBLE + "," + View.VISIBLE), shown);
    }

    @Test
    public void pullRefreshesTheBellDotAndRiskImageWithLoginAndData() throws Exception {
        base = server.baseUrl();
        openHome();
        login("13800000001", "pass1001");
        // After login, the served index loses riskTestUrl, and the pull reloads it; the risk
        // button must then be gone and the bell dot shown.
        base = serve(d -> d.getAsJsonObject("index").remove("riskTestUrl")).baseUrl();
        pull(((CommonRefreshView) home.findViewById(R.id.common_refreshview)).getSwipeRefreshLayout());
        waitUntil(() -> home.findViewById(R.id.point).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.fragment_index_new_moveimageview).getVisibility());
        assertEquals("MessageActivity null", tapTo(home.findViewById(R.id.header_notice_layout)));
    }

    /**
     * Drags the list down from its middle, below the banner, whose pager takes a drag that starts on it while it turns;
     * the spinner's view animation, which calls the listener when it ends, does not run here.
     */
    private static void pull(SwipeRefreshLayout v) {
        // Sends 31 events, 20 px apart, from the layout's vertical middle down 600 px: DOWN at 0,
        // MOVE from 20 to 580, and UP at 600.
        for (int y = 0; y <= 600; y += 20) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() / 2f + y, 0));
        }
        // isRefreshing proves the drag passed the trigger distance; the listener is then read from
        // the private field mListener.
        assertTrue(v.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(v, "mListener")).onRefresh();
    }
}
