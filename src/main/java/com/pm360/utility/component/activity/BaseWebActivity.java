/*
 * A page whose content is a WebView. initArguments reads the passed entity into t, and
 * initTopBarViews adds a back button and an optional title. init configures the WebView and then
 * hands over to initWebViewContent.
 */
package com.pm360.utility.component.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pm360.utility.R;

import java.io.Serializable;

/**
 * 用WebView显示内容的页面；entity_key 传入的实体放在 t 中
 */
public abstract class BaseWebActivity<T extends Serializable> extends BaseActivity {

    public static final String ENTITY_KEY = "entity_key";

    protected T t;
    protected WebView mWebView;

    @SuppressWarnings("unchecked")
    @Override
    protected void initArguments() {
        super.initArguments();
        // Unchecked cast. A missing extra leaves t null, and an extra of another type fails only
        // where t is used as T.
        t = (T) getIntent().getSerializableExtra(ENTITY_KEY);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        String title = getTitleStr();
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void init() {
        mWebView = getViewById(R.id.wv_content);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Called last, so subclasses load content into a WebView that is already configured.
        initWebViewContent();
    }

    /**
     * 顶部标题，null时不设置
     */
    protected String getTitleStr() {
        return null;
    }

    /**
     * 给WebView加载内容
     */
    protected abstract void initWebViewContent();
}
