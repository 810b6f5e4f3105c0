/*
 * Builds the work-platform page: a toolbar with an edit button, a banner sized to the screen
 * width, and an embedded application-center fragment. The app center drives edit mode through its
 * state listener, which toggles the button, the tip text and touch interception on the lock
 * container, while the button itself only sends a command through the command center. All three
 * views must be looked up before initApplicationCenter ends, because it finishes by calling
 * disableEditUI, which uses the tip, the button and the lock container.
 */
package com.syrotro.community.function.workplatform;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.workplatform.app.ApplicationCenterFragment;
import com.syrotro.community.function.workplatform.app.command.WorkPlatformCommandType;
import com.syrotro.community.function.workplatform.app.logic.ApplicationModelLogic;
import com.syrotro.community.function.workplatform.app.presenter.ApplicationPresenter;
import com.syrotro.community.function.workplatform.banner.BannerView;
import com.syrotro.community.function.workplatform.banner.presenter.BannerPresenter;
import com.syrotro.community.function.workplatform.widget.LockFrameLayout;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.fragment.BaseSupportFragment;

public class WorkplatformFragment extends BaseSupportFragment {
    //主页
    private View mMainView;
    //标题
    private Toolbar mToolbar;
    private TextView mEditStateBtn;
    private TextView mEditTip;
    //bannerView
    private BannerView mWorkPlatFormBanner;
    //应用中心
    private ApplicationCenterFragment mAppFragment;

	/*
     * (non-Javadoc)
     *
     * @see
     * com.syrotro.technologytemplate.core.fragment.BaseSupportFragment#onCreateView
     * (android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; initView looks up every child view from
        // this root.
        mMainView = inflater.inflate(R.layout.fragment_workplatform_mainpage, container, false);

        initView();

        return mMainView;
    }


	/*
     * (non-Javadoc)
	 *
	 * @see com.syrotro.technologytemplate.core.fragment.BaseSupportFragment#refreshData()
	 */
    @Override
    protected void refreshData() {

    }


    /**
     * Container that hosts the application center; touch interception on it is switched on in edit
     * mode and off otherwise.
     */
    private LockFrameLayout mLockFrameLayout;

    /**
     * 加载Views.
     */
    private void initView() {
        // Looked up before initApplicationCenter, whose final disableEditUI call sets its text.
        mEditTip = (TextView) mMainView.findViewById(R.id.workplatform_main_app_tip);
        initTitleBar();
        //initialize banner.
        initBanner();
        //initialize application center.
        initApplicationCenter();
    }

    /**
     * 加载标题栏（Toolbar）.
     */
    private void initTitleBar() {
        mToolbar = (Toolbar) mMainView.findViewById(R.id.workplatform_mainpage_titlebar);
        mEditStateBtn = (TextView) mMainView.findViewById(R.id.workplatform_main_edit_btn);

        mToolbar.setTitle(getString(R.string.workplatform_mainpage_titlebar_title));

        mEditStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The edit button sends command WORK_PLATFORM_CENTER_STATE with argument DISENABLE_EDIT through the command center
                // instead of changing the edit state directly.
                MupCommandsCenter.execute(CommandIds.WORK_PLATFORM_CENTER_STATE, new Object[]{WorkPlatformCommandType.DISENABLE_EDIT});
            }
        });
    }

    /**
     * 加载Banner.
     */
    private void initBanner() {

        mWorkPlatFormBanner = (BannerView) mMainView.findViewById(R.id.workplatform_banner);
        mWorkPlatFormBanner.setPresenter(new BannerPresenter(getActivity(), mWorkPlatFormBanner));

        //scale the banner's height.
        ViewGroup.LayoutParams layoutParams = mWorkPlatFormBanner.getLayoutParams();

        int screenWidth = DisplayUtils.getScreenWidthPixels(getActivity());
        // Keeps a 1058:440 width-to-height ratio in integer math, e.g. a 1080 pixel wide screen
        // gives 1080*440/1058 = 449.
        int height = screenWidth * 440 / 1058;
        layoutParams.height = height;

        mWorkPlatFormBanner.setLayoutParams(layoutParams);

        // Requests banner content only after the presenter is attached.
        mWorkPlatFormBanner.getBanner();

    }

    /**
     * 加载应用中心
     */
    private void initApplicationCenter() {

        mLockFrameLayout = (LockFrameLayout) mMainView.findViewById(R.id.workplatform_application_center);

        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager may already hold the fragment, so it is reused
        // instead of adding a second copy.
        mAppFragment = (ApplicationCenterFragment) fm.findFragmentById(R.id.workplatform_application_center);
        boolean isNewAppFragment = mAppFragment == null;
        if (isNewAppFragment) {
            mAppFragment = new ApplicationCenterFragment();
        }

        ApplicationModelLogic applicationFactory = new ApplicationModelLogic();
        ApplicationPresenter applicationPresenter =  new ApplicationPresenter(getActivity(), applicationFactory ,mAppFragment);
        // A fresh presenter is attached on every view creation, whether the fragment is new or
        // reused.
        mAppFragment.setPresenter(applicationPresenter);

        if (isNewAppFragment) {
            fm.beginTransaction().add(R.id.workplatform_application_center, mAppFragment).commit();
        }

        mAppFragment.setStateChangedListener(new  ApplicationCenterFragment.StateChangedListener() {
            @Override
            public void changed(int editState) {
                // State 0 leaves edit mode and 1 enters it; any other value is ignored.
                switch (editState) {
                    case 0:
                        disableEditUI();
                        break;
                    case 1:
                        enableEditUI();
                        break;
                }
            }
        });

        // The page starts out of edit mode.
        disableEditUI();
    }

    /**
     * Returns whether the app center consumed the back press; false when it does not exist yet.
     */
    public boolean onBackPressed(){
        return mAppFragment == null ? false : mAppFragment.onBackPressed();
    }


    public void enableEditUI() {
        mEditStateBtn.setVisibility(View.VISIBLE);
        mLockFrameLayout.setInterceptTouchEvent(true);
        // Reads text through the activity's resources, so the fragment must be attached when this
        // runs.
        mEditTip.setText(getActivity().getResources().getString(R.string.workplatform_application_tip_drag));
    }

    public void disableEditUI() {
        mEditStateBtn.setVisibility(View.GONE);
        mLockFrameLayout.setInterceptTouchEvent(false);
        mEditTip.setText(getActivity().getResources().getString(R.string.workplatform_application_tip_delete));
    }
}
