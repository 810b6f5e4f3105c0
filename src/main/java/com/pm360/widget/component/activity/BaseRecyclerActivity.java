/*
 * Drives a swipe-to-refresh list that loads pages of T wrapped in Pager results, leaving view
 * setup and network calls to subclasses. init runs the three hooks in order; onRefresh reloads
 * page 1 and onLoadMoreRequested fetches the next page, each through an ActionListener callback.
 * mCurrentPagerIndex is the shared page counter. While one kind of load runs, the other is
 * switched off: refresh disables load-more until stopRefresh, and load-more disables the refresh
 * gesture until its callback.
 */
package com.pm360.widget.component.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.widget.component.adapter.BaseRecyclerAdapter;
import com.pm360.widget.entity.Pager;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.io.Serializable;
import java.util.List;

public abstract class BaseRecyclerActivity<T extends Serializable, P extends Pager<T>> extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected SwipeRecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T, RecyclerViewHolder> mRecyclerAdapter;
    /**
     * Index of the last page shown, starting at 1. It is raised before a load-more request and
     * stepped back when that page is empty or fails, so the next attempt asks for the same page.
     */
    protected int mCurrentPagerIndex = 1;

    /**
     * The two init hooks must assign mSwipeRefreshLayout and mRecyclerAdapter, because the
     * callbacks below dereference them.
     */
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
        loadMoreData(mCurrentPagerIndex, new ActionListener<P>() {
            @Override
            public void onSuccess(P response) {
                List<T> lt = response.getContent();
                mRecyclerAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setEnabled(true);
                if (lt != null && !lt.isEmpty()) {
                    mRecyclerAdapter.addData(lt);
                } else {
                    mCurrentPagerIndex--;
                    // An empty or null page undoes the increment and ends loading. Above 10 items,
                    // loadMoreEnd(false) keeps the end footer; otherwise true hides it.
                    if (mRecyclerAdapter.getItemCount() > 10) {
                        //如果条目大于一屏，则这么处理
                        mRecyclerAdapter.loadMoreEnd(false);
                    } else {
                        //如果条目不大于一屏，则这么处理
                        mRecyclerAdapter.loadMoreEnd(true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + " message = " + message);
                mCurrentPagerIndex--;
                mRecyclerAdapter.loadMoreFail();
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    protected abstract void loadMoreData(int pagerIndex, ActionListener<P> actionListener);

    @Override
    public void onRefresh() {
        // The counter is reset before the request, so the next load-more asks for page 2 whether
        // or not the reload succeeds; stopRefresh runs on both outcomes and re-enables load-more.
        mCurrentPagerIndex = 1;
        mRecyclerAdapter.setEnableLoadMore(false);
        reLoadData(new ActionListener<P>() {
            @Override
            public void onSuccess(P response) {
                mRecyclerAdapter.setNewData(response.getContent());
                stopRefresh();
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + " message = " + message);
                stopRefresh();
            }
        });
    }

    protected abstract void reLoadData(ActionListener<P> actionListener);

    /**
     * 停止刷新
     */
    protected void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        // 重新打开 【加载更多】功能(刷新时关闭了)
        mRecyclerAdapter.setEnableLoadMore(true);
    }
}
