/*
 * Wraps Picasso so that load returns an ExtendedRequestCreator, which adds a blocking getBitmap.
 * Its path checks follow Picasso.load(String).
 */
package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

/**
 * Picasso 的入口：load 给出可同步取图的 ExtendedRequestCreator
 */
public class ExtendedPicasso {

    private final Picasso mPicasso;

    /**
     * Private, so instances come only from with.
     */
    private ExtendedPicasso(Picasso picasso) {
        mPicasso = picasso;
    }

    /**
     * Builds a new wrapper on each call around the instance returned by Picasso.with(context).
     */
    public static ExtendedPicasso with(Context context) {
        return new ExtendedPicasso(Picasso.with(context));
    }

    /**
     * 同 Picasso.load(String)：null 时不加载，空白路径抛 IllegalArgumentException
     */
    public RequestCreator load(String path) {
        if (path == null) {
            // No uri and resource id 0 means the request has nothing to load.
            return new ExtendedRequestCreator(mPicasso, null, 0);
        }
        // The path is trimmed before the length check, so spaces alone also throw.
        if (path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        return new ExtendedRequestCreator(mPicasso, Uri.parse(path), 0);
    }
}
