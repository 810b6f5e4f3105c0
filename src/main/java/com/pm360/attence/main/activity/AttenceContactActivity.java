/*
 * Lists the managers of one rule group for the user to pick from. initArguments reads the group id
 * and the name used as the title. init builds the list and requests the managers from the server.
 * A tap returns the chosen manager with RESULT_OK and closes the screen.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pm360.attence.extension.common.MyRecyclerListener;
import com.pm360.attence.extension.model.entity.ManagersBean;
import com.pm360.attence.extension.model.remote.RemoteGroupMemberService;
import com.pm360.attence.main.adapter.ContactAdapter;
import com.pm360.attendance.R;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the approver of a supplement card among the managers of the rule group ("ruleId"); the
 * chosen manager goes back under "manager".
 */
public class AttenceContactActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * The same list object is handed to ContactAdapter, so it is refilled in place rather than
     * replaced.
     */
    private List<ManagersBean> mManagerList = new ArrayList<>();
    private ContactAdapter mAdapter;
    private String mRuleId;
    private String mRuleName;

    @Override
    protected void initArguments() {
        super.initArguments();
        mRuleId = getIntent().getStringExtra("ruleId");
        mRuleName = getIntent().getStringExtra("ruleName");
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        // When the "ruleName" extra is missing, the default contacts title is used.
        setTitle(mRuleName != null ? mRuleName : getString(R.string.attence_contacts));
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_attence_contact;
    }

    @Override
    protected void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.contact_rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactAdapter(this, mManagerList);
        mAdapter.setMyRecyclerListener(new MyRecyclerListener() {
            @Override
            public void onMyRecyclerListener(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The manager is stored as a Serializable under "manager", and the caller reads it
                // back under that key.
                bundle.putSerializable("manager", mManagerList.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        LoadingActivity.showProgress();
        // mRuleId is passed exactly as read from the intent, and may be null if the extra was
        // absent. Only the success path is handled here.
        RemoteGroupMemberService.getRuleGroupManagers(mRuleId, new SimpleActionListener<List<ManagersBean>>() {
            @Override
            public void onSuccess(List<ManagersBean> response) {
                LoadingActivity.hideProgress();
                mManagerList.clear();
                // Clearing before addAll keeps the list from collecting duplicates if it is loaded
                // again.
                mManagerList.addAll(response);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
