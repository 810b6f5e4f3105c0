/*
 * Bundles options for a customised change-password page: a title bar style code, a custom title
 * bar object and the listener for password submission. Fields are stored as given, with no
 * validation.
 */
package com.syrotro.technologytemplate.model;

import com.syrotro.technologytemplate.applicationcenter.CommonChangePwdDialog;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;

/**
 * 自定义修改密码页面对象
 */
public class CustomChangePwdPageVo {
    
    /**
     * 标题栏样式
     */
    private int titlebarStyle = 0;
    
    /**
     * 终端自定义标题栏样式
     */
    private CustomTitlebarVo customTitlebarStyle;
    
    /**
     * 密码提交事件处理接口
     */
    private CommonChangePwdDialog.OnChangePasswordSubmitListener submitListener;

    public CustomTitlebarVo getCustomTitlebarStyle() {
        return customTitlebarStyle;
    }

    public void setCustomTitlebarStyle(CustomTitlebarVo customTitlebarStyle) {
        this.customTitlebarStyle = customTitlebarStyle;
    }

    /**
     * Returns null until setSubmitListener is called; the listener is kept by reference.
     */
    public CommonChangePwdDialog.OnChangePasswordSubmitListener getSubmitListener() {
        return submitListener;
    }

    public void setSubmitListener(CommonChangePwdDialog.OnChangePasswordSubmitListener submitListener) {
        this.submitListener = submitListener;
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
