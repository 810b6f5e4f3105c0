/*
 * Lists the history records of one inspection passed under "entity_key". init binds an
 * ArrayAdapter to mRowList and asks RemoteInspectionService.getInspectHistory for the records. On
 * success mHistoryList and mRowList are refilled in step, one text row per record, so a row's
 * position is its record's index. Tapping a row opens InspectionDetailActivity for that record
 * with HISTORY_KEY set to true.
 */
package com.pm360.xcc.main.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.common.Common;
import com.pm360.xcc.extension.model.entity.Inspection;
import com.pm360.xcc.extension.model.remote.RemoteInspectionService;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one inspection ("entity_key") in time order: inspection, rectifications and
 * reviews. A record opens in the detail page as history, without actions.
 */
public class HistoryActivity extends BaseActivity {

    private Inspection mInspection;
    /**
     * Kept parallel to mRowList: the same index gives a record and its display text.
     */
    private List<Inspection> mHistoryList = new ArrayList<>();
    private List<String> mRowList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void initArguments() {
        super.initArguments();
        // A missing extra leaves this null, and init then throws on getInspectId.
        mInspection = (Inspection) getIntent().getSerializableExtra("entity_key");
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.history);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_xcc_history;
    }

    @Override
    protected void init() {
        ListView listView = (ListView) findViewById(R.id.history_lv);
        // The adapter reads mRowList directly, so later changes to that list show after
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRowList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryActivity.this, InspectionDetailActivity.class);
                // The tapped position indexes mHistoryList, which holds as many records as the
                // adapter has rows.
                intent.putExtra("entity_key", mHistoryList.get(position));
                intent.putExtra(InspectionDetailActivity.HISTORY_KEY, true);
                startActivity(intent);
            }
        });

        // The spinner stays up until onSuccess hides it.
        LoadingActivity.showProgress();
        RemoteInspectionService.getInspectHistory(mInspection.getInspectId(), new SimpleActionListener<List<Inspection>>() {
            @Override
            public void onSuccess(List<Inspection> response) {
                LoadingActivity.hideProgress();
                // Both lists are cleared and refilled together so their positions keep matching.
                mHistoryList.clear();
                mRowList.clear();
                mHistoryList.addAll(response);
                for (Inspection inspection : response) {
                    // The status label comes from the shared Common.sInspectionStatusMap, keyed by
                    // the record's detail status. With no map, or no entry for that status, the
                    // label is empty.
                    String status = Common.sInspectionStatusMap == null ? ""
                            : Common.sInspectionStatusMap.get(inspection.getInspectDetailStatus());
                    // Each row is the formatted time, inspector name and status separated by two
                    // spaces, then the detail content on a second line.
                    mRowList.add(DateUtil.getFormatTime(inspection.getInspectDetailTime()) + "  "
                            + inspection.getInspectorName() + "  " + (status == null ? "" : status)
                            + "\n" + inspection.getInspectDetailContent());
                }
                // Refreshes the ListView from the already refilled mRowList.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
