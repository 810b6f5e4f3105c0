package com.pm360.pmisflow.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.pm360.pmisflow.R;
import com.pm360.pmisflow.extension.component.fragment.ApproveFragment;
import com.pm360.pmisflow.extension.model.entity.Todo;
import com.pm360.pmisflow.extension.model.remote.RemotePmisFlowService;
import com.pm360.utility.component.adapter.ExpandableCommonAdapter;
import com.pm360.utility.component.adapter.ExpandableStringGroupAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.utils.DateUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResolvedFragment extends ApproveFragment {


    public static ResolvedFragment newInstance(Bundle args) {
        ResolvedFragment fragment = new ResolvedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void loadData() {
        // The progress indicator is shown only while mDataLoaded is false, so repeated loads stay
        // silent unless a caller clears the flag first.
        if (!mDataLoaded) {
            LoadingActivity.showProgress();
            mDataLoaded = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId",mUser.getUserId());
        // The response is handed to the inherited mListener rather than handled here.
        RemotePmisFlowService.getAgreeList(params, mListener);
    }

    @Override
    protected ExpandableCommonAdapter<String, Todo> getAdapter() {
        return new ExpandableStringGroupAdapter<Todo>(getContext(), mGroupList, mChildListMap) {
            @Override
            public int getChildItemLayoutId() {
                return R.layout.item_todo;
            }

            @Override
            public void initChildView(ViewHolder holder, Todo data) {
                // The submit date is shown in two fields, a month formatted with "M月" and a day
                // formatted with "dd日".
                holder.setText(R.id.tv_date_mon, DateUtil.dateStringConversion("M月",data.getSubmitDate()));
                holder.setText(R.id.tv_date_day, DateUtil.dateStringConversion("dd日",data.getSubmitDate()));
                holder.setText(R.id.tv_title, data.getBizItemName());
                holder.setText(R.id.tv_create_by, data.getProcCreate());
                holder.setText(R.id.tv_flow_name, data.getFlowName());
            }
        };
    }

    @Override
    protected ExpandableListView.OnChildClickListener getChildClickListener() {
        return new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped child is found by using the group title at groupPosition as the map
                // key, then taking childPosition in that list; the cast to Serializable is needed
                // for the intent extra. This screen starts the detail without asking for a result.
                Intent intent = new Intent(getContext(), FlowTodoActivity.class);
                intent.putExtra("entity_key", (Serializable)
                        ((List) mChildListMap.get(mGroupList.get(groupPosition))).get(childPosition));
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        };
    }

    @Override
    protected String[] getGroupTitle() {
        return getContext().getResources().getStringArray(R.array.array_todo_group_titles);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before the reload so one raise causes exactly one refresh; clearing
        // mDataLoaded makes loadData show the progress indicator again.
        if (isVisibleToUser && PmisFlowActivity.sIsRefresh) {
            PmisFlowActivity.sIsRefresh = false;
            mDataLoaded = false;
            loadData();
        }
    }
}
