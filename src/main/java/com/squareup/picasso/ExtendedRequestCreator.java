/*
 * Adds getBitmap, a blocking fetch that turns an IOException from RequestCreator.get into a null
 * result.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * 增加同步取图的 RequestCreator
 */
public class ExtendedRequestCreator extends RequestCreator {

    ExtendedRequestCreator(Picasso picasso, Uri uri, int resourceId) {
        super(picasso, uri, resourceId);
    }

    /**
     * 在当前线程取得图片（不能在主线程调用），失败时为null
     */
    public Bitmap getBitmap() {
        try {
            // get runs the whole request on the calling thread.
            return get();
        } catch (IOException e) {
            return null;
        }
    }
}
