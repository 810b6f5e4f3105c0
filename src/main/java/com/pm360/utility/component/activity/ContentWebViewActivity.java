/*
 * Fills the title and date views and loads the HTML body, all taken from three subclass hooks.
 */
package com.pm360.utility.component.activity;

import java.io.Serializable;

/**
 * 显示一段HTML正文的页面（如新闻、公告）
 */
public abstract class ContentWebViewActivity<T extends Serializable> extends BaseWebViewActivity<T> {

    @Override
    protected void initWebViewContent() {
        mTitleTextView.setText(getContentTitle());
        mDateTextView.setText(getContentDate());
        // With a null base URL, the string itself is loaded as UTF-8 HTML rather than fetched from
        // an address.
        mWebView.loadDataWithBaseURL(null, getContent(), "text/html", "UTF-8", null);
    }

    protected abstract String getContentTitle();

    protected abstract String getContentDate();

    /**
     * HTML正文
     */
    protected abstract String getContent();
}
