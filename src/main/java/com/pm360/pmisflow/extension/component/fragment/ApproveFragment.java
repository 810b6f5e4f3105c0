package com.pm360.pmisflow.extension.component.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pm360.pmisflow.extension.model.entity.Todo;
import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class ApproveFragment extends CommonGroupListFragment<String,Todo> {

    /**
     * Login user, read again each time the view is created; available to subclass requests.
     */
    protected User mUser;

    protected List<Todo> mTodoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUser = Global.getLoginUser();
        initGroupList();
        initChildListMap();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initGroupList() {
        // Clears the list before appending, so recreating the view with the same instance
        // does not repeat the titles.
        mGroupList.clear();
        mGroupList.addAll(Arrays.asList(getGroupTitle()));
        for (int i = 0; i < mGroupList.size(); i++) {
            mChildListMap.put(mGroupList.get(i),new ArrayList<Todo>());
        }
    }

    /**
     * Gives every group title an empty child list, replacing any list already stored under that
     * title.
     */
    private void initChildListMap() {
        for(int i = 0 ;i<mGroupList.size();i++)  {
            mChildListMap.put(mGroupList.get(i), new ArrayList<Todo>());
        }
    }

    /**
     * Shared result handler; because it clears before filling, each successful load replaces the
     * shown items rather than appending to them.
     */
    protected ActionListener<List<Todo>> mListener = new ActionListener<List<Todo>>() {
        @Override
        public void onSuccess(List<Todo> response) {
            clearData();
            expandableAllGroup();
            handleSuccessResult(response);
        }

        private void expandableAllGroup() {
            // Expands groups 0 to getGroupCount()-1, so every section's items are visible without
            // a tap.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                mPullRefreshExpandableListView.getRefreshableView().expandGroup(i);
            }
        }

        private void clearData() {
            mTodoList.clear();
            for (Map.Entry<String, List<Todo>> entry : mChildListMap.entrySet()) {
                entry.getValue().clear();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            // On error the progress is hidden and the refresh ends; the list stays as it was.
            mPullRefreshExpandableListView.onRefreshComplete();
            LoadingActivity.hideProgress();
        }
    };

    private void handleSuccessResult(List<Todo> response) {
        // Stamps the pull-to-refresh header with the current time in the long format and ends the
        // refresh before the data is processed.
        String currentDate = DateUtil.getCurrentDate(DateUtil.FORMAT_LONG);
        mPullRefreshExpandableListView.getLoadingLayoutProxy().setLastUpdatedLabel(currentDate);
        mPullRefreshExpandableListView.onRefreshComplete();
        // newest submissions first
        Collections.sort(response, new Comparator<Todo>() {
            @Override
            public int compare(Todo lhs, Todo rhs) {
                // Arguments are swapped to sort descending: if lhs was submitted a day before rhs,
                // rhs's millis are larger and the result is positive, so lhs goes after rhs.
                return Long.compare(DateUtil.dateToMills(DateUtil.FORMAT_LONG,
                        rhs.getSubmitDate()), DateUtil.dateToMills(DateUtil.FORMAT_LONG,
                        lhs.getSubmitDate()));
            }
        });
        mTodoList.addAll(response);
        formatDataList();
        // The adapter is notified only after mTodoList and the child lists are refilled; the
        // progress indicator is hidden last.
        mAdapter.notifyDataSetChanged();
        LoadingActivity.hideProgress();
    }

    /**
     * Requires at least three group titles, since indexes 0, 1 and 2 are used. The week test runs
     * first, so an item from three days ago goes only to group 0 and one from twenty days ago goes
     * to group 1. Anything failing both tests goes to group 2.
     */
    private void formatDataList() {
        for(int i = 0; i< mTodoList.size();i++){
            Todo todo = mTodoList.get(i);
            Date date = DateUtil.stringToDate(todo.getSubmitDate());
            if(DateUtil.isNearlyAWeek(date)){
                mChildListMap.get(mGroupList.get(0)).add(todo);
            }else if(DateUtil.isNearlyAMonth(date)){
                mChildListMap.get(mGroupList.get(1)).add(todo);
            }else{
                mChildListMap.get(mGroupList.get(2)).add(todo);
            }
        }
    }

    @Override
    protected boolean isSupportPage() {
        // Disables paging, so the base class sets pull-from-start refresh only.
        return false;
    }

    /**
     * Titles are used by index 0, 1, 2 and also as map keys; a duplicate title would make two
     * groups share one child list.
     */
    protected abstract String[] getGroupTitle();
}
