/*
 * Hosts the inspection home screen as a tabbed pager of five fragments and keeps the shared filter
 * in the static sCondition. initArguments seeds that filter from the launching intent, using an
 * inspection type and a project id. It resets the filter when the previous launch came from an
 * inspection type and this one does not. The top bar opens the filter and add-inspection screens
 * for result; onActivityResult updates sCondition and forwards each result to the fragments it
 * affects, by fixed array index. onResume turns a pending global refresh into per-fragment refresh
 * flags, which the fragments act on when resumed or shown.
 */
package com.pm360.xcc.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pm360.libmup.model.entity.Project;
import com.pm360.utility.common.Global;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.component.activity.ViewPagerActivity;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.common.Common;
import com.pm360.xcc.extension.model.entity.CommonType;
import com.pm360.xcc.extension.model.entity.Condition;
import com.pm360.xcc.main.add.InspectionActivity;
import com.pm360.xcc.main.filter.FilterActivity;

import java.util.ArrayList;
import java.util.List;

public class XccHomeActivity extends ViewPagerActivity {
    public static final String PROJECT_ID_KEY = "projectId";// 项目ID key
    public static final int REQUEST_CODE_FILTER = 1020;// 过滤请求码
    public static final int REQUEST_CODE_ADD = 1021;// 增加请求码
    public static final int REQUEST_CODE_RECTIFY = 1022;// 整改请求码
    public static final int REQUEST_CODE_REVIEW = 1023;// 审核请求码
    public static final int REQUEST_CODE_STATISTICS_REFRESH = 1024;// 统计刷新请求码
    public static final String REFRESH_KEY = "refresh_key";// 统计跳转刷新key
    /**
     * 页面Fragment数量
     */
    public static final int TRANS_SIZE = 5;

    /**
     * Static, so it outlives the activity and is read directly by the fragments;
     * StatisticsFragment, for example, copies it into its own condition.
     */
    public static Condition sCondition = new Condition();// 全局API过滤条件
    /**
     * 是否作为子模块进入
     */
    public static boolean mIsSubModule = false;
    /**
     * 是否从隐患分类中进去
     */
    public static boolean mIsTypeEnter = false;
    /**
     * Starts at 0, the statistics tab, and changes only through onPageSelected.
     */
    private int mCurrentPosition;// 当前Fragment位置

    private View.OnClickListener mFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(XccHomeActivity.this, FilterActivity.class);
            LogUtil.e("sCondition = " + sCondition);
            // The filter screen receives the current global condition and, under "project_cc_key",
            // whether this launch was type-filtered.
            intent.putExtra("entity_key", sCondition);

