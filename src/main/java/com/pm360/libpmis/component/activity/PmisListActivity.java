/*
 * Base screen for a searchable list. init builds the views first, then calls loadData, whose
 * results arrive through mListener and are appended to the adapter's list. Subclasses supply the
 * adapter, an optional item click listener, an optional search TextWatcher and the loading itself.
 */
package com.pm360.libpmis.component.activity;

import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.pm360.libpmis.R;
import com.pm360.utility.common.ClearEditText;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.fragment.ListSearchInterface;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class PmisListActivity<T extends Serializable> extends BaseActivity implements ListSearchInterface<T> {

    protected View mSearchRootView;

    protected ClearEditText mSearchText;

    protected ListView mListView;

    protected CommonAdapter<T> mAdapter;

    protected List<T> mDataList = new ArrayList<T>();

    /**
     * Shared callback for every load: on success it appends and refreshes. On error it only hides
     * the progress indicator and leaves the list as it was.
     */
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


    @Override
    protected void init() {
        // Views come first so that mAdapter and mDataList exist before loadData can trigger
        // mListener.
        initViews();
        loadData();
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
    }

    protected void initViews() {
        mSearchRootView = findViewById(R.id.ll_search);
        mSearchText = (ClearEditText) findViewById(R.id.search_text);
        TextWatcher searchTextWatcher = getSearchTextWatcher();
        // The default getSearchTextWatcher returns null, so typing in the search box does nothing
        // unless a subclass overrides it.
        if (searchTextWatcher != null) {
            mSearchText.addTextChangedListener(searchTextWatcher);
        }
        initListView();
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.lv);
        mAdapter = getAdapter();
        // mDataList is switched to the list the adapter returns, so handleSuccessResult adds to
        // that list rather than to the field's initial ArrayList.
        mDataList = mAdapter.getData();
        mListView.setAdapter(mAdapter);
        if (getItemClickListener() != null) {
            mListView.setOnItemClickListener(getItemClickListener());
        }
    }

    private void handleSuccessResult(List<T> response) {
        // Results are appended and never replace earlier items, so successive pages accumulate in
        // the list.
        mDataList.addAll(response);
        mAdapter.notifyDataSetChanged();
        LoadingActivity.hideProgress();
    }

    protected void showSearchView(boolean show) {
        if (show) {
            mSearchRootView.setVisibility(View.VISIBLE);
        } else {
            // Unlike INVISIBLE, GONE also frees the layout space the search bar took.
            mSearchRootView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_pmis_list;
    }

    @Override
    public TextWatcher getSearchTextWatcher() {
        return null;
    }
}
