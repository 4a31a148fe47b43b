package com.caltatia.www.bean

/**
 * The adapter shows "--" for any null time, amount or status.
 */
data class MyInvitationRecoreItemBean (
		//注册时间
       var registerTime:String?=null,
		//手机号
       var mobile:String?=null,
		//用户id
       var tid:String?=null,

		//投资时间
		var investTime:String?=null,
		//投资金额
		var amount:String?=null,
		//状态
		var status:String?=null

)
