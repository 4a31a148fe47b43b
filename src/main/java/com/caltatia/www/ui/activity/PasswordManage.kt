/*
 * Password management screen whose two methods each open GestureLockActivity, passing under
 * Config.KEY the mode that tells it whether to set a new gesture password or change the existing
 * one.
 */
package com.caltatia.www.ui.activity

import android.content.Intent
import android.view.View
import com.caltatia.www.Config
import com.caltatia.www.R
import com.caltatia.www.base.BaseActivity
import com.caltatia.www.utils.ToolbarUtil
import com.zenbenix.mobile.ui.activity.GestureLockActivity

class PasswordManage : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_password_manage
    }

    override fun initData() {
        ToolbarUtil(this).setAndUpdateTitle("密码管理")
    }

    /**
     * Takes a View so it fits the click-handler signature; the argument itself is not used.
     */
    fun reset(v: View?) {
        startActivity(Intent(this, GestureLockActivity::class.java).putExtra(Config.KEY, GestureLockActivity.Type.SETGESTUREPASSWORD))
    }

    fun update(v: View?) {
        startActivity(Intent(this, GestureLockActivity::class.java).putExtra(Config.KEY, GestureLockActivity.Type.UPDATEGESTUREPASSWORD))
    }
}
