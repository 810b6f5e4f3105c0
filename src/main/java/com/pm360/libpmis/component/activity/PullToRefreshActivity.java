/*
 * Shows a paged list that the user can pull down to reload and pull up to load the next page, with
 * subclasses supplying the adapter, item clicks and data loading. Pull-down resets mPageIndex to 1
 * and calls loadData; pull-up increments it and calls pullUpToRefresh. Subclasses pass mListener
 * when results should replace the list and mListenerWithPage when they should be appended. Both
 * end the refresh animation and hide the progress dialog.
 */
package com.pm360.libpmis.component.activity;

import android.widget.AdapterView;
import android.widget.ListView;

import com.pm360.libpmis.R;
import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshActivity<T extends Serializable> extends BaseActivity {
  protected PullToRefreshListView mPullToRefreshListView;
  protected CommonAdapter<T> mAdapter;
  /**
   * The page requested by the next load, starting at 1.
   */
  protected int mPageIndex = 1;

  protected List<T> mDataList = new ArrayList<>();

  @Override
  protected int getContentViewLayout() {
    return R.layout.activity_pull_to_refresh;
  }

  @Override
  protected void init() {
    initPullToRefresh();
    loadData();
  }

  protected void initPullToRefresh() {
    mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_pull_refresh_list);
    mAdapter = getAdapter();
    // From here on, mDataList refers to the list returned by the adapter, so the listeners' clear
    // and addAll act on that list before notifyDataSetChanged.
    mDataList = mAdapter.getData();
    mPullToRefreshListView.setAdapter(mAdapter);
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
    ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy();
    startLabels.setPullLabel(getString(R.string.pull_label));
    startLabels.setRefreshingLabel(getString(R.string.refreshing_label));
    startLabels.setReleaseLabel(getString(R.string.release_label));

    mPullToRefreshListView.setOnItemClickListener(getItemClickListener());

    mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
      @Override
      public void onLastItemVisible() {
        showToast(R.string.the_end_of_list);
      }
    });
  }

  /**
   * Clears the current items before adding the result, so the response replaces the list.
   */
  protected ActionListener<List<T>> mListener = new ActionListener<List<T>>() {// 设置监听事件
    @Override
    public void onSuccess(List<T> list) {
      mDataList.clear();
      handleSuccessResult(list); // 根据结果集更新ListView
    }

    @Override
    public void onError(int errorCode, String cause) {
      LoadingActivity.hideProgress();
      mPullToRefreshListView.onRefreshComplete();
    }
  };

  /**
   * Appends results for paging; on error it rolls the page back. For example, a failed request for
   * page 3 leaves mPageIndex at 2, so the next pull-up asks for page 3 again.
   */
  protected ActionListener<List<T>> mListenerWithPage = new ActionListener<List<T>>() {
    @Override
    public void onSuccess(List<T> list) {
      handleSuccessResult(list);
    }

    @Override
    public void onError(int errorCode, String cause) {
      if (mPageIndex > 1)
        mPageIndex--;
      LoadingActivity.hideProgress();
      mPullToRefreshListView.onRefreshComplete();
    }
  };

  private void handleSuccessResult(List<T> progressBarManagers) {
    // An empty page means there is no more data, so the index steps back and the next pull-up asks
    // for the same page again; page 1 is never stepped below.
    if (progressBarManagers.isEmpty()) { // 已无更多数据
      if (mPageIndex > 1)
        mPageIndex--;
    }

    String label = DateUtil.getCurrentDate(DateUtil.FORMAT_LONG);
    // 更新上次更新时间
    mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    // 停止刷新
    mPullToRefreshListView.onRefreshComplete();
    // 更新列表
    mDataList.addAll(progressBarManagers);
    mAdapter.notifyDataSetChanged();
    LoadingActivity.hideProgress();
  }

  protected abstract void loadData();

  protected void pullDownToRefresh() {
    loadData();
  }

  protected abstract void pullUpToRefresh();

  protected abstract CommonAdapter<T> getAdapter();

  protected abstract AdapterView.OnItemClickListener getItemClickListener();
}
