/*
 * Fills the inherited title and date views from getContentTitle and getContentDate, then loads
 * getUrl into the web view; subclasses supply all three values.
 */
package com.pm360.utility.component.activity;

import java.io.Serializable;

/**
 * 加载H5地址页面
 */
public abstract class UrlWebViewActivity<T extends Serializable> extends BaseWebViewActivity<T> {

    @Override
    protected void initWebViewContent() {
        // 设置标题
        mTitleTextView.setText(getContentTitle());
        // 设置日期
        mDateTextView.setText(getContentDate());
        // 设置显示内容
        mWebView.loadUrl(getUrl());
    }


    /**
     * 获取显示的Title
     *
     */
    protected abstract String getContentTitle();

    /**
     * 获取显示的Date
     *
     */
    protected abstract String getContentDate();

    /**
     * 获取显示的Url
     *
     */
    protected abstract String getUrl();

}
