// Stand-in for Netroid's BitmapImageCache (com.vincestyling.netroid.cache), which no registry serves: an LRU memory cache of bitmaps.
package com.vincestyling.netroid.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.vincestyling.netroid.toolbox.ImageLoader;

public class BitmapImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /** maxSize is in bytes. */
    public BitmapImageCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
}
