/*
 * Base list screen with a search box. initView wires the search text watcher, creates the adapter
 * and item click listener supplied by the subclass, then calls loadData. Loaded results reach the
 * screen through mListener, which replaces the whole backing list, refreshes the adapter and hides
 * the loading progress.
 */
package com.pm360.utility.component.fragment;

import android.view.View;
import android.widget.ListView;

import com.pm360.utility.R;
import com.pm360.utility.common.ClearEditText;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ListFragment<T extends Serializable> extends BaseFragment implements ListSearchInterface<T> {

    protected ListView mListView;
    protected View mSearchRootView;
    protected ClearEditText mSearchText;
    protected CommonAdapter<T> mAdapter;
    /**
     * Stays the same instance for the fragment's life: mListener clears and refills it in place,
     * so anything holding this reference sees the new data.
     */
    protected List<T> mDataList = new ArrayList<>();

    protected ActionListener<List<T>> mListener = new SimpleActionListener<List<T>>() {
        @Override
        public void onSuccess(List<T> response) {
            // Clearing first makes each successful load a full replacement rather than an append.
            mDataList.clear();
            mDataList.addAll(response);
            mAdapter.notifyDataSetChanged();

            LoadingActivity.hideProgress();
        }
    };

    @Override
    protected void initView() {
        mSearchRootView = getViewById(R.id.ll_search);
        mSearchText = getViewById(R.id.search_text);

        mSearchText.addTextChangedListener(getSearchTextWatcher());

        initListView();
        // loadData runs last, after mAdapter is set, because mListener calls notifyDataSetChanged
        // on it.
        loadData();
    }

    /**
     * 初始化Listview
     */
    private void initListView() {
        mListView = getViewById(R.id.lv);
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(getItemClickListener());
    }

    /**
     * 根据子类的不同返回对应的ID
     *
     * @return
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_list;
    }

    protected void showSearchView(boolean isShow) {
        if (isShow) {
            mSearchRootView.setVisibility(View.VISIBLE);
        } else {
            mSearchRootView.setVisibility(View.GONE);
        }
    }
}
