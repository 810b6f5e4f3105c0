/*
 * Renders one application tile as a vertical LinearLayout and sends taps to a destination chosen
 * by the app type string. The data passed in is first run through AppCenterUtils.checkAppType. The
 * result is then bound to the views: the name, a logo loaded through Picasso with a default
 * drawable, a state badge and an unread-count badge. Defaults for the title bar style and the
 * introduction images are written back into that data object. A tap on type "1" launches the
 * installed app's component or falls back to an introduction dialog, type "2" opens the web
 * browser with a session, token and email, and type "21" opens WebBrowserActivity02. A long press
 * offers to uninstall the app.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.applicationcenter.javascript.OperationJavascript;
import com.syrotro.technologytemplate.applicationcenter.utils.AppCenterUtils;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.dialog.CommonProgressConfirmDialog;
import com.syrotro.technologytemplate.model.CustomWebExplorerVo;
import com.syrotro.technologytemplate.model.JavascrpitInfo;
import com.syrotro.technologytemplate.ui.CommonWebExplorerActivity2;

import java.util.ArrayList;
import java.util.List;

public class CustomViewAppItem extends LinearLayout implements  View.OnClickListener, View.OnLongClickListener{

	/**
	 * Replaced on every setCommonAppIntroductionPageData call by the object checkAppType returns;
	 * the click and long-click handlers read its type, install and download flags.
	 */
	private CommonAppIntroductionPageData mAppData;
	private Context mContext;
	
	private TextView mAppNameTextView;
	private ImageView mAppLogoPic;
	/**
	 * Shown code only ever makes this badge VISIBLE, so when no badge applies, the inflated
	 * layout's own visibility decides.
	 */
	private ImageView mAppStatePic;

	/**
	 * Unread-count badge: set to GONE with empty text when the count is zero or negative.
	 */
	private TextView mTextCount;
	
	public CustomViewAppItem(Context context, CommonAppIntroductionPageData commonAppIntroductionPageData)
	{
		this(context, commonAppIntroductionPageData, null);
	}
	
	public CustomViewAppItem(Context context)
	{
		// Binding still runs with null data here, and whatever checkAppType returns for null
		// decides whether any view gets filled.
		this(context, null, null);
	}
	public CustomViewAppItem(Context context, AttributeSet attrs) {
		// Inflation constructor: no data is available, so the caller binds it later with
		// setCommonAppIntroductionPageData.
		this(context, null, attrs);
	}

	public CustomViewAppItem(Context context, CommonAppIntroductionPageData commonAppIntroductionPageData, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAppData = commonAppIntroductionPageData;

		setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);

		// attachToRoot is true so the children become part of this layout, which the findViewById
		// lookups below depend on.
		LayoutInflater.from(context).inflate(R.layout.tt_custom_view_application_item, this, true);

		mAppNameTextView = (TextView) findViewById(R.id.tt_application_name);
		mAppLogoPic = (ImageView) findViewById(R.id.tt_application_logo_pic);
		mAppStatePic = (ImageView) findViewById(R.id.tt_application_state_pic);
		mTextCount = (TextView) findViewById(R.id.tt_application_state_count);

		// Must come after the lookups above, because binding writes into those views.
		setCommonAppIntroductionPageData(commonAppIntroductionPageData);
	}

	public void setCommonAppIntroductionPageData(
			CommonAppIntroductionPageData commonAppIntroductionPageData) {
		// When the result is null, all binding is skipped and no click listeners are attached, so
		// the tile does not react to taps.
		mAppData = AppCenterUtils.checkAppType(mContext, commonAppIntroductionPageData);
		
		if(mAppData!=null) {
            mAppNameTextView.setText(mAppData.getAppName());
			
			// The logo may be any object the Picasso loader accepts; the default drawable serves
			// as both placeholder and error image.
			Object appLogoPicSrc = mAppData.getAppLogoPic();
			if (appLogoPicSrc != null) {
				PicassoImageLoader.loadObject(
						mContext, 
						appLogoPicSrc,
						R.drawable.tt_application_center_app_logo_default,
						R.drawable.tt_application_center_app_logo_default, 
						mAppLogoPic);
			} else {
				mAppLogoPic.setImageResource(R.drawable.tt_application_center_app_logo_default);
			}

			// 设置应用购买状态图形
            if(TextUtils.isEmpty(mAppData.getAppDownloadURL())){
                // Badges are tried in order: an empty download URL shows prepublish, then disabled
                // download shows not-bought, then an uninstalled type "1" shows uninstall.
                // Otherwise the item is marked installed; for example a type "2" item with a URL
                // and download enabled is flagged installed without any package check.
                mAppStatePic.setVisibility(VISIBLE);
                mAppStatePic.setImageResource(R.drawable.tt_application_app_state_prepublish);
            }else if (!mAppData.isEnableDownload()) {
                mAppStatePic.setVisibility(View.VISIBLE);
                // 设置为未购买状态图标
                mAppStatePic
                        .setImageResource(R.drawable.tt_application_item_app_state_nobuy_pic);
            } else if (!mAppData.isAppInstalled() && "1".equals(mAppData.getAppType())) {
                mAppStatePic.setVisibility(View.VISIBLE);
                // 设置为未安装状态图标
                mAppStatePic
                        .setImageResource(R.drawable.tt_application_app_state_uninstall);
            } else {
                // This flag later allows a direct launch for type "1" and the uninstall prompt on
                // long press for every type except "2".
                mAppData.setAppInstalled(true);
            }

			setClickable(true);
			setOnClickListener(this);
			setOnLongClickListener(this);

			// 添加标题定制风格
			CustomTitlebarVo customTitlebarVo = mAppData.getCustomTitlebarStyle();
			// A default back-button style is written into the data object, so later readers of the
			// same object see a non-null style.
			if (customTitlebarVo == null) {
				customTitlebarVo = new CustomTitlebarVo();
				
				customTitlebarVo.setEnableLeftText(true);
				customTitlebarVo.setLeftText("返回");
				customTitlebarVo.setEnableLeftImage(true);
				customTitlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
				customTitlebarVo.setText("产品简介");
				customTitlebarVo.setBgResId(R.drawable.tt_core_titlebar_default_bg_x);
				
				mAppData.setCustomTitlebarStyle(customTitlebarVo);
			}
			
			List<Object> appImageList = mAppData.getAppIntroductionImages();
			// A null or empty list gets one default drawable id; the list is typed Object so
			// Integer resource ids can sit beside other image sources. An empty list passed in is
			// filled in place.
			if(appImageList == null || appImageList.size() < 1) {
				if(appImageList == null) {
					appImageList = new ArrayList<Object>(0);
				}

				appImageList.add(R.drawable.tt_app_introduction_default_image);

				mAppData.setAppIntroductionImages(appImageList);
			}

            // 添加未读消息数目
            if(mAppData.getUnCheckedNum()<=0){
                mTextCount.setText("");
                mTextCount.setVisibility(GONE);
            }else {
                // String concatenation turns the count into text, e.g. 3 becomes "3".
                mTextCount.setText(mAppData.getUnCheckedNum()+"");
                mTextCount.setVisibility(VISIBLE);
            }
		}
	}

	/**
	 * Returning true claims touches for this view, so the inflated children never handle them; an
	 * ACTION_UP seen here triggers performClick, which runs onClick.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction()== MotionEvent.ACTION_UP){
			performClick();
		}
		return true;
	}

	/**
	 * 获取Item名字
	 */
	public String getApplicationName() {
		// Reads back the displayed text, which may differ from the data after setApplicationName.
		return mAppNameTextView.getText().toString();
	}
	
	/**
	 * 设置应用名
	 */
	public void setApplicationName(String applicationName) {
		// A null name is ignored and the old text stays; the bound data object is not updated.
		if(applicationName!=null){
			mAppNameTextView.setText(applicationName);
		}
	}
	
	public void setApplicationLogoPic(Object applicationLogoImage) {
		if (applicationLogoImage != null) {
			PicassoImageLoader.loadObject(
					mContext,
					applicationLogoImage,
					R.drawable.tt_application_center_app_logo_default,
					R.drawable.tt_application_center_app_logo_default,
					mAppLogoPic);
		}else {
			mAppLogoPic.setImageResource(R.drawable.tt_application_center_app_logo_default);
		}
	}

	@Override
	public void onClick(View v) {
		// Clickable stays off while the tap is handled, so every exit path has to turn it back on:
		// the successful launch does so before returning, and the rest at the end.
		setClickable(false);

		if ("1".equals(mAppData.getAppType())) {
			// A launch is tried only when the app is installed and download is enabled. Any
			// exception from startActivity, such as a missing activity, is swallowed and falls
			// through to the introduction dialog.
			if (mAppData.isAppInstalled()
					&& mAppData.isEnableDownload()) {
				Intent intent = new Intent();
				ComponentName cn = new ComponentName(
						mAppData.getAppPackageName(),
						mAppData.getAppMainClassName());
				intent.setComponent(cn);
				if (mAppData.getAction() != null && mAppData.getAction().length() > 0) {
					intent.setAction(mAppData.getAction());
				} else {
					// A null or empty configured action falls back to the MAIN action.
					intent.setAction("android.intent.action.MAIN");
				}
				// The current app info is serialised by fastjson and passed to the launched app as
				// a JSON string extra.
				intent.putExtra("integrateAppParams", JSONObject.toJSONString(mAppData.getCurrAppInfo()));

				try {
					mContext.startActivity(intent);
					setClickable(true);
					return;
				} catch (Exception e) {

				}
			}
			
			// 跳转到应用介绍页面
			CommonAppIntroductionDialog commonAppIntroductionDialog = new CommonAppIntroductionDialog(
					mContext, mAppData);
			// Receives the activity field, which stays null unless setAppCompatActivity was
			// called.
			commonAppIntroductionDialog.setAppCompatActivity(activity);
			commonAppIntroductionDialog.setCommonAppIntroductionListener(mAppData
					.getCommonAppIntroductionListener());
			commonAppIntroductionDialog.show();
		} else if ("2".equals(mAppData.getAppType())) {
			WebBrowserVo vo = new WebBrowserVo();
			
			// Sessions are keyed by host, so the web URL's host picks the session from
			// HttpRequestUtils.sSessionContainer.
			Uri uri = Uri.parse(mAppData.getAppWebURL());
			String session = HttpRequestUtils.sSessionContainer.get(uri.getHost());
			vo.setSession(session);
			vo.setEnableZoomPage(false);
			
			// 判断返回的URL是否为空
			if(TTApplicationConfig.getInstance().getApplicationFunctionManager() != null) {
				// The function manager's URL is preferred. When it returns null or empty, or when
				// there is no manager, accessToken and email are appended as query parameters to
				// the web URL.
				String url = TTApplicationConfig.getInstance().getApplicationFunctionManager().getAppTypeWebUrl(mAppData.getAppWebURL(), 
						mAppData.getCurrAppInfo().getAppAccessToken(), mAppData.getCurrAppInfo().getAppUserEmail());
				if(!TextUtils.isEmpty(url)) {
					vo.setUrl(url);
				} else {
					vo.setUrl(mAppData.getAppWebURL() + "?accessToken=" + mAppData.getCurrAppInfo().getAppAccessToken() + "&email="
							+ mAppData.getCurrAppInfo().getAppUserEmail());
				}
			} else {
				vo.setUrl(mAppData.getAppWebURL() + "?accessToken=" + mAppData.getCurrAppInfo().getAppAccessToken() + "&email="
						+ mAppData.getCurrAppInfo().getAppUserEmail());
			}

			vo.getTitlebarVo().setType(TitlebarType.NATIVE_H5_APPOINT_SHOW);
			
			WebBrowserManager.getInstance(mContext).startWebBrowserActivity(mContext, vo);
        } else if("21".equals(mAppData.getAppType())){
            // Type "21" opens the web URL as is, without token or session, and its main page
            // cannot navigate back.
            WebBrowserVo vo = new WebBrowserVo();
            vo.setEnableZoomPage(false);
            vo.setUrl(mAppData.getAppWebURL());
            vo.setMainPageNotSupportGoBack(true);
			// 当为移动审批时，采用原生标题栏
			if (mAppData.getAppName().equals("移动审批")) {
				// Only the app named 移动审批 gets a native title bar showing its name; every other
				// type "21" app uses the H5-provided title bar.
				vo.getTitlebarVo().setTitleText(mAppData.getAppName());
				vo.getTitlebarVo().setType(TitlebarType.NATIVE_H5_APPOINT_SHOW);
			} else {
				vo.getTitlebarVo().setType(TitlebarType.H5_APPOINT_FROM_SHOW);
			}
            mContext.startActivity(WebBrowserActivity02.getActivityIntent(mContext, vo));
        }

		// 恢复单击事件
		setClickable(true);
	}
	
	/**
	 * Returns a one-element list describing the OperationJavascript bridge, exposed to pages under
	 * the name "operation".
	 */
	private ArrayList<JavascrpitInfo> addVoteJavascrpitInfo() {
		ArrayList<JavascrpitInfo> javascrpitInfos = new ArrayList<JavascrpitInfo>();
		JavascrpitInfo javascrpitInfo = new JavascrpitInfo();
		javascrpitInfo.setObjClass(OperationJavascript.class);
		javascrpitInfo.setObjName("operation");
		List<JavascrpitInfo.JavascrpitCallbackInfo> callbackInfos = new ArrayList<JavascrpitInfo.JavascrpitCallbackInfo>();
		JavascrpitInfo.JavascrpitCallbackInfo javascrpitCallbackInfo = new JavascrpitInfo.JavascrpitCallbackInfo();
		javascrpitCallbackInfo.setMethodName("closeWebExplorer");
		
		callbackInfos.add(javascrpitCallbackInfo);
		javascrpitInfos.add(javascrpitInfo);
		return javascrpitInfos;
	}
	
	/**
	 * Starts CommonWebExplorerActivity2 and passes the value object under the key
	 * custom_web_explorer_data, so it must be a type that Intent extras accept.
	 */
	private void skipWebActvity(CustomWebExplorerVo cwVo) {
		Intent intent = new Intent(mContext, CommonWebExplorerActivity2.class);
		intent.putExtra("custom_web_explorer_data", cwVo);
		mContext.startActivity(intent);
	}
	
	/**
	 * Builds a value object whose title bar has the default background, a back image and back
	 * text, and the given title.
	 */
	private CustomWebExplorerVo webActivityTitle(String urlStr, String title) {
		CustomWebExplorerVo customWebExplorerVo = new CustomWebExplorerVo();
		
		CustomTitlebarVo customWebExplorerStyle = new CustomTitlebarVo();
		
		customWebExplorerStyle.setBgResId(R.drawable.tt_core_titlebar_default_bg_x);
		customWebExplorerStyle.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
		customWebExplorerStyle.setLeftText("返回");
		customWebExplorerStyle.setText(title);
		customWebExplorerStyle.setLeftTextColorResId(R.color.tt_standard_titlebar_text);
		
		customWebExplorerVo.setCustomTitlebarStyle(customWebExplorerStyle);

		customWebExplorerVo.setUrl(urlStr);
		return customWebExplorerVo;
	}

	@Override
	public boolean onLongClick(View v) {
		// Offers uninstall only for installed, downloadable items that are not type "2". Returning
		// true consumes the long press, so no click follows it.
		if(!"2".equals(mAppData.getAppType()) && mAppData.isAppInstalled() && mAppData.isEnableDownload()){
			CommonProgressConfirmDialog mProgressDialog = new CommonProgressConfirmDialog(
					mContext, 
					"卸载提示", 
					null, 
					"是否确定卸载" + mAppData.getAppName() + "?",
					new CommonProgressConfirmDialog.OnClickButtonListener() {
						@Override
						public void onClickConfirm(
								CommonProgressConfirmDialog confirmDialog) {
							// A package: URI with ACTION_DELETE hands the app's package to the
							// system uninstaller.
							Uri packageURI = Uri.parse("package:"+mAppData.getAppPackageName());
							Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
							mContext.startActivity(uninstallIntent);

						}
						@Override
						public void onClickCancel(
								CommonProgressConfirmDialog confirmDialog) {
							
						}
					});
			mProgressDialog.show();
		}
		return true;
	}

	private AppCompatActivity activity;
	public void setAppCompatActivity(AppCompatActivity activity){
		this.activity = activity;
	}
}
