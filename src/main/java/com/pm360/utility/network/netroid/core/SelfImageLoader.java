package com.pm360.utility.network.netroid.core;

import android.content.res.AssetManager;

import com.pm360.utility.common.Global;
import com.pm360.utility.network.netroid.common.NetroidConst;
import com.vincestyling.netroid.NetworkResponse;
import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.cache.BitmapImageCache;
import com.vincestyling.netroid.request.ImageRequest;
import com.vincestyling.netroid.toolbox.ImageLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class SelfImageLoader extends ImageLoader {

    public static final String RES_HTTP = "http";

    public static final String RES_SDCARD = "sdcard://";

    private AssetManager mAssetManager;
    public static final String RES_ASSETS = "assets://";

    public SelfImageLoader(RequestQueue queue, AssetManager assetManager) {
        super(queue, new BitmapImageCache(NetroidConst.HTTP_MEMORY_CACHE_SIZE));
        this.mAssetManager = assetManager;
    }

    @Override
    public ImageRequest buildRequest(String requestUrl, int maxWidth, int maxHeight) {
        ImageRequest request = null;
        if (requestUrl.startsWith(RES_ASSETS)) {
            request = new ImageRequest(requestUrl.substring(RES_ASSETS.length()), maxWidth, maxHeight) {
                @Override
                public NetworkResponse perform() {
                    InputStream in = null;
                    try {
                        // Local reads bypass the network stack; the stream is closed once read.
                        in = mAssetManager.open(getUrl());
                        return new NetworkResponse(IOUtils.toByteArray(in), "UTF-8");
                    } catch (IOException e) {
                        // A failed read returns a one-byte body instead of throwing out of
                        // perform.
                        return new NetworkResponse(new byte[1], "UTF-8");
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                }
            };
        } else if (requestUrl.startsWith(RES_SDCARD)) {
            request = new ImageRequest(requestUrl.substring(RES_SDCARD.length()), maxWidth, maxHeight) {
                @Override
                public NetworkResponse perform() {
                    InputStream in = null;
                    try {
                        in = new FileInputStream(getUrl());
                        return new NetworkResponse(IOUtils.toByteArray(in), "UTF-8");
                    } catch (IOException e) {
                        return new NetworkResponse(new byte[1], "UTF-8");
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                }
            };
        } else if (requestUrl.startsWith(RES_HTTP)) {
            request = new ImageRequest(requestUrl, maxWidth, maxHeight);
        } else {
            // Any other scheme returns null before the expiry and cookie setup below.
            return null;
        }

        initRequest(request);
        if (Global.getCurrentUser() != null && Global.getCurrentUser().getSessionId() != null) {
            request.addHeader("Cookie", Global.getCurrentUser().getSessionId());
        }
        return request;
    }

    private void initRequest(ImageRequest request) {
        // A cached image counts as fresh for 30 minutes after it is stored.
        request.setCacheExpireTime(TimeUnit.MINUTES, 30);
    }
}
