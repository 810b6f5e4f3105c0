/*
 * Base paged list screen built on a ListView that can be pulled from either end. Pulling down
 * resets mPageIndex to 1 and reloads; pulling up advances mPageIndex and asks the subclass for the
 * next page. Subclasses pass mListener for a full reload, which empties the list before adding
 * results, or mListenerWithPage for a page, which appends. Both success paths stamp the
 * last-updated label, end the refresh animation and hide the progress indicator. On an empty or
 * failed page the index is stepped back, so the next pull asks for the same page.
 */
package com.pm360.libpmis.component.fragment;

import android.widget.AdapterView;
import android.widget.ListView;

import com.pm360.libpmis.R;
import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshFragment<T extends Serializable> extends BaseFragment {
    protected PullToRefreshListView mPullToRefreshListView;

    /**
     * One-based page number that subclasses read when they build requests.
     */
    protected int mPageIndex = 1;
    protected List<T> mDataList = new ArrayList<>();
    protected CommonAdapter<T> mAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_pull_to_refresh;
    }

    @Override
    protected void initView() {
        initPullToRefresh();
        loadData();
    }

    protected void initPullToRefresh() {
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_refresh_list);
        mAdapter = getAdapter();
        // Re-pointed at the adapter's own list, so the clear and addAll calls in the listeners act
        // on it.
        mDataList = mAdapter.getData();
        mPullToRefreshListView.setAdapter(mAdapter);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page), which is why the
        // refresh listener is the two-callback OnRefreshListener2.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 1;
                pullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex++;
                pullUpToRefresh();
            }
        });
        ILoadingLayout loadingLayout = mPullToRefreshListView.getLoadingLayoutProxy();
        loadingLayout.setPullLabel(getString(R.string.pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.release_label));
        mPullToRefreshListView.setOnItemClickListener(getItemClickListener());
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                showToast(R.string.the_end_of_list);
            }
        });
    }

    protected ActionListener<List<T>> mListener = new ActionListener<List<T>>() {
        @Override
        public void onSuccess(List<T> response) {
            // Clearing before the shared handler turns a full reload into a replacement rather
            // than an append.
            mDataList.clear();
            handleSuccessResult(response);
        }

        @Override
        public void onError(int errorCode, String message) {
            LoadingActivity.hideProgress();
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    protected ActionListener<List<T>> mListenerWithPage = new ActionListener<List<T>>() {
        @Override
        public void onSuccess(List<T> response) {
            handleSuccessResult(response);
        }

        @Override
        public void onError(int errorCode, String message) {
            // Undoes the increment from onPullUpToRefresh so a retry asks for the same page, e.g.
            // a failed load of page 3 leaves mPageIndex at 2; page 1 is never decremented.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            LoadingActivity.hideProgress();
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    private void handleSuccessResult(List<T> response) {
        // An empty page means no more data. Stepping back means the next pull-up, which increments
        // first, asks for that page again: an empty page 4 sets mPageIndex to 3, and the next pull
        // requests 4 rather than 5.
        if (response.isEmpty() && mPageIndex > 1) {
            mPageIndex--;
        }
        String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_LONG);
        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(currentDate);
        mPullToRefreshListView.onRefreshComplete();

        mDataList.addAll(response);
        mAdapter.notifyDataSetChanged();

        LoadingActivity.hideProgress();
    }

    protected void pullDownToRefresh() {
        loadData();
    }

    protected abstract void loadData();

    protected abstract void pullUpToRefresh();

    protected abstract AdapterView.OnItemClickListener getItemClickListener();

    protected abstract CommonAdapter<T> getAdapter();
}
