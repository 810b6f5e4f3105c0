/*
 * Pull-to-refresh wrapper around a ScrollView that judges the edges from its scroll offset and the
 * height of its single child.
 */
package com.pm360.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉/上拉刷新的ScrollView；布局中写在里面的子View放进ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        if (child == null) {
            return true;
        }
        // Example: a 1500 px child in a 1000 px view is at the bottom from scrollY 500 on; a child
        // shorter than the view makes the bound negative, so it always counts as at the bottom.
        return mRefreshableView.getScrollY() >= (child.getHeight() - mRefreshableView.getHeight());
    }
}
