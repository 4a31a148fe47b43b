/*
 * Wraps one message's details in msg, which is null until set. The id fields default to the string
 * "0" and redFlag defaults to 0.
 */
package com.caltatia.www.bean

class  MessageDescriptionPojo{

    var msg: MsgBean? = null

    class MsgBean {

        var investFlag: String? = null
        var redFlag: Int = 0
        var createTime: String? = null
        var content: String? = null
        var userId: String = "0"
        var title: String? = null
        var id: String = "0"
        var updateTime: String? = null
    }
}
