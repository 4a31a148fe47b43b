/*
 * Recycler adapter that inflates activity_my_invitation_item for each
 * FragmentIndexBean.BannerListBean item, starting with no data, and fills no views during convert.
 */
package com.caltatia.www.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caltatia.www.R
import com.caltatia.www.bean.FragmentIndexBean

class MyInvitationAdapter : BaseQuickAdapter<FragmentIndexBean.BannerListBean, BaseViewHolder>(R.layout.activity_my_invitation_item,null){

    override fun convert(helper: BaseViewHolder?, item: FragmentIndexBean.BannerListBean?) {

    }
}
