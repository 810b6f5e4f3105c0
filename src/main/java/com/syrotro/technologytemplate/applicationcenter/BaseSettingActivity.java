/*
 * Builds and shows a settings screen made of titled sections of tappable rows, plus a
 * back-navigating toolbar and a logout button. onCreate asks the subclass for a SettingPageVo,
 * builds three default sections into a TreeMap keyed by section head, lets the subclass edit or
 * replace that map, then renders it into the content layout. Each default row's click handler
 * reads its target page or dialog data from the SettingPageVo only when tapped, so a null entry
 * there makes that row do nothing. Subclasses fill in the abstract hooks for page data, map
 * customization and the logout request and its result, and may override the protected defaults.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.syrotro.mup.dialog.CommonConfirmDialog.ResIds;
import com.syrotro.mup.utils.AppUtils;
import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.annotation.BCInstanceUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.ResultVo;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.core.view.BaseTableItem;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem.OnCheckedChangedItemListener;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem.OnClickItemListener;
import com.syrotro.technologytemplate.core.view.TableItemOneCols;
import com.syrotro.technologytemplate.guide.BaseGuidePageActivity;
import com.syrotro.technologytemplate.login.OnClickLogoutListener;
import com.syrotro.technologytemplate.model.CustomAboutPageVo;
import com.syrotro.technologytemplate.model.CustomChangePwdPageVo;
import com.syrotro.technologytemplate.model.CustomFeedbackPageVo;
import com.syrotro.technologytemplate.model.CustomServiceTermsPageVo;
import com.syrotro.technologytemplate.utils.UnitUtils;
import com.syrotro.technologytemplate.utils.VersionUtils;
import com.syrotro.technologytemplate.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Subclasses must supply the page data, the section map, the logout request and the logout result
 * handling; the remaining protected methods are optional overrides with defaults.
 */
public abstract class BaseSettingActivity extends TTCoreBaseActivity implements OnClickListener{
	private static final int HANDLER_LOGOUT_REQUEST = 1001;
	
	/**
	 * Holds the default sections built in initView; iteration follows the key ordering
	 * TableHeadCols defines, not insertion order, and the field becomes null after onCreate if the
	 * subclass returns a different map.
	 */
	private Map<TableHeadCols, List<BaseTableItem>> mDefaultItems = new TreeMap<TableHeadCols, List<BaseTableItem>>();
	
	private Toolbar mToolbar;
	private LinearLayout mContentLayout;
	private Button mLogoutBtn;
	
	/**
	 * Set once from getSettingPageInfo in initView and read lazily by the row click handlers, so
	 * later changes to its fields affect what the next tap opens.
	 */
	private SettingPageVo mSettingPageVo;
	
	/**
	 * Calls BCInstanceUtils.inject on each new instance during construction, before any lifecycle
	 * callback runs.
	 */
	public BaseSettingActivity(){
		BCInstanceUtils.inject(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_setting_page);
		initView();
		// The subclass receives the live default map and may edit it in place and return it, or
		// return a separate map of its own.
		Map<TableHeadCols, List<BaseTableItem>> items =  getCustomSettingPage(mDefaultItems);
		// Identity comparison: only when a different map object is returned are the defaults
		// emptied and the field released; returning the same map keeps it intact.
		if(items != mDefaultItems){
			mDefaultItems.clear();
			mDefaultItems = null;
		}
		// A null or empty map renders no sections, leaving only the toolbar and logout button.
		setCustomSettingPage(items);
	}
	
	/**
	 * Empty hook that receives the logout button before its click listener is attached in
	 * initView, so a listener set here is replaced.
	 */
	protected void outloginBtn(Button btn){
		
	}
		
