/*
 * Drives a paged list loaded over the network. initView sets up the refresh layout, then the
 * recycler view, then requests the first data. Load-more asks the subclass for the next page and
 * either appends its content or rolls the page index back. Pull-to-refresh restarts at page 1 and
 * replaces the data. The two paths share mCurrentPagerIndex and block each other: load-more
 * disables swipe refresh, and refresh disables load-more until stopRefresh runs.
 */
package com.pm360.widget.component.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.entity.Pager;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.List;

/**
 * 数据通过网络加载取的RecycleView的Fragment
 */
public abstract class BaseRecyclerFragment<T extends Serializable, P extends Pager<T>> extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected SwipeRecyclerView mRecyclerView;

    protected RecyclerAdapter<T> mRecyclerAdapter;
    /**
     * Holds the index of the last loaded page, counting from 1. It is advanced before each
     * load-more request and moved back when that request fails or returns nothing.
     */
    protected int mCurrentPagerIndex = 1;

    @Override
    protected void initView() {
        initSwipeRefreshLayout();
        initRecyclerView();
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        mCurrentPagerIndex += 1;
        loadMoreData(mCurrentPagerIndex, new ActionListener<P>() {
            @Override
            public void onSuccess(P response) {
                List<T> list = response.getContent();
                mRecyclerAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setEnabled(true);
                // A null or empty page means there is no more data. For example, a request for
                // page 3 that returns nothing leaves the index at 2, so the next load-more asks
                // for page 3 again.
                if (list == null || list.isEmpty()) {
                    /*
                     * http请求加载数据，无数据时将当前页码撤回
                     */
                    mCurrentPagerIndex -= 1;

                    // loadMoreEnd(false) shows the end-of-list view and loadMoreEnd(true) hides
                    // it, so lists with ten adapter items or fewer show no end marker.
                    if (mRecyclerAdapter.getItemCount() > 10) {
                        mRecyclerAdapter.loadMoreEnd(false);
                    } else {
                        mRecyclerAdapter.loadMoreEnd(true);
                    }
                } else {
                    mRecyclerAdapter.addData(list);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + " message = " + message);

                // http请求加载数据出错，将当前页码撤回
                mCurrentPagerIndex -= 1;
                mRecyclerAdapter.loadMoreFail();
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void onRefresh() {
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

    protected void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerAdapter.setEnableLoadMore(true);
    }

    protected abstract void initSwipeRefreshLayout();

    protected abstract void initRecyclerView();

    protected abstract void loadData();

    protected abstract void loadMoreData(int pageIndex, ActionListener<P> listener);

    protected abstract void reLoadData(ActionListener<P> listener);

}
