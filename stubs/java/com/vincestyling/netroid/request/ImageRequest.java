// Stand-in for Netroid's ImageRequest (com.vincestyling.netroid.request), which no registry serves: decodes to a Bitmap within the given size.
package com.vincestyling.netroid.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.NetworkResponse;
import com.vincestyling.netroid.Request;

public class ImageRequest extends Request<Bitmap> {

    private final int mMaxWidth;
    private final int mMaxHeight;

    /** A width or height of 0 means no limit. */
    public ImageRequest(String url, int maxWidth, int maxHeight) {
        super(Method.GET, url, null);
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    @Override
    public Bitmap parseNetworkResponse(NetworkResponse response) throws NetroidError {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (mMaxWidth > 0 || mMaxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while ((mMaxWidth > 0 && options.outWidth / (sample * 2) >= mMaxWidth)
                    || (mMaxHeight > 0 && options.outHeight / (sample * 2) >= mMaxHeight)) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new NetroidError("Image could not be decoded: " + getUrl());
        }
        return bitmap;
    }
}
