/*
 * Runs a gesture-lock screen in one of three modes picked from the launching intent: checking a
 * drawn gesture against the stored one, recording a new gesture drawn twice, or checking the old
 * gesture and then recording a new one. On start, initData loads the stored gesture into the lock
 * view and installs a listener for the chosen mode. Those listeners keep the attempt counter in
 * UserHelper, update the colour and text of the prompt, and return GESTURE_OK to the caller. When
 * the retry budget is exhausted, or the user picks an alternate login, the account data is cleared
 * and login is restarted through MainActivity and a web page.
 */
package com.zenbenix.mobile.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.altenor.oden.gesturelock.view.GestureLockViewGroup
import com.altenor.oden.gesturelock.view.listener.GestureEventListener
import com.altenor.oden.gesturelock.view.listener.GesturePasswordSettingListener
import com.caltatia.www.Config
import com.caltatia.www.MainActivity
import com.caltatia.www.R
import com.caltatia.www.StartupPageActivity
import com.caltatia.www.UserHelper
import com.caltatia.www.base.BaseActivity
import com.caltatia.www.ui.activity.BaseWebView
import com.caltatia.www.utils.ToolbarUtil
import com.caltatia.www.view.CustomTextView
import com.caltatia.www.view.V7AlertDialogUtil
import kotterknife.bindView

class GestureLockActivity : BaseActivity() {
    val rootView: LinearLayout by bindView(R.id.root)
    val gesturelock: GestureLockViewGroup by bindView(R.id.gesturelock)
    val alertMessage: CustomTextView by bindView(R.id.alert_message)
    val wj_password: CustomTextView by bindView(R.id.wj_password)
    val mobile_password: CustomTextView by bindView(R.id.mobile_login)
    val layout: LinearLayout by bindView(R.id.layout)



    var type: Type? = null
    var toolbar: ToolbarUtil? = null

