/*
 * Invitation summary totals are kept as nullable strings, and listData holds the per-user rows
 * that MyInvitationRecordAdapter displays. The class extends BaseListBean.
 */
package com.caltatia.www.bean

import com.caltatia.www.base.BaseListBean

data class MyInvitationRecordBean (
		//红包总奖励
       var backInvitReward:String?=null,
		//现金总奖励
       var nuInvitReward:String?=null,
		//邀请好友总数
       var invitNum:String?=null,
	   //已注册用户推荐人信息列表
       var listData:ArrayList<MyInvitationRecoreItemBean>?=null

) : BaseListBean()
