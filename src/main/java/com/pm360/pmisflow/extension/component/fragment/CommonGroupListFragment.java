/*
 * Base fragment that shows grouped data in a pull-to-refresh expandable list, with group keys of
 * type T in mGroupList and children of type C looked up in mChildListMap. initView wires in the
 * subclass's adapter and child-click listener and picks the refresh mode from isSupportPage. It
 * then sets the header labels and a toast for reaching the last item, and calls loadData once for
 * the first load. Subclasses fill the list and map and notify the adapter.
 */
package com.pm360.pmisflow.extension.component.fragment;

import android.widget.ExpandableListView;

import com.pm360.pmisflow.R;
import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshExpandableListView;
import com.pm360.utility.component.adapter.ExpandableCommonAdapter;
import com.pm360.utility.component.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommonGroupListFragment<T,C> extends BaseFragment {

    protected PullToRefreshExpandableListView mPullRefreshExpandableListView;
    protected ExpandableCommonAdapter<T,C> mAdapter;
    protected List<T> mGroupList = new ArrayList<>();
    protected Map<T,List<C>> mChildListMap = new HashMap<>();
    /**
     * Page number for paged loading; starts at 1, is reset to 1 on pull-down and raised by one on
     * each pull-up.
     */
    protected int mPageIndex = 1;
    protected boolean mDataLoaded = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_common_group_list;
    }

    @Override
    protected void initView() {
        mPullRefreshExpandableListView = (PullToRefreshExpandableListView) mRootView
                .findViewById(R.id.pull_refresh_expandable_list);
        ExpandableListView expandableListView = mPullRefreshExpandableListView.getRefreshableView();
        // The adapter comes from the subclass and is set before any data is loaded.
        mAdapter = getAdapter();
        expandableListView.setAdapter(mAdapter);
        // With paging, both ends can be pulled: pull-down reloads from page 1 and pull-up asks for
        // the next page. Without paging, only pull-down works and it simply calls loadData.
        if (isSupportPage()) {
            mPullRefreshExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
                @Override
                public void onPullDownToRefresh(
                        PullToRefreshBase<ExpandableListView> refreshView) {
                    mPageIndex = 1;
                    loadData();
                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<ExpandableListView> refreshView) {
                    // The page is raised before the load, so the first pull-up after the initial
                    // load requests page 2.
                    mPageIndex++;
                    loadDataWithPage();
                }
            });
        } else {
            mPullRefreshExpandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                    loadData();
                }
            });
        }

        // setting label
        ILoadingLayout loadingLayout = mPullRefreshExpandableListView.getLoadingLayoutProxy();
        loadingLayout.setPullLabel(getString(R.string.pull_label));
        loadingLayout.setRefreshingLabel(getString(R.string.refreshing_label));
        loadingLayout.setReleaseLabel(getString(R.string.release_label));

        // Each time the last item becomes visible, a toast tells the user the list has ended.
        mPullRefreshExpandableListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        showToast(R.string.end_of_list);
                    }
                });
        expandableListView.setOnChildClickListener(getChildClickListener());
        // Removes the default expand indicator.
        expandableListView.setGroupIndicator(null);
        // Initial load, run last so the adapter and listeners are in place when results arrive.
        loadData();
    }

    protected abstract ExpandableCommonAdapter<T,C> getAdapter();

    protected abstract void loadData();

    /**
     * Called on pull-up when paging is on; does nothing unless a subclass overrides it.
     */
    protected void loadDataWithPage(){

    }

    protected abstract ExpandableListView.OnChildClickListener getChildClickListener();

    protected abstract boolean isSupportPage();

}
