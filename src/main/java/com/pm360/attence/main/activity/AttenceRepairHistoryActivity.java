/*
 * Lists the current user's supplement-card requests through HistoryAdapter. The list is fetched in
 * onResume rather than init. Because of that it is reloaded every time the screen comes back to
 * the front, so changes made on a detail screen show up on return.
 */
package com.pm360.attence.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pm360.attence.extension.model.entity.SupplementCardPo;
import com.pm360.attence.extension.model.remote.RemoteRepairService;
import com.pm360.attence.main.adapter.HistoryAdapter;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's supplement-card requests; a row opens its approval detail.
 */
public class AttenceRepairHistoryActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * The same list object is shared with HistoryAdapter, so it is refilled in place.
     */
    private List<SupplementCardPo> mCardList = new ArrayList<>();
    private HistoryAdapter mAdapter;

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.attence_repair_history);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_attence_repair_history;
    }

    @Override
    protected void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.history_rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryAdapter(this, mCardList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the progress and sends a new request.
        LoadingActivity.showProgress();
        RemoteRepairService.getHistoryList(Global.getCurrentUser().getUserId(), new SimpleActionListener<List<SupplementCardPo>>() {
            @Override
            public void onSuccess(List<SupplementCardPo> response) {
                LoadingActivity.hideProgress();
                // Clearing first keeps repeated resumes from stacking duplicate rows.
                mCardList.clear();
                mCardList.addAll(response);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
