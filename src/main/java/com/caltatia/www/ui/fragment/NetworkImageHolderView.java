/*
 * Banner page holder: createView makes one ImageView stretched to fill its bounds without keeping
 * the aspect ratio and keeps it, and UpdateUI loads that page's image address into the same view,
 * so createView must run first.
 */
package com.caltatia.www.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.caltatia.www.utils.GlideUtils;

/**
 * 首页banner的图片页
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        GlideUtils.loadImageView(context, data, imageView);
    }
}
