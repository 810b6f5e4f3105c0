/*
 * Serializable bean for one slide, with a String image address and an int fallback; defaultRes
 * reads as 0 when never set.
 */
package com.syrotro.community.widget.banner;

import java.io.Serializable;

/**
 * 轮播图的一项：图片地址与加载失败时显示的默认图。
 */
public class BannerVo implements Serializable {

    private String imageUrl;
    private int defaultRes;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDefaultRes() {
        return defaultRes;
    }

    public void setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
    }
}
