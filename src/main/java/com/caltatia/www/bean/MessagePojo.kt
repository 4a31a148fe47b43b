/*
 * One page of messages: list holds the rows that WithInMessageAdapter binds, and totalPage holds
 * the page count. These default to null and 0.
 */
package com.caltatia.www.bean

class MessagePojo {

    var totalPage: Int = 0
    var list: List<ListBean>? = null

    class ListBean {

        var content: String? = null
        var redFlag: Int = 0
        var createTime: String? = null
        var title: String? = null
        var userId: String = "0"
        var tId: String = "0"
    }
}
