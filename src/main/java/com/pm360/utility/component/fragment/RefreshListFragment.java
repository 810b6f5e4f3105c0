/*
 * Binds a list of Serializable items to a pull-to-refresh ListView and reloads it on pull-down,
 * with optional paging on pull-up. initView wires the search bar, sets up the list according to
 * isSupportPage, then calls loadData. mListener replaces the contents of mDataList and
 * mUpPullListener appends a page; both finish in handleSuccessResult, which ends the refresh
 * animation, stamps the last-updated time and notifies the adapter. mPageIndex is the page being
 * requested: pull-down resets it to 1, pull-up raises it, and an empty page rolls it back.
 */
package com.pm360.utility.component.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.utility.R;
import com.pm360.utility.common.ClearEditText;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持上拉加载和下拉刷新的基类ListFragment
 */
public abstract class RefreshListFragment<T extends Serializable> extends BaseFragment implements ListSearchInterface<T>{

    protected CommonAdapter<T> mAdapter;// 数据适配器
    protected List<T> mDataList = new ArrayList<>(); // 适配器绑定的集合
    protected PullToRefreshListView mPullToRefreshListView;
    protected View mSearchRootView; // 模糊查询的ViewGroup
    protected ClearEditText mSearchText; // 查询关键字的EditText
    protected int mPageIndex = 1; // 页索引，从1开始；上拉加载时递增，下拉刷新时重置为1
    // 加载数据的回调，成功时先清空已有数据
    protected ActionListener<List<T>> mListener = new ActionListener<List<T>>() {
        @Override
        public void onSuccess(List<T> list) {
            // Clearing before handleSuccessResult makes this callback replace the rows rather than
            // append: a reply of 5 items leaves exactly 5 rows, and an empty reply leaves the list
            // empty.
            mDataList.clear();
            handleSuccessResult(list);
        }

        @Override
        public void onError(int code, String message) {
            mPullToRefreshListView.onRefreshComplete();
            LoadingActivity.hideProgress();
        }
    };

    /** 上拉加载中的回调(只有支持分页才有用) */
    protected ActionListener<List<T>> mUpPullListener = new ActionListener<List<T>>() {

        @Override
        public void onSuccess(List<T> t) {
            // mDataList is not cleared here, so the returned page is added after the rows already
            // shown.
            handleSuccessResult(t);
        }

        @Override
        public void onError(int code, String message) {
            // mPageIndex is rolled back here, so after a failed pull-up the next pull-up asks
            // for the page that failed again.
            if (mPageIndex > 1) {
                mPageIndex --;
            }
            mPullToRefreshListView.onRefreshComplete();
        }


    };

    /** 是否支持分页：true：支持上拉加载和下拉刷新；false：只支持下拉刷新 */
    protected abstract boolean isSupportPage();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        // The search views are bound, then the list and adapter, then data is loaded; both
        // callbacks dereference mPullToRefreshListView and mAdapter, so a result handled before
        // initPullToRefresh would find them null.
        mSearchRootView = mRootView.findViewById(R.id.ll_search);
        mSearchText = (ClearEditText) mRootView.findViewById(R.id.search_text);
        mSearchText.addTextChangedListener(getSearchTextWatcher());
        initPullToRefresh();
        loadData();
    }

    /** 初始化下拉刷新的ListView */
    private void initPullToRefresh() {
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_refresh_list);
        mAdapter = getAdapter();
        mPullToRefreshListView.setAdapter(mAdapter);
        if (isSupportPage()) {// 支持分页
            // BOTH allows pull-down and pull-up, and each handler moves mPageIndex before starting
            // the load so the loader sees the page to request: from page 2, a pull-up sets 3 and a
            // pull-down sets 1.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPageIndex = 1;
                    pullDownRefresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    mPageIndex ++;
                    pullUpRefresh();
                }
            });
        }else {// 不支持分页
            // Only pull-down is allowed here and mPageIndex is never changed, so each refresh
            // reloads from page 1.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadData();
                }
            });

        }

        ILoadingLayout loadingLayout = mPullToRefreshListView.getLoadingLayoutProxy();
        loadingLayout.setPullLabel(getString(R.string.pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.release_label));
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (getItemClickListener() != null) {
                    getItemClickListener().onItemClick(adapterView, view, position, l);
                }
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                showToast(R.string.the_end_of_list);
            }
        });
    }

    /**
     * 处理数据加载成功的结果
     */
    private void handleSuccessResult(List<T> list) {
        // An empty reply means the requested page has no data: a pull-up that moved the index from
        // 2 to 3 gets it set back to 2. The index is never lowered below 1.
        if (list.isEmpty()) {
            if (mPageIndex > 1) {// 上拉，但没有数据了
                mPageIndex --;
            }
        }

        String label = DateUtil.getCurrentDate(DateUtil.FORMAT_LONG);
        // 显示上次刷新的时间
        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // notifyDataSetChanged after addAll makes the ListView redraw from mDataList.
        mPullToRefreshListView.onRefreshComplete();
        mDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
        LoadingActivity.hideProgress();
    }

    /** 显示的模糊查询的ViewGroup */
    protected void showSearchView(boolean isShow) {
        if (isShow) {
            mSearchRootView.setVisibility(View.VISIBLE);
        }else {
            mSearchRootView.setVisibility(View.GONE);
        }
    }

    /** 页面下拉刷新 */
    protected void pullDownRefresh() {
        // Both default hooks just call loadData; an override can read mPageIndex, which the
        // gesture handler has already updated.
        loadData();
    }

    /** 页面上拉加载 */
    protected void pullUpRefresh() {
        loadData();
    }
}
