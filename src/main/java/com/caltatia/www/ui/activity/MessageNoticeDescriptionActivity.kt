/*
 * Shows one message notice. initData reads the message id from the "key" extra, sets the toolbar
 * and hides the buy button. getData then fetches the notice with that id, fills in the content and
 * title, and shows the button only when investFlag is "1". getData needs initData to have run
 * first, otherwise msgId is still null.
 */
package com.caltatia.www.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.caltatia.www.MainActivity
import com.caltatia.www.R
import com.caltatia.www.UserHelper
import com.caltatia.www.base.BaseActivity
import com.caltatia.www.bean.MessageDescriptionPojo
import com.caltatia.www.utils.ToolbarUtil
import com.caltatia.www.view.CustomTextView
import com.caltatia.www.view.NetworkListener

import kotterknife.bindView

class MessageNoticeDescriptionActivity : BaseActivity() {

    val mContent: CustomTextView by bindView(R.id.message_notice_description_content)
    private var msgId: String? = null
    val buy: ImageView by bindView(R.id.buy)
    override fun getLayoutId(): Int = R.layout.activity_message_description

    /**
     * Kept as a field so the title can be replaced once the response arrives.
     */
    var toolbar: ToolbarUtil? = null

    override fun initData() {
        msgId = intent.getStringExtra("key")
        toolbar = ToolbarUtil(this)
        toolbar?.setAndUpdateTitle("消息详情")
        // Tapping buy opens MainActivity with type "home".
        buy.setOnClickListener {
            val intent = Intent(mContext, MainActivity::class.java)
            intent.putExtra("type", "home")
            startActivity(intent)
        }
        // The button stays hidden until a response marks the notice with investFlag "1".
        buy.visibility=View.GONE
    }

    override fun getData() {
        super.getData()
        val map = UserHelper.getCommonParams()
        // msgId is null if the "key" extra was missing, and it goes into the map as it is.
        map["msgId"] = msgId
        val observable = apiServer.getMessageNoticeDescription(map)
        val listener = object : NetworkListener<MessageDescriptionPojo>() {
            override fun onNext(bean: MessageDescriptionPojo) {
                // If msg is null, both the content and the title are set to null.
                mContent.text = bean.msg?.content
                toolbar?.setAndUpdateTitle(bean.msg?.title)
                // Example: investFlag "1" makes the button visible, while "0", null or a missing
                // msg hides it.
                when{
                    "1" == bean.msg?.investFlag -> buy.visibility = View.VISIBLE
                    else -> buy.visibility = View.GONE
                }
            }
        }
        // Unlike the list screen, this request uses progress() and no refresh view.
        factoryBuilderCreate()
                .progress()
                .setListener(listener)
                .setObservable(observable)
                .build()
    }
}
