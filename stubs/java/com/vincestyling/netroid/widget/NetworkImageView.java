// Stand-in for Netroid's NetworkImageView (com.vincestyling.netroid.widget), which no registry serves: an ImageView that loads its url through an ImageLoader.
package com.vincestyling.netroid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.toolbox.ImageLoader;

public class NetworkImageView extends ImageView {

    private String mUrl;
    private ImageLoader.ImageContainer mImageContainer;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Drops the load of the previous url, if any, and loads this one. */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (mImageContainer != null) {
            if (url != null && url.equals(mImageContainer.getRequestUrl())) {
                return;
            }
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
        mUrl = url;
        setImageBitmap(null);
        mImageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null && TextUtils.equals(response.getRequestUrl(), mUrl)) {
                    setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onError(NetroidError error) {
            }
        }, 0, 0);
    }
}
