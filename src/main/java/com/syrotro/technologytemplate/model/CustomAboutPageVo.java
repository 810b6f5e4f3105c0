/*
 * Holds settings for a customised about page: whether sharing is hidden, an app download address
 * and a caller-supplied Dialog. Each is set and read through plain accessors with no checks.
 */
package com.syrotro.technologytemplate.model;

import android.app.Dialog;

/**
 * 自定义关于页面的信息
 */
public class CustomAboutPageVo {
    
    /**
     * 隐藏分享功能
     */
    private boolean hideShareFunction;
    
    /**
     * 应用程序下载地址
     */
    private String appDownloadUrl;
    
    /**
     * 自定义关于页面的信息
     */
    private Dialog customAboutDialog;

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    /**
     * Null unless set; no default dialog is created here.
     */
    public Dialog getCustomAboutDialog() {
        return customAboutDialog;
    }

    public void setCustomAboutDialog(Dialog customAboutDialog) {
        this.customAboutDialog = customAboutDialog;
    }

    public boolean isHideShareFunction() {
        return hideShareFunction;
    }

    public void setHideShareFunction(boolean hideShareFunction) {
        this.hideShareFunction = hideShareFunction;
    }
}
