/*
 * Shows a pull-to-refresh grid of apps that it fetches through a proxied application-center
 * business component. onCreateView builds the views, applies the subclass's resource overrides to
 * the empty view, registers a package-change receiver, and creates the Handler and the business
 * component. onResume, a pull-down and a package install or removal each call refreshData, which
 * sends its reply to mHandler; the handler turns AppItemModel results into sorted
 * CommonAppIntroductionPageData for the adapter, or shows the empty view. Subclasses supply the
 * resource overrides, the current app info and the service-assistant action.
 */
package com.syrotro.community.function.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pm360.register.R;
import com.syrotro.community.function.knowledge.KnowledgeFunctionManager;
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
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.technologytemplate.model.MupModel;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 应用中心首页
 */
public abstract class BaseApplicationCenterFragment extends Fragment{
	protected Toolbar mToolbar;//业务布局-首页标题栏布局
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Starts true after onCreateView, and while true a failed load shows no toast; pull-down and
	 * package broadcasts set it false, and nothing shown sets it back to true.
	 */
	private boolean mIsInitData = false;
	private ApplicationCenterAppItemAdapter mAdapter;
	private IApplicationCenterBC mApplicationCenterBC;
	/**
	 * Gets the default string id in initView, which a subclass override can replace in
	 * setCustomApplicationCenterPageResources.
	 */
	private Integer mCustomDataLoadingTextRId;
	private View mEmptyContentView;
	private View mMainView;
	private AppCompatActivity activity;
	private AppModuleMonitorBroadcast mAppModuleMonitorBroadcast;
	private IntegrateAppDataModel mCurrAppInfo;

	/**
	 * Keys of the map returned by getCustomApplicationCenterPageResources; each constant carries a
	 * numeric value and a description.
	 */
	public enum ApplicationCenterResParams{
		APPLICATION_CENTER_DATA_LOADING_TEXT_RID(2,"应用中心提示数据加载的文本的资源Id"),
		APPLICATION_CENTER_NODATA_PIC_RID(3,"应用中心页面无数据时的图标资源Id"),
		APPLICATION_CENTER_NODATA_TEXT_RID(4,"应用中心页面无数据时的文本资源Id"),
		;

		final int resParamValue;
		final String resParamDesc;
		/**
		 * Every constant uses the two-argument constructor, so this one is never reached.
		 */
		ApplicationCenterResParams(){
			throw new AssertionError();
		}

		ApplicationCenterResParams(int resParamValue, String resParamDesc){
			this.resParamValue = resParamValue;
			this.resParamDesc = resParamDesc;
		}

		public String getResParamDesc(){
			return resParamDesc;
		}

		public int getResParamValue(){
			return resParamValue;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.tt_fragment_application_center_page, container, false);
		// mMainView and mContext must be set before initView, because initTitlebar reads mMainView
		// and casts mContext to AppCompatActivity, and the adapter is built with mContext.
		mContext = getActivity();
		initView(mMainView);

		// Applied after initView because the overrides write into mEmptyContentView, which
		// initView inflates.
		Map<ApplicationCenterResParams, Integer> customApplicationCenterResParams = getCustomApplicationCenterPageResources();

        setCustomApplicationCenterPageResources(mMainView,customApplicationCenterResParams);
		mAppModuleMonitorBroadcast = new AppModuleMonitorBroadcast();
		mAppModuleMonitorBroadcast.registerReceiver(getActivity());
		// The handler and business component must exist before onResume runs refreshData.
		initHandler();
		initBC();
		mIsInitData = true;
		return mMainView;
	}

	@Override
	public void onDestroyView() {
		// Drops pending replies so that handleMessage does not touch views after they are
		// destroyed.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(mAppModuleMonitorBroadcast != null){
			// Unregisters from the same activity the receiver was registered with in onCreateView.
			mAppModuleMonitorBroadcast.unregisterReceiver(getActivity());
			mAppModuleMonitorBroadcast = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}
	
	public void refreshData(){
		// Uses mCurrAppInfo from initView and the proxy from initBC, so it may only run after
		// onCreateView; the result arrives later in mHandler.handleMessage.
		mApplicationCenterBC.getAppItemList(mCurrAppInfo.getAppId(), mCurrAppInfo.getAppUserCurrentOrg(), KnowledgeFunctionManager.getInstance().applicationCenterFromMup(), mHandler, 0);
	}
	
