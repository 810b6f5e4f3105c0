/*
 * Serializable bean holding the launch page's image list and its display time.
 */
package com.syrotro.technologytemplate.model;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页（广告页）配置信息，由启动页配置文件（JSON）解析
 */
public class LaunchPageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 图片地址列表（相对配置文件所在目录） */
    private List<String> images;
    /** 显示时长（毫秒） */
    private Long duration;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * duration is a boxed Long, so it can be null, and unboxing it without a check throws
     * NullPointerException.
     */
    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
