package com.pm360.pmisflow.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.pm360.pmisflow.R;
import com.pm360.pmisflow.extension.component.fragment.ApproveFragment;
import com.pm360.pmisflow.extension.model.entity.Todo;
import com.pm360.pmisflow.extension.model.remote.RemotePmisFlowService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.adapter.ExpandableCommonAdapter;
import com.pm360.utility.component.adapter.ExpandableStringGroupAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.utils.DateUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodoFragment extends ApproveFragment {

    /**
     * The login user is read once, when the fragment object is created, and supplies the userId
     * for every load.
     */
    private User mUser = Global.getLoginUser();

    public static TodoFragment newInstance(Bundle args) {
        TodoFragment fragment = new TodoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void loadData() {
        // The progress indicator appears only while mDataLoaded is false; onActivityResult clears
        // the flag so a reload shows it again.
        if (!mDataLoaded) {
            LoadingActivity.showProgress();
            mDataLoaded = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        // The response is handed to the inherited mListener rather than handled here.
        RemotePmisFlowService.getTodoList(params, mListener);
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
                // The submit date is split into a month field formatted with "M月" and a day field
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
                Intent intent = new Intent(getContext(), FlowTodoActivity.class);
                // This extra tells the detail screen it was opened from the pending list;
                // ResolvedFragment does not set it.
                intent.putExtra("is_todo_key", true);
                intent.putExtra("entity_key", (Serializable)
                        ((List) mChildListMap.get(mGroupList.get(groupPosition))).get(childPosition));
                // Starting with a result is what lets onActivityResult below reload the list after
                // the detail screen finishes.
                startActivityForResult( intent, 121);
                return true;
            }
        };
    }

    @Override
    protected String[] getGroupTitle() {
        return getContext().getResources().getStringArray(R.array.array_todo_group_titles);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any successful child result reloads. sIsRefresh is
        // raised so the resolved list reloads when next shown.
        if(resultCode == Activity.RESULT_OK){
            mDataLoaded = false;
            PmisFlowActivity.sIsRefresh = true;
            loadData();
        }
    }
}
