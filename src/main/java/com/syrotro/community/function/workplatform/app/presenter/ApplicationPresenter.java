/*
 * Connects the work-platform app-list view to a model holding the user's app entries, and mirrors
 * user edits to the server through the application-center BC. The add, delete and sort methods
 * send the server request with mHandler and a request code, then update the model and view at once
 * without waiting for the reply. Replies arrive as Messages on mHandler, and handleMessage picks
 * the step by msg.what: reload the model from a returned list, re-sort, or open a chat with the
 * first user returned. release() drops pending messages and nulls mHandler, so it belongs at the
 * end of the presenter's use.
 */
package com.syrotro.community.function.workplatform.app.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.bc.UserBC;
import com.syrotro.community.function.workplatform.app.baseInterface.ApplicationContract;
import com.syrotro.community.function.workplatform.app.command.JumpUtils;
import com.syrotro.community.function.workplatform.app.command.WorkPlatformCommandType;
import com.syrotro.community.model.UserVo;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.applicationcenter.ApplicationCenterBC;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;
import com.syrotro.technologytemplate.applicationcenter.IApplicationCenterBC;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.global.TTCommandIds;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplicationPresenter implements ApplicationContract.IApplicationPresenter {
    private Context mContext;
    private ApplicationContract.IApplicationView mIApplicationView;
    private ApplicationContract.IApplicationModelLogic mApplicationFactory; //持久化数据
    private IApplicationCenterBC mApplicationCenterBC;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * runs the constructor, and that thread must have one.
	 */
	private Handler mHandler;
	/**获取用户应用列表*/
	private static final int REQUEST_USER_APP = 10222;
	/**保存排列排序*/
	private static final int REQUEST_SORT_USER_APP = 10223;
	/**增加用户应用*/
	private static final int REQUEST_ADD_USER_APP = 10224;
	/**删除用户应用*/
	private static final int REQUEST_DELETE_USER_APP = 10225;
	/**卸载用户应用*/
	private static final int REQUEST_UNINSTALL_USER_APP = 10227;

	/**
	 * Request code for the user query sent by getServiceAssistant and matched in handleMessage.
	 */
	private static final int GAINSERVICEASSISTANT = 111;

    public ApplicationPresenter(Context mContext, ApplicationContract.IApplicationModelLogic mApplicationFactory, ApplicationContract.IApplicationView applicationView) {
        this.mIApplicationView = applicationView;
        this.mApplicationFactory = mApplicationFactory;
        this.mContext = mContext;
		// The handler is created before the BC so it exists before any request can pass it.
		initHandler();
		initBC();
    }

	private void initBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		// BC calls go through this proxy instance, and the request code passed with each call is
		// the value handleMessage matches on.
		mApplicationCenterBC = (IApplicationCenterBC) proxy.getProxyInstance(new ApplicationCenterBC());
	}

	private void initHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case REQUEST_USER_APP:
						// getResponseData returns null on a failed or empty reply, and in that
						// case the model and view are left as they were.
						List<AppItemModel> dataList = getResponseData(msg);
						if(dataList != null){
							mApplicationFactory.refreshData(mContext,dataList);
							mIApplicationView.refreshData();
						}
						break;
					case REQUEST_SORT_USER_APP:
						mApplicationFactory.sortUpdateApp();
						mIApplicationView.sortApplication();
						break;

					//卸载应用获取应用
					case REQUEST_UNINSTALL_USER_APP :
						// The response is parsed here. Both outcomes post back to mHandler, so the
						// model refresh and view updates stay on the handler thread.
						final List<AppItemModel> dataUninstal = getResponseData(msg);
						// The list was already parsed on the handler thread, so the worker only
						// reads mHandler and posts the result back.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// mHandler may already be null if release() ran first.
								final Handler handler = mHandler;
								if (handler == null) {
									return;
								}
								if(dataUninstal != null) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											mApplicationFactory.refreshData(mContext,dataUninstal);
											mIApplicationView.refreshData();
											noDataNotify();
										}
									});
								}else {
									handler.post(new Runnable() {
										@Override
										public void run() {
											noDataNotify();
										}
									});
								}
							}
						}).start();
						break;

					case GAINSERVICEASSISTANT : {
						// This cast is unchecked. An empty or null list skips the chat, but
						// command APPLICATION_CONTACT_CUSTOM_SERVICE_CLICKABLE still runs.
						List<UserVo> userVoList = (List<UserVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						if (userVoList != null && userVoList.size() > 0) {
							UserVo userVo = userVoList.get(0);
							MessageChatActivityOperator.startActivity(mContext, null, userVo.getUserName(), userVo.getUserId(), ConversationType.personToPerson.getCode(), true);
						}
						MupCommandsCenter.execute(TTCommandIds.APPLICATION_CONTACT_CUSTOM_SERVICE_CLICKABLE, new Object[]{true});
					}

					default:
						break;
				}
			}
		};
	}

	/**
	 * Returns the reply data only when checkResponseOK passes and the data is non-null; the cast
	 * is unchecked, so element types are not verified here.
	 */
	private List<AppItemModel> getResponseData(Message msg) {
		if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
			Object responseObj =  ResultHelper.getResponseData((Map<String, Object>) msg.obj);
			if (responseObj != null) {
				return (List<AppItemModel>) responseObj;
			}
		}
		return null;
	}

	/**
	 * Asks the view to show its empty state only when the model's list has zero entries.
	 */
	private void noDataNotify(){
		if(getApplicationData().size() ==0){
			mIApplicationView.noDataNow();
		}
	}

    @Override
    public void refreshData() {
        // Passes null instead of a server list, unlike the REQUEST_USER_APP reply path, then
        // refreshes the view and checks for the empty state.
        mApplicationFactory.refreshData(mContext,null);//加载下数据
		mIApplicationView.refreshData();
		noDataNotify();
    }

    @Override
    public void addApplication(Object data) {
		// data must be a CommonAppIntroductionPageData, or the cast throws. REQUEST_ADD_USER_APP
		// has no case in handleMessage, so its reply reaches default.
		CommonAppIntroductionPageData commonAppIntroductionPageData = (CommonAppIntroductionPageData) data;
		mApplicationCenterBC.addUserApp(commonAppIntroductionPageData.getAppId(),mHandler,REQUEST_ADD_USER_APP);
        mApplicationFactory.addApplicationData(data);
        mIApplicationView.addApplication();
    }

	@Override
	public void getNotAddApp() {
		mApplicationCenterBC.queryUserUnusedApps(mHandler,REQUEST_UNINSTALL_USER_APP);
	}

	@Override
    public void deleteApplication(int position) {
		List<CommonAppIntroductionPageData> dataList = mApplicationFactory.getApplicationData();
		// The app id is read before deleteApplicationData removes the entry at the same position,
		// so this order must hold.
		mApplicationCenterBC.removeUserApps(dataList.get(position).getAppId(),mHandler,REQUEST_DELETE_USER_APP);
        mApplicationFactory.deleteApplicationData(position);
        mIApplicationView.deleteApplication();
    }

	@Override
	public void deleteApplicationMemory(int position) {
		// Changes only the local list and view; no server request is sent.
		mApplicationFactory.deleteApplicationData(position);
		mIApplicationView.deleteApplication();
	}

	@Override
    public void sortUpdateApp() {
		List<CommonAppIntroductionPageData> dataList = getApplicationData();
		// With fewer than two apps there is nothing to reorder, so no request is sent. Entries
		// with an empty id are skipped: for A, "", B the ids sent are A and B.
		if (dataList != null && dataList.size() > 1)  {
			List<String> ids = new ArrayList<>();
			for (CommonAppIntroductionPageData commonAppIntroductionPageData : dataList){
				if (!TextUtils.isEmpty(commonAppIntroductionPageData.getAppId())){
					ids.add(commonAppIntroductionPageData.getAppId());
				}
			}
			// When the reply arrives, the REQUEST_SORT_USER_APP case runs sortUpdateApp and
			// sortApplication again without checking the response.
			mApplicationCenterBC.updateUserApps(ids,mHandler,REQUEST_SORT_USER_APP);
			mApplicationFactory.sortUpdateApp();
			mIApplicationView.sortApplication();
		}
    }

	@Override
	public void addLastAddIconData() {
		mApplicationFactory.addLastData();
		mIApplicationView.notifyUIChange();
	}

	@Override
	public void notifyAppCenterAdd(int position) {
		// 通知应用中心：新增应用（操作码 104）
		MupCommandsCenter.execute(CommandIds.WORK_PLATFORM_CENTER_STATE, new Object[]{WorkPlatformCommandType.ADD,position,getApplicationData().get(position)});
	}

	@Override
	public void getServiceAssistant(){
		AccessServerProxy asp = new AccessServerProxy();

		// Creates a fresh proxy on each call, and the reply is handled in the GAINSERVICEASSISTANT
		// case.
		IUserBC userBC = (IUserBC) asp.getProxyInstance(new UserBC());
		userBC.queryUserByUserType(mHandler,GAINSERVICEASSISTANT);
	}

	@Override
	public void gotoApp(int position) {
		CommonAppIntroductionPageData commonAppIntroductionPageData = (CommonAppIntroductionPageData) mApplicationFactory.getApplicationData().get(position);
		// appType "4" opens the add-application screen, "1" starts an activity by package and main
		// class name, and "2" opens the in-app web browser.
		if ("4".equals(commonAppIntroductionPageData.getAppType())) {
			JumpUtils.gotoAddApplication(mContext);
		} else if (position >= 0 && position < getApplicationData().size()) {
			if ("1".equals(commonAppIntroductionPageData.getAppType())) {
				if (!TextUtils.isEmpty(commonAppIntroductionPageData.getAppDownloadURL())) {
					//TODO 待扩展
				}
				JumpUtils.startJumpActivity(mContext, commonAppIntroductionPageData.getAppPackageName(), commonAppIntroductionPageData.getAppMainClassName());
			} else if ("2".equals(commonAppIntroductionPageData.getAppType())) {

				WebBrowserVo vo2 = new WebBrowserVo();
				Uri uri1 = Uri.parse(commonAppIntroductionPageData.getAppWebURL());
				// The session stored for the URL's host is handed to the browser.
				String sessionValue = HttpRequestUtils.sSessionContainer.get(uri1.getHost());
				vo2.setSession(sessionValue);
				vo2.setEnableZoomPage(false);
				// The access token and email of the current app info are appended as a query
				// string to the app's web URL.
				vo2.setUrl(commonAppIntroductionPageData.getAppWebURL() + "" + "?accessToken=" + commonAppIntroductionPageData.getCurrAppInfo().getAppAccessToken() + "&email=" + commonAppIntroductionPageData.getCurrAppInfo().getAppUserEmail());
				vo2.getTitlebarVo().setType(TitlebarType.NATIVE_H5_APPOINT_SHOW);
				WebBrowserManager.getInstance(mContext).startWebBrowserActivity(mContext, vo2);
			}
		}
	}

	@Override
	public void release() {
		if (mHandler != null){
			// A null token removes every pending message and posted runnable; the uninstall worker
			// thread checks for the nulled handler.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

    @Override
    public ArrayList<CommonAppIntroductionPageData> getApplicationData() {
        // Returns the model's own list, so callers see later model changes.
        return mApplicationFactory.getApplicationData();
    }
}
