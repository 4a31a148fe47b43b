/*
 * Binds each product row of a list into a recycled item layout. Each row gets title texts, a
 * profit value with an optional added-rate line, and a progress bar that also receives the status
 * image. It also gets two background image views and a row of tag labels built at runtime. The
 * index field is shared by all rows and holds the layout position last tapped through s123. A
 * click toggles that row's tag_ view and hides tag_ on the previously tapped row if that row is
 * still bound. Views are recycled, so convert hides tag_ on every bind and re-shows it only for
 * the row at index, using the Integer tag the click stored.
 */
package com.caltatia.www.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltatia.www.Config;
import com.caltatia.www.R;
import com.caltatia.www.bean.FragmentIndexBean;
import com.caltatia.www.utils.GlideUtils;
import com.caltatia.www.utils.Utils;
import com.caltatia.www.view.CustomImageView;
import com.caltatia.www.view.CustomProgressBar;
import com.caltatia.www.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndexAdapter extends BaseQuickAdapter<FragmentIndexBean.ProductListBean, BaseViewHolder> {

    /**
     * Layout position of the row whose s123 was last clicked, or -1 before any click; it is never
     * reset by this adapter.
     */
    private int index = -1;
    /**
     * Used only by createTag, to convert dp to pixels.
     */
    private Context context;

    public FragmentIndexAdapter(List<FragmentIndexBean.ProductListBean> data,Context mcontext) {
        super(R.layout.fragment_index_item, data);
        context = mcontext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, FragmentIndexBean.ProductListBean item) {
        helper.setText(R.id.fragment_index_item_title, item.getName());
        helper.setText(R.id.fragment_index_item_title_1, item.getTitle());
        String profitValue = item.getProfitValue();
        String profitAddValue = item.getLimitAddRate();
        CustomTextView profitValue0 = helper.getView(R.id.fragment_index_item_profitvalue_0);
        CustomTextView profitValue1 = helper.getView(R.id.fragment_index_item_profitvalue_1);
        final LinearLayout addprofitTemp = helper.getView(R.id.addprofit_temp);
        final View tag_ = helper.getView(R.id.tag_);
        // Hidden on every bind so a recycled view never keeps another row's open tag_; the check
        // below re-shows it only for the row at index.
        tag_.setVisibility(View.GONE);
        helper.getView(R.id.fragment_index_item_profitname);
        View s123 = helper.getView(R.id.s123);
        s123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getViewByPosition gives null when the earlier row is not bound, and then nothing
                // is hidden. The same-row case is skipped so the toggle below can close this row's
                // own tag_.
                if (index != -1) {
                    View previousTag = getViewByPosition(index, R.id.tag_);
                    if (previousTag != null) {
                        if (index != helper.getLayoutPosition()) {
                            previousTag.setVisibility(View.GONE);
                        }
                    }
                }
                // Read at click time rather than bind time, so it is the row's current position.
                index = helper.getLayoutPosition();
                if (tag_.getVisibility() == View.GONE) {
                    tag_.setVisibility(View.VISIBLE);
                    // The 1/0 tag records the toggle so a later rebind can restore it; e.g.
                    // tapping row 3 twice leaves index 3 and tag 0, so a rebind keeps tag_ hidden.
                    tag_.setTag(1);
                } else {
                    tag_.setVisibility(View.GONE);
                    tag_.setTag(0);
                }
            }
        });
        if (helper.getLayoutPosition() == index) {
            if (tag_.getTag() != null) {
                // Unboxes the Integer stored by the click handler; a tag_ that was never clicked
                // has a null tag and keeps the GONE set above.
                int i = (int) tag_.getTag();
                if (i == 1) {
                    tag_.setVisibility(View.VISIBLE);
                } else {
                    tag_.setVisibility(View.GONE);
                }
            }
        } else {
            tag_.setVisibility(View.GONE);
        }


        //得到百分比
        profitValue0.setText(profitValue);
        // A null or empty added rate hides the whole addprofit_temp block and clears the text;
        // e.g. "1.5" shows as "1.5%".
        if (!TextUtils.isEmpty(profitAddValue)) {
            addprofitTemp.setVisibility(View.VISIBLE);
            profitValue1.setText(profitAddValue + "%");
        } else {
            addprofitTemp.setVisibility(View.GONE);
            profitValue1.setText("");
        }

        //进度条
        CustomProgressBar customProgressBar = helper.getView(R.id.fragment_index_item_progress);
        ImageView statusImage = helper.getView(R.id.fragment_index_item_image_status);
        int state = item.getState();
        // The status image and state go to the progress bar, which handles the image, so this
        // adapter sets no image directly.
        customProgressBar.setCurrentStatus(item.getPercent(), statusImage, state);

        // String.valueOf turns any value type into text; a null object shows as "null".
        helper.setText(R.id.fragment_index_item_profitname, String.valueOf(item.getProfitName()));
        helper.setText(R.id.fragment_index_item_deadlinename, String.valueOf(item.getDeadlineName()));
        helper.setText(R.id.fragment_index_item_deadlinevalue, String.valueOf(item.getDeadlineValue()));

        //进度条上面的按钮状态

        final CustomImageView activityImage = helper.getView(R.id.fragment_index_item_backgroundimg);
        final CustomImageView xianshibiao = helper.getView(R.id.fragment_index_item_backgroundimg1);
        // With no image both views are hidden; with an image both are shown and load it, and the
        // claims-type check below picks which one stays visible.
        if (TextUtils.isEmpty(item.getBackGroundImg())) {
            activityImage.setVisibility(View.GONE);
            xianshibiao.setVisibility(View.GONE);
        } else {
            activityImage.setVisibility(View.VISIBLE);
            xianshibiao.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(activityImage.getContext(), Config.getImagePrefix(item.getBackGroundImg()), activityImage);
            GlideUtils.loadImageView(xianshibiao.getContext(), Config.getImagePrefix(item.getBackGroundImg()), xianshibiao);
        }

        // Type "0", or a row without an image, keeps the visibility chosen above; otherwise type
        // "4" shows only the second image, any other type only the first. A null claims type
        // throws here.
        if (!item.getClaimsType().equals("0") && !TextUtils.isEmpty(item.getBackGroundImg())) {
            if (item.getClaimsType().equals("4")) {
                activityImage.setVisibility(View.GONE);
                xianshibiao.setVisibility(View.VISIBLE);
            } else {
                activityImage.setVisibility(View.VISIBLE);
                xianshibiao.setVisibility(View.GONE);
            }
        }


        //tag标签
        LinearLayout tagLayout = helper.getView(R.id.tag_layout);
        List<String> list = new ArrayList<>();
        // Discount flag 1 adds two fixed labels, and bid-limit flag 1 adds one with the max amount
        // or "--" when it is null; both flags set gives three labels.
        if (item.getIsDiscount() == 1) {
            list.add("红包");
            list.add("加息券");
        }
        if (item.getIsBidAmountLimit() == 1) {
            list.add(String.format("限投%s元", item.getMaxBidAmount() == null ? "--" : item.getMaxBidAmount()));
        }
        createTag(list, tagLayout);

    }


    /**
     * Clears the labels left from the recycled row first, so an empty or null list leaves the
     * layout empty. Each label gets a right margin of dp2, padding of 2*dp2 horizontally and dp2
     * vertically, and 6sp text. dp2 is Utils.dp2px of 2.
     */
    private void createTag(List<String> list, LinearLayout rootView) {
        if (rootView.getChildCount() > 0) {
            rootView.removeAllViews();
        }
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            CustomTextView tagItem = new CustomTextView(rootView.getContext());
            rootView.addView(tagItem);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dp2 = Utils.dp2px(context, 2);
            layoutParams.rightMargin = dp2;
            tagItem.setPadding(2 *dp2, dp2, 2 * dp2, dp2);
            tagItem.setBackgroundResource(R.drawable.index_item_back);
            tagItem.setTextColor(Config.getOrangeColor());
            tagItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
            // Replaces the params the view got from addView above.
            tagItem.setLayoutParams(layoutParams);
            tagItem.setText(list.get(i));
        }
    }
}