            intent.putExtra("project_cc_key", mIsTypeEnter);
            startActivityForResult(intent, REQUEST_CODE_FILTER);
        }
    };

    @Override
    protected void initArguments() {
        super.initArguments();
        // Built first because the type branch below looks up the type name in
        // Common.sInspectTypeMap.
        Common.initInspectionTypeMap(getResources().getStringArray(R.array.array_xcc_inspect_type_key),
                getResources().getStringArray(R.array.array_xcc_inspect_type));

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("action_key_type")) {// 如果从隐患分类中进来的,保存当前数据
            mIsSubModule = true;
            mIsTypeEnter = true;
            // A key found in the type arrays makes the filter a one-entry type list with the
            // matching name; an unknown key gives a null name.
            String inspectType = bundle.getString("action_key_type");
            LogUtil.e("type = " + inspectType);
            List<CommonType> inspectionTypes = new ArrayList<>();
            CommonType type = new CommonType();
            type.setId(inspectType);
            type.setName(Common.sInspectTypeMap.get(inspectType));
            inspectionTypes.add(type);
            sCondition.setInspectTypeList(inspectionTypes);// 设置隐患类型
        } else if (mIsTypeEnter) {// 上次从隐患分类进入,恢复默认数据
            mIsSubModule = false;
            mIsTypeEnter = false;
            // Copying a fresh Condition clears the inspect type that the previous launch left in
            // the static filter.
            sCondition.from(new Condition());
        }

        if (bundle != null && bundle.containsKey(PROJECT_ID_KEY)) {
            String projId = bundle.getString(PROJECT_ID_KEY);
            LogUtil.e("projectId: " + projId);
            Project project = new Project();
            project.setProjId(projId);
            // Applied after the type branch, so a reset there does not drop a project id given in
            // this launch.
            sCondition.setProject(project);// 设置项目
        }


        // Sub-module launches and the sUseSyrotroInterface mode re-initialise the global
        // environment and the URL root.
        if (mIsSubModule || Global.sUseSyrotroInterface) {
            Global.initApplicationEnv(getApplication());
            RemoteService.resetUrlRootPath();
        }
        Common.initInspectionStatusMap(getResources().getStringArray(R.array.array_xcc_inspect_status));
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        if (mIsTypeEnter) {
            List<CommonType> inspectTypeList = sCondition.getInspectTypeList();
            // The title shows the type name only when exactly one type is filtered; otherwise, as
            // for a normal launch, it shows the app title.
            if (inspectTypeList.size() == 1) {
                setTitle(inspectTypeList.get(0).getName());
            } else {
                setTitle(R.string.xcc);
            }
        } else {
            setTitle(R.string.xcc);
        }
        if (mIsSubModule) {
            // Only a sub-module launch gets a back button.
            enableBackButton();
        }
        setRightImageButton(R.mipmap.ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XccHomeActivity.this, InspectionActivity.class);
                // 从隐患分类进入时,不在新增页面选择隐患类型
                intent.putExtra("hideInspectTypeView", mIsTypeEnter);
                startActivityForResult(intent, REQUEST_CODE_ADD);
            }
        });
        // Plain filter icon when the condition is at its defaults, the filtered icon otherwise;
        // onActivityResult reapplies this after each filter result.
        setRightLeftImageButton(sCondition.isFilterReset() ? R.mipmap.ic_filter : R.mipmap.ic_filtered, mFilterListener);
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;// 记录当前选中位置
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    @Override
    public int getTabsArrayId() {
        return R.array.array_xcc_home_tab_title;
    }

    @Override
    public Fragment[] getFragmentArray() {
        return new Fragment[]{
                StatisticsFragment.newInstance(null),
                ToRectInspectionFragment.newInstance(null),
                ToReviewInspectionFragment.newInstance(null),
                ReviewedInspectionFragment.newInstance(null),
                AllInspectionFragment.newInstance(null)
        };
    }

    @Override
    public boolean canScroll() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILTER:
                    Condition condition = (Condition) data.getSerializableExtra("result_key");

                    // sCondition is updated in place via from rather than reassigned, so the
                    // fragments keep reading the same instance.
                    sCondition.from(condition);// 更新全局过滤条件数据
                    LogUtil.e("过滤数据：" + sCondition);
                    setRightLeftImageButton(sCondition.isFilterReset() ? R.mipmap.ic_filter : R.mipmap.ic_filtered, mFilterListener);

                    for (int i = 0; i < TRANS_SIZE; i++) {
                        if (i == mCurrentPosition) {// 只刷新当前可见Fragment
                            Intent intent = new Intent();
                            intent.putExtra("result_key", data.getSerializableExtra("result_key"));
                            // Only the visible fragment receives REFRESH_KEY, taken from the new
                            // condition's refresh flag; the others get the raw data without it.
                            boolean isRefresh = sCondition.needRefresh();
                            intent.putExtra(REFRESH_KEY, isRefresh);
                            mFragmentArray[i].onActivityResult(requestCode, resultCode, intent);
                        } else {// 其他Fragment在页面可见的时候刷新
                            mFragmentArray[i].onActivityResult(requestCode, resultCode, data);
                        }
                    }
                    break;
                case REQUEST_CODE_ADD:
                    // Forwarded only to indices 0, 1 and 4, which in getFragmentArray's order are
                    // the statistics, to-rectify and all lists.
                    mFragmentArray[0].onActivityResult(requestCode, resultCode, data);
                    mFragmentArray[1].onActivityResult(requestCode, resultCode, data);
                    mFragmentArray[4].onActivityResult(requestCode, resultCode, data);
                    break;
                default: {
                    // 由Fragment发起的请求码带有高位标识,取低16位
                    int code = requestCode & 0xFFFF;
                    // For example, a code of (1 << 16) + 1022 masks to 1022, REQUEST_CODE_RECTIFY;
                    // the masked code, not the raw one, is forwarded.
                    switch (code) {
                        // Rectify results go to every page except the reviewed list at index 3.
                        case REQUEST_CODE_RECTIFY:
                            mFragmentArray[0].onActivityResult(code, resultCode, data);
                            mFragmentArray[1].onActivityResult(code, resultCode, data);
                            mFragmentArray[2].onActivityResult(code, resultCode, data);
                            mFragmentArray[4].onActivityResult(code, resultCode, data);
                            break;
                        // Review results reach all five pages.
                        case REQUEST_CODE_REVIEW:
                            mFragmentArray[0].onActivityResult(code, resultCode, data);
                            mFragmentArray[1].onActivityResult(code, resultCode, data);
                            mFragmentArray[2].onActivityResult(code, resultCode, data);
                            mFragmentArray[3].onActivityResult(code, resultCode, data);
                            mFragmentArray[4].onActivityResult(code, resultCode, data);
                            break;
                        default:
                    }
                    break;
                }
            }
        }

        // Runs after the switch and for any result code, so the statistics page gets its
        // drill-down return even when it was cancelled, and uses it to honour sIsRefresh.
        int refreshCode = requestCode & 0xFFFF;
        switch (refreshCode) {
            case REQUEST_CODE_STATISTICS_REFRESH:

                mFragmentArray[0].onActivityResult(refreshCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        if (sCondition.needRefresh()) {// 如果需要刷新
            // The global flag is moved into each fragment's own condition, so StatisticsFragment,
            // for one, reloads when it next resumes or becomes visible; the casts require the
            // array order to match getFragmentArray.
            sCondition.setRefreshFlag(false);
            ((StatisticsFragment) mFragmentArray[0]).mCondition.setRefreshFlag(true);
            ((ToRectInspectionFragment) mFragmentArray[1]).mCondition.setRefreshFlag(true);
            ((ToReviewInspectionFragment) mFragmentArray[2]).mCondition.setRefreshFlag(true);
            ((ReviewedInspectionFragment) mFragmentArray[3]).mCondition.setRefreshFlag(true);
            ((AllInspectionFragment) mFragmentArray[4]).mCondition.setRefreshFlag(true);
        }
    }

}
