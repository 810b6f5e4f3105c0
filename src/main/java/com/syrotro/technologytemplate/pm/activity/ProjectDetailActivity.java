/*
 * Shows one project, taken from the launching intent, as a header with photo, name, address and
 * counts, a bottom status bar, and an embedded web page for the project that is loaded with the
 * current session cookie. Links in that page which contain the protocol marker are caught and
 * turned into broadcasts. Taps open the sub-project list, member list, edit or map screens, and
 * projects returned from those screens replace mProjectVo and set mIsChange. Activating the
 * project saves it through a proxied business component whose answer arrives on mHandler, and a
 * successful save returns the project to the caller and closes the screen.
 */
package com.syrotro.technologytemplate.pm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.bc.IProjectBC;
import com.syrotro.technologytemplate.pm.bc.ProjectBC;
import com.syrotro.technologytemplate.pm.vo.LoginSimpleConfig;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailActivity extends TTCoreBaseActivity {
	public static final String INTENT_PARAM_PROJECT_TO_DETAIL = "IntentParamProjecteEdit";
	/**
	 * Extra key under which the member list screen receives the current project.
	 */
	protected static final String INTENT_PARAM_PROJECT_TO_MEMBER = "IntentParamProjecte";
	protected static final String INTENT_PARAMS_SUBLIST_PROJECT = "MAINPROJECT";
	/**
	 * Command code run through MupCommandsCenter in goToProjectEdit, with the activity and project
	 * as arguments.
	 */
	public static final int MUP_COMMAND_CODE_TO_EDIT_PROJECT = 22000;
	/**
	 * Result code used on every path that hands the project back to the caller, with the project
	 * stored under ProjectEditActivity.INTENT_PARAM_PROJECT.
	 */
	protected static final int INTENT_ACTIVITY_PROJECT_CODE = 300;
	/**
	 * Request codes for the sub-project and member screens, matched again in onActivityResult.
	 */
	private static final int INTENT_SUBLIST_PROJECT_CODE = 100;
	private static final int INTENT_CHOOSE_PERSON_CODE = 200;
	/**
	 * Passed as the last argument of the location command in goToMapPosition.
	 */
	private static final int SKIP_MAP_POSITION_TYPE_NO_UPDATE = 2;

	/**
	 * Values of Message.what handled by mHandler, one for the save answer and one for the end of a
	 * web page load.
	 */
	private static final int MSG_ACTIVITY_PROJECT = 2;
	private static final int MSG_WEBVIEW_LOAD_OK_OR_ERROR = 3;

	private Toolbar mToolbar;
	private Activity mActivity;
	private ImageView ivPhoto, ivProjectLevel;
	private TextView tvName, tvAddress, tvProjectSubSum, tvProjectMembers, tvBottomStatus, tvProjectSumAndMemberFgx;
	private LinearLayout lLayoutProgress, lLayoutProjectTitle, lLayoutMainProjectName;
	private TextView tvMainProjectName;
	private WebView webProject;
	private IProjectBC mProjectBC;
	private Handler mHandler;
	private ProjectVo mProjectVo;
	private ProgressDialog mProgressDialog;

	/**
	 * Compared with ProjectVo.getState in setWidgetData, where only the active state leaves the
	 * bottom bar clickable.
	 */
	private static final int PROJECT_STATE_ACTIVE = 0;
	private static final int PROJECT_STATE_GOING = 1;
	private static final int PROJECT_STATE_FINISH = 2;

	/**
	 * Decides whether the toolbar back arrow returns the project to the caller, and is set by a
	 * successful save and by any returned result.
	 */
	private boolean mIsChange = false;

	/**
	 * Filled by splitting the project position in setWidgetData, and kept empty when the project
	 * has no position.
	 */
	private String mLocationName = "";
	private String mLocationAddress = "";

	/**
	 * Any URL that contains this text anywhere is handled in code instead of being loaded.
	 */
	private final String ANDROID_URL_PROTOCOL = "protocol://android";

	/**
	 * Photo size in pixels for image loading. For example, 65 dp at density 2.0 gives about 130
	 * pixels.
	 */
	private int mPhotoW;

	// broadcast action for opening a milestone
	private static final String ACTION_MESSAGE_MILESTONE = "com.ygga.pm360.message.action.action_message_201";
	// broadcast action for the xcc 401 page
	private static final String ACTION_XXC_HOME = "com.ygga.pm360.message.action.action_message_xcc_401";
	private static final String PROJECT_DETAIL_URL = "html5/ProjectCC-H5/view/Milestone/projectCenter.html";
	private static final String PROJECT_NAME_KEY = "projectName";
	private static final String PROJECT_ID_KEY = "projectId";
	private static final String ACTION_KEY_TYPE = "action_key_type";

	/**
	 * The views must exist before listeners and data are set. mHandler is created after initData
	 * starts the page load, but WebView callbacks reach the main thread only after onCreate
	 * returns, so the handler is set by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.project_detail_layout);
		initView();
		setWidgetListener();
		initData();
		initHandler();
		initBC();
	}

	private void initTitlebar() {
		this.mToolbar = (Toolbar)findViewById(R.id.titlebar);
		this.mToolbar.setTitle(getString(R.string.mup_titlebar_back_text));
		setSupportActionBar(this.mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		this.mToolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow returns a result only after a change, while onBackPressed always
				// returns one.
				if(mIsChange){
					Intent it = new Intent();
					it.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT,mProjectVo);
					setResult(INTENT_ACTIVITY_PROJECT_CODE,it);
				}
				finish();
			}
		});
	}

	private void initView() {
		initTitlebar();
		this.webProject = (WebView) findViewById(R.id.project_detail_web);
		this.ivPhoto = (ImageView) findViewById(R.id.project_head_icon);
		this.ivProjectLevel = (ImageView) findViewById(R.id.project_level);
		this.tvName = (TextView) findViewById(R.id.name);
		this.tvAddress = (TextView) findViewById(R.id.address);
		this.tvProjectSubSum = (TextView) findViewById(R.id.sub_project_sum);
		this.tvProjectMembers = (TextView) findViewById(R.id.project_member_sum);
		this.tvBottomStatus = (TextView) findViewById(R.id.bottom_status);
		this.lLayoutProgress = (LinearLayout) findViewById(R.id.progress_layout);
		this.lLayoutProjectTitle = (LinearLayout) findViewById(R.id.project_name_layout);
		this.tvProjectSumAndMemberFgx = (TextView) findViewById(R.id.sub_project_sum_and_project_member_fgx);
		this.lLayoutMainProjectName = (LinearLayout) findViewById(R.id.main_project_name_layout);
		this.tvMainProjectName = (TextView) findViewById(R.id.main_project_name);
	}

	private void setWidgetListener() {
		tvProjectSubSum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list opens only for a main project, and for a sub-project this count is
				// hidden by showMainProjectName.
				if (mProjectVo.isMainProject()) {
					Intent toSubListAct = new Intent(ProjectDetailActivity.this, SubProjectListActivity.class);
					toSubListAct.putExtra(INTENT_PARAMS_SUBLIST_PROJECT, mProjectVo);
					startActivityForResult(toSubListAct, INTENT_SUBLIST_PROJECT_CODE);
				}
			}
		});

		tvProjectMembers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toMemberAct = new Intent(ProjectDetailActivity.this, ProjectMemberListActivity.class);
				toMemberAct.putExtra(INTENT_PARAM_PROJECT_TO_MEMBER, mProjectVo);
				startActivityForResult(toMemberAct, INTENT_CHOOSE_PERSON_CODE);
			}
		});

		tvBottomStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvBottomStatus.setTextColor(getResources().getColor(R.color.white));
				// The status colour changes at once, but the result is only seen on this page if
				// the save succeeds, because success finishes the activity.
				mProjectVo.setState(PROJECT_STATE_GOING);
				// The save answer comes back on mHandler as MSG_ACTIVITY_PROJECT, and the handler
				// closes the progress dialog opened on the next line.
				mProjectBC.saveProject(mProjectVo, mHandler, MSG_ACTIVITY_PROJECT);
				openProgressDialog(getString(R.string.tt_pm_project_activate_saving));
			}
		});

		lLayoutProjectTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToProjectEdit();
			}
		});

		ivPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToProjectEdit();
			}
		});

		tvAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map opens only when an address was parsed from the project position.
				if (!TextUtils.isEmpty(tvAddress.getText().toString())) {
					goToMapPosition();
				}
			}
		});
	}

	private void initHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed for every message, whatever its code.
				closeProgressDialog();
				// Messages sent with sendEmptyMessage carry a null obj, and only the save branch
				// reads the map.
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				switch (msg.what) {
				case MSG_ACTIVITY_PROJECT:
					handleSaveProjectData(result);
					break;
				case MSG_WEBVIEW_LOAD_OK_OR_ERROR:
					lLayoutProgress.setVisibility(View.GONE);
					break;
				}
			};
		};

	}

	private void initBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		// Business calls go through the object returned by AccessServerProxy for a new ProjectBC,
		// not through ProjectBC itself.
		mProjectBC = (IProjectBC) proxy.getProxyInstance(new ProjectBC());
	}

	private void initData() {
		mPhotoW = DisplayUtils.dip2px(this, 65);
		// The project extra is required, because every later step, from the page URL to the header
		// fields, dereferences mProjectVo.
		mProjectVo = (ProjectVo) getIntent().getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
		initWebView();
		setWidgetData();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webProject.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating to the marker link. Other URLs
				// return false and load normally.
				if (url.contains(ANDROID_URL_PROTOCOL)) {
					skipMilestoneOrFiveTypeByUrl(url);
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Success and each error callback below send the same message, so the progress
				// layout is hidden whichever way the load ends.
				mHandler.sendEmptyMessage(MSG_WEBVIEW_LOAD_OK_OR_ERROR);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				mHandler.sendEmptyMessage(MSG_WEBVIEW_LOAD_OK_OR_ERROR);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				mHandler.sendEmptyMessage(MSG_WEBVIEW_LOAD_OK_OR_ERROR);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				mHandler.sendEmptyMessage(MSG_WEBVIEW_LOAD_OK_OR_ERROR);
				// reject pages whose certificate is invalid
				handler.cancel();
			}

		});
		webProject.setWebChromeClient(new WebChromeClient());

		webProject.getSettings().setJavaScriptEnabled(true);
		// The address and cookie come from getProjectDetailUrl, which needs the project id.
		webProject.loadUrl(getProjectDetailUrl(mProjectVo.getProjectId()));
	}

	/**
	 * 根据传过来的url判断该跳转到哪个页面(包括跳转到活动、检查ktt等页面)
	 * @param url
	 */
	private void skipMilestoneOrFiveTypeByUrl(String url) {
		int type = 0;
		int jsonParmsStart = url.lastIndexOf("{");
		int jsonParmsEnd = url.lastIndexOf("}") + 1;
		String jsonParmsString = url.substring(jsonParmsStart, jsonParmsEnd);
		String inspectionType = "";
		try {
			JSONObject jsonParms = new JSONObject(jsonParmsString);
			// A missing or non-numeric subType throws, and the catch leaves type at 0, so neither
			// branch below runs.
			type = jsonParms.getInt("subType");
			if (jsonParms.has("inspectionTypes")) {
				// Only the first entry of inspectionTypes is used, and without that key the type
				// stays empty.
				inspectionType = jsonParms.getJSONArray("inspectionTypes").getString(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Type 201 forwards the whole JSON text and type 401 forwards only the inspection type.
		// Other values do nothing.
		if (type == 201) {
			openMilestoneFromWebView(jsonParmsString);
		} else if (type == 401) {
			openOtherFiveTypeFromWebView(inspectionType);
		}
	}

	/**
	 *
	 * @param projectId
	 * @return html5地址
	 */
	private String getProjectDetailUrl(String projectId) {
		// The web root is everything before the last "webapp/" in the configured server. For
		// example, "x/webapp/y" gives "x/".
		String server = TTCoreConfigInfo.server.substring(0, TTCoreConfigInfo.server.lastIndexOf("webapp/"));
		// The query parameter is a JSON object built by string concatenation, holding the project
		// id and the logged-in user id.
		String parms = "?param={\"projId\":\"" + projectId + "\",\"currentUserId\":\""
				+ LoginSimpleConfig.getInstance().getUserId() + "\"}";
		String url = server + PROJECT_DETAIL_URL + parms;
		// 设置cookie
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(url, HttpRequestUtils.getSession(TTCoreConfigInfo.server));
		CookieSyncManager.getInstance().sync();
		return url;
	}

	/**
	 *
	 * 根据json集合里的json按类别跳转，例如：检查、ktt
	 * @param inspectionType
	 */
	private void openOtherFiveTypeFromWebView(String inspectionType) {
		// The receiver gets the project id and name with the inspection type chosen in the page.
		Intent intent = new Intent(ACTION_XXC_HOME);
		intent.putExtra(PROJECT_ID_KEY, mProjectVo.getProjectId());
		intent.putExtra(PROJECT_NAME_KEY, mProjectVo.getProjectName());
		intent.putExtra(ACTION_KEY_TYPE, inspectionType);
		sendBroadcast(intent);
	}

	/**
	 * broadcast a request to open the milestone
	 * @param param
	 */
	private void openMilestoneFromWebView(String param) {
		Intent intent = new Intent();
		intent.setAction(ACTION_MESSAGE_MILESTONE);
		// The receiver gets the raw JSON text from the link unchanged under the key "param".
		intent.putExtra("param", param);
		sendBroadcast(intent);
	}

	private void setWidgetData() {
		// Without a picture id the image view keeps whatever the layout gives it.
		if (!TextUtils.isEmpty(mProjectVo.getProjectPicId())) {
			// 设置项目图片
			String photoUrl = LoadImageUtils.getImageUrl(mProjectVo.getProjectPicId(), "_small_image");
			PicassoImageLoader.load(mActivity, photoUrl, this.ivPhoto, mPhotoW, mPhotoW);
		}
		if (mProjectVo.isMainProject()) {
			this.ivProjectLevel.setBackgroundResource(R.drawable.tt_project_center_main_list_level_main);
		} else {
			this.ivProjectLevel.setBackgroundResource(R.drawable.tt_project_center_main_list_level_sub);
		}
		// The three state checks are separate, so a state other than 0, 1 or 2 leaves the bar as
		// the layout set it.
		if (mProjectVo.getState() == PROJECT_STATE_ACTIVE) {
			tvBottomStatus.setText(getString(R.string.tt_pm_project_activate));
			tvBottomStatus.setBackgroundResource(R.drawable.project_detail_bottom_click_bg);
			tvBottomStatus.setTextColor(getResources().getColor(R.color.project_detail_bottom_bar_click_color));
			tvBottomStatus.setClickable(true);
		}
		if (mProjectVo.getState() == PROJECT_STATE_GOING) {
			tvBottomStatus.setText(getString(R.string.tt_pm_project_going));
			tvBottomStatus.setTextColor(getResources().getColor(R.color.white));
			tvBottomStatus.setBackgroundColor(getResources().getColor(R.color.project_detail_orgren_progress_color));
			tvBottomStatus.setClickable(false);
		}
		if (mProjectVo.getState() == PROJECT_STATE_FINISH) {
			tvBottomStatus.setText(getString(R.string.tt_pm_project_finished));
			tvBottomStatus.setTextColor(getResources().getColor(R.color.white));
			tvBottomStatus.setBackgroundColor(
					getResources().getColor(R.color.project_detail_orgren_progress_finish_color));
			tvBottomStatus.setClickable(false);
		}
		tvName.setText(mProjectVo.getProjectName());
		// The sub-project count is appended straight after the label text.
		tvProjectSubSum.setText(getString(R.string.tt_pm_mainpage_doing_list_item_children_count_label)
				+ mProjectVo.getSubProjectCount());
		// A null member list is shown as 0 people.
		if (mProjectVo.getMembers() != null) {
			tvProjectMembers.setText(getString(R.string.tt_pm_project_member_label)
					+ mProjectVo.getMembers().size() + getString(R.string.tt_pm_project_people_label));
		} else {
			tvProjectMembers.setText(
					getString(R.string.tt_pm_project_member_label) + "0" + getString(R.string.tt_pm_project_people_label));
		}
		String locationNameAndAddress = mProjectVo.getPosition();
		if (!TextUtils.isEmpty(locationNameAndAddress)) {
			// The position is stored as "address,name". A single value is treated as an address
			// with no name, and anything after a second comma is dropped. For example, "No.1
			// Road,Site A" shows "No.1 Road" and passes "Site A" as the name for the map.
			String[] nameAndAddress = locationNameAndAddress.split(",");
			if (nameAndAddress.length == 1) {
				mLocationAddress = nameAndAddress[0];
			} else {
				mLocationAddress = nameAndAddress[0];
				mLocationName = nameAndAddress[1];
			}
		}
		tvAddress.setText(mLocationAddress);
		// A sub-project shows its parent's name in place of the sub-project count.
		if (!mProjectVo.isMainProject()) {
			showMainProjectName();
		}
	}

	protected void openProgressDialog(String msg) {
		// Any dialog already open is dismissed first, so the field holds at most one.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		// No listener is passed to the dialog.
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, (ToastUtils.OnProgressDialogListener) null);
	}

	protected void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 保存激活后的项目，并把结果返回上一页
	 * @param result
	 */
	private void handleSaveProjectData(Map<String, Object> result) {
		// On success the server's returned project replaces the local copy and is handed back to
		// the caller with INTENT_ACTIVITY_PROJECT_CODE before the activity closes. On failure,
		// mProjectVo goes back to the active state it had before the click.
		if (ResultHelper.checkResponseOK(result)) {
			// Kept in line with the setResult below, so a later back press from the toolbar would
			// also return the project.
			mIsChange = true;
			mProjectVo = (ProjectVo) result.get("resultValue");
			Intent it = new Intent();
			it.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT,mProjectVo);
			setResult(INTENT_ACTIVITY_PROJECT_CODE,it);
			finish();
		} else {
			// Only the state field is restored, and the screen stays open for another try.
			mProjectVo.setState(PROJECT_STATE_ACTIVE);
			ToastUtils.showToast(this, getString(R.string.tt_pm_save_project_error));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an intent are ignored, so a screen closed without data leaves the
		// project unchanged.
		if(data != null){
			if (requestCode == INTENT_SUBLIST_PROJECT_CODE) {
				mIsChange = true;
				// The returned project replaces the whole local copy, but only the sub-project
				// count is redrawn.
				mProjectVo = (ProjectVo) data.getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
				tvProjectSubSum.setText(getString(R.string.tt_pm_mainpage_doing_list_item_children_count_label)
						+ mProjectVo.getSubProjectCount());
			}
			if (requestCode == INTENT_CHOOSE_PERSON_CODE) {
				mIsChange = true;
				// Only the member count is redrawn here, and a null list is shown as 0.
				mProjectVo = (ProjectVo) data.getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
				if(mProjectVo.getMembers()!=null) {
					tvProjectMembers.setText(getString(R.string.tt_pm_project_member_label)
							+ mProjectVo.getMembers().size() + getString(R.string.tt_pm_project_people_label));
				} else {
                    tvProjectMembers.setText(getString(R.string.tt_pm_project_member_label)
                            +"0" + getString(R.string.tt_pm_project_people_label));
                }
			}
			// A result for request code 111 replaces the project and redraws every field through
			// setWidgetData.
			if (requestCode == 111) {
				mIsChange = true;
				mProjectVo = (ProjectVo) data.getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
				setWidgetData();
			}
		}
	}

	private void goToProjectEdit() {
		// The command receives the activity and the current project, and any result comes back
		// through onActivityResult.
		Object[] parms = { mActivity, mProjectVo };
		MupCommandsCenter.execute(MUP_COMMAND_CODE_TO_EDIT_PROJECT, parms);

	}

	private void goToMapPosition() {
		// The argument order is activity, location name, address, position coordinates, then the
		// mode flag.
		Object[] parms = {mActivity,mLocationName,mLocationAddress,mProjectVo.getPositionTude(),SKIP_MAP_POSITION_TYPE_NO_UPDATE };
		MupCommandsCenter.execute(ProjectEditActivity.MUP_COMMAND_CODE_SELECT_LOCATION, parms);
	}

	@Override
	public void onBackPressed() {
        // The back key always returns the current project with INTENT_ACTIVITY_PROJECT_CODE,
        // whether or not mIsChange is set.
        Intent intent = new Intent();
		intent.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT,mProjectVo);
		setResult(INTENT_ACTIVITY_PROJECT_CODE,intent);
        super.onBackPressed();
	}

	/**
	 * 显示上级项目名称
	 */
	private void showMainProjectName() {
		// The sub-project count and its separator are hidden first. The parent row appears only
		// when the parent name is not empty.
		tvProjectSubSum.setVisibility(View.GONE);
		tvProjectSumAndMemberFgx.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(mProjectVo.getProjectPName())){
			lLayoutMainProjectName.setVisibility(View.VISIBLE);
			tvMainProjectName.setText(getString(R.string.tt_pm_main_project_label) + mProjectVo.getProjectPName());
		}
	}
}
