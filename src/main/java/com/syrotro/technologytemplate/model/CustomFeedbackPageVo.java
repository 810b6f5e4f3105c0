/*
 * Bundles options for a customised feedback page: title bar style and custom title bar, resource
 * IDs for the submit button and for the content box and its layout backgrounds, a hint text for
 * the content box, and the submission listener. Every value is stored and returned as given, with
 * no checks.
 */
package com.syrotro.technologytemplate.model;

import com.syrotro.technologytemplate.applicationcenter.CommonFeedbackDialog;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;

/**
 * 自定义意见反馈页面对象
 */
public class CustomFeedbackPageVo {
    
    /**
     * 标题栏样式
     */
    private int titlebarStyle = 0;
    
    /**
     * 终端自定义标题栏样式
     */
    private CustomTitlebarVo customTitlebarStyle;
    
    /**
     * 提交按钮修改资源ID
     */
    private int btnBackgroundId = 0;
    
    /**
     * 内容文本框背景资源ID
     */
    private Integer editTextBackgroundId = 0;
    
    
    /**
     * 内容文本框提示内容
     */
    private String editTextHnit;
    
    /**
     * 内容文本框布局背景资源ID
     */
    private Integer editTextLayoutBackgroundId = 0;
    
    /**
     * 意见反馈内容提交处理接口
     */
    private CommonFeedbackDialog.OnFeedbackSubmitListener submitListener;

    public CustomTitlebarVo getCustomTitlebarStyle() {
        return customTitlebarStyle;
    }

    public void setCustomTitlebarStyle(CustomTitlebarVo customTitlebarStyle) {
        this.customTitlebarStyle = customTitlebarStyle;
    }

    public CommonFeedbackDialog.OnFeedbackSubmitListener getSubmitListener() {
        return submitListener;
    }

    public void setSubmitListener(CommonFeedbackDialog.OnFeedbackSubmitListener submitListener) {
        this.submitListener = submitListener;
    }
    
    public int getTitlebarStyle() {
        return titlebarStyle;
    }

    public void setTitlebarStyle(int titlebarStyle) {
        this.titlebarStyle = titlebarStyle;
    }

    /**
     * Defaults to 0 when never set, like the title bar style.
     */
    public int getBtnBackgroundId() {
        return btnBackgroundId;
    }

    public void setBtnBackgroundId(int btnBackgroundId) {
        this.btnBackgroundId = btnBackgroundId;
    }

    /**
     * A boxed Integer that defaults to 0; if a caller sets null, this getter returns null
     * unchanged.
     */
    public Integer getEditTextBackgroundId() {
        return editTextBackgroundId;
    }

    /**
     * Accepts null as well as a resource ID, replacing the default 0.
     */
    public void setEditTextBackgroundId(Integer editTextBackgroundId) {
        this.editTextBackgroundId = editTextBackgroundId;
    }
    
    /**
     * Null until set; no default hint is supplied here.
     */
    public String getEditTextHnit() {
        return editTextHnit;
    }

    public void setEditTextHnit(String editTextHnit) {
        this.editTextHnit = editTextHnit;
    }

    /**
     * A boxed Integer starting at 0, like editTextBackgroundId.
     */
    public Integer getEditTextLayoutBackgroundId() {
        return editTextLayoutBackgroundId;
    }

    public void setEditTextLayoutBackgroundId(Integer editTextLayoutBackgroundId) {
        this.editTextLayoutBackgroundId = editTextLayoutBackgroundId;
    }
}
