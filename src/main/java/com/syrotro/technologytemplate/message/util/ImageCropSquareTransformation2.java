/*
 * A Picasso Transformation that crops images more elongated than 2.5:1 to a 1:2 or 2:1 strip and
 * then scales them by one uniform factor. That factor shrinks the image to at most 72 dp high and
 * maxWidth pixels wide, then enlarges it toward 100 pixels per side. transform returns its input
 * unchanged until setImageCropSquareParam has set a non-null Context and a positive maxWidth. Any
 * bitmap replaced by the crop or by the scaling is recycled.
 */
package com.syrotro.technologytemplate.message.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.GifUtils;
import com.squareup.picasso.Transformation;
import com.syrotro.mup.utils.BitmapUtils;

public class ImageCropSquareTransformation2   implements Transformation {
    private int  maxWidth;
    private Context context;
    private static final float MAX_THAN = 2.5f;
    /**
     * The minimums are raw pixels and are not converted from dp, unlike the 72 dp maximum height.
     */
    private static final int MIN_WIDTH = 100;
    private static final int MIN_HEIGTH = 100;

    public void setImageCropSquareParam(Context context, int maxWidth) {
        this.context = context;
        this.maxWidth = maxWidth;
    }

    @Override
    public String key() {
        // Picasso caches by this key, and the key does not include maxWidth.
        return "square";
    }

    @Override
    public Bitmap transform(Bitmap loadedImage) {
        Bitmap bitmap = loadedImage;
        if (context != null && maxWidth > 0 && loadedImage != null) {
            if(loadedImage != null){
                int head = loadedImage.getPixel(0, 0);
                if (GifUtils.isGif(head)) {
                    return loadedImage;
                }
            }

            //裁截
            Bitmap bitmap1 = interceptBitamp(loadedImage);
            //大小控制
            bitmap = arrangement(bitmap1);
        }
        return bitmap;
    }

    private Bitmap interceptBitamp(Bitmap loadedImage) {
        int imageHeight = loadedImage.getHeight();
        int imageWidth = loadedImage.getWidth();
        Bitmap newBit = null;
        // For example, a 1000x300 (w x h) image is cropped to 600x300, because 1000 is more than
        // 750.
        if (imageHeight > imageWidth * MAX_THAN) {
            //截取部分图片，让图片的长宽比例为 1：2
            newBit = BitmapUtils.interceptBitmap(loadedImage, imageWidth, (int) (imageWidth * 2.0));
        } else if(imageWidth > imageHeight * MAX_THAN){
            newBit = BitmapUtils.interceptBitmap(loadedImage, (int) (imageHeight * 2.0), imageHeight);
        }

        // The uncropped source is recycled when a crop was made.
        if (newBit == null || newBit == loadedImage) {
            return loadedImage;
        }
        loadedImage.recycle();
        return newBit;
    }

    private Bitmap arrangement(Bitmap loadedImage) {
        int imageHeight = loadedImage.getHeight();
        int imageWidth = loadedImage.getWidth();

        int newHeight = imageHeight;
        int newWidth = imageWidth;


        // Each step rescales both tracked sides and multiplies its factor into totalWScale, so
        // later checks see the adjusted size, and enlarging can push a side past its maximum. At
        // density 2 (maxHeight 144) with maxWidth 200, a 400x600 (w x h) image becomes 96x144 at
        // 0.24. The width is then enlarged to 100, giving about 100x150 with a total factor of
        // about 0.25.
        int maxHeight = dip2px(context, 72);

        //(1)缩小处理
        float totalWScale = 1.0f;
        if (newHeight > maxHeight) {
            float scale = ((float) maxHeight) / imageHeight;
            newHeight = maxHeight;
            newWidth = (int) (newWidth * scale);

            totalWScale *= scale;
        }

        if (newWidth > maxWidth) {
            float scale = ((float) maxWidth) / newWidth;
            newWidth = maxWidth;    //以maxWidth为宽
            newHeight = (int) (newHeight * scale);
            totalWScale *= scale;
        }

        //(2)放大处理
        if (newHeight < MIN_HEIGTH) {
            float scale = ((float) MIN_HEIGTH) / newHeight;
            newHeight = MIN_HEIGTH;
            newWidth = (int) (newWidth * scale);
            totalWScale *= scale;
        }

        if (newWidth < MIN_WIDTH) {
            float scale = ((float) MIN_WIDTH) / newWidth;
            newWidth = MIN_WIDTH;
            newHeight = (int) (newHeight * scale);
            totalWScale *= scale;
        }

        //开始缩放，宽高按同一比例
        Bitmap newBit;
        if (totalWScale != 1f) {
            newBit = BitmapUtils.zoomBitmap(loadedImage, totalWScale, totalWScale);
        } else {
            newBit = loadedImage;
        }

        if (loadedImage != newBit)   //如果没有进行缩放，loadedImage和 newBit将是同一引用
            loadedImage.recycle();
        return newBit;
    }

    /**
     * Rounds dp to the nearest pixel: 72 dp at density 2 gives (int)(144.5) = 144.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
