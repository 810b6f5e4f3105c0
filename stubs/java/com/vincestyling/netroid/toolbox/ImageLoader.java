// Stand-in for Netroid's ImageLoader (com.vincestyling.netroid.toolbox), which no registry serves: memory cache first, else a request on the queue.
package com.vincestyling.netroid.toolbox;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.request.ImageRequest;

public abstract class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener {
        /** isImmediate is true when the bitmap came from the memory cache inside get(). */
        void onResponse(ImageContainer response, boolean isImmediate);

        void onError(NetroidError error);
    }

    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /** Builds the request for the url, or returns null when the url is not one this loader can load. */
    public abstract ImageRequest buildRequest(String requestUrl, int maxWidth, int maxHeight);

    /** Shows the default image while loading, the bitmap when it comes, the error image when it fails (0: none). */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onError(NetroidError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    /** Must be called on the main thread; the listener hears back on it too. */
    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth, int maxHeight) {
        final String cacheKey = "#W" + maxWidth + "#H" + maxHeight + requestUrl;
        Bitmap cached = TextUtils.isEmpty(requestUrl) ? null : mCache.getBitmap(cacheKey);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, requestUrl, null);
            listener.onResponse(container, true);
            return container;
        }
        final ImageRequest request = TextUtils.isEmpty(requestUrl) ? null : buildRequest(requestUrl, maxWidth, maxHeight);
        final ImageContainer container = new ImageContainer(null, requestUrl, request);
        listener.onResponse(container, true);
        if (request == null) {
            listener.onError(new NetroidError("Unsupported image url: " + requestUrl));
            return container;
        }
        request.setListener(new Listener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap response) {
                mCache.putBitmap(cacheKey, response);
                container.mBitmap = response;
                listener.onResponse(container, false);
            }

            @Override
            public void onError(NetroidError error) {
                listener.onError(error);
            }
        });
        mRequestQueue.add(request);
        return container;
    }

    public class ImageContainer {
        private Bitmap mBitmap;
        private final String mRequestUrl;
        private final ImageRequest mRequest;

        ImageContainer(Bitmap bitmap, String requestUrl, ImageRequest request) {
            mBitmap = bitmap;
            mRequestUrl = requestUrl;
            mRequest = request;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getRequestUrl() {
            return mRequestUrl;
        }

        /** The listener hears nothing more of this load. */
        public void cancelRequest() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
}
