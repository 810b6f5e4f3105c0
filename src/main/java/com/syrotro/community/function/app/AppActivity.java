/*
 * An abstract activity that fetches a list of application items from the server and shows them in
 * a pull-to-refresh grid. onCreate wires the views, builds a handler and a proxied business
 * component, then requests the list. The reply reaches the handler, which turns the items into
 * sorted page data for the adapter, or shows the empty view or a failure toast. mIsInitData,
 * shared by onCreate, the pull-down listener and the handler, decides whether a failed load is
 * reported. Subclasses supply the current app info and the service-assistant action.
 */
package com.syrotro.community.function.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.pm360.register.R;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshGridView;
import com.syrotro.mup.utils.SystemUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.applicationcenter.ApplicationCenterAppItemAdapter;
import com.syrotro.technologytemplate.applicationcenter.ApplicationCenterBC;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionDialog;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;
import com.syrotro.technologytemplate.applicationcenter.IApplicationCenterBC;
import com.syrotro.technologytemplate.applicationcenter.IntegrateAppDataModel;
import com.syrotro.technologytemplate.applicationcenter.javascript.OperationJavascript;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.technologytemplate.model.MupModel;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public  abstract class AppActivity extends TTCoreBaseActivity  {

    /**
     * Set to false by a pull-down, so that a failed user-triggered refresh produces a toast.
     */
    private boolean mIsInitData = false;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private View mMainView;
    private ApplicationCenterAppItemAdapter mAdapter;
    private Handler mHandler;
    private CustomTitlebarVo mTitlebarData;
    private Integer mCustomDataLoadingTextRId;
    /**
     * Comes from AccessServerProxy, and its replies are delivered to mHandler.
     */
    private IApplicationCenterBC mApplicationCenterBC;
    private View mEmptyContentView;
    private BaseApplicationCenterFragment.AppModuleMonitorBroadcast mAppModuleMonitorBroadcast;
    private IntegrateAppDataModel mCurrAppInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = LayoutInflater.from(this).inflate(R.layout.tt_fragment_application_center_page, null);
        setContentView(mMainView);
        // initView must run before refreshData because it fills mCurrAppInfo, which refreshData
        // dereferences, and it finds the grid views the handler later uses; initBC must also
        // precede refreshData.
        initView(mMainView);
        initHandler();
        initBC();
        // True marks the automatic first load, whose failure stays silent.
        mIsInitData = true;
        refreshData();
    }

    /**
     * Requests items for the current app id and organization; the result arrives later in
     * mHandler.handleMessage with what code 0, not as a return value.
     */
    public void refreshData(){
        mApplicationCenterBC.getAppItemList(mCurrAppInfo.getAppId(),  mCurrAppInfo.getAppUserCurrentOrg(), mHandler, 0);
    }

    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Stops the pull indicator first, whatever the outcome of the request.
                mPullRefreshGridView.onRefreshComplete();
                // msg.obj is taken to be the response map produced by the business component.
                if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                    Object responseData = ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                    List<AppItemModel> appItemModelList = null;
                    if (responseData != null){
                        appItemModelList = (((MupModel) responseData).getResult());
                        // A non-empty list fills the grid and returns early; null data or an empty
                        // list falls through to show the empty view.
                        if (appItemModelList != null && appItemModelList.size() > 0){
                            setCustomViewAppItems(mMainView, appItemModelList);
                            return;
                        }
                    }
                    mGridView.setEmptyView(mEmptyContentView);
                } else {
                    // Failures of the automatic first load stay silent, and an empty failure text
                    // shows no toast either.
                    if(!mIsInitData) {
                        String errInfo = ResultHelper.getStringDefaultFailureText4User(getApplication(), (Map<String, Object>) msg.obj);
                        if (!TextUtils.isEmpty(errInfo)) {
                            ToastUtils.showToast(getApplication(), errInfo);
                        }
                    }
                }
            }
        };
    }

    private void initBC() {
        AccessServerProxy proxy = new AccessServerProxy();
        // The concrete ApplicationCenterBC is wrapped by the proxy and used only through the
        // IApplicationCenterBC interface.
        mApplicationCenterBC = (IApplicationCenterBC)proxy.getProxyInstance(new ApplicationCenterBC());
    }

    private void initView(View mainView) {
        mTitlebarData = new CustomTitlebarVo();
        mTitlebarData.setBgResId(R.drawable.tt_main_top_bar_bg_color);
        mTitlebarData.setLeftPicResId(R.drawable.tt_core_titlebar_left_default);
        mTitlebarData.setText("应用中心");
        mPullRefreshGridView = (PullToRefreshGridView)mainView.findViewById(R.id.application_center_app_gridview);
        // The inner GridView is the one that later receives the adapter and the empty view.
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
              @Override
              public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                  // Resetting the flag makes any failure of this and later loads visible to the
                  // user; pull-up does nothing.
                  mIsInitData = false;
                  refreshData();
              }

              @Override
              public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

              }
        });
        mAdapter = new ApplicationCenterAppItemAdapter(this);
        mCustomDataLoadingTextRId = R.string.tt_common_toast_dialog_default_text;
        mEmptyContentView = LayoutInflater.from(getApplication()).inflate(com.syrotro.smartwork.gcb.R.layout.layout_common_nodata_view, null);
        // The subclass implementation runs here, inside onCreate, so it cannot rely on state the
        // subclass sets up afterwards.
        mCurrAppInfo  = getCurrentAppInfo();
    }

    /**
     * Builds one page-data entry for each non-null item and skips null items, then sorts and shows
     * them.
     */
    private void setCustomViewAppItems(View view, List<AppItemModel> items) {
        List<CommonAppIntroductionPageData> dataList = new ArrayList<CommonAppIntroductionPageData>(0);
        CommonAppIntroductionPageData uiData;
        List<String> itemImageList;
        List<Object> itemImageUrlList;
        for (AppItemModel item : items) {
            if (item != null) {
                uiData = new CommonAppIntroductionPageData();
                uiData.setAppName(item.getName());
                uiData.setAppDownloadURL(item.getDownAndroidUrl());
                uiData.setAppIntroductionInfo(item.getDescription());
                uiData.setAppSize(item.getSize());
                // No separator is added: with base URL B and icon a.png the logo becomes B
                // followed by resources/image/a.png.
                uiData.setAppLogoPic(GlobalConfigInfo.getInstance().getMupServerUrl() + "resources/image/" + item.getIcon());
                uiData.setAppType(item.getType());
                uiData.setAppWebURL(item.getUrl());
                uiData.setCurrAppInfo(mCurrAppInfo);
                uiData.setEnableDownload(item.isAuth());
                uiData.setAppLauncherName(item.getAppPackName());
                // Only type "1" items are checked against the installed packages; every other type
                // is marked not installed.
                uiData.setAppInstalled("1".equals(uiData.getAppType()) && SystemUtils.isInstalledApp(getApplication(), uiData.getAppPackageName()));
                uiData.setJsObj(new OperationJavascript());
                uiData.setJsName("operation");
                itemImageList = item.getImage();
                // Introduction images are set only when the item has at least one image name, each
                // given the same URL prefix as the logo.
                if (itemImageList != null && itemImageList.size() > 0){
                    itemImageUrlList = new ArrayList<Object>(0);
                    for (String itemImage : itemImageList) {
                        itemImageUrlList.add(GlobalConfigInfo.getInstance().getMupServerUrl() + "resources/image/" + itemImage);
                    }
                    uiData.setAppIntroductionImages(itemImageUrlList);
                }
                // Tapping the service option in the introduction dialog goes to the subclass's
                // getServiceAssistant.
                uiData.setCommonAppIntroductionListener(new CommonAppIntroductionDialog.CommonAppIntroductionListener() {
                    @Override
                    public void getServiceAssistant() {
                        AppActivity.this.getServiceAssistant();
                    }
                });
                uiData.setShowWebTitle(isShowWebTitle(uiData));
                dataList.add(uiData);
            }
        }
        // The order comes from the natural ordering of CommonAppIntroductionPageData.
        Collections.sort(dataList);
        mAdapter.setData(dataList);
        // The same adapter is given new data and reattached on each successful refresh.
        mGridView.setAdapter(mAdapter);
    }

    /**
     * A per-item hook whose result is stored on each entry; this default returns true for every
     * item.
     */
    protected boolean isShowWebTitle(CommonAppIntroductionPageData data){
        return true;
    }



    /**
     * Must not return null, since refreshData reads the app id and organization from it.
     */
    protected abstract IntegrateAppDataModel getCurrentAppInfo();
    protected abstract void getServiceAssistant();

    @Override
    protected void onDestroy() {
        // Drops any replies still queued so that handleMessage does not run against a destroyed
        // activity.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mAppModuleMonitorBroadcast != null) {
            mAppModuleMonitorBroadcast.unregisterReceiver(getApplication());
            mAppModuleMonitorBroadcast = null;
        }
        super.onDestroy();
    }
}
