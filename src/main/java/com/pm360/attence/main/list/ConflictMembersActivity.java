/*
 * Lists conflicting members, each with its project and rule group name, from the "conflictList"
 * and "ruleId" extras, and lets the user force their addition to the rule. On entry a
 * non-cancelable notice dialog is shown; loadData then installs a header with a check-all box and
 * fills the adapter from conflictList. Confirm builds a forced MemberAdd from every adapter row
 * and sends it through RemoteGroupMemberService.addRuleGroupMembers, and an empty conflict list in
 * the reply closes the screen with RESULT_OK. The data is local only: refresh and paging are
 * switched off, and their hooks do nothing.
 */
package com.pm360.attence.main.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pm360.attence.extension.common.dialog.MyAlertDialog;
import com.pm360.attence.extension.model.entity.MemberAdd;
import com.pm360.attence.extension.model.entity.MemberConflict;
import com.pm360.attence.extension.model.entity.MembersBean;
import com.pm360.attence.extension.model.remote.RemoteGroupMemberService;
import com.pm360.attendance.R;
import com.pm360.sortlistview.CharacterParser;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.widget.component.activity.ListRecyclerActivity;
import com.pm360.widget.component.adapter.BaseRecyclerAdapter;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ConflictMembersActivity extends ListRecyclerActivity<MemberConflict> {
    /**
     * Conflict entries from the intent; the check-all handler reads them, and they are cleared
     * when the forced add is sent.
     */
    private ArrayList<MemberConflict> conflictList;
    private String ruleId;
    /**
     * Assigned in initTopBarViews and used in doBindViewHolder, so row binding relies on the top
     * bar having been set up first.
     */
    private CharacterParser characterParser;
    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.attence_contacts);
        setRightButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built from the adapter's rows at click time, before
                // foucsAddConflictMembers clears conflictList.
                MemberAdd memberAdd=getMemberAdd(ruleId);
                foucsAddConflictMembers(memberAdd);
            }
        });
        enableBackButton();

        characterParser = CharacterParser.getInstance();

        // The notice is non-cancelable, and its confirm listener takes no action of its own, so it
        // only informs the user.
        MyAlertDialog builder = new MyAlertDialog(this).builder();
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.tips));
        builder.setMsg(getResources().getString(R.string.conflict_tips));
        builder.setPositiveButton(getResources().getString(R.string.confirm_tips), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.show();

    }

    @NonNull
    private MemberAdd getMemberAdd(String ruleId) {
        MemberAdd memberAdd=new MemberAdd();
        // Marks the request as forced and uses the ruleId from the intent, which is null if the
        // extras were missing.
        memberAdd.setForced(true);
        memberAdd.setRuleId(ruleId);
        // getData yields every row, checked or not, so the check boxes do not narrow what is sent;
        // each row becomes a new MembersBean that carries only the id and the name.
        List<MemberConflict> selectedDatas = mRecyclerAdapter.getData();
        ArrayList<MembersBean> members= new ArrayList<>();
        for(int i=0;i<selectedDatas.size();i++){
            MembersBean membersBean=new MembersBean();
            membersBean.setMemberId(selectedDatas.get(i).getMemberId());
            membersBean.setMemberName(selectedDatas.get(i).getMemberName());
            members.add(membersBean);
        }
        memberAdd.setMembers(members);
        return memberAdd;
    }

    private void foucsAddConflictMembers(MemberAdd memberAdd) {
        // Clearing does not change the request, which already holds its own MembersBean objects;
        // after this the check-all box has no entries to toggle.
        conflictList.clear();
        RemoteGroupMemberService.addRuleGroupMembers(memberAdd, new ActionListener<List<MemberConflict>>() {
            @Override
            public void onSuccess(List<MemberConflict> response) {
                // A null reply does nothing, and an empty list means no conflicts remain, so the
                // caller gets RESULT_OK; if conflicts remain, the screen stays open and shows a
                // toast.
                if (response != null) {
                    if (response.size() == 0) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showToast("拉取失败");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The server's message is shown as is, and the screen stays open for another try.
                showToast(message);
            }
        });
    }

    private CheckBox mAllBtn;
    private void initHeaderAndFootView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_conflict_header,null);
        // Inserted at header position 0, ahead of the conflict rows that loadData adds.
        mRecyclerAdapter.addHeaderView(view,0);

        mAllBtn = (CheckBox) view.findViewById(R.id.cb_header);
        mAllBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // mMemberConflicts is rebuilt from conflictList on each toggle: every entry gets
                // the new checked flag, and replaceData swaps in the whole list, so three entries,
                // for example, all become checked or all unchecked together.
                mMemberConflicts.clear();
                if (isChecked) {
                    for (int j=0;j<conflictList.size();j++){
                        conflictList.get(j).setChecked(true);
                        mMemberConflicts.add(conflictList.get(j));
                    }
                } else {
                    for (int j=0;j<conflictList.size();j++){
                        conflictList.get(j).setChecked(false);
                        mMemberConflicts.add(conflictList.get(j));
                    }
                }
                mRecyclerAdapter.replaceData(mMemberConflicts);
            }
        });
    }
    private ArrayList<MemberConflict> mMemberConflicts = new ArrayList<>();
    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Callers must pass both extras: if the bundle is absent, conflictList stays null and
            // loadData hands null to addData.
            conflictList = (ArrayList<MemberConflict>) bundle.getSerializable("conflictList");
            ruleId = bundle.getString("ruleId");
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.ItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    @Override
    protected BaseRecyclerAdapter<MemberConflict, RecyclerViewHolder> getRecyclerAdapter() {
        return new RecyclerAdapter<MemberConflict>(null) {
            @Override
            protected String getItemId(MemberConflict memberConflict) {
                // Rows are identified by member id.
                return memberConflict.getMemberId();
            }

            @Override
            protected int getItemLayoutId(ViewGroup parent, int viewType) {
                return R.layout.item_conflict_members;
            }

            @Override
            protected void doBindViewHolder(RecyclerViewHolder holder, final MemberConflict memberConflict) {
                // The row check box shows the entry's own checked flag, which the header toggle
                // sets.
                holder.setChecked(R.id.cb_select,memberConflict.getChecked());
                holder.setText(R.id.tv_pro_name, memberConflict.getProjectName());
                holder.setText(R.id.tv_group_name, memberConflict.getRuleName());
                holder.setText(R.id.tv_name, memberConflict.getMemberName());
                // The last text line shows the result of characterParser.getSelling applied to the
                // member name.
                holder.setText(R.id.tv_name_pinyin, characterParser.getSelling(memberConflict.getMemberName()));
            }
        };
    }

    @Override
    protected int getAdapterAnimator() {
        return 1;
    }

    /**
     * Does nothing; pull-to-refresh is turned off in loadData.
     */
    @Override
    protected void reLoadData(ActionListener<List<MemberConflict>> callBack) {

    }

    @Override
    protected void loadData() {
        // The header is added before the rows, and load-more and pull-to-refresh are disabled
        // because conflictList is the only data source.
        initHeaderAndFootView();
        mRecyclerAdapter.setEnableLoadMore(false);
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerAdapter.addData(conflictList);
    }

    @Override
    protected void loadMoreData(int currentPage, ActionListener<List<MemberConflict>> callBack) {

    }

    @Override
    public void onLoadMoreRequested() {

    }
}
