/*
 * Kotlin extensions for BaseActivity and Fragment: a toast helper, shorthand visibility constants
 * and a toolbar property. The toolbar is a single lazily created ToolbarUtil held at file level,
 * so every activity that reads it gets the same instance.
 */
package com.caltatia.www.extension

import android.support.v4.app.Fragment
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caltatia.www.base.BaseActivity
import com.caltatia.www.base.BaseApplication
import com.caltatia.www.utils.ToolbarUtil

import java.util.ArrayList

/**
 * Shows either a text or a string resource through the BaseApplication's toastUtil. When both are
 * null, nothing is shown. When both are given, neither branch matches, so no toast appears either.
 * The cast requires the application to be a BaseApplication.
 */
fun BaseActivity.toast(resId: Int? = null, text: String? = null) {
    if (resId != null || text != null)
        when {
            resId == null -> (application as BaseApplication).toastUtil.showText(text)
            text == null -> (application as BaseApplication).toastUtil.showText(resId)
        }
}

val Fragment.GONE: Int
    get() = View.GONE

val BaseActivity.GONE: Int
    get() = View.GONE

val Fragment.VISIBLE: Int
    get() = View.VISIBLE

val BaseActivity.VISIBLE: Int
    get() = View.VISIBLE

fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.addNewDataAll(newData: ArrayList<T>) {

}

// Single toolbar helper shared by all activities, created on first access
private val toolbarDelegate = lazy { ToolbarUtil(null) }

val BaseActivity.toolbar: ToolbarUtil
    get() = toolbarDelegate.value