    companion object {
        /**
         * The optional from value is read later. It turns on the alternate-login buttons when it
         * equals StartupPageActivity's simple name, and it makes back close the screen when it is
         * "isFinish". The caller gets the outcome in onActivityResult under
         * Config.GESTURE_REQUEST_CODE.
         */
        fun verifygesturePassword(activity: BaseActivity, from: String? = null) {
            val intent = Intent(activity, GestureLockActivity::class.java)
            intent.putExtra("key", Type.VERIFYGESTUREPASSWORD)
            intent.putExtra("from", from)
            activity.startActivityForResult(intent, Config.GESTURE_REQUEST_CODE)
        }

        fun setgesturePassword(activity: BaseActivity) {
            val intent = Intent(activity, GestureLockActivity::class.java)
            intent.putExtra("key", Type.SETGESTUREPASSWORD)
            activity.startActivityForResult(intent, Config.GESTURE_REQUEST_CODE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gesture_lock
    }

    override fun initData() {
        toolbar = ToolbarUtil(this)
        // The view's copy is cleared and then reloaded from storage, so verify and update compare
        // against the gesture currently saved in UserHelper.
        gesturelock.removePassword()
        gesturelock.savePassword(UserHelper.getGesturePassword())
        // A launch without the key extra falls back to verify mode.
        type = intent.getSerializableExtra("key") as Type?
        if (type == null) {
            type = Type.VERIFYGESTUREPASSWORD
        }
        when (type) {
            Type.VERIFYGESTUREPASSWORD -> verifyGesturePassword()
            Type.SETGESTUREPASSWORD -> setGesturePassword()
            Type.UPDATEGESTUREPASSWORD -> updateGesturePassword()
            else -> {}
        }
        // The alternate-login row is shown only when launched from the startup page. The second
        // button keeps the stored gesture, unlike wj.
        if (intent.getStringExtra("from") == StartupPageActivity::class.java.simpleName){
            layout.visibility = View.VISIBLE
            wj_password.setOnClickListener {
                wj()
            }
            mobile_password.setOnClickListener {
                finish()
                UserHelper.setPassword("")
                UserHelper.saveUid("")
                val intent = Intent(this,MainActivity::class.java)
                intent.putExtra("type","login")
                startActivity(intent)
                loginOrRegister("login")
            }
        }
    }
    /**
     * Clears the stored gesture, password and uid, then opens MainActivity with type "login"
     * followed by the login web page. Calling finish first does not stop the rest of this method
     * from running.
     */
    fun wj(){
        finish()
        UserHelper.setGesturePassword("")
        UserHelper.setPassword("")
        UserHelper.saveUid("")
        val intent = Intent(this,MainActivity::class.java)
        intent.putExtra("type","login")
        startActivity(intent)
        loginOrRegister("login")
    }

    /**
     * Verify mode hides the toolbar, so the only way out is the back key, handled in onKeyDown.
     */
    private fun verifyGesturePassword() {
        gesturelock.setPasswordSettingMode(false)
        alertMessage.text = "请绘制手势密码"
        rootView.fitsSystemWindows = true
        toolbar?.hide()
        gestureEventListener()
    }

    /**
     * Also reached from onFail and after a correct old gesture in update mode. Each call installs
     * a fresh setting listener.
     */
    fun setGesturePassword() {
        gesturelock.setPasswordSettingMode(true)
        toolbar?.setAndUpdateTitle("设置手势密码")
        black333()
        alertMessage.text = "请绘制手势密码"
        backlistener()
        gesturePasswordSettingListener()

    }

    private fun updateGesturePassword() {
        gesturelock.setPasswordSettingMode(false)
        toolbar?.setAndUpdateTitle("修改手势密码")
        alertMessage.text = "请绘制旧手势密码"
        toolbar?.hide()
        gestureEventListener()
    }

    /**
     * In verify mode back closes the screen only when from is "isFinish". Otherwise the task moves
     * to the background and this activity stays on top of it. In set mode back opens the leave
     * dialog. Update mode keeps the default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                when (type) {
                    Type.VERIFYGESTUREPASSWORD -> {
                        if ("isFinish" == intent.getStringExtra("from")) {
                            super.onKeyDown(keyCode, event)
                        } else {
                            moveTaskToBack(true)
                            true
                        }
                    }
                    Type.SETGESTUREPASSWORD -> {
                        backalert()
                        true
                    }
                    else -> {
                        super.onKeyDown(keyCode, event)
                    }
                }
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun backlistener() {
        toolbar?.getView<View>(R.id.back)?.setOnClickListener { backalert() }
    }

    /**
     * Leaving still returns GESTURE_OK, even though no gesture was saved.
     */
    private fun backalert() {
        V7AlertDialogUtil.Builder(this)
                .setMessage("设置手势密码可以使您的账户\n更加安全").setRText("继续设置").setLText("离开")
                .setLClick { _, _ ->
                    setResult(Config.GESTURE_OK)
                    finish()
                }.create()
    }

    private fun gesturePasswordSettingListener() {
        gesturelock.setGesturePasswordSettingListener(object : GesturePasswordSettingListener {
            // The view uses the return value to decide whether to accept the first drawing. len 3
            // turns the prompt red and returns false. len 4 or more asks for the second drawing.
            override fun onFirstInputComplete(len: Int): Boolean {
                return if (len > 3) {
                    black333()
                    alertMessage.text = "请再次绘制手势密码"
                    true
                } else {
                    red()
                    alertMessage.text = "请至少连接4个点"
                    false
                }
            }

            // The attempt counter is reset and the gesture saved immediately. Only setting the
            // result and finishing wait 500 ms, so the success text stays visible.
            override fun onSuccess(password: String) {
                black333()
                alertMessage.text = "手势密码设置成功"
                showToast("手势密码设置成功！")
                UserHelper.setGesturePassword(password)
                Handler().postDelayed({
                    setResult(Config.GESTURE_OK)
                    finish()
                }, 500)
                UserHelper.resetGesturePasswordInputCount()
            }

            override fun onFail() {
                red()
                alertMessage.text = "两次密码绘制不一致，请重新绘制"
                // The listener and the view's gesture copy are cleared at once, and the stored
                // gesture too unless updating, which keeps the old one until a new one is set.
                // One second later the setting flow is rebuilt from scratch with a fresh listener.
                Handler().postDelayed({ setGesturePassword() }, 1000)
                gesturelock.setGesturePasswordSettingListener(null)
                if (type != Type.UPDATEGESTUREPASSWORD) UserHelper.setGesturePassword("")
                gesturelock.removePassword()
            }
        })
    }

    private fun gestureRetryLimitListener() {

    }

    private fun gestureEventListener() {
        gesturelock.setGestureEventListener(object : GestureEventListener {
            // An unmatched drawing of fewer than 4 points only shows a hint and costs no attempt.
            override fun onGestureEvent(matched: Boolean, pointCount: Int) {
                if (!matched) {

                    red()
                    if (pointCount < 4) {
                        alertMessage.text = "请至少连接4个点"
                    } else {
                        // The pre-decrement stores the reduced value. For example, a stored count
                        // of 3 becomes 2 and the prompt shows 2. A stored count of 1 becomes 0,
                        // which clears the password and the rest of the login data through wj.
                        var count = UserHelper.getGesturePasswordInputCount()
                        UserHelper.setGesturePasswordInputCount(--count);
                        if (count <= 0) {
                            UserHelper.setPassword("")
                            wj()
                        } else
                            alertMessage.text = "手势密码错误，剩余次数$count"
                    }
                } else {
                    black333()
                    alertMessage.text = "手势密码正确"
                    // After 500 ms, verify mode finishes with GESTURE_OK. Update mode clears the
                    // view's gesture and event listener and switches the same screen into setting
                    // mode for the new gesture.
                    Handler().postDelayed({
                        if (type == Type.VERIFYGESTUREPASSWORD) {
                            setResult(Config.GESTURE_OK)
                            finish()
                        } else if (type == Type.UPDATEGESTUREPASSWORD) {
                            gesturelock.resetView()
                            gesturelock.removePassword()
                            gesturelock.setGestureEventListener(null)
                            setGesturePassword()
                        }
                    }, 500)
                    // These run right away on a correct drawing, before the delayed step.
                    UserHelper.resetGesturePasswordInputCount()
                    UserHelper.setLastTimeDeblockingTime()
                }
            }
        })
    }

    /**
     * Passed through the intent as a Serializable extra under "key".
     */
    enum class Type {
        VERIFYGESTUREPASSWORD,
        SETGESTUREPASSWORD,
        UPDATEGESTUREPASSWORD
    }

    fun black333() {
        alertMessage.setTextColor(Color.parseColor("#333333"))
    }

    fun red() {
        alertMessage.setTextColor(Color.RED)
    }

    /**
     * The parameter shadows the type field. Only "login" and "register" pick a page, each with the
     * user's channel as regChannel. Any other value leaves clazz null, so nothing is started.
     */
    fun loginOrRegister(type: String) {
        val intent = Intent()
        var clazz: Class<*>? = null
        when (type) {
            "login" -> {
                intent.putExtra("key", "https://www.app-host.example/app_login.htm" + "?regChannel=" + UserHelper.getUserChannel(this))
                clazz = BaseWebView::class.java
            }
            "register" -> {
                intent.putExtra("key", "https://www.app-host.example/app_register.htm" + "?regChannel=" + UserHelper.getUserChannel(this))
                clazz = BaseWebView::class.java
            }
        }
        if (clazz != null) {
            intent.setClass(this, clazz)
            startActivity(intent)
        }
    }
}
