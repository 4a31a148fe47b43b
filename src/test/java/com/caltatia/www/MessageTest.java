/*
 * Checks the message list reached from the account tab. Rows show unread markers. Opening a
 * message shows its title and content and marks it read on the list and on the server. For a
 * message with a buy button, that button routes the main screen to page 1 through the "home" type.
 * An unknown message id only toasts.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.caltatia.www.ui.activity.MessageActivity;
import com.caltatia.www.ui.activity.MessageNoticeDescriptionActivity;
import com.caltatia.www.ui.fragment.FragmentMine;
import com.caltatia.www.utils.RetrofitClient;
import com.caltatia.www.view.CommonRefreshView;

import org.junit.Test;

public class MessageTest extends AppTestBase {
    /**
     * Asks the server directly, through the same Retrofit API, for the account data's redFlag,
     * blocking on the first response.
     */
    private static String unreadFlag() {
        return RetrofitClient.getInstance().create(ApiServer.class).getMineData(UserHelper.getCommonParams()).blockingFirst().getData().getRedFlag();
    }

    /**
     * Clicks a row and checks the started intent carries the message id under "key". It then
     * launches the detail from that intent and waits until the content has loaded.
     */
    private static MessageNoticeDescriptionActivity open(CommonRefreshView list, int position, String msgId) throws Exception {
        Intent detail = click(row(list, position));
        assertEquals(msgId, detail.getStringExtra("key"));
        MessageNoticeDescriptionActivity page = launch(MessageNoticeDescriptionActivity.class, detail);
        waitUntil(() -> text(page.getWindow().getDecorView(), R.id.message_notice_description_content).length() > 0);
        return page;
    }

    @Test
    public void messagesPageWithUnreadMarkersAndATapOpensTheDetailAndMarksItRead() throws Exception {
        FragmentMine mine = accountTab("13800000001", "pass1001");
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.point).getVisibility());
        MessageActivity page = launch(MessageActivity.class, click(mine.getView().findViewById(R.id.fragment_mine_user_notice_layout)));
        CommonRefreshView list = page.findViewById(R.id.common_refreshview);
        loadAll(list, 8);
        assertEquals("消息", text(page.getWindow().getDecorView(), R.id.toolbar_title));
        // Expected markers for the first five rows: rows 0 and 3 are visible, the rest invisible.
        int[] marker = {View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < marker.length; i++) assertEquals(marker[i], row(list, i).findViewById(R.id.is_read_image).getVisibility());
        assertEquals("出借成功", text(row(list, 0), R.id.message_item_title));

        MessageNoticeDescriptionActivity detail = open(list, 0, "100101");
        // After the detail opens, the list row's marker turns invisible without a reload.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.is_read_image).getVisibility());
        View root = detail.getWindow().getDecorView();
        assertEquals("出借成功", text(root, R.id.toolbar_title));
        assertEquals("尊敬的用户，这是第1条消息的内容。", text(root, R.id.message_notice_description_content));
        Intent buy = click(detail.findViewById(R.id.buy));
        assertEquals(MainActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("home", buy.getStringExtra("type"));
        // The buy intent is delivered to the main screen as a new intent, which must select page
        // 1.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(mine.getActivity(), buy);
        assertEquals(1, ((MainActivity) mine.getActivity()).currentFragment());
        // Row 3 is still marked, so the flag reads "1"; after it is opened below, the flag falls
        // to "0".
        assertEquals("1", unreadFlag());

        detail = open(list, 3, "100104");
        // This message has no buy button.
        assertEquals(View.GONE, detail.findViewById(R.id.buy).getVisibility());
        assertEquals("0", unreadFlag());
        // An id the server does not know gives only the "消息不存在" toast.
        launch(MessageNoticeDescriptionActivity.class, new Intent().putExtra("key", "999999"));
        waitUntil(() -> "消息不存在".equals(toast()));
    }
}
