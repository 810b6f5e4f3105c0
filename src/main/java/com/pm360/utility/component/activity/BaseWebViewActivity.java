/*
 * Swaps in a layout with content title and date views above the WebView.
 */
package com.pm360.utility.component.activity;

import android.widget.TextView;

import com.pm360.utility.R;

import java.io.Serializable;

/**
 * 带内容标题和日期的WebView页面
 */
public abstract class BaseWebViewActivity<T extends Serializable> extends BaseWebActivity<T> {

    /** 内容标题（不是顶部工具条的标题） */
    protected TextView mTitleTextView;
    /** 内容日期 */
    protected TextView mDateTextView;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_web_view_content;
    }

    @Override
    protected void init() {
        mTitleTextView = getViewById(R.id.tv_content_title);
        mDateTextView = getViewById(R.id.tv_content_date);
        // The views are found before super.init, because super.init ends in initWebViewContent,
        // which may fill them.
        super.init();
    }
}
