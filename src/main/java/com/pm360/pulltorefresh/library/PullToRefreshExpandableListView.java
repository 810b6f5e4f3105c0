/*
 * Pull-to-refresh wrapper whose content is an ExpandableListView; the edge tests and scroll
 * handling come from PullToRefreshAdapterViewBase.
 */
package com.pm360.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可下拉/上拉刷新的ExpandableListView；适配器经 getRefreshableView().setAdapter 设置
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandableListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // The wrapper's layout attributes go to the inner list, which also gets the platform's
        // standard list id.
        ExpandableListView listView = new ExpandableListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
