/*
 * Holds a nullable list of guide URL strings, which is null until set.
 */
package com.caltatia.www.bean

class GuideAPPBean {
    var guideUrl: ArrayList<String>? = null
}
