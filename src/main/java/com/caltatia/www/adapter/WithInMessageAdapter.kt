/*
 * Binds in-app message rows. Title, date and content go into text views, and the is_read_image
 * indicator shows only when redFlag is 0.
 */
package com.caltatia.www.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caltatia.www.R
import com.caltatia.www.bean.MessagePojo

class WithInMessageAdapter : BaseQuickAdapter<MessagePojo.ListBean, BaseViewHolder>(R.layout.message_item) {

    override fun convert(helper: BaseViewHolder?, item: MessagePojo.ListBean?) {


        // A null holder skips binding entirely.
        if (helper != null) {

            var view = helper.getView<ImageView>(R.id.is_read_image)

            helper.setText(R.id.message_item_title, item?.title)

            helper.setText(R.id.message_item_date, item?.createTime)

            helper.setText(R.id.message_item_message, item?.content)




            // INVISIBLE rather than GONE keeps the image's space, so the row layout does not shift
            // between read and unread.
            if (item?.redFlag == 1) {
                //已读
                view.visibility = View.INVISIBLE

            } else if (item?.redFlag == 0) {
                //未读
                view.visibility = View.VISIBLE

            } else {
                // Any redFlag other than 0 or 1 is treated like read.
                view.visibility = View.INVISIBLE
            }




        }

    }
}
