/*
 * Binds coupon rows in one of two modes that the constructor fixes: red-packet styling when
 * isRedPacket is true, otherwise rate-increase styling. Both modes fill the same item layout from
 * the same bean and share the same status codes. Status 0 is shown as usable, with bright colors
 * and the arrow visible. Statuses 1 and 2 are gray and read used or expired. Any other status
 * matches no switch case, so the images, backgrounds and status text are left as the recycled view
 * had them. setDot paints every dot view with one drawable. The base adapter is given null data,
 * so rows appear only after data is supplied to it.
 */
package com.caltatia.www.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltatia.www.R;
import com.caltatia.www.bean.RedPacketBeanItem;
import com.caltatia.www.utils.Utils;
import com.caltatia.www.view.CustomImageView;
import com.caltatia.www.view.CustomTextView;

public class MyRedPacket extends BaseQuickAdapter<RedPacketBeanItem, BaseViewHolder> {

    /**
     * Set once in the constructor with no setter, so every row of one adapter uses the same mode.
     */
    private boolean isRedPacket;

    public MyRedPacket(boolean isRedPacket) {
        super(R.layout.my_red_packet_item, null);
        this.isRedPacket = isRedPacket;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketBeanItem item) {

        if (isRedPacket) {
            currentRedPacket(helper, item);
        } else {
            currentRaiseInterestRates(helper, item);
        }
    }

    //当前页面是红包时
    private void currentRedPacket(BaseViewHolder helper, RedPacketBeanItem item) {

        LinearLayout yuanLayout = helper.getView(R.id.my_red_packet_item_yuan_layout);
        // Set on every bind: 149dp here and 136dp in the other mode.
        yuanLayout.getLayoutParams().height = Utils.dp2px(yuanLayout.getContext(), 149);
        for (int i = 0; i < yuanLayout.getChildCount(); i++) {
            // The cast requires every child of yuanLayout to be a CustomTextView; any other child
            // type throws ClassCastException.
            CustomTextView c = (CustomTextView) yuanLayout.getChildAt(i);
            if (item.getStatus() == 0) {
                c.setTextColor(Color.parseColor("#e81415"));
            }else {
                c.setTextColor(Color.parseColor("#7e7e7e"));
            }
        }

        CustomTextView titleName = helper.getView(R.id.my_red_packet_item_name);
        LinearLayout rootLayout = helper.getView(R.id.my_red_packet_item_rootlayout);
        CustomImageView leftImage = helper.getView(R.id.my_red_packet_item_leftimageres);
        CustomTextView status = helper.getView(R.id.my_red_packet_item_status);
        CustomTextView yuan = helper.getView(R.id.my_red_packet_item_yuan);
        ImageView go = helper.getView(R.id.my_red_packet_item_go);
        // The concatenation turns the amount into text whatever its type; this mode shows it with
        // no prefix.
        yuan.setText("" + item.getAmount());
        titleName.setText(item.getName());
        CustomTextView touzijine = helper.getView(R.id.my_red_packet_item_touzijine);
        // A null or empty invest amount shows "--".
        touzijine.setText(TextUtils.isEmpty(item.getInvestAmountStr()) ? "--" : item.getInvestAmountStr());
        CustomTextView shiyongcishu = helper.getView(R.id.my_red_packet_item_shyongcishu);
        shiyongcishu.setText("使用次数：一次性使用，不找零");
        CustomTextView beginTime = helper.getView(R.id.my_red_packet_item_begintime);
        CustomTextView astrictTime = helper.getView(R.id.my_red_packet_item_xiantou);
        // An empty deadline falls back to a fixed label instead of the date.
        astrictTime.setText("限投期限：" + (TextUtils.isEmpty(item.getInvestDeadline()) ? "不限" : item.getInvestDeadline()));
        beginTime.setText("获取时间：" + item.getBeginTime());
        CustomTextView endTime = helper.getView(R.id.my_red_packet_item_endtime);
        endTime.setText("截止日期：" + item.getEndTime());


        // Status 0 gets the usable styling; 1 and 2 share the gray styling and differ only in the
        // status text.
        switch (item.getStatus()) {
            case 0:
                //可以使用
                go.setVisibility(View.VISIBLE);
                //点的颜色
                titleName.setTextColor(Color.parseColor("#ffe235"));
                setDot(helper, R.mipmap.icon_dot);
                rootLayout.setBackgroundResource(R.mipmap.bg_hongbao_red);
                leftImage.setImageResource(R.mipmap.bg_hongbao_yellow);
                status.setBackgroundResource(R.mipmap.bg_shiyongzhuangtai);
                status.setTextColor(Color.parseColor("#e81415"));
                status.setText("待使用");
                break;
            case 1:
            case 2:
                go.setVisibility(View.GONE);
                titleName.setTextColor(Color.parseColor("#7e7e7e"));
                setDot(helper, R.mipmap.icon_into_gray);
                rootLayout.setBackgroundResource(R.mipmap.bg_hongbao_garay2);
                leftImage.setImageResource(R.mipmap.bg_hongbao_gray1);
                status.setBackgroundResource(R.mipmap.bg_shiyongzhuangtai_gray1);
                status.setTextColor(Color.parseColor("#7e7e7e"));
                if (item.getStatus() == 1) {
                    status.setText("已使用");
                } else if (item.getStatus() == 2) {
                    status.setText("已过期");
                } else {
                    status.setText("ERROR:" + item.getStatus());
                }
                break;
        }
    }


