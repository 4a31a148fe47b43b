/*
 * Holds version fields as nullable strings, and isForce is text rather than Boolean.
 */
package com.caltatia.www.bean

class VersionPojo {

    var title: String? = null
    var verNo: String? = null
    var isForce: String? = null
    var url: String? = null
    var remark: String? = null


}
