/*
 * A Picasso Transformation that first crops very elongated images to a 1:2 or 2:1 strip and then
 * scales the result uniformly toward a size between about 100 dp and 200 dp per side. transform
 * changes nothing until setImageCropSquareParam has supplied a non-null Context and a positive
 * maxWidth. That field only acts as this gate, because arrangement uses its own local 200 dp
 * limit. Images whose top-left pixel GifUtils.isGif accepts are returned untouched. Each step that
 * produces a new bitmap recycles its input, so the bitmap passed to transform must not be used
 * again.
 */
package com.syrotro.technologytemplate.message.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.GifUtils;
import com.squareup.picasso.Transformation;
import com.syrotro.mup.utils.BitmapUtils;

public class ImageCropSquareTransformation implements Transformation {

    private int  maxWidth;
    private Context context;
    private static final float MAX_THAN = 2.5f;
    /**
     * These are not final: each arrangement call overwrites both with 100 dp in pixels, so the
     * shared static values follow the density of the Context used last.
     */
    private static int MIN_WIDTH = 100;
    private static int MIN_HEIGTH = 100;

    public void setImageCropSquareParam(Context context, int maxWidth) {
        this.context = context;
        this.maxWidth = maxWidth;
    }

    @Override
    public String key() {
        // Picasso uses this string in its cache key, so results are cached under "square" whatever
        // maxWidth is.
        return "square";
    }

    @Override
    public Bitmap transform(Bitmap loadedImage) {
        Log.e("trans.bitamp.before", "loadedImage.width=" + loadedImage.getWidth()
                + "__height=" + loadedImage.getHeight());
        Bitmap bitmap = loadedImage;
        if (context != null && maxWidth > 0 && loadedImage != null) {
            if(loadedImage != null){
                // Only the top-left pixel goes to GifUtils.isGif, and a match skips both the crop
                // and the scaling.
                int head = loadedImage.getPixel(0, 0);
                if (GifUtils.isGif(head)) {
                    return loadedImage;
                }
            }

            //裁截
            Bitmap bitmap1 = interceptBitamp(loadedImage);
            //大小控制
            bitmap = arrangement(bitmap1);
            Log.e("trans.bitamp", "loadedImage.width=" + bitmap1.getWidth()
                    + "__height=" + bitmap1.getHeight());
        }
        return bitmap;
    }

    private Bitmap interceptBitamp(Bitmap loadedImage) {
        int imageHeight = loadedImage.getHeight();
        int imageWidth = loadedImage.getWidth();
        Bitmap newBit = null;
        // The crop happens only when one side is more than 2.5 times the other. For example, a
        // 100x300 (w x h) image is cropped to 100x200, while 100x250 stays as it is because 250 is
        // not greater than 250.
        if (imageHeight > imageWidth * MAX_THAN) {
            //截取部分图片，让图片的长宽比例为 1：2
            newBit = BitmapUtils.interceptBitmap(loadedImage, imageWidth, (int) (imageWidth * 2.0));
        } else if(imageWidth > imageHeight * MAX_THAN){
            newBit = BitmapUtils.interceptBitmap(loadedImage, (int) (imageHeight * 2.0), imageHeight);
        }

        if (newBit != null && newBit != loadedImage) {
            loadedImage.recycle();   //释放掉旧的bitmap
            loadedImage = newBit;
        }
        return loadedImage;
    }

    private Bitmap arrangement(Bitmap loadedImage) {
        int imageHeight = loadedImage.getHeight();
        int imageWidth = loadedImage.getWidth();

        int newHeight = imageHeight;
        int newWidth = imageWidth;

        int maxHeight = dip2px(context, 200);
        int maxWidth = maxHeight;


        MIN_WIDTH = dip2px(context, 100);
        MIN_HEIGTH = MIN_WIDTH;


        //(1)缩小处理
        float hscale = 1f;
        float wscale = 1f;
        if (newHeight > maxHeight) {
            // Each axis first gets its own scale, and the smaller one is applied to both below. For
            // example, 300x600 at density 1 gets hscale 200/600 and wscale 200/300 here.
            hscale = ((float) maxHeight) / imageHeight;  //全用float计算，不然精度不准
            newHeight = maxHeight;  //以maxHeight为高
        }

        if (newWidth > maxWidth) {
            wscale = ((float) maxWidth) / newWidth;
            newWidth = maxWidth;    //以maxWidth为宽
        }

        //(2)放大处理
        if (newHeight < MIN_HEIGTH) {
            hscale = ((float) MIN_HEIGTH) / newHeight;
            newHeight = MIN_HEIGTH;
        }

        if (newWidth < MIN_WIDTH) {
            wscale = ((float) MIN_WIDTH) / newWidth;
            newWidth = MIN_WIDTH;
        }

        Log.e("ImageCropSqura", "maxHeight=" + maxHeight + "imageHeight=" + imageHeight
                + "_imagewidth=" + imageWidth
                + "__newHeight=" + newHeight + "__newWidth=" + newWidth);


        // When both clamped sides land on the same limit, the original ratio is folded into the
        // other axis' scale. At density 1, a 400x300 (w x h) image gives wscale 0.5 and hscale
        // 0.667; hscale becomes 0.667*0.75 = 0.5, and the result is 200x150.
        if ((newHeight == newWidth && newHeight == maxHeight) || (newHeight == newWidth && newHeight == MIN_WIDTH)) {
            if (imageHeight > imageWidth) {
                wscale *= (((float) imageWidth) / imageHeight); //新的长宽相等时，按原图比例调整缩放
            }
            if (imageWidth > imageHeight) {
                hscale *= (((float) imageHeight) / imageWidth);
            }
        }
        // Taking the smaller factor also governs enlargement, so only the longer side reaches 100
        // dp. At density 1, an image of 50x80 (w x h) gets hscale 1.25 and wscale 2 and becomes
        // about 62x100.
        hscale = wscale = Math.min(hscale, wscale); //两边使用同一缩放比例，保持原图比例

        //开始缩放
        Bitmap newBit;
        if (wscale != 1f || hscale != 1f) {
            newBit = BitmapUtils.zoomBitmap(loadedImage, wscale, hscale); //注意此处的参数为wscale, hscale
        } else {
            newBit = loadedImage;
        }

        if (loadedImage != newBit)   //如果没有进行缩放，loadedImage和 newBit将是同一引用
            loadedImage.recycle();
        return newBit;
    }

    /**
     * Rounds dp to the nearest pixel: 200 dp at density 1.5 gives (int)(300.5) = 300.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
