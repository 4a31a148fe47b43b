/*
 * Logs in as a user without a bank depository and checks the dialog MainActivity shows by itself.
 * The dialog window takes Config's screen size and has the alt-focusable input flag cleared, and
 * its image view closes it. It is not reshown on tab 1 after a pause and resume, but it returns
 * when the account tab opens. Its middle button opens the registration page. Once that page's
 * message goes through the bridge, the button only toasts, and the next resume drops the dialog
 * instance.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import com.caltatia.www.dialog.BankDepositoryDialog;
import com.caltatia.www.ui.activity.BaseWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DepositoryDialogTest extends AppTestBase {
    @Test
    public void depositoryDialogShowsFullScreenOnHomeAndAccountTabsAndOpensRegistration() throws Exception {
        login("13800000002", "pass1002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BankDepositoryDialog dialog = main.getBankDepositoryInstance();
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
        assertEquals(Config.SCREEN_WIDTH, lp.width);
        assertEquals(Config.SCREEN_HEIGHT, lp.height);
        assertEquals(0, lp.flags & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        click(dialog.getDialog().findViewById(R.id.customImageView));
        assertFalse(dialog.isShowing());
        main.swichFragment(1);
        controller.pause().resume();
        idle();
        assertFalse(dialog.isShowing());
        main.swichFragment(2);
        idle();
        assertTrue(dialog.isShowing());

        Intent register = click(dialog.getDialog().findViewById(R.id.mid));
        assertTrue(register.getStringExtra("key").endsWith("/bankstore/register_activate_page_app.htm"));
        // Form values posted to the registration page, so the script it answers with hands this
        // user's ids to the bridge.
        String hidden = "userId=1002&mobile=13800000002&tokenId=tk-1002-b7c4";
        bridge(launch(BaseWebView.class, register), pageMessage("bankstore/register_activate_page_app.htm", hidden));
        assertNull(click(dialog.getDialog().findViewById(R.id.mid)));
        assertEquals("已开通银行存管", toast());
        controller.pause().resume();
        idle();
        assertFalse(dialog.isShowing());
        // After the depository is opened, the main screen keeps no dialog instance.
        assertNull(main.getBankDepositoryInstance());
    }
}
