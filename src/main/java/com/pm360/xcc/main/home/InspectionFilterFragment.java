/*
 * Shows an inspection list narrowed by a condition, status and owner flag passed in the argument
 * bundle; unlike the parent, its loadData does not copy the home screen's static condition.
 * initArgument fills the fields, initView sends the one initial search, and every search sends
 * mStatus plus the current user's id when the owner flag is set. Opening a row waits for the
 * detail screen's result, and detail, rectify and review results also mark the statistics for
 * refresh.
 */
package com.pm360.xcc.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pm360.utility.common.Global;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.LogUtil;
import com.pm360.xcc.extension.model.entity.Condition;
import com.pm360.xcc.extension.model.entity.Inspection;
import com.pm360.xcc.extension.model.entity.InspectionPager;
import com.pm360.xcc.extension.model.entity.InspectionSearch;
import com.pm360.xcc.extension.model.remote.RemoteInspectionService;
import com.pm360.xcc.main.detail.InspectionDetailActivity;

/**
 * @Title: InspectionFilterFragment
 * @Description: 用于检查过滤界面（包含全部检查、非整改、待整改、待复查、已复查等）
 */
public class InspectionFilterFragment extends InspectionFragment {

    /**
     * Request code for the detail screen, so onActivityResult can tell its result apart from the
     * rectify (1022) and review (1023) results.
     */
    public static final int REQUEST_CODE_DETAIL = 1111;
    public static final String FILTER_STATUS = "filter_status";
    public static final String FILTER_OWNER = "filter_owner";

    /**
     * Status sent with every search here; stays ALL when the bundle has no FILTER_STATUS.
     */
    private int mStatus = InspectionFragment.ALL;
    private boolean mIsFilterOwner;

    @Override
    protected void initArgument() {
        super.initArgument();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("entity_key")) {
                mCondition.from((Condition) bundle.getSerializable("entity_key"));
            }
            mStatus = bundle.getInt(FILTER_STATUS, ALL);
            mIsFilterOwner = bundle.getBoolean(FILTER_OWNER, false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        loadData();
    }

    /**
     * 进入检查详情
     */
    @Override
    protected void enterInspectionDetail(Inspection inspection) {
        Intent intentPlanDetail = new Intent(getContext(), InspectionDetailActivity.class);
        intentPlanDetail.putExtra("entity_key", inspection);
        startActivityForResult(intentPlanDetail, REQUEST_CODE_DETAIL);
    }

    @Override
    protected void loadData() {
        LogUtil.e("---------------" + isDataFirstLoaded + " " + mCondition + " " + mCondition.isReset());
        // Searches only once; isDataFirstLoaded is inherited, and the parent's visibility handling
        // can clear it before this runs.
        if (isDataFirstLoaded) {
            doSearchRequest(listener, true);
            isDataFirstLoaded = false;
        }
    }

    @Override
    protected void doSearchRequest(ActionListener<InspectionPager> l, boolean showProgress) {
        if (showProgress) {
            LoadingActivity.showProgress();
        }
        // Owner filter is the current user's id when FILTER_OWNER was true, otherwise null.
        InspectionSearch inspectSearch = InspectionSearch.fromCondition(mCondition, mStatus,
                mIsFilterOwner ? Global.getCurrentUser().getUserId() : null,
                PAGE_SIZE, mPageIndex);
        LogUtil.e("search=" + inspectSearch);
        RemoteInspectionService.inspectSearch(inspectSearch, l);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1：OK，0：CANCELED，1：FIRST_USER
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DETAIL:
                    // The detail screen's result_key both decides the reload here and is stored in
                    // StatisticsFragment.sIsRefresh.
                    StatisticsFragment.sIsRefresh = data.getBooleanExtra("result_key", false);
                    if (StatisticsFragment.sIsRefresh) {
                        doSearchRequest(listener, true);
                    }
                    break;
                // Rectify and review results only flag the statistics here; the super call above
                // already reloads the list for these codes through this class's doSearchRequest.
                case 1022:
                case 1023:
                    StatisticsFragment.sIsRefresh = true;
                    break;
            }
        }
    }

    @Override
    protected int getStatus() {
        return ALL;
    }

}
