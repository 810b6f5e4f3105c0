/*
 * Holds one process-wide LruCache of bitmaps, sized in bytes, created on the first getInstance
 * call.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 进程内共享的图片内存缓存（最多占用可用内存的八分之一），退出文件服务时清空
 */
public final class SimpleImageLruCache {

    private static SimpleImageLruCache sInstance;

    private final LruCache<String, Bitmap> mCache;

    private SimpleImageLruCache(Context context) {
        // Byte budget; for example, a 256 MB heap limit gives 32 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counting bytes keeps entry sizes in the same unit as maxSize.
                return value.getByteCount();
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return
     * that instance whatever context they pass.
     */
    public static synchronized SimpleImageLruCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SimpleImageLruCache(context);
        }
        return sInstance;
    }

    /**
     * 清空缓存
     */
    public void clearAll() {
        mCache.evictAll();
    }
}
