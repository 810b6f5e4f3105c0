/*
 * Home screen with three non-swipeable tabs: the daily record calendar, my attentions and
 * attention-to-me, opened at the index passed in the intent. When Global.sUseSyrotroInterface is
 * set, it runs as a sub module: it initialises the application environment, resets the remote URL
 * root and shows a back button. On start it requests storage, location, audio and camera
 * permissions.
 */
package com.pm360.dailyrecord.main.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pm360.dailyrecord.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.component.activity.ViewPagerActivity;

/**
 * 工程日志首页界面
 */

public class DailyRecordHomeActivity extends ViewPagerActivity {

    //是否作为子模块存在
    private boolean mIsSubModule = false;

    /**
     * 初始索引
     */
    private int mInitIndex = 0;

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle bundle = getIntent().getExtras();
        // action_key_index picks the starting tab, 0 to 2 in the order given by getFragmentArray;
        // when it is absent the first tab is used.
        if (bundle != null && bundle.containsKey("action_key_index")) {
            mInitIndex = bundle.getInt("action_key_index");
        }
        // This must run in initArguments, before any remote request, so the environment and URL
        // root are ready first.
        if (Global.sUseSyrotroInterface) {
            mIsSubModule = true;
            Global.initApplicationEnv(getApplication());
            RemoteService.resetUrlRootPath();
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.project_log);
        if (mIsSubModule) {
            enableBackButton();
        }
    }

    @Override
    protected void init() {
        super.init();
        // Applied after super.init(), once the base class has set up the indicator.
        mIndicator.setCurrentItem(mInitIndex);
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };
        requestPermission(permissions, new BaseActivity.OnDoNothingPermissionListener());
    }

    @Override
    public int getTabsArrayId() {
        return R.array.array_daily_record_home_tab_title;
    }

    @Override
    public Fragment[] getFragmentArray() {
        // The order here defines the tab indexes used by mInitIndex and by onActivityResult.
        return new Fragment[]{
                DailyRecordFragment.newInstance(null),
                MyAttentionFragment.newInstance(null),
                AttentionMeFragment.newInstance(null)
        };
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return null;
    }

    @Override
    public boolean canScroll() {
        // Returning false turns off swiping, so pages change only through the tabs.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 1023 are forwarded to the fragment at index 1, the
        // MyAttentionFragment page.
        if (requestCode == 1023) {
            mFragmentArray[1].onActivityResult(requestCode, resultCode, data);
        }
    }
}
