/*
 * Binds invitation-record rows in one of two modes chosen by setTag. Call setTag before rows bind:
 * tag starts null, and then no mode branch runs. Mode 0 shows register and invest times and hides
 * the status column. Mode 1 shows invest time, amount and status, and widens the amount column.
 */
package com.caltatia.www.adapter

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caltatia.www.R
import com.caltatia.www.bean.MyInvitationRecoreItemBean
import com.caltatia.www.view.CustomTextView

class MyInvitationRecordAdapter : BaseQuickAdapter<MyInvitationRecoreItemBean, BaseViewHolder>(R.layout.activity_my_invitation_record_item, null) {
    /**
     * Null until setTag is called. Any value other than 0 or 1 also leaves the times and the
     * status untouched.
     */
    private var tag: Int? = null

    override fun convert(helper: BaseViewHolder?, item: MyInvitationRecoreItemBean?) {

        var number = helper?.getView<CustomTextView>(R.id.my_invitation_record_item_number)
        var mobile = helper?.getView<CustomTextView>(R.id.my_invitation_record_item_mobile)
        var registerOrInvestmentTime = helper?.getView<CustomTextView>(R.id.my_invitation_record_item_register_or_investment_time)
        var investmentOrMyreward = helper?.getView<CustomTextView>(R.id.my_invitation_record_item_myreward_or_investment_time)
        var status = helper?.getView<CustomTextView>(R.id.my_invitation_record_item_status)

        // One-based row number, so layoutPosition 0 shows "1".
        number?.text = "${helper?.layoutPosition?.plus(1)}"

        mobile?.text = item?.mobile


        when (tag) {
            0 -> {

                // Holders are recycled across binds, so each mode sets the status visibility it
                // needs.
                if (status?.visibility == View.VISIBLE) {
                    status?.visibility = View.GONE
                }

                registerOrInvestmentTime?.text = item?.registerTime?:"--"

                investmentOrMyreward?.text = item?.investTime?:"--"

            }

            1 -> {

                if (status?.visibility == View.GONE) {
                    status?.visibility = View.VISIBLE
                }

                registerOrInvestmentTime?.text = item?.investTime?:"--"

                investmentOrMyreward?.text = item?.amount ?: "--"

                status?.text = item?.status ?: "--"

                // The cast throws unless the amount view exists and its params are
                // LinearLayout.LayoutParams.
                var layoutParams = investmentOrMyreward?.layoutParams as LinearLayout.LayoutParams
                // The params are reassigned only when the weight differs, so a recycled row that
                // already has 2.5 is not laid out again.
                if (layoutParams.weight != 2.5f) {
                    layoutParams.weight = 2.5f
                    investmentOrMyreward?.layoutParams = layoutParams
                }

            }
        }

    }

    fun setTag(tag: Int) {
        this.tag = tag
    }


}
