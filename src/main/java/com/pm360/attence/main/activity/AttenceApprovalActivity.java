/*
 * Hosts two pages of make-up card approvals, pending and already reviewed, in a ViewPager kept in
 * step with a two-button radio header. initViews builds both fragments and installs a
 * FragmentPagerAdapter over them, with page titles from a string array. It then wires the radio
 * group and pager listeners to drive each other. Checking the first button at the end selects page
 * 0.
 */
package com.pm360.attence.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.pm360.attence.main.fragment.ApprovalHasFragment;
import com.pm360.attence.main.fragment.ApprovalWaitFragment;
import com.pm360.attence.main.view.BadgeRadioButton;
import com.pm360.attendance.R;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.fragment.BaseFragment;

import java.util.ArrayList;

public class AttenceApprovalActivity extends BaseActivity{
    private RadioGroup mRgTitle;
    private ViewPager mViewPager;
    private BadgeRadioButton mRb1;
    private BadgeRadioButton mRb2;
    private String[] mTitles;

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(getResources().getString(R.string.repair_approval));
    }
    @Override
    protected void init() {
        initViews();
    }
    private void initViews(){
        mRgTitle = ((RadioGroup) findViewById(R.id.approval_rg));
        mViewPager = ((ViewPager) findViewById(R.id.vp_approval));
        mRb1 = ((BadgeRadioButton) findViewById(R.id.approval_rb1));
        mRb2 = ((BadgeRadioButton) findViewById(R.id.approval_rb2));
        mTitles = getResources().getStringArray(R.array.repair_approval);
        //待审核
        ApprovalWaitFragment approvalWaitFragment= ApprovalWaitFragment.newInstance(null);
        //已审核
        ApprovalHasFragment approvalHasFragment=ApprovalHasFragment.newInstance(null);
        //两页面采用 FragmentPagerAdapter形式 ViewPager
        final ArrayList<BaseFragment> fragments=new ArrayList<>();
        // The list is final so the anonymous adapter can capture it; its order, pending page then
        // reviewed page, must match the radio buttons and the titles array.
        fragments.add(approvalWaitFragment);
        fragments.add(approvalHasFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return    fragments.get(position);
            }
            @Override
            public int getCount() {
                // The page count comes from the titles array, so it must not exceed the two
                // fragments in the list, or getItem would index past its end.
                return mTitles.length;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        //顶部RadioButton切换事件
        mRgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button ids map to fixed pages 0 and 1; any other id does nothing.
                if (checkedId == R.id.approval_rb1){
                    mViewPager.setCurrentItem(0);
                }else if(checkedId == R.id.approval_rb2){
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        //ViewPager页面切换事件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Swiping to a page checks its button, which keeps the header in step with the
                // pager.
                if (position == 0){
                    mRb1.setChecked(true);
                }else if(position == 1){
                    mRb2.setChecked(true);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after both listeners are attached, so checking the first button also moves the
        // pager to page 0.
        mRb1.setChecked(true);
    }
    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_approval;
    }
}
