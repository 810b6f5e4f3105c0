/*
 * Decodes a local image at a reduced power-of-two sample size, then crops and scales it to the
 * requested size.
 */
package com.pm360.utility.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * 本地图片缩略图
 */
public class ThumbnailUtil {

    /**
     * 按目标宽高取样解码并裁成缩略图，文件不可读时为null
     */
    public static Bitmap getThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles sample while the halved image still covers both targets; e.g. 4000x3000 for
            // 500x500 stops at 4 and decodes 1000x750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Non-positive target sizes skip both sampling and cropping and return the full decode.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Crops to the exact size and recycles the intermediate bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
