/*
 * Lists message notices page by page. getData requests the current page from
 * apiServer.getMessageNotice and appends the results to WithInMessageAdapter. initData sets the
 * title and makes a tap on an item open MessageNoticeDescriptionActivity with that item's tId. The
 * paging state (currentPage, mAdapter, commonRefreshView) is inherited from BaseListActivity.
 */
package com.caltatia.www.ui.activity

import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.caltatia.www.R
import com.caltatia.www.UserHelper
import com.caltatia.www.adapter.WithInMessageAdapter
import com.caltatia.www.base.BaseListActivity
import com.caltatia.www.bean.MessagePojo
import com.caltatia.www.utils.ToolbarUtil
import com.caltatia.www.view.NetworkListener

class MessageActivity : BaseListActivity() {


    override fun getLayoutId(): Int = R.layout.message_layout

    override fun getAdapter(): BaseQuickAdapter<*, *> = WithInMessageAdapter()


    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        super.initData()
        ToolbarUtil(this).setAndUpdateTitle("消息")
        // Sets redFlag to 1 on the tapped item and redraws the list before navigating. The change
        // exists only in memory and is not sent to the server here.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val pojo = adapter.data[position] as MessagePojo.ListBean
            pojo.redFlag = 1
            adapter.data[position] = pojo
            adapter.notifyDataSetChanged()
            val intent = Intent(this, MessageNoticeDescriptionActivity::class.java)
            intent.putExtra("key", pojo.tId)
            startActivity(intent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getData() {
        super.getData()
        val map = UserHelper.getCommonParams()
        // The shared common parameters are extended with the page number as a string.
        map["currentPage"] = currentPage.toString()
        val data = apiServer.getMessageNotice(map)
        val listener = object : NetworkListener<MessagePojo>() {
            override fun onNext(bean: MessagePojo) {
                bean.list?.let {
                    // The cast to Collection<Nothing> lets the typed list fit the adapter's
                    // star-projected type. When the list is null, loadMoreComplete is not called.
                    mAdapter.addData(it as Collection<Nothing>)
                    mAdapter.loadMoreComplete()
                }
                // Example: with totalPage 3, the response for currentPage 3 also calls
                // loadMoreEnd, which stops further loading. With totalPage 0, the first response
                // ends loading.
                if (currentPage >= bean.totalPage)
                    mAdapter.loadMoreEnd()
            }
        }
        // Passing commonRefreshView ties this request to the list's pull-to-refresh view.
        factoryBuilderCreate()
                .setListener(listener)
                .setObservable(data)
                .commonRefreshView(commonRefreshView)
                .build()
    }
}
