/*
 * Holds serializable settings for an embedded web page. These are the address to load, title bar
 * style and custom title bar, progress bar background, zoom and title switches, whether the main
 * page blocks going back, a JavaScript interface name with its object, and a list of
 * JavascrpitInfo entries. Each value is kept and returned as given, with no checks.
 */
package com.syrotro.technologytemplate.model;

import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;

import java.io.Serializable;
import java.util.List;

/**
 * web浏览器对象
 */
public class CustomWebExplorerVo implements Serializable{
    
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 3201791950812272132L;
    
    /**
     * 是否主界面不支持返回的操作
     */
    private boolean isMainPageNotSupportGoBack;
    
    /**
     * 标题模式
     */
    private int titlebarStyle = 0;
    
    /**
     * 终端自定义标题栏样式
     */
    private CustomTitlebarVo customTitlebarStyle = null;
    
    /**
     * web页面地址
     */
    private String url;
    
    /**
     * 自定义进度条背景
     */
    private int customProgressbarBgResId;
    
    /**
     * 是否支持页面缩放
     */
    private boolean isEnableZoomPage = true;
    
    /**
     * 是否显示标题
     */
    private boolean isShowTitle = true;
    
    
    /**
     * js接口名字（JS调用Java代码对应的接口名字）
     */
    private String jsInterfaceName;
    
    /**
     * js接口对象（JS调用Java代码对应的接口对象）
     */
    private Object jsObject;

    /**
     * javascrpit列表
     */
    private List<JavascrpitInfo> javascriptList;

    /**
     * Defaults to 0.
     */
    public int getTitlebarStyle() {
        return titlebarStyle;
    }

    public void setTitlebarStyle(int titlebarStyle) {
        this.titlebarStyle = titlebarStyle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Is 0 when never set, since the int field has no initializer.
     */
    public int getCustomProgressbarBgResId() {
        return customProgressbarBgResId;
    }

    public void setCustomProgressbarBgResId(int customProgressbarBgResId) {
        this.customProgressbarBgResId = customProgressbarBgResId;
    }

    /**
     * Explicitly initialised to null, so it stays null until set.
     */
    public CustomTitlebarVo getCustomTitlebarStyle() {
        return customTitlebarStyle;
    }

    public void setCustomTitlebarStyle(CustomTitlebarVo customTitlebarStyle) {
        this.customTitlebarStyle = customTitlebarStyle;
    }

    /**
     * True unless setEnableZoomPage(false) is called.
     */
    public boolean isEnableZoomPage() {
        return isEnableZoomPage;
    }

    public void setEnableZoomPage(boolean isEnableZoomPage) {
        this.isEnableZoomPage = isEnableZoomPage;
    }

    /**
     * Null until set, as is the object returned by getJsObject.
     */
    public String getJsInterfaceName() {
        return jsInterfaceName;
    }

    public void setJsInterfaceName(String jsInterfaceName) {
        this.jsInterfaceName = jsInterfaceName;
    }

    /**
     * Typed as Object, so any instance can be stored.
     */
    public Object getJsObject() {
        return jsObject;
    }

    public void setJsObject(Object jsObject) {
        this.jsObject = jsObject;
    }

    /**
     * False unless setMainPageNotSupportGoBack(true) is called.
     */
    public boolean isMainPageNotSupportGoBack() {
        return isMainPageNotSupportGoBack;
    }

    public void setMainPageNotSupportGoBack(boolean isMainPageNotSupportGoBack) {
        this.isMainPageNotSupportGoBack = isMainPageNotSupportGoBack;
    }

    /**
     * True unless setShowTitle(false) is called.
     */
    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    /**
     * Returns the list reference as stored, or null when never set; changes made to that list are
     * seen through this object.
     */
    public List<JavascrpitInfo> getJavascriptList() {
        return javascriptList;
    }

    public void setJavascriptList(List<JavascrpitInfo> javascriptList) {
        this.javascriptList = javascriptList;
    }
    
    
}
