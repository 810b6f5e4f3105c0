/*
 * Hosts a tabbed filter screen of selection fragments, picked by how the screen was opened, and
 * returns the combined choice as a Condition. initArguments reads the incoming Condition and entry
 * flag and decides whether a problem type tab is kept. initData then builds the fragment list and
 * titles that the pager adapter in init serves. Confirm reads each tab through SelectInterface and
 * takes a tab's selection only when that tab reports itself initialized; otherwise it keeps the
 * incoming value. Reset clears the incoming Condition and every tab. Tab positions differ across
 * the three layouts, so every index lookup must follow initData's layout.
 */
package com.pm360.xcc.main.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Project;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.custinterface.SelectInterface;
import com.pm360.utility.utils.LogUtil;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.model.entity.CommonType;
import com.pm360.xcc.extension.model.entity.Condition;
import com.pm360.xcc.main.home.XccHomeActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity {
    // 筛选界面进入标志
    public final static String PROJECT_CC_KEY = "project_cc_key";

    // 标识位
    public final static int INDEX_PROJECT = 0;          // 项目
    /**
     * These positions match only the five-tab layout used when entering from the problem type; the
     * two inspect type layouts use literal indices instead, with project at 0 followed by problem
     * type (only when kept), contacts and date.
     */
    public final static int INDEX_INSPECT_TYPE = 1;     // 巡检类型
    public final static int INDEX_PROBLEM_TYPE = 2;     // 问题类型
    public final static int INDEX_CONTACT = 3;          // 联系人
    public final static int INDEX_DATE = 4;             // 巡检日期

    /**
     * Filled by initData in tab order; each entry is both a SelectInterface and a Fragment, and
     * the adapter, confirm handler and onActivityResult all cast it or index into it by position.
     */
    private List<SelectInterface> mFragmentList = new ArrayList<>();
    private TabPageIndicator mIndicator;
    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Title array for the current layout; its length is the page count, so it must have as many
     * entries as the fragments initData adds.
     */
    private String[] mTitles;
    /**
     * Condition received from the caller under "entity_key"; it seeds each tab's defaults,
     * supplies the fallbacks on confirm and is cleared in place by reset.
     */
    private Condition mCondition;
    /**
     * Written only by the confirm handler, as holders for each tab's selection before it is copied
     * into the new Condition.
     */
    private Project mSelectedProject;
    private CommonType mSelectedProblemType;
    private List<CommonType> mSelectedInspectTypeList;
    private List<Contact> mSelectedContactList;
    private String mBetweenInspactionDate;
    private boolean mIsTypeEnter;                 // true是从巡检类型进入，false缺陷类型进入
    private boolean mIsKeepProblemType;           // true是保留缺陷类型和该巡检类型的数据
    /**
     * Stays null when the home condition's inspect type list is null or empty.
     */
    private CommonType mInspectType;              // 首页的巡检类型

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // initData checks this for null before reading defaults, so a missing extra leaves every
        // tab without preselection.
        mCondition = (Condition) getIntent().getSerializableExtra("entity_key");
        // Defaults to false, so without this extra the screen opens in the five-tab problem type
        // layout.
        mIsTypeEnter = getIntent().getBooleanExtra(PROJECT_CC_KEY, false);
        // 判断是否保留缺陷类型
        List<CommonType> typeList = XccHomeActivity.sCondition.getInspectTypeList();
        // Only the first inspect type of the shared home condition is looked at: id "a" or "b"
        // keeps the problem type tab, while any other id or an empty list leaves
        // mIsKeepProblemType false.
        if (typeList != null && !typeList.isEmpty()) {
            mInspectType = typeList.get(0);
            if (mInspectType.getId().equals("a") || mInspectType.getId().equals("b")) {
                mIsKeepProblemType = true;
            }
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.condition_settings);
        enableBackButton();
        setRightButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project tab is at position 0 in all three layouts, and its selection is used
                // without the initialized check the other tabs get.
                mSelectedProject = (Project) mFragmentList.get(INDEX_PROJECT).getSelectedData();

                // 将选择的数据封装到Condition中
                Condition condition = new Condition();
                condition.setProject(mSelectedProject);
                // Inspect type entry has no inspect type tab, so the inspect types come unchanged
                // from the incoming condition.
                if (mIsTypeEnter) {
                    // 从巡检类型进入，巡检类型直接取传入的条件
                    mSelectedInspectTypeList = mCondition.getInspectTypeList();
                    condition.setInspectTypeList(mSelectedInspectTypeList);

                    if (mIsKeepProblemType) {
                        // 包含缺陷类型
                        mSelectedProblemType = (CommonType) mFragmentList.get(1).getSelectedData();
                        mSelectedContactList = (List<Contact>) mFragmentList.get(2).getSelectedData();
                        mBetweenInspactionDate = (String) mFragmentList.get(3).getSelectedData();

                        // Each field uses the tab's selection only if the tab reports itself
                        // initialized; the pager may not yet have built a tab that was never
                        // shown, and then the incoming value is reused instead.
                        if (mFragmentList.get(1).isInitialized()) {
                            condition.setProblemType(mSelectedProblemType);
                        } else {
                            condition.setProblemType(mCondition.getProblemType());
                        }

                        if (mFragmentList.get(2).isInitialized()) {
                            condition.setInitiatorList(mSelectedContactList);
                        } else {
                            condition.setInitiatorList(mCondition.getInitiatorList());
                        }

                        if (mFragmentList.get(3).isInitialized()) {
                            condition.setBetweenInspectionDate(mBetweenInspactionDate);
                        } else {
                            condition.setBetweenInspectionDate(mCondition.getBetweenInspectionDate());
                        }
                    } else {
                        // Three-tab layout: contacts at 1 and date at 2, with no problem type tab.
                        mSelectedContactList = (List<Contact>) mFragmentList.get(1).getSelectedData();
                        mBetweenInspactionDate = (String) mFragmentList.get(2).getSelectedData();

                        // 根据类型判断缺陷类型
                        CommonType defectType = new CommonType();
                        // The problem type comes from the home inspect type id instead: "c", "d"
                        // and "e" map to ids "1", "2" and "3", and any other id yields a
                        // CommonType whose id was never set.
                        switch (mInspectType.getId()) {
                            case "c":
                                defectType.setId("1");
                                break;
                            case "d":
                                defectType.setId("2");
                                break;
                            case "e":
                                defectType.setId("3");
                                break;
                            default:
                                break;
                        }
                        // Set directly, since this layout has no problem type tab to fall back
                        // from.
                        condition.setProblemType(defectType);

                        // Same initialized-or-fallback rule as the four-tab branch, at the shifted
                        // positions.
                        if (mFragmentList.get(1).isInitialized()) {
                            condition.setInitiatorList(mSelectedContactList);
                        } else {
                            condition.setInitiatorList(mCondition.getInitiatorList());
                        }

                        if (mFragmentList.get(2).isInitialized()) {
                            condition.setBetweenInspectionDate(mBetweenInspactionDate);
                        } else {
                            condition.setBetweenInspectionDate(mCondition.getBetweenInspectionDate());
                        }
                    }
                } else {
                    // 从缺陷类型进入
                    mSelectedInspectTypeList = (List<CommonType>) mFragmentList.get(INDEX_INSPECT_TYPE).getSelectedData();
                    // Five-tab layout, so the INDEX constants apply directly.
                    mSelectedProblemType = (CommonType) mFragmentList.get(INDEX_PROBLEM_TYPE).getSelectedData();
                    mSelectedContactList = (List<Contact>) mFragmentList.get(INDEX_CONTACT).getSelectedData();
                    mBetweenInspactionDate = (String) mFragmentList.get(INDEX_DATE).getSelectedData();

                    // The inspect type tab is chosen by whether its own tab was initialized.
                    if (mFragmentList.get(INDEX_INSPECT_TYPE).isInitialized()) {
                        condition.setInspectTypeList(mSelectedInspectTypeList);
                    } else {
                        condition.setInspectTypeList(mCondition.getInspectTypeList());
                    }

                    if (mFragmentList.get(INDEX_PROBLEM_TYPE).isInitialized()) {
                        condition.setProblemType(mSelectedProblemType);
                    } else {
                        condition.setProblemType(mCondition.getProblemType());
                    }

                    if (mFragmentList.get(INDEX_CONTACT).isInitialized()) {
                        condition.setInitiatorList(mSelectedContactList);
                    } else {
                        condition.setInitiatorList(mCondition.getInitiatorList());
                    }

                    if (mFragmentList.get(INDEX_DATE).isInitialized()) {
                        condition.setBetweenInspectionDate(mBetweenInspactionDate);
                    } else {
                        condition.setBetweenInspectionDate(mCondition.getBetweenInspectionDate());
                    }
                }
                //设置返回结果
                onDataResult(condition);
            }
        });
        // Reset edits the incoming condition in place, so later fallbacks on confirm also see
        // cleared values, then asks every tab to reset its own selection.
        setRightLeftButton(R.string.reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCondition.setProject(null);
                mCondition.setProblemType(null);
                // Inspect type entry has no inspect type tab, so the caller's inspect types are
                // kept.
                if (!mIsTypeEnter) {
                    mCondition.getInspectTypeList().clear();
                }
                mCondition.getInitiatorList().clear();
                mCondition.setBetweenInspectionDate(null);

                // Walks every tab of the current layout, whatever its size.
                for (int i = 0, length = mFragmentList.size(); i < length; i++) {
                    mFragmentList.get(i).reset();
                }
                showToast(R.string.reset_successful);
            }
        });
    }

    @Override
    protected void init() {
        // Must run before the adapter is set, since getCount, getItem and getPageTitle read
        // mTitles and mFragmentList.
        initData();
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // 滑动适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };

        mViewPager.setAdapter(mAdapter);
        // The indicator takes its tab labels from getPageTitle, so they follow mTitles.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化数据源
     */
    private void initData() {
        // Reassigned on every loop pass; each switch covers every value of its loop counter, so
        // every pass adds a fragment.
        Fragment fragment = null;

        if (mIsTypeEnter) {
            // 从巡检类型进入
            if (mIsKeepProblemType) {
                // 保留缺陷类型
                mTitles = getResources().getStringArray(R.array.array_xcc_filter_tab_title2);
                // Four tabs in the order project, problem type, contacts, date; each gets its own
                // Bundle, holding defaults from mCondition when one was passed.
                for (int i = 0; i < 4; i++) {
                    Bundle bundle = new Bundle();
                    switch (i) {
                        case 0:     // 项目
                            if (mCondition != null) {
                                // Project and problem type defaults go under "default_data_key",
                                // contacts under "default_selected_data_key", and the date range
                                // as a string under "entity_key".
                                bundle.putSerializable("default_data_key", mCondition.getProject());
                            }
                            fragment = ProjectFragment.newInstance(bundle);
                            break;
                        case 1:    // 缺陷类型
                            if (mCondition != null) {
                                bundle.putSerializable("default_data_key", mCondition.getProblemType());
                            }
                            fragment = ProblemTypeFragment.newInstance(bundle);
                            break;
                        case 2:     // 联系人
                            if (mCondition != null) {
                                // The initiator list is cast to Serializable, so the list the
                                // condition holds must be serializable to go into the Bundle.
                                bundle.putSerializable("default_selected_data_key", (Serializable) mCondition.getInitiatorList());
                            }
                            fragment = InspectorSelectFragment.newInstance(bundle);
                            break;
                        case 3:        // 日期
                            if (mCondition != null) {
                                bundle.putString("entity_key", mCondition.getBetweenInspectionDate());
                            }
                            fragment = InspectionDateFragment.newInstance(bundle);
                            break;
                    }
                    // Added in loop order, so list position equals tab position.
                    mFragmentList.add((SelectInterface) fragment);
                }
            } else {
                // 不保留缺陷类型
                mTitles = getResources().getStringArray(R.array.array_xcc_filter_tab_title3);
                // Three tabs in the order project, contacts, date.
                for (int i = 0; i < 3; i++) {
                    Bundle bundle = new Bundle();
                    switch (i) {
                        case 0:     // 项目
                            if (mCondition != null) {
                                bundle.putSerializable("default_data_key", mCondition.getProject());
                            }
                            fragment = ProjectFragment.newInstance(bundle);
                            break;
                        case 1:     // 联系人
                            if (mCondition != null) {
                                bundle.putSerializable("default_selected_data_key", (Serializable) mCondition.getInitiatorList());
                            }
                            fragment = InspectorSelectFragment.newInstance(bundle);
                            break;
                        case 2:        // 日期
                            if (mCondition != null) {
                                bundle.putString("entity_key", mCondition.getBetweenInspectionDate());
                            }
                            fragment = InspectionDateFragment.newInstance(bundle);
                            break;
                    }
                    mFragmentList.add((SelectInterface) fragment);
                }
            }
        } else {
            // 从缺陷类型进入
            mTitles = getResources().getStringArray(R.array.array_xcc_filter_tab_title);
            // Five tabs whose positions equal the INDEX constants used as switch cases.
            for (int i = 0; i < 5; i++) {
                Bundle bundle = new Bundle();
                switch (i) {
                    case INDEX_PROJECT:     // 项目
                        if (mCondition != null) {
                            bundle.putSerializable("default_data_key", mCondition.getProject());
                        }
                        fragment = ProjectFragment.newInstance(bundle);
                        break;
                    case INDEX_INSPECT_TYPE: // 巡检类型
                        // Only this layout shows the inspect type tab, opened with
                        // "select_mode_key" set to true and the current inspect types as its
                        // preselection.
                        bundle.putBoolean("select_mode_key", true);
                        if (mCondition != null) {
                            bundle.putSerializable("default_data_key", (Serializable) mCondition.getInspectTypeList());
                        }
                        fragment = InspectTypeFragment.newInstance(bundle);
                        break;
                    case INDEX_PROBLEM_TYPE:    // 缺陷类型
                        if (mCondition != null) {
                            bundle.putSerializable("default_data_key", mCondition.getProblemType());
                        }
                        fragment = ProblemTypeFragment.newInstance(bundle);
                        break;
                    case INDEX_CONTACT:     // 联系人
                        if (mCondition != null) {
                            bundle.putSerializable("default_selected_data_key", (Serializable) mCondition.getInitiatorList());
                        }
                        fragment = InspectorSelectFragment.newInstance(bundle);
                        break;
                    case INDEX_DATE:        // 日期
                        if (mCondition != null) {
                            bundle.putString("entity_key", mCondition.getBetweenInspectionDate());
                        }
                        fragment = InspectionDateFragment.newInstance(bundle);
                        break;
                }
                mFragmentList.add((SelectInterface) fragment);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1024 is forwarded to the contacts tab, whose position depends on the
        // layout: 3 in the five-tab layout, 2 with the problem type kept, 1 without it.
        if (requestCode == 1024) {
            // 联系人
            int index = INDEX_CONTACT;
            if (mIsTypeEnter) {
                // 从巡检类型进入
                if (mIsKeepProblemType) {
                    // 包含缺陷类型
                    index = 2;
                } else {
                    index = 1;
                }
            }
            ((Fragment) mFragmentList.get(index)).onActivityResult(requestCode, resultCode, data);
        }
    }
}
