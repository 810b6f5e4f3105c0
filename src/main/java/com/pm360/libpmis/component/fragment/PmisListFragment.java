/*
 * Base list screen: it inflates a layout with a search bar and a ListView, wires in the adapter
 * and the optional listeners a subclass supplies, shows a progress indicator and starts loadData.
 * Subclasses pass mListener to their request. Each successful result is appended to the adapter's
 * list and the view is refreshed, while an error only dismisses the progress indicator.
 * showSearchView can hide or show the search bar, but only after initView has run.
 */
package com.pm360.libpmis.component.fragment;

import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.pm360.libpmis.R;
import com.pm360.utility.common.ClearEditText;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.component.fragment.ListSearchInterface;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class PmisListFragment<T extends Serializable> extends BaseFragment implements ListSearchInterface<T> {
    protected View mSearchRootView;
    protected ClearEditText mSearchText;
    protected ListView mListView;

    protected CommonAdapter<T> mAdapter;
    protected List<T> mDataList = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        mSearchRootView = mRootView.findViewById(R.id.ll_search);
        mSearchText = (ClearEditText) mRootView.findViewById(R.id.search_text);
        // The watcher is optional: the default getSearchTextWatcher returns null, so no listener
        // is attached unless a subclass overrides it.
        if (getSearchTextWatcher() != null) {
            mSearchText.addTextChangedListener(getSearchTextWatcher());
        }

        initListView();
        LoadingActivity.showProgress();
        loadData();
    }

    private void initListView() {
        mListView = (ListView) mRootView.findViewById(R.id.lv);
        mAdapter = getAdapter();
        // mDataList is re-pointed at the list the adapter returns, so the appends in
        // handleSuccessResult act on that list instead of the initial empty ArrayList.
        mDataList = mAdapter.getData();
        mListView.setAdapter(mAdapter);

        if (getItemClickListener() != null) {
            mListView.setOnItemClickListener(getItemClickListener());
        }
    }

    protected ActionListener<List<T>> mListener = new ActionListener<List<T>>() {
        @Override
        public void onSuccess(List<T> response) {
            handleSuccessResult(response);
        }

        @Override
        public void onError(int errorCode, String message) {
            LoadingActivity.hideProgress();
        }
    };

    private void handleSuccessResult(List<T> response) {
        // Results are appended without clearing first, so every success adds to the rows already
        // shown.
        mDataList.addAll(response);
        mAdapter.notifyDataSetChanged();

        LoadingActivity.hideProgress();
    }

    @Override
    public TextWatcher getSearchTextWatcher() {
        return null;
    }

    /**
     * 设置是否显示搜索框
     *
     * @param show 如果为true则显示；否则隐藏
     */
    protected void showSearchView(boolean show) {
        if (show) {
            mSearchRootView.setVisibility(View.VISIBLE);
        } else {
            mSearchRootView.setVisibility(View.GONE);
        }
    }
}
