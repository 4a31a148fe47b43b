/*
 * Renders text as a QR code bitmap sized for an ImageView. It picks the size, encodes with ZXing
 * as UTF-8 with a one-module margin, copies the matrix row by row into black and white ARGB
 * pixels, and returns null if any step throws.
 */
package com.caltatia.www.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class CodeUtils {

    /**
     * 生成二维码图片，大小取ImageView的宽高，未测量时取布局参数，再没有则用150dp
     */
    public static Bitmap createCode(Context context, String content, ImageView imageView) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // A view that hasn't been measured falls back to its layout params; match_parent and
        // wrap_content are negative, so they fall through to the next step as well.
        if (width <= 0 && lp != null) width = lp.width;
        if (height <= 0 && lp != null) height = lp.height;
        if (width <= 0) width = Utils.dp2px(context, 150);
        // For example, with no size known at density 2 the result is 300 x 300; a known width with
        // no height gives a square.
        if (height <= 0) height = width;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
