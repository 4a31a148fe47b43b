/*
 * Shows the invitation totals passed in by MyInvitationActivity and two record pages in a
 * ViewPager, switched by two tab buttons. The intent's "key" list supplies the totals and the rule
 * text for the tip. The button click handlers move the pager, and page swipes call performClick on
 * the matching button, so selection and page stay in step either way. Each page is the same
 * fragment type, told its index through a "key" argument.
 */
package com.caltatia.www.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.caltatia.www.R
import com.caltatia.www.adapter.MyFragmentAdapter
import com.caltatia.www.base.BaseActivity
import com.caltatia.www.ui.fragment.FragmentMyInvitationRecord
import com.caltatia.www.utils.ToolbarUtil
import com.caltatia.www.view.CustomTextView
import kotterknife.bindView

class MyInvitationRecord : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_invitation_record
    }

    /**
     * Filled in initData before initViewPager hands it to the adapter.
     */
    var fragments: Array<Fragment>? = null


    val yaoqingBtn: CustomTextView by bindView(R.id.my_invitation_yaoqingjilu_btn)//邀请记录
    val fanxianBtn: CustomTextView by bindView(R.id.my_invitation_fanxianjilu_btn)//返现记录
    val gg: CustomTextView by bindView(R.id.my_invitation_record_gg)//温馨提示
    val invitNum: CustomTextView by bindView(R.id.my_invitation_invit_num)//邀请人数
    val backInvitReward: CustomTextView by bindView(R.id.my_invitation_back_invit_reward)//邀请返现
    val nuInvitReward: CustomTextView by bindView(R.id.my_invitation_nu_invit_reward)//奖励奖金
    val viewPager: ViewPager by bindView(R.id.my_view_pager)//viewpager


    override fun initData() {
        // Expects at least four entries in the order MyInvitationActivity sends; when the list is
        // absent the views keep their layout text and the rule stays empty.
        val keylist = intent.getStringArrayListExtra("key")
        var rule: String? = ""
        keylist?.let {
            invitNum.text = keylist[0]
            backInvitReward.text = keylist[1]
            nuInvitReward.text = keylist[2]
            rule = keylist[3]
            // Entry 3 is null when the sender had no ruleDesc; mapping it to an empty string keeps
            // "null" out of the tip.
            if (rule == null) {
                rule = ""
            }
        }

        fragments = arrayOf(createFragment(0), createFragment(1))
        yaoqingBtn.setOnClickListener {
            // The isSelected guard turns a repeated click, or a performClick from a swipe to this
            // button's own page, into a no-op.
            if (!it.isSelected) {
                it.isSelected = true
                fanxianBtn.isSelected = false
                viewPager.currentItem = 0
            }
        }
        // Selected at start to match page 0, which the pager shows first.
        yaoqingBtn.isSelected = true
        fanxianBtn.setOnClickListener {
            if (!it.isSelected) {
                it.isSelected = true
                yaoqingBtn.isSelected = false
                viewPager.currentItem = 1
            }
        }
        ToolbarUtil(this).setAndUpdateTitle("邀请记录")

        val ruleText = "返现规则：" + rule
        val tishi = "奖励公式：邀请奖励=年化出借金额*奖励收益率\n　　　　　年化出借金额=出借金额*期限/12或365\n" + ruleText
        gg.text = tishi

        initViewPager()
    }

    private fun initViewPager() {
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = MyFragmentAdapter(supportFragmentManager, fragments)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> yaoqingBtn.performClick()
                    1 -> fanxianBtn.performClick()
                }
            }
        })
    }


    /**
     * The tag becomes the fragment's "key" argument: 0 for the page tied to yaoqingBtn, 1 for the
     * page tied to fanxianBtn.
     */
    private fun createFragment(tag: Int): FragmentMyInvitationRecord {
        val f = FragmentMyInvitationRecord()
        val bundle = Bundle()
        bundle.putInt("key", tag)
        f.arguments = bundle
        return f
    }
}
