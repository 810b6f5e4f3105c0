/*
 * Builds the app's settings screen by customizing the groups, sub-pages and title bars that
 * BaseSettingActivity asks for through its overridden hooks. Message-notification settings are
 * kept in one UserSettingVo, loaded from UserSettingDB at creation. Switch changes write it to the
 * local database, then send it through the user-setting business object, whose reply comes back on
 * mUserSettingHandler. Lock-pattern settings live in shared preferences and are guarded by
 * re-entering the login password before LockPatternActivity opens, with onActivityResult finishing
 * that flow. Logout, password change and feedback are handed to the user business object or to
 * base-class dialogs through listeners.
 */
package com.syrotro.community.function.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.function.guide.GuidePageActivity;
import com.syrotro.community.function.lockpattern.LockPatternActivity;
import com.syrotro.community.function.lockpattern.LockPatternInfo;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.community.utils.CommonDBUtils;
import com.syrotro.mup.gifdrawable.dialog.CommonToastDialog;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.BaseSettingActivity;
import com.syrotro.technologytemplate.applicationcenter.CommonChangePwdDialog;
import com.syrotro.technologytemplate.applicationcenter.CommonFeedbackDialog;
import com.syrotro.technologytemplate.applicationcenter.CommonTableItemOneColsPageData;
import com.syrotro.technologytemplate.applicationcenter.TableHeadCols;
import com.syrotro.technologytemplate.core.annotation.BCInstanceInject;
import com.syrotro.technologytemplate.core.remote.ResultVo;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.view.BaseTableItem;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem;
import com.syrotro.technologytemplate.core.view.TableItemOneCols;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.dialog.CommonEditConfirmDialog;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.technologytemplate.login.utils.LoginUtils;
import com.syrotro.technologytemplate.message.dataopt.IUserSettingOpt;
import com.syrotro.technologytemplate.model.CustomAboutPageVo;
import com.syrotro.technologytemplate.model.CustomChangePwdPageVo;
import com.syrotro.technologytemplate.model.CustomFeedbackPageVo;
import com.syrotro.technologytemplate.model.CustomServiceTermsPageVo;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.tt.core.utils.ShowUnreadHelper;
import com.syrotro.tt.pushservice.PushServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseSettingActivity {
	/**
	 * Shared-preferences key for the "业务提醒" switch; this class only writes it from that switch and
	 * reads it back to set the switch's initial state.
	 */
	public static final String GRISNOTICES_OPEN= "grisnotices_Open";
	/**
	 * The two values are the msg.what codes that mUserSettingHandler switches on to tell a save
	 * reply from a load reply.
	 */
	private static final int SAVE_USERSETTING_HANDLER = 202;
	private static final int GET_USERSETTING_HANDLER = 201;
	
	private CommonTableItemOneColsPageData mMsgNotifyPageData;
	@BCInstanceInject("com.syrotro.technologytemplate.message.bc.UserSettingBC")
	private IUserSettingOpt mUserSettingBC;
	@BCInstanceInject("com.syrotro.community.bc.UserBC")
	private IUserBC mUserBC;
	/**
	 * Encrypted form of the new password, kept between onSubmit and onSubmitCompleted of the
	 * change-password listener so it can be stored in LoginConfig only after the server accepts
	 * it.
	 */
	private String mEncryptedPassword;
	/**
	 * Single settings record for topic "GLOBAL" and the current user; the sound, vibration and
	 * receive switches all read and change this same object.
	 */
	private UserSettingVo mUserSettingVo;
	private Handler mUserSettingHandler;
	
	private static final int REQUEST_SET_UP_LOCK_PATTERN = 101; //设置安全图案请求码
	/**
	 * Switch that started the lock-pattern flow, remembered so onActivityResult can reveal the
	 * item after it or turn the switch off again.
	 */
	private CustomViewTableColItem lockPatternItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both steps run before super.onCreate, so the handler and mUserSettingVo already exist
		// whenever the base class's onCreate reaches code in this class that reads them.
		this.initUserSettingHandler();
		this.initData();
		super.onCreate(savedInstanceState);
	}
	
	private void initUserSettingHandler(){
		// Receives replies as a Map carrying "requestStatusCode" and "resultValue"; only status 0
		// is acted on, and any other status is silently dropped.
		this.mUserSettingHandler = new Handler() {

			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				Map<String, Object> resObject = (Map<String, Object>) msg.obj;
				Integer code = (Integer) resObject.get("requestStatusCode");
				if (code == 0) {
					switch (msg.what) { 
					case GET_USERSETTING_HANDLER:
						// A loaded record replaces the in-memory one and its values are pushed
						// into the notification page's switches.
						mUserSettingVo = (UserSettingVo) resObject.get("resultValue");
						setNotify(mUserSettingVo);
						break;
					case SAVE_USERSETTING_HANDLER:
						// The save reply is read but changes nothing; the local database was
						// already written before the request was sent.
						Boolean saveResult = (Boolean) resObject.get("resultValue");
						break;
					}
				}
			}
		};
	}
	
	private void initData(){
		// Loads the saved record for topic "GLOBAL"; when none exists, defaults are built so the
		// rest of the class never sees a null mUserSettingVo.
		UserSettingDB usDb = UserSettingDB.getInstance(this);
		String userId = LoginConfig.getInstance().getUserId();
		this.mUserSettingVo = usDb.query("GLOBAL", userId);
		if (null == this.mUserSettingVo) {
			this.mUserSettingVo = new UserSettingVo();
			this.mUserSettingVo.setAppId(this.getString(R.string.mup_app_id));
			this.mUserSettingVo.setUserId(userId);
			this.mUserSettingVo.setTopicId("GLOBAL");
			//声音(1)与震动(2)均开启
			this.mUserSettingVo.setAlertType(3);
			this.mUserSettingVo.setMessageAlert(true);
		}
	}
	
	@Override
	protected Map<TableHeadCols, List<BaseTableItem>> getCustomSettingPage(Map<TableHeadCols, List<BaseTableItem>> defaultItems) {
		//显示用户名
		 TableItemOneCols userNameItem = (TableItemOneCols)defaultItems.get(new TableHeadCols(0)).get(0);
		 LoginConfig loginConfig = LoginConfig.getInstance();
		 String userName = "未登录";
		 if(loginConfig!=null){
			 userName = loginConfig.getUserName();
		 }
		 userNameItem.setItemText(userName);
		//移除第二组
		defaultItems.remove(new TableHeadCols(1));
		//移除第三组中的第3项
		List<BaseTableItem> securityItems = defaultItems.get(new TableHeadCols(2));
		// Assumes group 2 holds at least three items; the third is dropped before two lock-pattern
		// items are inserted.
		TableItemOneCols removedItem = (TableItemOneCols) securityItems.get(2);
		securityItems.remove(removedItem);
		//使用安全图案--增加项目
		TableItemOneCols itemLockPattern = new TableItemOneCols();
		itemLockPattern.setItemName("使用安全图案");
		itemLockPattern.setEnableItemSwitchBtn(true);
		boolean isSwitchOpen = SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean("spLockPatternOpen", false);
		String lockPatternValue = null;
		if(isSwitchOpen){
			// The pattern text is read only when the switch was saved as on, so the switch shows
			// on only if a non-empty pattern is actually stored.
			lockPatternValue = SharedPreferencesUtils.getSharedPreferencesUtils().getObject("spLockPatternInfo", LockPatternInfo.class).getLockPatternLocus();
		}
		itemLockPattern.setItemOpen( isSwitchOpen && !TextUtils.isEmpty(lockPatternValue));
		itemLockPattern.setEnableItemSeparationLine(true);
		itemLockPattern.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
			
			@Override
			public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked) {
				// The item right after this switch in its parent view is the "修改手势密码" item, since
				// it is inserted at index 2 directly below the switch at index 1; nothing happens
				// when no such sibling exists.
				ViewGroup parentView = (ViewGroup) item.getParent();
				int indexInPage = item.getIndexInPage()+1;
				if (indexInPage < parentView.getChildCount()) {
					View view = parentView.getChildAt(indexInPage);
					if(isChecked){
						// Turning on clears any old pattern with an empty LockPatternInfo and then
						// demands the login password; the change item stays hidden until
						// onActivityResult reports success.
						SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternInfo", new LockPatternInfo());
						//跳转到登陆输入
						jumpToLockPatternSettingPage(true, item);
					} else {
						view.setVisibility(View.GONE);
					}
					// The open flag is saved as soon as the switch moves; a cancelled or failed
					// set-up turns the switch back off afterwards.
					SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternOpen", isChecked);
				}
			}
		});
		securityItems.add(1, itemLockPattern);
		//修改手势密码--增加项目，仅在已设置安全图案时可见
		TableItemOneCols itemLockPatternSetting = new TableItemOneCols();
		// Shown only under the same condition as the switch being on, so a change entry never
		// appears without a stored pattern.
		itemLockPatternSetting.setVisible(isSwitchOpen && !TextUtils.isEmpty(lockPatternValue));
		itemLockPatternSetting.setItemName("修改手势密码");
		itemLockPatternSetting.setEnableItemSeparationLine(true);
		itemLockPatternSetting.setOnClickItemListener(new CustomViewTableColItem.OnClickItemListener() {
			
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				// false marks this as a change, so cancelling the password dialog leaves the
				// switch untouched.
				jumpToLockPatternSettingPage(false, item);
			}
		});
		securityItems.add(2, itemLockPatternSetting);
		// Adds a fourth group, "功能设置", with table order 3, holding only the "业务提醒" switch, whose
		// state is just a shared-preferences flag.
		TableHeadCols funcHead = new TableHeadCols(); 
		funcHead.setItemName("功能设置");
		funcHead.setItemHeight(40);
		funcHead.setTableOrder(3);
		List<BaseTableItem> funcItems = new ArrayList<BaseTableItem>();
		
		TableItemOneCols grisNoticesPatternSetting = new TableItemOneCols();
		grisNoticesPatternSetting.setItemName("业务提醒");
		grisNoticesPatternSetting.setEnableItemSwitchBtn(true);
		grisNoticesPatternSetting.setItemOpen(SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean(GRISNOTICES_OPEN, false));
		grisNoticesPatternSetting.setEnableItemSeparationLine(true);
		grisNoticesPatternSetting.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
			
			@Override
			public void onCheckedChanged(CustomViewTableColItem item,
					boolean isChecked) {
				SharedPreferencesUtils.getSharedPreferencesUtils().put(GRISNOTICES_OPEN, isChecked);
			}
		});
		funcItems.add(grisNoticesPatternSetting);
		defaultItems.put(funcHead, funcItems);
		
		return defaultItems;
	}
	
	@Override
	protected boolean isEnableChangePwd() {
		// Turns on the base class's change-password entry, whose page data comes from
		// getCustomChangePasswordPageData.
		return true;
	}
	
	@Override
	protected SettingPageVo getSettingPageInfo() {
		// Collects every custom sub-page and activity class the base settings screen opens.
		SettingPageVo vo = new SettingPageVo();
		vo.setCustomPersonInfoActivityClazz(PersonInfoActivity.class);
		vo.setCustomAboutPageVo(this.getCustomAboutPageData());
		vo.setCustomServiceTermsPageVo(this.getCustomServiceTermsPageData());
		vo.setCustomFeedbackPageVo(this.getCustomFeedbackPageData());
		vo.setCustomGuidePageActivityClazz(GuidePageActivity.class);
		vo.setCustomChangePwdPageVo(this.getCustomChangePasswordPageData());
		// The version-update page keeps the item list the new SettingPageVo already holds and only
		// wraps it with a custom title bar.
		vo.setCustomVersionUpdatePageVo(this.getCustomVersionUpdatePageData(vo.getCustomVersionUpdatePageVo().getItems()));
		vo.setCustomMsgNoticePageVo(this.getCustomMsgNoticePageData());
		vo.setCustomTitlebarStyle(getCustomTitlebarStyle());
		return vo;
	}
	
	/**
	 * Main title bar titled "设置" whose left "返回" button just finishes the activity.
	 */
	private CustomTitlebarVo getCustomTitlebarStyle(){
		CustomTitlebarVo vo = new CustomTitlebarVo();
		vo.setBgResId(com.pm360.register.R.drawable.tt_core_titlebar_default_bg_x);
		
		vo.setLeftText("返回");
		vo.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
		vo.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		vo.setText("设置");
		return vo;
	}
	
	/**
	 * 验证登录密码后跳转到LockPatternActivity页面
	 * @param isFirstSetUp 是否是首次设置图案
	 * @param item 触发跳转的Item
	 */
	private void jumpToLockPatternSettingPage(final boolean isFirstSetUp, final CustomViewTableColItem item){
		// The confirm callback returns true only after the entered password matched and
		// LockPatternActivity was started; empty or wrong input shows a toast and returns false.
		new CommonEditConfirmDialog(SettingActivity.this, "请输入登录密码", "", "", "", new CommonEditConfirmDialog.OnClickButtonListener() {
			
			@Override
			public boolean onClickConfirm(String content) {
				boolean confirmed = false;
				if(TextUtils.isEmpty(content)){
					ToastUtils.showToast(SettingActivity.this, "登录密码不能为空");
				} else {
					// The typed password is encrypted with the login name and compared with the
					// password kept in LoginConfig, the same encrypted form the change-password
					// flow stores.
					String encryptedPwd = LoginUtils.encryptLoginPassword(LoginConfig.getInstance().getLoginName(), content);
					if(encryptedPwd.equals(LoginConfig.getInstance().getPassword())){
						// Saved before starting the activity so onActivityResult can find the
						// switch that started the flow.
						lockPatternItem = item;
						startActivityForResult(LockPatternActivity.getSettingLockPatternIntent(SettingActivity.this), REQUEST_SET_UP_LOCK_PATTERN);
						confirmed = true;
					} else {
						ToastUtils.showToast(SettingActivity.this, "登录密码错误");
					}
				}
				return confirmed;
			}
			
			@Override
			public void onClickCancel() {
				//首次设置时取消输入登录密码，则关闭"使用安全图案"开关
				if(isFirstSetUp && item!=null){
					item.setItemSwitchOpen(false);
				}
			}
		})
		.setDialogContentHintText("登录密码")
		.setDialogContentMaxLinesAndInputType(1, InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)
		.show();
	}
	
	@Override
	protected void logout(Handler parentHandler, int parentHandlerNum) {
		//用户相关业务, 如退出, 就直接调用与用户相关的类;
		this.mUserBC.logout(parentHandler, parentHandlerNum);
	}
	
	@Override
	protected void handleLogoutResult(ResultVo result) {
		//停止消息推送service
		PushServiceHelper.stopService(this, MessageService.class);
		//取消当前的所有消息
		NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);//删除已有通知栏消息
		nm.cancelAll();
		//标记为未登录并保存
		LoginConfig.getInstance().setAuthenticated(false);
		LoginConfig.saveLoginConfig(LoginConfig.getInstance());
		//保存安全图案开关为关闭状态
		SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternOpen", false);
		//清除手势密码
		SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternInfo", null);
		// Sets a "more_devices_force_loginout" flag to true in shared preferences; nothing in this
		// class reads it.
		SharedPreferencesUtils.getSharedPreferencesUtils().put("more_devices_force_loginout", true);
		setResult(Activity.RESULT_OK);
		//未读消息数清零
		ShowUnreadHelper.getInstance(this).setUnreadCount(0);
		
		this.finish();
	}
	
	
	/**
	 * 获取自定义关于 页面的数据 
	 * @return
	 */
	private CustomAboutPageVo getCustomAboutPageData(){
		// The about page only gets the download address from GlobalConfigInfo; everything else is
		// left to the base class.
		CustomAboutPageVo aboutData = new CustomAboutPageVo();
		
		//应用下载地址
		aboutData.setAppDownloadUrl(GlobalConfigInfo.getInstance().getAppDownloadUrl());
		
		return aboutData;
	}
	
	/**
	 * 获取自定义服务条款页面数据
	 * @return
	 */
	private CustomServiceTermsPageVo getCustomServiceTermsPageData(){
		// Service-terms text comes from a string resource and is shown under a "服务条款" title bar.
		CustomServiceTermsPageVo serviceTermsData = new CustomServiceTermsPageVo();
		//内容
		serviceTermsData.setContent(getResources().getString(R.string.application_center_service_terms_content));
		// 自定义Titlebar
		CustomTitlebarVo titlebarData = new CustomTitlebarVo();
		titlebarData.setEnableLeftText(true);
		titlebarData.setLeftText("返回");
		titlebarData.setEnableLeftImage(true);
		titlebarData.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
		titlebarData.setText("服务条款");
		titlebarData.setBgResId(R.drawable.main_top_bar_bg_color);
		serviceTermsData.setCustomTitlebarStyle(titlebarData);
		return serviceTermsData;
	}
	
	/**
	 * 获取自定义意见反馈页面数据
	 * @return
	 */
	private CustomFeedbackPageVo getCustomFeedbackPageData(){
		// Feedback page with its own "意见反馈" title bar.
		CustomFeedbackPageVo feedbackData = new CustomFeedbackPageVo();
		// 自定义Titlebar
		CustomTitlebarVo titlebarData = new CustomTitlebarVo();
		titlebarData.setEnableLeftText(true);
		titlebarData.setLeftText("返回");
		titlebarData.setEnableLeftImage(true);
		titlebarData.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
		titlebarData.setText("意见反馈");
		titlebarData.setBgResId(R.drawable.main_top_bar_bg_color);
		feedbackData.setCustomTitlebarStyle(titlebarData);
		//提交意见反馈监听器
		feedbackData.setSubmitListener(new CommonFeedbackDialog.OnFeedbackSubmitListener() {
			@Override
			public void onSubmit(String feedbackContent, Handler parentHandler, int parentHandlerNum) {
				//仅提示反馈内容
				Toast.makeText(SettingActivity.this, "提交反馈意见:"+ feedbackContent, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSubmitCompleted(ResultVo result) {
			}
		});
		return feedbackData;
	}
	
	/**
	 * 获取自定义消息通知页面数据
	 * @return
	 */
	@SuppressLint("ResourceAsColor")
	private CommonTableItemOneColsPageData getCustomMsgNoticePageData(){
		// The page data object is created once and reused, so setNotify and the listeners always
		// change the same item list the page shows.
		if(this.mMsgNotifyPageData == null){
			this.mMsgNotifyPageData = new CommonTableItemOneColsPageData();
		}
		
		this.mMsgNotifyPageData.setBgColor(R.color.tt_grey8);
		
		CustomTitlebarVo titlebarData = new CustomTitlebarVo();
		titlebarData.setEnableLeftText(true);
		titlebarData.setLeftText("返回");
		titlebarData.setEnableLeftImage(true);
		titlebarData.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
		titlebarData.setText("新消息通知");
		titlebarData.setBgResId(R.drawable.main_top_bar_bg_color);
		this.mMsgNotifyPageData.setCustomTitlebarStyle(titlebarData);
		
		// Items are added in a fixed order (receive, sound, vibration); setNotify depends on
		// exactly this order and count of three.
		List<TableItemOneCols> items = new ArrayList<TableItemOneCols>();
		
		final TableItemOneCols receiveItem = new TableItemOneCols();
		receiveItem.setItemHeight(50);
		receiveItem.setItemName("接收新消息通知");
		receiveItem.setEnableItemSwitchBtn(true);
		// Defaults to true when there is no record, so the sound and vibration rows are then
		// visible.
		boolean isAlert = true;
		if(this.mUserSettingVo != null){
			isAlert = this.mUserSettingVo.getMessageAlert();
			receiveItem.setItemOpen(this.mUserSettingVo.getMessageAlert());
		}
		receiveItem.setEnableItemSeparationLine(true);
		receiveItem.setEnableItemTopSeparationLine(true);
		receiveItem.setMargTop(DisplayUtils.dip2px(this, 20));
		items.add(receiveItem);
		
		final TableItemOneCols soundItem = new TableItemOneCols();
		soundItem.setItemHeight(50);
		soundItem.setItemName("声音");
		soundItem.setEnableItemSwitchBtn(true);
		if(this.mUserSettingVo != null){
			// Bit 0 of the alert type is sound; for example type 2 gives 2 & 1 = 0, so the sound
			// switch starts off.
			soundItem.setItemOpen((this.mUserSettingVo.getAlertType() & 1)==1?true:false);
		}
		soundItem.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
			
			@Override
			public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked) {
				// Clears bit 0 and sets it from the switch; from type 3, turning sound off gives
				// (3 & 0xfe) | 0 = 2, vibration kept.
				int type = mUserSettingVo.getAlertType();
				//第0位为声音
				mUserSettingVo.setAlertType((type&0xfe) |
						(isChecked?1:0));
				setNotify(mUserSettingVo);
				saveUserSettingVo(mUserSettingVo);
			}
		});
		soundItem.setEnableItemSwitchBtn(true);
		soundItem.setEnableItemSeparationLine(true);
		soundItem.setEnableItemTopSeparationLine(true);
		soundItem.setMargTop(DisplayUtils.dip2px(this, 20));
		soundItem.setVisible(isAlert);
		items.add(soundItem);
		
		final TableItemOneCols vibrateItem = new TableItemOneCols();
		vibrateItem.setItemHeight(50);
		vibrateItem.setItemName("震动");
		vibrateItem.setEnableItemSwitchBtn(true);
		if(this.mUserSettingVo != null){
			vibrateItem.setItemOpen((this.mUserSettingVo.getAlertType() & 2)==2?true:false);
		}
		vibrateItem.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
			
			@Override
			public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked) {
				// Clears bit 1 and sets it from the item's current switch state; from type 1,
				// turning vibration on gives (1 & 0xfd) | 2 = 3.
				int type = mUserSettingVo.getAlertType();
				//第1位为震动
				mUserSettingVo.setAlertType((type&0xfd) |
						(item.isItemSwitchOpen()?2:0));
				setNotify(mUserSettingVo);
				saveUserSettingVo(mUserSettingVo);
			}
		});
		vibrateItem.setVisible(isAlert);
		items.add(vibrateItem);
		
		// Registered last because it needs soundItem and vibrateItem, which must already exist as
		// final locals.
		receiveItem.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
			
			@Override
			public void onCheckedChanged(CustomViewTableColItem item, boolean isChecked) {
				// Saves the new receive flag first, then hides or shows the sound and vibration
				// rows both in the item models and as live sibling views, skipping the receive row
				// itself.
				mUserSettingVo.setMessageAlert(isChecked);
				setNotify(mUserSettingVo);
				saveUserSettingVo(mUserSettingVo);
				ViewGroup parent = item.getParentView();
				soundItem.setVisible(isChecked);
				vibrateItem.setVisible(isChecked);
				if(parent!=null){
					for(int i = 0; i < parent.getChildCount(); i++){
						View cview = parent.getChildAt(i);
						if(cview != item){
							cview.setVisibility(isChecked?View.VISIBLE:View.GONE);
						}
					}
				}
			}
		});
		this.mMsgNotifyPageData.setItems(items); 
		return this.mMsgNotifyPageData;
	}
	
	/** 获取自定义修改密码页面数据
	 * @return
	 */
	private CustomChangePwdPageVo getCustomChangePasswordPageData(){
		// Change-password page titled "修改密码" with a right "保存" text button.
		CustomChangePwdPageVo changePwdData = new CustomChangePwdPageVo();
		// 自定义Titlebar
		CustomTitlebarVo titlebarData = new CustomTitlebarVo();
		titlebarData.setEnableLeftText(true);
		titlebarData.setLeftText("返回");
		titlebarData.setEnableLeftImage(true);
		titlebarData.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
		titlebarData.setText("修改密码");
		titlebarData.setEnableRightText(true);
		titlebarData.setRightText("保存");
		titlebarData.setBgResId(R.drawable.main_top_bar_bg_color);
		changePwdData.setCustomTitlebarStyle(titlebarData);
		//提交监听器
		changePwdData.setSubmitListener(new CommonChangePwdDialog.OnChangePasswordSubmitListener() {
			@Override
			public void onSubmit(String oldPassword, 
								String newPassword,
								Handler parentHandler,
								int parentHandlerNum) {
				
				LoginConfig user = LoginConfig.getInstance();
				String LoginName = user.getLoginName();
				// Old and new passwords are both encrypted with the login name before the request,
				// so the server sees only the encrypted forms.
				String OldPasswordAfterEncryption = LoginUtils.encryptLoginPassword(LoginName, oldPassword);
				mEncryptedPassword = LoginUtils.encryptLoginPassword(LoginName, newPassword);
				
				mUserBC.updatePassword(user.getUserId(), 
										LoginName, 
										OldPasswordAfterEncryption, 
										mEncryptedPassword, 
										parentHandler, 
										parentHandlerNum);
			}
			
			@Override
			public void onSubmitCompleted(ResultVo result, CommonChangePwdDialog dialog) {
				// Success needs a non-null result, state code 0 and a true data value; only then
				// is the new encrypted password saved locally and the dialog closed, while on
				// failure it stays open for another try.
				if(result != null && result.getStateCode() == 0 && (Boolean)result.getData()){
					CommonToastDialog toastDialog = new CommonToastDialog(SettingActivity.this, 
																		R.drawable.activity_main_content_commit_success, 
																		"密码修改成功", 
																		1L);
					toastDialog.open();
					LoginConfig loginConfig = LoginConfig.getInstance();
					loginConfig.setPassword(mEncryptedPassword);
					LoginConfig.saveLoginConfig(loginConfig);
					dialog.dismiss();
				}else{
					CommonToastDialog toastDialog = new CommonToastDialog(SettingActivity.this, 
																		R.drawable.activity_main_load_failed_icon, 
																		"密码修改失败，请重试", 
																		1L);
					toastDialog.open();
				}
				
			}
		});
		return changePwdData;
	}
	
	/** 获取自定义版本更新页面数据
	 * @return
	 */
	private CommonTableItemOneColsPageData getCustomVersionUpdatePageData(List<TableItemOneCols> defaultItems){
		// Builds a new page object each call, reusing the given items under a "版本更新" title bar.
		CommonTableItemOneColsPageData versionUpdateData = new CommonTableItemOneColsPageData();
		// 自定义Titlebar
		CustomTitlebarVo titlebarData = new CustomTitlebarVo();
		titlebarData.setEnableLeftText(true);
		titlebarData.setLeftText("返回");
		titlebarData.setEnableLeftImage(true);
		titlebarData.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
		titlebarData.setText("版本更新");
		titlebarData.setBgResId(R.drawable.main_top_bar_bg_color);
		versionUpdateData.setCustomTitlebarStyle(titlebarData);
		versionUpdateData.setItems(defaultItems);
		return versionUpdateData;
	}
	
	/**
	 * Pushes the receive flag and the two alert-type bits into the notification page's three
	 * switches; it does nothing until that page data exists and holds exactly three items.
	 */
	private void setNotify(UserSettingVo userSettingVo){
		if (this.mMsgNotifyPageData != null) {
			List<TableItemOneCols> defaultItems = this.mMsgNotifyPageData
					.getItems();
			if (defaultItems != null && defaultItems.size() == 3) {
				// Switch states are read from the mUserSettingVo field, not from the parameter.
				defaultItems.get(0).setItemOpen(
						this.mUserSettingVo.getMessageAlert());
				defaultItems.get(1).setItemOpen(
						(this.mUserSettingVo.getAlertType() & 1) == 1 ? true
								: false);
				defaultItems.get(2).setItemOpen(
						(this.mUserSettingVo.getAlertType() & 2) == 2 ? true
								: false);
			}
		}
	}
	
	/**
	 * Writes the local database before starting the remote save, so the local copy is current even
	 * if the remote reply never succeeds.
	 */
	private synchronized void saveUserSettingVo(UserSettingVo userSettingVo){
		this.saveUserSettingVoForDB();
		this.mUserSettingBC.saveUserSetting(userSettingVo, this.mUserSettingHandler, SAVE_USERSETTING_HANDLER);
	}
	
	private synchronized void saveUserSettingVoForDB(){
		UserSettingDB usDb = UserSettingDB.getInstance(this);
		// Upsert keyed by topic id and user id: an existing row is updated, otherwise a new one is
		// saved.
		if (usDb.isExist(this.mUserSettingVo.getTopicId(), this.mUserSettingVo.getUserId())) {
			usDb.update(mUserSettingVo);
		} else {
			usDb.save(mUserSettingVo);
		}
	}
	
	@Override
	protected void cleanAppCacheData() {
		// Runs the base cache clean-up first, then empties the knowledge-base tables.
		super.cleanAppCacheData();
		//清除知识库数据库表数据 
		 CommonDBUtils.getInstance().deleteKnowledgeAllTable();
	}
	

	/** 
	 * 安全图案设置返回：成功则显示下一项"修改手势密码"，否则关闭"使用安全图案"开关
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_SET_UP_LOCK_PATTERN){
			if (resultCode == Activity.RESULT_OK) {
				// On success the item right after the switch, the "修改手势密码" entry, is made visible;
				// lockPatternItem is kept.
				ViewGroup parentView = (ViewGroup) lockPatternItem.getParent();
				int indexInPage = lockPatternItem.getIndexInPage()+1;
				if (indexInPage < parentView.getChildCount()) {
					View view = parentView.getChildAt(indexInPage);
					view.setVisibility(View.VISIBLE);
				}
			} else {
				if(lockPatternItem!=null){
					// On any other result the switch is turned back off and the remembered item
					// cleared, so a later result cannot reuse it.
					lockPatternItem.setItemSwitchOpen(false);
					lockPatternItem = null;
				}
			} 
		}
	}
	
}
