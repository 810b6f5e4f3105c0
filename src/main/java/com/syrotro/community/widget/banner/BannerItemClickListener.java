package com.syrotro.community.widget.banner;

/**
 * 滚动广告条点击事件的监听:
 */
public interface BannerItemClickListener {
    /**
     * 点击广告条触发接口
     *
     * @param position    点击编号
     * @param bannerModel 广告条对象模型
     */
    void onClick(int position, BannerVo bannerModel);
}