    //当前页面是加息券时
    private void currentRaiseInterestRates(BaseViewHolder helper, RedPacketBeanItem item) {
        // Hidden in this mode only and never shown again here, which holds because an adapter
        // never switches modes.
        helper.getView(R.id.xiantou_layout).setVisibility(View.GONE);
        LinearLayout yuanLayout = helper.getView(R.id.my_red_packet_item_yuan_layout);
        yuanLayout.getLayoutParams().height = Utils.dp2px(yuanLayout.getContext(), 136);
        for (int i = 0; i < yuanLayout.getChildCount(); i++) {
            CustomTextView c = (CustomTextView) yuanLayout.getChildAt(i);
            if (item.getStatus() == 0) {
                c.setTextColor(Color.parseColor("#ffe235"));
            }else {
                c.setTextColor(Color.parseColor("#7e7e7e"));
            }
        }

        // Elevation can only be set from API 21, so older devices keep the card's default
        // background and shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CardView cardView = helper.getView(R.id.cardView);
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setElevation(0);
        }
        //百分比
        CustomTextView baifenbi = helper.getView(R.id.my_red_packet_item_yuan_bottom);
        // In this mode the unit under the amount becomes "%", and the amount below gets a "+"
        // prefix; e.g. amount 1.5 reads "+1.5" over "%".
        baifenbi.setText("%");

        CustomTextView titleName = helper.getView(R.id.my_red_packet_item_name);
        LinearLayout rootLayout = helper.getView(R.id.my_red_packet_item_rootlayout);
        CustomImageView leftImage = helper.getView(R.id.my_red_packet_item_leftimageres);
        CustomTextView status = helper.getView(R.id.my_red_packet_item_status);
        CustomTextView yuan = helper.getView(R.id.my_red_packet_item_yuan);
        ImageView go = helper.getView(R.id.my_red_packet_item_go);
        yuan.setText("+" + item.getAmount());
        titleName.setText(item.getName());
        CustomTextView touzijine = helper.getView(R.id.my_red_packet_item_touzijine);
        touzijine.setText("最低出借金额：" + item.getMinInvestAmountStr());
        CustomTextView shiyongcishu = helper.getView(R.id.my_red_packet_item_shyongcishu);
        shiyongcishu.setText("最高出借金额：" + item.getMaxInvestAmountStr());
        CustomTextView beginTime = helper.getView(R.id.my_red_packet_item_begintime);
        beginTime.setText("获取时间：" + item.getBeginTime());
        CustomTextView endTime = helper.getView(R.id.my_red_packet_item_endtime);
        endTime.setText("截止日期：" + item.getEndTime());


        // The root is cleared, and the colored background goes on right_image in the switch below
        // instead.
        rootLayout.setBackgroundColor(Color.TRANSPARENT);


        // Typed as plain View because only its background is set.
        View frameLayout = helper.getView(R.id.right_image);


        switch (item.getStatus()) {
            case 0:
                //可以使用
                go.setVisibility(View.VISIBLE);
                // Usable rows color all four detail texts and the title; the gray branch sets the
                // same five views so recycled rows switch cleanly.
                touzijine.setTextColor(Color.parseColor("#e81415"));
                shiyongcishu.setTextColor(Color.parseColor("#e81415"));
                beginTime.setTextColor(Color.parseColor("#e81415"));
                endTime.setTextColor(Color.parseColor("#e81415"));
                titleName.setTextColor(Color.parseColor("#e81415"));
                //点的颜色
                setDot(helper, R.mipmap.icon_dot_red);
                frameLayout.setBackgroundResource(R.mipmap.bg_jiaxiquan_yellow);
                leftImage.setImageResource(R.mipmap.bg_jiaxiquan_red);
                status.setBackgroundResource(R.mipmap.bg_shiyongzhuangtai_red);
                status.setTextColor(Color.parseColor("#ffe235"));
                status.setText("待使用");
                break;
            case 1:
            case 2:
                go.setVisibility(View.GONE);
                touzijine.setTextColor(Color.parseColor("#7e7e7e"));
                shiyongcishu.setTextColor(Color.parseColor("#7e7e7e"));
                beginTime.setTextColor(Color.parseColor("#7e7e7e"));
                endTime.setTextColor(Color.parseColor("#7e7e7e"));
                titleName.setTextColor(Color.parseColor("#7e7e7e"));
                setDot(helper, R.mipmap.icon_into_gray);
                frameLayout.setBackgroundResource(R.mipmap.bg_jiaxiquan_gray2);
                leftImage.setImageResource(R.mipmap.bg_jiaxiquan_gray1);
                status.setBackgroundResource(R.mipmap.bg_shiyongzhuangtai_gray);
                status.setTextColor(Color.parseColor("#b2b3b4"));
                if (item.getStatus() == 1) {
                    status.setText("已使用");
                } else if (item.getStatus() == 2) {
                    status.setText("已过期");
                } else {
                    status.setText("ERROR:" + item.getStatus());
                }
                break;
        }

        // The cast requires status to sit directly in a FrameLayout. The 29dp right margin is
        // applied for every status, but only in this mode; red-packet mode never sets it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) status.getLayoutParams();
        params.rightMargin = Utils.dp2px(status.getContext(),29);
        status.setLayoutParams(params);

    }


    /**
     * Puts the same drawable on all five numbered dot views and dian_xiantou, so every dot in a
     * row matches its status.
     */
    private void setDot(BaseViewHolder helper, @DrawableRes int id) {
        ((CustomImageView) helper.getView(R.id.dian0)).setImageResource(id);
        ((CustomImageView) helper.getView(R.id.dian1)).setImageResource(id);
        ((CustomImageView) helper.getView(R.id.dian2)).setImageResource(id);
        ((CustomImageView) helper.getView(R.id.dian3)).setImageResource(id);
        ((CustomImageView) helper.getView(R.id.dian4)).setImageResource(id);
        ((CustomImageView) helper.getView(R.id.dian_xiantou)).setImageResource(id);
    }
}
