/*
 * Builds a plain-text ACTION_SEND intent and opens the system chooser; a null description or link
 * is left out of the text, e.g. only a link gives just the link, and a null title uses the default
 * caption.
 */
package com.caltatia.www.utils

import android.app.Activity
import android.content.Intent

/**
 * 分享内容：标题、描述、图片地址、链接
 */
data class ShareBean(var title: String?, var desc: String?, var img: String?, var url: String?)

/**
 * 调起系统分享面板，文字为描述加链接
 */
fun showShare(activity: Activity, bean: ShareBean) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, bean.title)
    intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(bean.desc, bean.url).joinToString("\n"))
    activity.startActivity(Intent.createChooser(intent, bean.title ?: "分享"))
}