	/* 初始化视图. */
	private void initView(){
		// Fetched before any row is built, so every click handler below can read it; the
		// subclass's SettingPageVo constructor already builds the version-update rows through this
		// activity.
		mSettingPageVo = getSettingPageInfo();
		initTitleBar();
		mContentLayout = (LinearLayout)findViewById(R.id.setting_content);
		
		//----------------------------------------------个人设置列表初始化-----------------------------------------------------
		//个人设置段表头数据
		TableHeadCols headCol1 = new TableHeadCols();
		headCol1.setItemName("个人设置");
		headCol1.setItemHeight(40);
		headCol1.setTableOrder(0);
				
		//个人设置段数据
		List<BaseTableItem> contentItem1 = new ArrayList<BaseTableItem>(3);
				
		//登录账号单元
		TableItemOneCols contentItem11 = new TableItemOneCols();
		contentItem11.setItemHeight(50);
		contentItem11.setItemName("登录账号");
		contentItem11.setEnableItemText(true);
		contentItem11.setEnableItemSeparationLine(true);
		contentItem1.add(contentItem11);
		
		//个人资料单元	
		TableItemOneCols contentItem12 = new TableItemOneCols();
		contentItem12.setItemHeight(50);
		contentItem12.setItemName("个人资料");
		contentItem12.setEnableItemRightArrow(true);
		contentItem12.setEnableItemSeparationLine(true);
		contentItem12.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				// A null activity class leaves the tap without effect.
				Class<? extends BasePersonInfoActivity> targatActivityClass = mSettingPageVo.getCustomPersonInfoActivityClazz();
				if(targatActivityClass != null){
					Intent intent = new Intent(BaseSettingActivity.this, targatActivityClass);
					startActivity(intent);;
				}
			}
		});
		contentItem1.add(contentItem12);
		
		//修改密码单元		
		TableItemOneCols contentItem13 = new TableItemOneCols();
		contentItem13.setItemHeight(50);
		contentItem13.setItemName("修改密码");
		contentItem13.setEnableItemRightArrow(true);
		contentItem13.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				CustomChangePwdPageVo vo = mSettingPageVo.getCustomChangePwdPageVo();
				if(vo != null){
					new CommonChangePwdDialog(BaseSettingActivity.this, vo).show();
				}
				
			}
		});
		// The row is always built but only joins the section when the hook allows, so this section
		// holds two or three rows.
		if(isEnableChangePwd()){
			contentItem1.add(contentItem13);
		}
		mDefaultItems.put(headCol1, contentItem1);
			
		//---------------------------------------------基础设置列表初始化-----------------------------------------------------
		//基础设置段表头数据
		TableHeadCols headCol2 = new TableHeadCols();
		headCol2.setItemName("基础设置");
		headCol2.setItemHeight(40);
		headCol2.setTableOrder(1);
				
		//基础设置段数据
		List<BaseTableItem> contentItem2 = new ArrayList<BaseTableItem>(1);
				
		//消息通知单元
		TableItemOneCols contentItem21 = new TableItemOneCols();
		contentItem21.setItemHeight(50);
		contentItem21.setItemName("消息通知");
		contentItem21.setEnableItemRightArrow(true);
		contentItem21.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				// Opens the same page data as the new-message-notification row in the system
				// section.
				CommonTableItemOneColsPageData vo = mSettingPageVo.getCustomMsgNoticePageVo();
				if(vo != null){
					new CommonTableItemOneColsDialog(BaseSettingActivity.this, vo).show();
				}
			}
		});
		contentItem2.add(contentItem21);
			
		mDefaultItems.put(headCol2, contentItem2);
			
		//---------------------------------------------系统设置列表初始化-----------------------------------------------------
		//系统设置段表头数据
		TableHeadCols headCol3 = new TableHeadCols();
		headCol3.setItemName("系统设置");
		headCol3.setItemHeight(40);
		headCol3.setTableOrder(2);
				
		//系统设置段数据
		List<BaseTableItem> contentItem3 = new ArrayList<BaseTableItem>(7);
				
		//新消息通知单元
		TableItemOneCols contentItem31 = new TableItemOneCols();
		contentItem31.setItemHeight(50);
		contentItem31.setItemName("新消息通知");
		contentItem31.setEnableItemRightArrow(true);
		contentItem31.setEnableItemSeparationLine(true);
		contentItem31.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				CommonTableItemOneColsPageData vo = mSettingPageVo.getCustomMsgNoticePageVo();
				if(vo != null){
					new CommonTableItemOneColsDialog(BaseSettingActivity.this, vo).show();
				}
						
			}
		});
		contentItem3.add(contentItem31);
					
		//版本更新单元
		TableItemOneCols contentItem32 = new TableItemOneCols();
		contentItem32.setItemHeight(50);
		contentItem32.setItemName("版本更新");
		contentItem32.setEnableItemRightArrow(true);
		contentItem32.setEnableItemSeparationLine(true);
		contentItem32.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				CommonTableItemOneColsPageData vo = mSettingPageVo.getCustomVersionUpdatePageVo();
				if(vo != null){
					new CommonTableItemOneColsDialog(BaseSettingActivity.this, vo).show();
				}
			}
		});
		contentItem3.add(contentItem32);
				
		//意见反馈单元
		TableItemOneCols contentItem33 = new TableItemOneCols();
		contentItem33.setItemHeight(50);
		contentItem33.setItemName("意见反馈");
		contentItem33.setEnableItemRightArrow(true);
		contentItem33.setEnableItemSeparationLine(true);
		contentItem33.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				CustomFeedbackPageVo vo = mSettingPageVo.getCustomFeedbackPageVo();
				if(vo  != null){
					new CommonFeedbackDialog(BaseSettingActivity.this, vo).show();
				}
			}
		});
		contentItem3.add(contentItem33);
					
		//清除缓存单元
		TableItemOneCols contentItem34 = new TableItemOneCols();
		contentItem34.setItemHeight(50);
		contentItem34.setItemName("清除缓存");
		contentItem34.setEnableItemSeparationLine(true);
		contentItem34.setEnableItemText(true);
		// The cache size is measured once while the row is built and shown as a unit string; it is
		// not refreshed on later visits within the same activity instance.
		contentItem34.setItemText(UnitUtils.byteToUnitString(getAppCacheSize()));
		contentItem34.setEnableItemRightArrow(true);
		contentItem34.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				// After the cleanup call the view text is set to zero bytes directly rather than
				// re-measuring, so an overridden cleanAppCacheData that leaves data behind still
				// shows zero.
				cleanAppCacheData();
				item.setItemText("0字节");
			}			
		});
		contentItem3.add(contentItem34);
		
	
		//流量监控单元
		TableItemOneCols contentItem35 = new TableItemOneCols();
		contentItem35.setItemHeight(50);
		contentItem35.setItemName("流量监控");
		contentItem35.setEnableItemSeparationLine(true);
		contentItem35.setEnableItemText(true);
		contentItem35.setEnableItemRightArrow(true);
		// Hidden unless isEnableFlowMonitor is overridden to return true; a hidden row is still
		// added and rendered with GONE visibility.
		contentItem35.setVisible(isEnableFlowMonitor());
		contentItem3.add(contentItem35);
		
		// The listener can be attached after the add because the list holds this same object, and
		// it is read only at render time.
		contentItem35.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem customViewTableColItem) {
				setClickFlowMonitorItem(customViewTableColItem);
			}
		});
		
		
		//服务条款单元
		TableItemOneCols contentItem36 = new TableItemOneCols();
		contentItem36.setItemHeight(50);
		contentItem36.setItemName("服务条款");
		contentItem36.setEnableItemRightArrow(true);
		contentItem36.setEnableItemSeparationLine(true);
		contentItem36.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				CustomServiceTermsPageVo vo = mSettingPageVo.getCustomServiceTermsPageVo();
				if(vo != null){
					new CommonServiceTermsDialog(BaseSettingActivity.this, vo).show();
				}
			}
		});
		contentItem3.add(contentItem36);
					
		//查看启动项单元
		TableItemOneCols contentItem37 = new TableItemOneCols();
		contentItem37.setItemHeight(50);
		contentItem37.setItemName("查看启动项");
		contentItem37.setEnableItemRightArrow(true);
		contentItem37.setEnableItemSeparationLine(true);
		contentItem37.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				Class<? extends BaseGuidePageActivity> clazz = mSettingPageVo.getCustomGuidePageActivityClazz();
				
				if(clazz != null){
					Intent intent = new Intent(BaseSettingActivity.this, clazz);
					BaseSettingActivity.this.startActivity(intent);
				}
			}
		});
		contentItem3.add(contentItem37);
					
		//关于单元
		TableItemOneCols contentItem38 = new TableItemOneCols();
		contentItem38.setItemHeight(50);
		contentItem38.setItemName("关于");
		contentItem38.setEnableItemRightArrow(true);
		contentItem38.setOnClickItemListener(new OnClickItemListener(){
			@Override
			public void onClickItem(CustomViewTableColItem item) {
				CustomAboutPageVo vo = mSettingPageVo.getCustomAboutPageVo();
				if(vo != null){	
					// A dialog supplied in the about page data takes precedence over the built-in
					// about dialog.
					if(vo.getCustomAboutDialog() != null){
						//自定义了关于对话框
						vo.getCustomAboutDialog().show();
					}else{
						new CommonAboutDialog(BaseSettingActivity.this, vo).show();
					}
				}
			}
		});
		// The object returned by the hook, not the one configured above, is what the section holds
		// and renders, so an override that returns a new item drops the click handler set here
		// unless it sets its own.
		contentItem38 = setAboutItem(contentItem38);
		
		contentItem3.add(contentItem38);
		mDefaultItems.put(headCol3, contentItem3);
		
		//设置注销按钮
		mLogoutBtn = (Button)findViewById(R.id.setting_logout);		
		// Runs before the listener is set, letting a subclass restyle the button.
		outloginBtn(mLogoutBtn);
		// The listener forwards the logout request to the subclass's logout with a handler and
		// code, and passes the outcome on to handleLogoutResult; setResIds returns the listener so
		// it can be chained into setOnClickListener.
		mLogoutBtn.setOnClickListener(new OnClickLogoutListener(BaseSettingActivity.this){								
			@Override
			public void submitLogout(Handler handler, int handlerCode) {
				BaseSettingActivity.this.logout(handler, handlerCode);
			}
			@Override
			protected void handleLogoutResult(ResultVo result) {
				// Hands the subclass a fresh ResultVo built from the state code and data rather
				// than the listener's own object.
				BaseSettingActivity.this.handleLogoutResult(new ResultVo(result.getStateCode(), result.getData()));
			}
		}.setResIds(getLogoutDialogResIds()));
	}
	
	//子类可覆写该方法用以设置关于项
	protected TableItemOneCols setAboutItem(TableItemOneCols item){
		
		return item;
	};
	
	/**
	 * Default null is passed straight to the logout listener's setResIds.
	 */
	protected ResIds getLogoutDialogResIds(){
		return null;
	};
	
	/**
	 * 初始化标题栏视图.
	 */
	private void initTitleBar(){
		// mToolbar must be assigned before updateTitleText, and setSupportActionBar must run
		// before getSupportActionBar, which otherwise returns null.
		mToolbar = (Toolbar)findViewById(R.id.settings_page_titlebar);	
		updateTitleText(getString(R.string.tt_standard_settings_page_title_text));
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BaseSettingActivity.this.finish();
			}
		});
	}
	
	/**
	 * Relies on mToolbar, so it can only be called after onCreate has run initTitleBar.
	 */
	public void updateTitleText(String newTitleText){
		mToolbar.setTitle(newTitleText);
	}

	@Override
	public void onClick(View v) {
		// Finishes the activity only for the view whose id matches the title bar's left click id;
		// other views are ignored.
		if(v.getId() == TitlebarUtils.getLeftOnClickViewId()){
			finish();
		}
	}
	
	/**
	 * Inserts views at explicit positions from 0, so the sections land ahead of anything the
	 * layout already contains. For example, a first section with three rows fills positions 0 to 5
	 * (head 0, divider 1, rows 2 to 4, thin divider 5) and the next head starts at 6.
	 */
	private void setCustomSettingPage(Map<TableHeadCols, List<BaseTableItem>> items){
		//设置自定义设置页面数据
		if(items == null || items.size() <= 0){
			return;
		}
		Iterator<Entry<TableHeadCols, List<BaseTableItem>>> it = items.entrySet().iterator();
		Entry<TableHeadCols, List<BaseTableItem>> entry = null;
		int indexInPage = 0;
		while(it.hasNext()){
			entry = it.next();
			
			TableHeadCols key = entry.getKey();
			List<BaseTableItem> value = entry.getValue();
			
			// Sections with a null head, null row list or no rows add nothing and do not advance
			// the position counter.
			if(key == null || value == null || value.size() <= 0){
				continue;
			}
			//添加自定义表头条目
			CustomViewTableHeadItem headItem = setDataToCustomView(key);
			// Each head and row is told its own position in the layout; dividers are counted but
			// get no index.
			headItem.setIndexInPage(indexInPage);
			mContentLayout.addView(headItem, indexInPage);
			indexInPage++;
			//添加条目分割线
			View headDividingLine = ViewUtils.getCommonDividingLineView(this);
			mContentLayout.addView(headDividingLine, indexInPage);
			indexInPage++;
			
			for(BaseTableItem item : value){
				// Every row is cast to TableItemOneCols, so any other BaseTableItem subtype in a
				// list throws ClassCastException here.
				CustomViewTableColItem itemLayout = setDataToCustomView((TableItemOneCols)item);
				itemLayout.setIndexInPage(indexInPage);
				mContentLayout.addView(itemLayout, indexInPage);
				indexInPage++;
			}
			//添加条目分割线
			float dividerDipValue = 0.5f;
			View dividingLine = ViewUtils.getCommonDividingLineView(this, dividerDipValue);
			mContentLayout.addView(dividingLine, indexInPage);
			indexInPage++;
		}
	}
	
	private CustomViewTableHeadItem setDataToCustomView(TableHeadCols data){
		CustomViewTableHeadItem headItem = new CustomViewTableHeadItem(this);
		// Full width; the height comes from the head data converted through this context.
		LayoutParams headItemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, data.getItemHeightPx(this));
		headItem.setLayoutParams(headItemLayoutParams);
		
		headItem.setItemName(data.getItemName());
		headItem.setItemOrder(data.getTableOrder());
		// Logo and image drawables are resolved from resource ids only when their flags are set;
		// the image also carries its own click listener.
		if(data.isEnableItemLogoImage()){
			headItem.setEnableItemLogoImage(true);
			headItem.setItemLogoImage(getResources().getDrawable(data.getItemLogoImageRId()));
		}
		if(data.isEnableItemImage()){
			headItem.setEnableItemImage(true);
			headItem.setItemImage(getResources().getDrawable(data.getItemImageRId()));
			headItem.setOnClickHeadItemImageListener(data.getOnClickHeadItemImageListener());
		}
		headItem.setItemGravity(data.getItemGravity());
		// A hidden head is GONE, taking no space, but still holds its position index.
		if(!data.isVisible()){
			headItem.setVisibility(View.GONE);
		}		
		
		return headItem;
	}
	
	private CustomViewTableColItem setDataToCustomView(TableItemOneCols data){
		CustomViewTableColItem item = new CustomViewTableColItem(this);
		LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, data.getItemHeightPx(this));
		item.setLayoutParams(itemLayoutParams);
		
		item.setItemName(data.getItemName());
		// Red dot margins are applied only when a margin object is set, using its left, top, right
		// and bottom fields.
		if(data.getRedDotMargin()!= null){
			item.setItemRedDotLayoutMargin(data.getRedDotMargin().left, data.getRedDotMargin().top, data.getRedDotMargin().right, data.getRedDotMargin().bottom);
		}
		
		item.setOnClickItemListener(data.getOnClickItemListener());
		// A switch row ignores the image and text settings; only non-switch rows can show an image
		// and trailing text.
		if(data.isEnableItemSwitchBtn()){
			//添加开关按钮
			item.setEnableItemSwitchBtn(true);
			item.setItemSwitchOpen(data.isItemOpen());
			item.setOnCheckedChangedItemListener(data.getOnCheckedChangedItemListener());
			
		}else{
			if(data.isEnableItemImage()){
				item.setEnableItemImage(true);
				item.setItemImage(data.getItemImage(), data.getItemImageErrorDrawableRId());
				item.setOnClickItemImageListener(data.getOnClickItemImageListener());
			}
			if(data.isEnableItemText()){
				item.setEnableItemText(true);
				item.setItemText(data.getItemText());
			}
		}
		// Arrow, separation line and red dot flags are applied in every mode.
		item.setEnableItemRightArrow(data.isEnableItemRightArrow());
		item.setEnableItemSeparationLine(data.isEnableItemSeparationLine());
		
		//设置红点是否显示
		item.setShowRedDot(data.isShowRedDot());
		
		//设置单元是否可见
		if(!data.isVisible()){
			item.setVisibility(View.GONE);
		}		
		
		return item;
	}
	
	//设置“版本更新”默认显示内容
	private List<TableItemOneCols> getDefaultVersionUpdatePage(){
		// Builds the two rows that SettingPageVo uses as the default version-update page: a
		// startup-check switch and a check-update row.
		List<TableItemOneCols> defaultVersionUpdatePageContent = new ArrayList<TableItemOneCols>(2);
		//自动检查更新单元
		final TableItemOneCols contentItem1 = new TableItemOneCols();
		contentItem1.setItemHeight(50);
		contentItem1.setItemName("启动时检查更新");
		contentItem1.setEnableItemSwitchBtn(true);
		contentItem1.setEnableItemSeparationLine(true);
		// The switch state is stored in shared preferences under the row's display name,
		// defaulting to on when nothing is saved yet.
		contentItem1.setItemOpen(SharedPreferencesUtils
					.getSharedPreferencesUtils().getBoolean(
							contentItem1.getItemName(), true));
		contentItem1.setOnCheckedChangedItemListener(new OnCheckedChangedItemListener(){
			@Override
			public void onCheckedChanged(CustomViewTableColItem item,
					boolean isChecked) {
				// Saves under the view's item name, which matches the key read above because the
				// view copies its name from this data object; updating the data keeps a freshly
				// built view in step.
				SharedPreferencesUtils.getSharedPreferencesUtils().put(
						item.getItemName(), isChecked);
				contentItem1.setItemOpen(isChecked);	
			}
		});
		defaultVersionUpdatePageContent.add(contentItem1);
		//检查更新单元
		TableItemOneCols contentItem322 = new TableItemOneCols();
		contentItem322.setItemHeight(50);
		contentItem322.setItemName("检查更新");
		contentItem322.setEnableItemText(true);
		contentItem322.setEnableItemRightArrow(true);
		contentItem322.setEnableItemText(true);
		// Whether an update is pending is decided once when the rows are built, and the choice
		// fixes both the text and the tap action.
		if(VersionUtils.isAppVersionUpdate(this)){
			contentItem322.setItemText("请更新");
			contentItem322.setOnClickItemListener(new OnClickItemListener(){
				@Override
				public void onClickItem(CustomViewTableColItem item) {
					VersionUtils.startAppVersionUpdate(BaseSettingActivity.this);					
				}
			});
		}else{
			contentItem322.setItemText(AppUtils.getAppVersionName(this));
			contentItem322.setOnClickItemListener(new OnClickItemListener(){
				@Override
				public void onClickItem(CustomViewTableColItem item) {
					Toast.makeText(BaseSettingActivity.this,"您当前已是最新版本", Toast.LENGTH_SHORT).show();
					
				}
			});
		}		
		defaultVersionUpdatePageContent.add(contentItem322);
		
		return defaultVersionUpdatePageContent;
	}
	
	protected void cleanAppCacheData(){
		CacheUtils.cleanAppCaches(this);	
	}
	
	/**
	 * Reported size is the sum of internal and external cache sizes in bytes, formatted by the
	 * clear-cache row.
	 */
	protected long getAppCacheSize(){
		return CacheUtils.getInternalStorageCacheSize(this) + CacheUtils.getExternalStorageCacheSize(this);		
	}
	
	/**
	 * Non-static inner class, so it can only be created from an instance of this activity; every
	 * field except titlebarStyle and the version-update data starts null.
	 */
	public class SettingPageVo {
		/** 标题栏样式. */
		private int titlebarStyle = 0;
		/** 自定义标题栏. */
		private CustomTitlebarVo customTitlebarStyle = null;
		/** 自定义"关于"页面数据. */
		private CustomAboutPageVo customAboutPageVo;
		/** 自定义“服务条款”页面数据. */
		private CustomServiceTermsPageVo customServiceTermsPageVo;
		/** 自定义“意见反馈”页面数据. */
		private CustomFeedbackPageVo customFeedbackPageVo;
		/** 自定义“修改密码”页面数据. */
		private CustomChangePwdPageVo customChangePwdPageVo;
		/** 自定义“个人信息”页面. */
		private Class<? extends BasePersonInfoActivity> customPersonInfoActivityClazz;
		/** 自定义“查看启动项”页面. */
		private Class<? extends BaseGuidePageActivity> customGuidePageActivityClazz;
		/** 自定义“消息通知”页面数据. */
		private CommonTableItemOneColsPageData  customMsgNoticePageVo;
		/** 自定义“版本更新”页面数据. */
		private CommonTableItemOneColsPageData customVersionUpdatePageVo;

		/**
		 * Prefills the version-update page with the default rows, using this activity's
		 * preferences and version checks at construction time.
		 */
		public SettingPageVo(){
			customVersionUpdatePageVo = new CommonTableItemOneColsPageData();
			customVersionUpdatePageVo.setItems(getDefaultVersionUpdatePage());
		}

		public int getTitlebarStyle() {
			return titlebarStyle;
		}
		public void setTitlebarStyle(int titlebarStyle) {
			this.titlebarStyle = titlebarStyle;
		}
		public CustomTitlebarVo getCustomTitlebarStyle() {
			return customTitlebarStyle;
		}
		public void setCustomTitlebarStyle(CustomTitlebarVo customTitlebarStyle) {
			this.customTitlebarStyle = customTitlebarStyle;
		}
		public CustomAboutPageVo getCustomAboutPageVo() {
			return customAboutPageVo;
		}
		public void setCustomAboutPageVo(CustomAboutPageVo customAboutPageVo) {
			this.customAboutPageVo = customAboutPageVo;
		}
		public CustomServiceTermsPageVo getCustomServiceTermsPageVo() {
			return customServiceTermsPageVo;
		}
		public void setCustomServiceTermsPageVo(
				CustomServiceTermsPageVo customServiceTermsPageVo) {
			this.customServiceTermsPageVo = customServiceTermsPageVo;
		}
		public CustomFeedbackPageVo getCustomFeedbackPageVo() {
			return customFeedbackPageVo;
		}
		public void setCustomFeedbackPageVo(CustomFeedbackPageVo customFeedbackPageVo) {
			this.customFeedbackPageVo = customFeedbackPageVo;
		}
		public CustomChangePwdPageVo getCustomChangePwdPageVo() {
			return customChangePwdPageVo;
		}
		public void setCustomChangePwdPageVo(CustomChangePwdPageVo customChangePwdPageVo) {
			this.customChangePwdPageVo = customChangePwdPageVo;
		}
		public Class<? extends BasePersonInfoActivity> getCustomPersonInfoActivityClazz() {
			return customPersonInfoActivityClazz;
		}
		public void setCustomPersonInfoActivityClazz(
				Class<? extends BasePersonInfoActivity> customPersonInfoActivityClazz) {
			this.customPersonInfoActivityClazz = customPersonInfoActivityClazz;
		}
		public CommonTableItemOneColsPageData getCustomMsgNoticePageVo() {
			return customMsgNoticePageVo;
		}
		public void setCustomMsgNoticePageVo(
				CommonTableItemOneColsPageData customMsgNoticePageVo) {
			this.customMsgNoticePageVo = customMsgNoticePageVo;
		}
		public CommonTableItemOneColsPageData getCustomVersionUpdatePageVo() {
			return customVersionUpdatePageVo;
		}
		public void setCustomVersionUpdatePageVo(
				CommonTableItemOneColsPageData customVersionUpdatePageVo) {
			this.customVersionUpdatePageVo = customVersionUpdatePageVo;
		}					
		public Class<? extends BaseGuidePageActivity> getCustomGuidePageActivityClazz() {
			return customGuidePageActivityClazz;
		}
		public void setCustomGuidePageActivityClazz(
				Class<? extends BaseGuidePageActivity> customGuidePageActivityClazz) {
			this.customGuidePageActivityClazz = customGuidePageActivityClazz;
		}					
	}
	
	/**
	 * Default keeps the change-password row in the personal section.
	 */
	protected  boolean isEnableChangePwd(){
		return true;
	}
	
	/**
	 * Called once during onCreate with the default map; the returned map, possibly the same
	 * object, is what gets rendered.
	 */
	protected abstract Map<TableHeadCols, List<BaseTableItem>> getCustomSettingPage(Map<TableHeadCols, List<BaseTableItem>> defaultItems);
	
	/**
	 * Triggered through the logout button's listener, which supplies the handler and code to
	 * report back on.
	 */
	protected abstract void logout(Handler handler, int handlerCode);
	
	/**
	 * Receives a copy of the logout outcome built from its state code and data.
	 */
	protected abstract void handleLogoutResult(ResultVo result);
	
	/**
	 * Called once from initView, before any row exists; the result backs every row's tap action
	 * for the life of the activity.
	 */
	protected abstract SettingPageVo getSettingPageInfo();
	
	/**
	 * Default false hides the flow monitor row.
	 */
	protected boolean isEnableFlowMonitor(){
		return false;
	}
	
	/**
	 * Empty default; a tap on the flow monitor row does nothing unless overridden.
	 */
	protected void setClickFlowMonitorItem(
			CustomViewTableColItem customViewTableColItem) {
	}
}
