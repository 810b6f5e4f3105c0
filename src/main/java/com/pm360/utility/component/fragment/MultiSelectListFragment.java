/*
 * Adds an optional multi-select mode to the list screen. The arguments decide the mode and, in
 * that mode, which items start selected. In that mode the host SelectActivity also gets a confirm
 * button that hands the adapter's current selection back to it. getCommonListener wraps mListener
 * so that, after each successful load refreshes the list, the preselected items are marked again.
 */
package com.pm360.utility.component.fragment;

import android.view.View;

import com.pm360.utility.R;
import com.pm360.utility.component.activity.SelectActivity;
import com.pm360.utility.component.adapter.MultiSelectAdapter;
import com.pm360.utility.entity.SimpleBean;
import com.pm360.utility.network.common.ActionListener;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiSelectListFragment<T extends SimpleBean> extends ListFragment<T> {

    protected boolean mIsMultiSelectMode; // 是否为多选模式
    protected List<T> mHasSelectedData; // 已经选过的数据
    protected SelectActivity mSelectActivity;

    @Override
    protected void initArgument() {
        // getArguments must be non-null here; a fragment created without a Bundle throws
        // NullPointerException.
        mIsMultiSelectMode = getArguments().getBoolean("select_mode_key", false);
        if (mIsMultiSelectMode) {
            mHasSelectedData = (List<T>) getArguments().getSerializable("default_data_key");
        }
    }

    @Override
    protected void initView() {
        // Runs before super.initView, so the mode read in initArgument already decides whether the
        // confirm button appears.
        initTopBarRightButton();
        super.initView();
    }

    protected void initTopBarRightButton() {
        mSelectActivity = (SelectActivity) getActivity();
        if (mIsMultiSelectMode) {
            mSelectActivity.setRightButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires getAdapter to return a MultiSelectAdapter whenever multi-select
                    // mode is on. The raw ArrayList cast below also assumes the selection is an
                    // ArrayList.
                    List<T> selectedDatas = ((MultiSelectAdapter<T>) mAdapter).getSelectedDatas();
                    logList(selectedDatas);
                    mSelectActivity.setSelectedData((ArrayList) selectedDatas);
                }
            });
        }
    }

    /**
     * 本页数据加载时的共同监听回调
     *
     * @return
     */
    protected ActionListener<List<T>> getCommonListener() {
        return new ActionListener<List<T>>() {
            @Override
            public void onSuccess(List<T> response) {
                // 转交列表监听处理
                mListener.onSuccess(response);
                // 选中已选数据
                if (mHasSelectedData != null && !mHasSelectedData.isEmpty()) {
                    ((MultiSelectAdapter<T>) mAdapter).setSelectedList(mHasSelectedData);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // 转交列表监听处理
                mListener.onError(errorCode, errorMsg);
            }
        };
    }
}
