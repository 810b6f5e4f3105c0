/*
 * Loads the URL supplied by the subclass's getUrl into the inherited mWebView when the web view
 * content is initialized.
 */
package com.pm360.utility.component.activity;

import java.io.Serializable;

/**
 * 加载网络或者文件
 */
public abstract class UrlWebActivity<T extends Serializable> extends BaseWebActivity<T> {

    @Override
    protected void initWebViewContent() {
        mWebView.loadUrl(getUrl());
    }

    /**
     * 获取显示的Url
     *
     */
    protected abstract String getUrl();

}
