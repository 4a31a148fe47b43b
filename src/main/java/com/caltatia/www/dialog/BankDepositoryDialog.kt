/*
 * Shows a full-screen dialog with a close control and one action view. Tapping the action reads
 * UserHelper.readCunGuan(). If the status counts as opened, it shows a long toast. Otherwise it
 * opens BaseWebView with a fixed page address in the "key" extra. The window animation is set at
 * construction, and the click handlers are wired when initUI runs.
 */
package com.caltatia.www.dialog

import android.content.Context
import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.caltatia.www.R
import com.caltatia.www.UserHelper
import com.caltatia.www.base.BaseDialog
import com.caltatia.www.ui.activity.BaseWebView

class BankDepositoryDialog(val c: Context?) : BaseDialog(c) {
    override fun initUI() {

        window.run {
            findViewById<View>(R.id.customImageView).setOnClickListener {
                dismiss()
            }
            findViewById<View>(R.id.mid).setOnClickListener {
                // Only the status values "2" and "3" count as opened. Any other value, including
                // null, leads to the web page.
                val isOpened: Boolean = when {
                    UserHelper.readCunGuan() == "2" -> true
                    UserHelper.readCunGuan() == "3" -> true
                    else -> false
                }
                if (isOpened)
                    ToastUtils.showLong("已开通银行存管")
                else {
                    val intent = Intent(this@BankDepositoryDialog.context, BaseWebView::class.java)
                    intent.putExtra("key", "https://www.lender.example/bankstore/register_activate_page_app.htm")
                    // The context is nullable. When it is null, no activity is started and the tap
                    // has no visible effect.
                    this@BankDepositoryDialog.context?.startActivity(intent)
                }
            }
        }
    }

    override fun getContentView(): Int = R.layout.bank_depository_dialog

    override fun isFullWidth(): Boolean = true

    override fun isFullHeight(): Boolean = true

    init {
        // This runs after the BaseDialog constructor, so the window is already available here.
        window.setWindowAnimations(R.style.animDialogAlpha)
    }
}
