/*
 * Bundles the text of a service-terms page with its title bar style code and custom title bar
 * object. The class is final, and its fields are plain get and set values.
 */
package com.syrotro.technologytemplate.model;

import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;

/**
 * 自定义服务条款页面对象
 */
public final class CustomServiceTermsPageVo {
    
    /**
     * 服务条款内容
     */
    private String content;
    
    /**
     * 标题栏的样式
     */
    private int titlebarStyle = 0;
    
    /**
     * 终端自定义标题栏样式
     */
    private CustomTitlebarVo customTitlebarStyle;

    /**
     * Null until setContent is called; no default text is provided.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CustomTitlebarVo getCustomTitlebarStyle() {
        return customTitlebarStyle;
    }

    public void setCustomTitlebarStyle(CustomTitlebarVo customTitlebarStyle) {
        this.customTitlebarStyle = customTitlebarStyle;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getTitlebarStyle() {
        return titlebarStyle;
    }

    public void setTitlebarStyle(int titlebarStyle) {
        this.titlebarStyle = titlebarStyle;
    }
}
