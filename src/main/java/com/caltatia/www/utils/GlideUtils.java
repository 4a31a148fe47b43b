/*
 * Loads an image URL or path into an ImageView with Glide, tied to a Context or to a Fragment's
 * lifecycle; only the Context variant cross-fades, and loadImageWithSize resizes to w by h pixels.
 */
package com.caltatia.www.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * glide加载图片
     */
    public static void loadImageView(Context ctx,String image,ImageView imageView){
        Glide.with(ctx).load(image).crossFade().into(imageView);
    }

    public static void loadImageView(Fragment fragment,String image,ImageView imageView){
        Glide.with(fragment).load(image).into(imageView);
    }

    public static void loadImageWithSize(Context ctx,String image,int w,int h,ImageView imageView){
        Glide.with(ctx).load(image).override(w,h).into(imageView);
    }
}
