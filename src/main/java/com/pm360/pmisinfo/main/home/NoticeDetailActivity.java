/*
 * Shows one Notice in the inherited web-view content screen under a fixed title. It gives the base
 * class the entity in t as its title, its creation date as the shown date, and its content.
 */
package com.pm360.pmisinfo.main.home;

import android.os.Bundle;

import com.pm360.pmisinfo.extension.model.entity.Notice;
import com.pm360.utility.component.activity.ContentWebViewActivity;

public class NoticeDetailActivity extends ContentWebViewActivity<Notice> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("项目公告");
    }

    @Override
    protected String getContentTitle() {
        return t.getTitle();
    }

    @Override
    protected String getContentDate() {
        return t.getCreateDate();
    }

    @Override
    protected String getContent() {
        return t.getContent();
    }
}
