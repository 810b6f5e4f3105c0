/*
 * Swaps the plain list in ListFragment's default view for a pull-to-refresh list created by the
 * subclass, keeping the list's place and layout parameters, and hands the new list out through
 * getPullToRefreshListView.
 */
package com.pm360.pulltorefresh.sample;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pm360.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 示例：把ListFragment的列表换成可刷新的列表
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshAdapterViewBase<? extends AbsListView>> extends ListFragment {

    private T mPullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // Depends on the default layout from ListFragment.onCreateView holding a ListView with the
        // platform list id.
        ListView lv = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();

        // 在原列表的位置放入可刷新的列表
        int lvIndex = parent.indexOfChild(lv);
        // The index is read before removal so that the new list goes into the same slot, with the
        // old list's layout params.
        parent.removeViewAt(lvIndex);
        mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        parent.addView(mPullToRefreshListView, lvIndex, lv.getLayoutParams());

        return layout;
    }

    public final T getPullToRefreshListView() {
        // Null until onCreateView has run.
        return mPullToRefreshListView;
    }

    /**
     * 创建可刷新的列表
     */
    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
