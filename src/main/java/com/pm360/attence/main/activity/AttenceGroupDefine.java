/*
 * Shows the attendance-group rule passed in through the launching intent as two swipeable tabs,
 * one backed by a week fragment and one by a month fragment. initArguments reads the rule and
 * decides the user's edit level, and init relies on both values being set before it builds the
 * views. The save button takes the data from whichever tab was last selected and sends it through
 * RemoteRuleService.editRule. On success the screen finishes with Common.BackRefresh. Results from
 * screens started by the fragments are passed on to the week fragment.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pm360.attence.extension.Common;
import com.pm360.attence.extension.model.entity.ManagersBean;
import com.pm360.attence.extension.model.entity.RuleGroupEdit;
import com.pm360.attence.extension.model.entity.RuleGroupList;
import com.pm360.attence.extension.model.remote.RemoteRuleService;
import com.pm360.attence.main.fragment.DefineBaseFragment;
import com.pm360.attence.main.fragment.DefineOfMonthFragment;
import com.pm360.attence.main.fragment.DefineOfWeekFragment;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.view.MyViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AttenceGroupDefine extends BaseActivity {

    private TabPageIndicator mTabPagerIndicator;
    private MyViewPager mViewPager;
    private String[] mTitles;
    private ArrayList<Fragment> mFragmentList;
    private FragmentPagerAdapter mPagerAdapter;
    private DefineBaseFragment defineOfWeekFragment;
    private DefineBaseFragment defineOfMonthFragment;
    /**
     * Index of the selected tab: 0 is the week fragment and 1 is the month fragment. Only the page
     * listener changes it, and it starts at 0 to match the first page shown.
     */
    private int mCurrentPosition;
    private String ruleName;

    /**
     * After initArguments runs, 1 is the value the caller passed, 2 means the current user is one
     * of the rule's managers, and 3 means the user is not a manager.
     */
    private int userType;//用户类型  1和2可编辑 2表示管理员 3其他
    private RuleGroupList currentRule;

    @Override
    protected void init() {
        // The title uses the rule's own name whenever a rule name was read from the bundle;
        // otherwise it falls back to the generic group-define string.
        if (null != ruleName) {
            setTitle(currentRule.getRuleName());
        } else {
            setTitle(R.string.group_define);
        }
        enableBackButton();

        initViews();
        setRightButton(R.string.save, new View.OnClickListener() {

            private RuleGroupEdit ruleGroupEdit;

            @Override
            public void onClick(View v) {
                // Only user types 1 and 2 may save. Anyone else gets a no-authority toast and
                // nothing is sent.
                if (userType == 1 || userType == 2) {
                    // Only the visible tab's data is sent, so edits made on the other tab are not
                    // included in this save.
                    if (mCurrentPosition == 0) {
                        ruleGroupEdit = defineOfWeekFragment.getData();
                    } else {
                        ruleGroupEdit = defineOfMonthFragment.getData();
                    }
                    upData(ruleGroupEdit);
                } else {
                    showToast(R.string.no_authority_edit);
                }
            }
        });
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            currentRule = (RuleGroupList) bundle.getSerializable("currentRule");
            userType = bundle.getInt("userType");
            ruleName = currentRule.getRuleName();
        }
        // A caller-supplied 1 is kept as is. Otherwise the loop sets 3 for each manager that does
        // not match and stops at the first match with 2. The result is 2 if any manager id equals
        // the current user id and 3 if none does. With an empty manager list, the bundle value
        // stays.
        if (userType != 1) {
            List<ManagersBean> managers = currentRule.getManagers();
            for (int i = 0; i < managers.size(); i++) {
                if (Global.getCurrentUser().getUserId().equals(managers.get(i).getManagerId())) {
                    userType = 2;
                    break;
                } else {
                    userType = 3;
                }
            }
        }
    }

    private void initViews() {
        mTabPagerIndicator = (TabPageIndicator) findViewById(R.id.tp_define_indicator);
        mViewPager = (MyViewPager) findViewById(R.id.vp_define_viewpager);

        // getCount returns the length of this array, but getItem indexes the two-item fragment
        // list. The array is therefore expected to hold exactly two titles, week first and then
        // month.
        mTitles = getResources().getStringArray(R.array.group_define);

        mFragmentList = new ArrayList<>();
        // Both fragments get the same rule and the userType already resolved in initArguments, so
        // they can apply the same edit permission.
        defineOfWeekFragment = DefineOfWeekFragment.newInstance(currentRule, userType);
        defineOfMonthFragment = DefineOfMonthFragment.newInstance(currentRule, userType);
        mFragmentList.add(defineOfWeekFragment);
        mFragmentList.add(defineOfMonthFragment);
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        mTabPagerIndicator.setViewPager(mViewPager);
        // The indicator registers itself as the pager's listener, so page changes are observed
        // through the indicator rather than the pager.
        mTabPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_define;
    }

    //调用接口修改数据
    private void upData(RuleGroupEdit ruleGroupEdit) {
        RemoteRuleService.editRule(ruleGroupEdit, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // A false response shows nothing and leaves the screen open, so the user can
                // retry.
                if (response) {
                    showToast(R.string.edit_success);
                    // Common.BackRefresh tells the calling screen to reload the rule list after
                    // this activity finishes.
                    setResult(Common.BackRefresh);
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showToast(R.string.edit_fail);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three request codes are forwarded, and always to the fragment at index 0,
        // which is the week fragment.
        if (requestCode == Common.AddToLeaderRequestCode || requestCode == Common.AddToConstactsRequestCode || requestCode == Common.CHECKCONFLICTS) {
            mFragmentList.get(0).onActivityResult(requestCode, resultCode, data);
        }

    }

}
