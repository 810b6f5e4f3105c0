/*
 * Fills the sortable selection list from the base SortListActivity with the users that
 * RemoteFlowTodoService.getUsers returns for the logged-in user, sending both search filters as
 * empty strings.
 */
package com.pm360.pmisflow.main.home;

import android.os.Bundle;

import com.pm360.pmisflow.extension.model.entity.Participant;
import com.pm360.pmisflow.extension.model.remote.RemoteFlowTodoService;
import com.pm360.sortlistview.SortListActivity;
import com.pm360.utility.common.Global;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDelegateActivity extends SortListActivity<Participant> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initSourceData() {
        LoadingActivity.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", Global.getLoginUser().getUserId());
        params.put("searchUserName", "");
        params.put("searchActualName", "");
        RemoteFlowTodoService.getUsers(params, new SimpleActionListener<List<Participant>>() {
            @Override
            public void onSuccess(List<Participant> data) {
                // Only success is handled here; the progress is hidden before the list is handed
                // to updateSourceDatas.
                LoadingActivity.hideProgress();
                updateSourceDatas(data);
            }
        });

    }
}
