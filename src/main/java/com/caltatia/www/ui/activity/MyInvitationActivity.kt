/*
 * Shows the user's invitation figures and QR code, and offers sharing, the invitation record and
 * the reward rules. getData requests the invitation data and, in onNext, stores the result in bean
 * and fills the count, reward and code views. The click handlers and onNewIntent read bean, so
 * until that response arrives sharing does nothing and the rules link shows a toast. The record
 * screen receives the three displayed texts plus ruleDesc as a string list. A touch listener set
 * on focus stops the ScrollView from scrolling while its content fits on screen.
 */
package com.caltatia.www.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import com.blankj.utilcode.util.SizeUtils
import com.caltatia.www.Config
import com.caltatia.www.R
import com.caltatia.www.UserHelper
import com.caltatia.www.base.BaseActivity
import com.caltatia.www.bean.MyInvitationBean
import com.caltatia.www.utils.CodeUtils
import com.caltatia.www.utils.ShareBean
import com.caltatia.www.utils.ToolbarUtil
import com.caltatia.www.utils.showShare
import com.caltatia.www.view.CustomImageView
import com.caltatia.www.view.CustomTextView
import com.caltatia.www.view.NetworkListener
import kotterknife.bindView

class MyInvitationActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_invitation
    }

    val recordCtv: CustomTextView by bindView(R.id.my_invitation_record_ctv)//邀请记录
    val myInvitationNow: CustomTextView by bindView(R.id.my_invitation_now)//立即邀请
    val invitNum: CustomTextView by bindView(R.id.my_invitation_invit_num)//邀请人数
    val backInvitReward: CustomTextView by bindView(R.id.my_invitation_back_invit_reward)//邀请返现
    val nuInvitReward: CustomTextView by bindView(R.id.my_invitation_nu_invit_reward)//奖励奖金
    val codeImage: CustomImageView by bindView(R.id.my_invitation_invit_codeimg)//邀请二维码
    val code: CustomTextView by bindView(R.id.my_invitation_invit_code)//邀请码
    val jianglixize:CustomTextView by bindView(R.id.jianglixize)//奖励细则


    override fun initData() {
        ToolbarUtil(this).setAndUpdateTitle("我的邀请")
        recordCtv.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // Shares with the title, description, image and URL from the server response; before the
        // response arrives bean is null and the click is ignored.
        myInvitationNow.setOnClickListener {
            bean?.let { it -> showShare(this,ShareBean(it.shareTitle, it.shareDesc, it.shareImg,it.shareUrl)) }
        }


        recordCtv.setOnClickListener {
            val intent = Intent(this,MyInvitationRecord::class.java)
            // MyInvitationRecord reads this list by position (0 count, 1 cashback, 2 bonus, 3
            // rule), so the order must match; element 3 may be null when nothing has loaded.
            intent.putStringArrayListExtra("key", arrayListOf(
                    invitNum.text.toString(),
                    backInvitReward.text.toString(),
                    nuInvitReward.text.toString(),
                    bean?.ruleDesc
            ))
            startActivity(intent)
        }

        jianglixize.setOnClickListener {
            // The toast covers both a missing response and a response whose rule link is null or
            // empty.
            if(bean == null || bean!!.invitRuleLink.isNullOrEmpty()){
                showToast("数据未获取到")
            }else{
                val intent = Intent(this,BaseWebView::class.java)
                intent.putExtra("key",bean?.invitRuleLink)
                startActivity(intent)
            }
        }
    }

    /**
     * Null until the first onNext; every handler in this class reads it through a null check.
     */
    var bean: MyInvitationBean? = null

    override fun getData() {
        super.getData()
        val map = UserHelper.getCommonParams()

        val observable = getApiServer().getMyInvitation(map)

        val listener = object : NetworkListener<MyInvitationBean>() {
            // Amounts are shown with a 人 or 元 suffix, so the record screen receives formatted text
            // rather than raw numbers.
            override fun onNext(bean: MyInvitationBean) {
                this@MyInvitationActivity.bean = bean
                invitNum.text = "${bean.invitNum}人" //invit_num
                backInvitReward.text = "${bean.backInvitReward}元"  //backInvitReward
                nuInvitReward.text = "${bean.nuInvitReward}元"  //nuInvitReward

                code.text = "我的邀请码：${bean.invitCode}" //invit_code

                // CodeUtils builds the bitmap from the invitCodeImg string, sized against
                // codeImage.
                codeImage.setImageBitmap(CodeUtils.createCode(this@MyInvitationActivity, bean.invitCodeImg, codeImage))  //invit_code_img
            }
        }
        val builder = factoryBuilderCreate()
        // progress() is set on the builder before the request is built, so the load runs with a
        // progress indicator.
        builder.progress().setListener(listener).setObservable(observable).build()
    }

    /**
     * Lets another screen reopen this activity with "function" = "openShare" to show the share
     * sheet; it has no effect if the data has not loaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val function = intent?.getStringExtra("function")
        if (function == "openShare") {
            bean?.let { it -> showShare(this, ShareBean(it.shareTitle, it.shareDesc, it.shareImg,it.shareUrl)) }
        }
    }

    /**
     * Runs on every focus gain, so the heights are measured after layout and the listener is
     * replaced each time.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val scroll = findViewById<ScrollView>(R.id.scroll)
            val sizeTm = SizeUtils.dp2px(95f)

            // Example: if SCREEN_HEIGHT is 1920 px and 95 dp is 285 px, the limit is 1635 px.
            val scrollNormalSize = Config.SCREEN_HEIGHT - sizeTm //滚动高度 = 整屏高度-95dp
            val scrollSize = scroll.getChildAt(0).height //子view 的高度

            Log.e("scrollNormalSize", scrollNormalSize.toString())
            Log.e("scrollSize", scrollSize.toString())

            // 内容未超出可见高度时拦截触摸事件，禁止滚动
            scroll.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    // Returning true consumes the touch: with the example limit, content 1500 px
                    // tall cannot scroll, while 1700 px scrolls normally; the heights are those
                    // captured when focus was gained.
                    return scrollSize <= scrollNormalSize
                }
            })
        }
    }
}
