/*
 * Runs the same refresh and paging flow as BaseRecyclerActivity, except that subclasses return
 * each page as a plain List<T> rather than a Pager. Refresh disables load-more until stopRefresh,
 * load-more disables the refresh gesture until its callback, and mCurrentPagerIndex counts pages
 * from 1.
 */
package com.pm360.widget.component.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.widget.component.adapter.BaseRecyclerAdapter;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.io.Serializable;
import java.util.List;

public abstract class CommonRecyclerActivity<T extends Serializable> extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected SwipeRecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T, RecyclerViewHolder> mRecyclerAdapter;
    protected int mCurrentPagerIndex = 1;

    @Override
    protected void init() {
        initSwipeRefreshLayout();
        initRecyclerView();
        loadData();
    }

    protected abstract void initSwipeRefreshLayout();

    protected abstract void initRecyclerView();

    protected abstract void loadData();

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        mCurrentPagerIndex++;
        // Example: with page 1 shown, the counter becomes 2 and page 2 is requested.
        // loadMoreComplete runs before the data is added or the end is marked.
        loadMoreData(mCurrentPagerIndex, new ActionListener<List<T>>() {
            @Override
            public void onSuccess(List<T> response) {
                mRecyclerAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setEnabled(true);
                if (response != null && !response.isEmpty()) {
                    mRecyclerAdapter.addData(response);
                } else {
                    // An empty or null page steps the counter back and always calls
                    // loadMoreEnd(false), which keeps the end footer visible whatever the item
                    // count.
                    mCurrentPagerIndex--;
                    mRecyclerAdapter.loadMoreEnd(false);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + " message = " + message);
                // Stepping back lets the retry ask for the failed page again; loadMoreFail shows
                // the retry state.
                mCurrentPagerIndex--;
                mRecyclerAdapter.loadMoreFail();
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    protected abstract void loadMoreData(int pagerIndex, ActionListener<List<T>> actionListener);

    @Override
    public void onRefresh() {
        mCurrentPagerIndex = 1;
        mRecyclerAdapter.setEnableLoadMore(false);
        reLoadData(new ActionListener<List<T>>() {
            @Override
            public void onSuccess(List<T> response) {
                // A successful reload replaces all items with the returned list; the counter was
                // reset to 1 before the request.
                mRecyclerAdapter.setNewData(response);
                stopRefresh();
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + " message = " + message);
                // stopRefresh also runs on failure, so load-more is re-enabled either way.
                stopRefresh();
            }
        });
    }

    protected abstract void reLoadData(ActionListener<List<T>> actionListener);

    /**
     * 停止刷新
     */
    protected void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        // 重新打开 【加载更多】功能(刷新时关闭了)
        mRecyclerAdapter.setEnableLoadMore(true);
    }
}
