/*
 * Lets the user change the participants of one work item, whose id arrives in the intent under
 * WORKITEMID_KEY. The candidates come from getOptionalParticipant, and confirming compares the
 * chosen list with the inherited mDefaultSelectedList. Each removed participant, flagged with
 * action false, and each added one is sent in its own addParticipant request. The selection is
 * returned through onDataResult only after every request has answered and none has failed; mCount
 * and mFailed are shared by those callbacks.
 */
package com.pm360.pmisflow.main.home;

import android.view.View;

import com.pm360.pmisflow.extension.model.entity.Participant;
import com.pm360.pmisflow.extension.model.remote.RemoteFlowTodoService;
import com.pm360.sortlistview.SortListActivity;
import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.ResponseResult;
import com.pm360.utility.network.common.SimpleActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSuccessorActivity extends SortListActivity<Participant> {

    /**
     * Intent extra key that callers must use to pass the work item id.
     */
    public static final String WORKITEMID_KEY = "workItemId";
    /**
     * The login user is read once, when the activity object is created.
     */
    private User mUser = Global.getLoginUser();
    private String mWorkItemId;

    /**
     * Counts finished requests, successful or failed; it is reset at the start of each confirm.
     */
    private int mCount = 0;
    /**
     * Set by any failed request in the current confirm so that the selection is not returned.
     */
    private boolean mFailed = false;

    @Override
    protected void initArguments() {
        super.initArguments();
        // initSourceData sends mWorkItemId, so it has to be read here first.
        mWorkItemId = getIntent().getStringExtra(WORKITEMID_KEY);
    }

    @Override
    protected void initSourceData() {
        LoadingActivity.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        params.put("workItemId", mWorkItemId);
        RemoteFlowTodoService.getOptionalParticipant(params, new SimpleActionListener<List<Participant>>() {
            @Override
            public void onSuccess(List<Participant> data) {
                LoadingActivity.hideProgress();
                updateSourceDatas(data);
            }
        });
    }

    @Override
    protected View.OnClickListener getConfirmListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Participant> sourceList = mAdapter.getSelectedDatas();
                List<Participant> resultList = new ArrayList<>();
                // Removals come first and additions follow; the combined size decides how many
                // answers doRquest waits for.
                resultList.addAll(getDeleteList(sourceList));
                resultList.addAll(getAddList(sourceList));
                // sourceList is passed along so the returned result is the whole selection, not
                // just the changes.
                doRquest(resultList, sourceList);
            }
        };
    }

    private void doRquest(final List<Participant> resultList, final List<Participant> sourceList) {
        if (!resultList.isEmpty()) {
            mCount = 0;
            mFailed = false;
            LoadingActivity.showProgress();
            for (int i = 0; i < resultList.size(); i++) {
                Participant item = resultList.get(i);
                Map<String, Object> params = new HashMap<>();
                params.put("curWorkItemId", mWorkItemId);
                params.put("userId", item.getId());
                params.put("activeId", item.getActivityId());
                // Removed entries carry false here because getDeleteList sets it; added entries
                // send whatever isAction already holds.
                params.put("actionFlag", item.isAction());
                RemoteFlowTodoService.addParticipant(params, new ActionListener<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) {
                        // The result is delivered only when every request has answered and none
                        // failed; with three changes it fires on the third callback.
                        mCount++;
                        if (mCount == resultList.size()) {
                            LoadingActivity.hideProgress();
                            if (!mFailed) {
                                onDataResult((Serializable) sourceList);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A failed request counts as done, but the selection is not returned when
                        // any change did not reach the server.
                        mFailed = true;
                        showToast(errorMessage);
                        // Reusing onSuccess lets a failure count toward mCount, so the progress is
                        // still hidden once the last answer arrives.
                        onSuccess(null);
                    }
                });
            }
        } else {
            // With no changes, the selection is returned at once, with no request and no progress
            // indicator.
            onDataResult((Serializable) sourceList);
        }
    }

    /**
     * Collects each default participant whose id is absent from the selection, setting action to
     * false on that shared object. The inner loop adds an entry only when it reaches the last
     * index without a match. For example, defaults [A, B] and selection [B, C] give [A]: B matches
     * at once, while A fails against both B and C.
     */
    private List<Participant> getDeleteList(List<Participant> sourceList) {
        List<Participant> deleteList = new ArrayList<>();
        //删除
        for (int i = 0; i < mDefaultSelectedList.size(); i++) {
            Participant defaultParticipant = mDefaultSelectedList.get(i);
            // With an empty selection the inner loop never runs, so this branch is what puts every
            // default into the delete list.
            if (sourceList.isEmpty()) {
                defaultParticipant.setAction(false);
                deleteList.add(defaultParticipant);
            }
            for (int j = 0; j < sourceList.size(); j++) {
                Participant selectendParticipant = sourceList.get(j);
                if (selectendParticipant.getId().equals(defaultParticipant.getId())) {
                    break;
                } else {
                    if (j == sourceList.size() - 1) {
                        defaultParticipant.setAction(false);
                        deleteList.add(defaultParticipant);
                    }
                }
            }
        }
        return deleteList;
    }

    /**
     * Collects each selected participant whose id is not among the defaults, walking the selection
     * backwards, so additions come out in reverse order. For example, defaults [A, B] and
     * selection [B, C] give [C].
     */
    private List<Participant> getAddList(List<Participant> sourceList) {
        //添加
        List<Participant> addList = new ArrayList<>();
        for (int i = sourceList.size() - 1; i >= 0; i--) {
            Participant selectendParticipant = sourceList.get(i);
            // With no defaults the inner loop never runs, so every selected participant is added
            // here.
            if (mDefaultSelectedList.isEmpty()) {
                addList.add(selectendParticipant);
            }
            for (int j = 0; j < mDefaultSelectedList.size(); j++) {
                Participant defaultParticipant = mDefaultSelectedList.get(j);
                if (defaultParticipant.getId().equals(selectendParticipant.getId())) {
                    break;
                } else {
                    if (j == mDefaultSelectedList.size() - 1) {
                        addList.add(selectendParticipant);
                    }
                }
            }
        }
        return addList;
    }

}
