/*
 * Holds a guide page's layout ID, background image ID and background image resource ID. They are
 * set once through the constructor and read through getters; no setters exist.
 */
package com.syrotro.technologytemplate.model;

/**
 * 引导页布局信息对象
 */
public class GuidePageLayoutInfoVo {
    
    /**
     * 引导页布局ID
     */
    int layoutId;
    
    /**
     * 引导页背景图片ID
     */
    int imageBgId;
    
    /**
     * 引导页背景图片资源ID
     */
    int imageBgResId;

    /**
     * Stores the arguments in declaration order, with no checks.
     */
    public GuidePageLayoutInfoVo(int layoutId, int imageBgId, int imageBgResId) {
        this.layoutId = layoutId;
        this.imageBgId = imageBgId;
        this.imageBgResId = imageBgResId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getImageBgId() {
        return imageBgId;
    }

    public int getImageBgResId() {
        return imageBgResId;
    }
    
    
}
