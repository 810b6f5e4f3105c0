/*
 * Pull-to-refresh wrapper whose content is a ListView that carries one extra, unselectable header
 * row.
 */
package com.pm360.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 可下拉/上拉刷新的ListView
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // 列表顶部的刷新提示行：列表的位置从1开始算数据
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