	private void initHandler(){
		mHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// The refresh indicator is stopped on both success and failure.
				mPullRefreshGridView.onRefreshComplete();
				if(ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)){
					MupModel data = (MupModel) ResultHelper.getResponseData((Map<String, Object>)msg.obj);
					if (data != null) {
						List<AppItemModel> appItemModelList = (List<AppItemModel>)data.getResult();
						// Only a non-empty list reaches the grid; a null data object or an empty
						// list falls through to the empty view.
						if(appItemModelList != null && appItemModelList.size() > 0){
							setCustomViewAppItems(mMainView,appItemModelList);
							return;
						}
					}
					// Set only on a successful but empty response; a failed request leaves the
					// grid as it was.
					mGridView.setEmptyView(mEmptyContentView);
				}else{//数据加载失败
					// Failure toasts appear only for loads started by a pull-down or a package
					// change.
					if(!mIsInitData){
						String defaultText = ResultHelper.getStringDefaultFailureText4User(getActivity(), (Map<String, Object>) msg.obj);
						if(!TextUtils.isEmpty(defaultText)){
	            			ToastUtils.showToast(getActivity(),defaultText);
						}
					}
				}
			}
		};
	}
	
	private void initBC(){
		AccessServerProxy proxy = new AccessServerProxy();
		// Calls go through the proxy instance, cast to IApplicationCenterBC, not straight to the
		// ApplicationCenterBC object.
		mApplicationCenterBC = (IApplicationCenterBC) proxy.getProxyInstance(new ApplicationCenterBC());
	}
	
	private void initView(View mainView) {
		initTitlebar();
		mPullRefreshGridView = (PullToRefreshGridView) mainView.findViewById(R.id.application_center_app_gridview);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){

			@Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				mIsInitData = false;
				refreshData();
            }

			// Only pull-down triggers a reload.
			@Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				//do nothing
            }			
		});
		// getAppCompatActivity returns what setAppCompatActivity stored, so it must be called
		// before onCreateView for the adapter to get it.
		mAdapter = new ApplicationCenterAppItemAdapter(mContext);
		mAdapter.setAppCompatActivity(getAppCompatActivity());

		mCustomDataLoadingTextRId = R.string.tt_common_toast_dialog_default_text;

		// Inflated without a parent; it enters the layout only through setEmptyView in the
		// handler.
		mEmptyContentView = LayoutInflater.from(getActivity()).inflate(com.syrotro.smartwork.gcb.R.layout.layout_common_nodata_view, null);
        //获取当前应用信息
		mCurrAppInfo = getCurrentAppInfo();

	} 
	
	public Toolbar getTitlebar() {
		return mToolbar;
	}
	/**
	 * 显示自定义应用资源文件
	 */
	private void setCustomApplicationCenterPageResources(View view,Map<ApplicationCenterResParams,Integer> params){
		// A null or empty map keeps the default loading text and empty-view resources.
		if(params != null && params.size() > 0){
			Iterator it = params.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				ApplicationCenterResParams key = (ApplicationCenterResParams) entry.getKey();
				Integer value = (Integer) entry.getValue();
				switch(key){
					case APPLICATION_CENTER_DATA_LOADING_TEXT_RID:
						mCustomDataLoadingTextRId = value;
						break;
					case APPLICATION_CENTER_NODATA_PIC_RID:
						// The icon override goes to the GifImageView of the empty view, not of the
						// main layout.
						GifImageView iv = (GifImageView)mEmptyContentView.findViewById(com.syrotro.smartwork.gcb.R.id.common_nodata_pic);
						iv.setImageResource(value);
						break;
					case APPLICATION_CENTER_NODATA_TEXT_RID:
						TextView textView = (TextView)mEmptyContentView.findViewById(com.syrotro.smartwork.gcb.R.id.common_nodata_text);
						// The value is read as a string resource id and resolved through the
						// activity.
						textView.setText(getActivity().getResources().getString(value));
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * 默认显示应用详情之前是显示web页面的标题，由子类控制
	 * 在设置完数据给CommonAppIntroductionPageData对象后重写该方法并return false实现不显示标题
     */
	protected boolean isShowWebTitle(CommonAppIntroductionPageData commonAppIntroductionPageData)
	{
		// Called once per item after all its fields are set, so an override can decide from the
		// item's data.
		return true;
	}

	//为各个APP Item设置属性数据
	private void setCustomViewAppItems(View view,List<AppItemModel> modelList){
		// Each reply builds a fresh list; null entries in modelList are skipped.
		List<CommonAppIntroductionPageData> dataObjList = new ArrayList<CommonAppIntroductionPageData>(0);

		for(AppItemModel appItemModel:modelList){
			if(appItemModel != null){
				CommonAppIntroductionPageData dataObj = new CommonAppIntroductionPageData();
				dataObj.setAppName(appItemModel.getName());
				dataObj.setUnCheckedNum(appItemModel.getUnCheckedNum());
				dataObj.setAppDownloadURL(appItemModel.getDownAndroidUrl());
				dataObj.setAppIntroductionInfo(appItemModel.getDescription());
				dataObj.setAppSize(appItemModel.getSize());
				//应用图标地址
				if(!KnowledgeFunctionManager.getInstance().applicationCenterFromMup()){//非mup
					// Outside MUP mode the icon URL comes from LoadImageUtils.
					dataObj.setAppLogoPic(LoadImageUtils.getImageUrl(appItemModel.getIcon(),""));
				}else{
					// In MUP mode the URL is the server URL plus "resources/image/" plus the icon,
					// for example icon "a.png" gives the server URL followed by
					// "resources/image/a.png".
					dataObj.setAppLogoPic(GlobalConfigInfo.getInstance().getMupServerUrl()+"resources/image/"+appItemModel.getIcon());
				}
				dataObj.setAppType(appItemModel.getType());
				dataObj.setAppWebURL(appItemModel.getUrl());
				dataObj.setCurrAppInfo(mCurrAppInfo);
				//auth=0:不可安装，auth=1:可安装
				dataObj.setEnableDownload(appItemModel.isAuth());
				//app对应的包名
				dataObj.setAppLauncherName(appItemModel.getAppPackName());
				//判断该app是否已经安装
				dataObj.setAppInstalled(("1".equals(dataObj.getAppType())) && SystemUtils.isInstalledApp(getActivity(), dataObj.getAppPackageName()));

				// Each item gets its own OperationJavascript object.
				OperationJavascript jsObj = new OperationJavascript();
				dataObj.setJsObj(jsObj);
				//js访问本地的功能名称
				dataObj.setJsName("operation");

				// Introduction image URLs are always built from the MUP server URL, in either
				// mode; an item with no images gets none set.
				List<String> itemImageList = appItemModel.getImage();
				if (itemImageList != null && itemImageList.size() > 0) {
					List<Object> itemImageUrlList = new ArrayList<Object>(0);
					for (String itemImage : itemImageList) {
						itemImageUrlList.add(GlobalConfigInfo.getInstance().getMupServerUrl()+"resources/image/"+itemImage);
					}
					dataObj.setAppIntroductionImages(itemImageUrlList);
				}

				// The dialog's assistant request is forwarded to the subclass's
				// getServiceAssistant.
				dataObj.setCommonAppIntroductionListener(new CommonAppIntroductionDialog.CommonAppIntroductionListener() {
					@Override
					public void getServiceAssistant() {
						BaseApplicationCenterFragment.this.getServiceAssistant();
					}
				});
				dataObj.setShowWebTitle(isShowWebTitle(dataObj));
				dataObjList.add(dataObj);
			}
		}

		// Order comes from the natural ordering of CommonAppIntroductionPageData.
		Collections.sort(dataObjList);

		// The adapter is given the new list and set on the grid again on every successful
		// non-empty reply.
		mAdapter.setData(dataObjList);
		mGridView.setAdapter(mAdapter);
	}
	
	private void initTitlebar() {
		// Relies on mMainView and mContext already being set in onCreateView.
		mToolbar = (Toolbar) mMainView.findViewById(R.id.application_center_app_titlebar);
		mToolbar.setTitle("应用中心");
		((AppCompatActivity)mContext).setSupportActionBar(mToolbar);
		((AppCompatActivity)mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon closes the whole host activity.
				getActivity().finish();
			}
		});
	}

	/**
	 * Inner (non-static) receiver, so onReceive can reset mIsInitData and call refreshData on this
	 * fragment.
	 */
	public class AppModuleMonitorBroadcast extends BroadcastReceiver{
		private IntentFilter mIntentFilter;

		public void registerReceiver(Context context){
			// The filter is built once and reused if the receiver is registered again.
			if(mIntentFilter == null){
				mIntentFilter = new IntentFilter();
				// Package broadcasts carry a package: data URI, so without this scheme the filter
				// matches none of them.
				mIntentFilter.addDataScheme("package");//必须保留
				mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
				mIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				mIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			}

			context.registerReceiver(this, mIntentFilter);
		}

		public void unregisterReceiver(Context context){
			context.unregisterReceiver(this);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only install and removal reload the list; other actions do nothing here.
			if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				mIsInitData = false;
				refreshData();
			}
		}
	}

	public void setAppCompatActivity(AppCompatActivity activity){
		this.activity = activity;
	}

	protected AppCompatActivity getAppCompatActivity(){
		return activity;
	}

	/**
	 * May return null or an empty map to keep the default resources.
	 */
	protected abstract Map<ApplicationCenterResParams,Integer> getCustomApplicationCenterPageResources();

	/**
	 * 处理进入帮助助手的事件
	 */
	protected abstract void getServiceAssistant();

	/**
	 * 获取当前应用信息
	 */
	protected abstract IntegrateAppDataModel getCurrentAppInfo();
}
