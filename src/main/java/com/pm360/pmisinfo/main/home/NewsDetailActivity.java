/*
 * Shows one News item in the inherited web-view content screen under a fixed title. It gives the
 * base class the entity in t as its title, its update date as the shown date, and its content.
 */
package com.pm360.pmisinfo.main.home;

import android.os.Bundle;

import com.pm360.pmisinfo.extension.model.entity.News;
import com.pm360.utility.component.activity.ContentWebViewActivity;

public class NewsDetailActivity extends ContentWebViewActivity<News> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("项目新闻");
    }

    @Override
    protected String getContentTitle() {
        return t.getTitle();
    }

    @Override
    protected String getContentDate() {
        return t.getUpdateDate();
    }

    @Override
    protected String getContent() {
        return t.getContent();
    }
}
