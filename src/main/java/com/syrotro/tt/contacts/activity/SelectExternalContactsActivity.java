/*
 * Lets the user pick external contacts by browsing an organization tree or by searching, then
 * hands the picked contacts back to the caller. Requests go through a proxied business object,
 * which posts each result to mHandler under a message code. That handler fills one shared list
 * adapter and caches the last browsed list, so clearing the search box restores it. A breadcrumb
 * list of organizations drives a horizontal menu; its items, like org rows in the list, set
 * mCurrOrgId and reload. The selection map arrives in the intent, goes to the adapter and the
 * bottom strip of chosen contacts, and returns with RESULT_OK on confirm.
 */
package com.syrotro.tt.contacts.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.utils.ExternalContactsUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.adapter.SelectExternalContactsAdapter;
import com.syrotro.tt.contacts.bc.CityenergyContactsBC;
import com.syrotro.tt.contacts.bc.ICityenergyContactsBC;
import com.syrotro.tt.contacts.global.CityenergyContactsUtils;
import com.syrotro.tt.contacts.global.ContactsSearchTypeMenu;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.selectcontacts.global.SelectContactsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SelectExternalContactsActivity extends TTCoreBaseActivity implements OnClickListener {
	private Context mContext; // 上下文
	private ListView mContactsListView;                  /* 联系人列表 */
	private List<ContactListItemVO> mCurrListData;       /* 联系人列表显示数据 */
	private SelectExternalContactsAdapter mAdapter;               /* 联系人列表适配器 */
	private HorizontalScrollView mScrollOrgsMenu;        /* 菜单布局 */
	private Toolbar mToolbar;                            /* 标题栏 */

	private HorizontalScrollView mScrollBottomMenu;       /* 已选底部滚动菜单 */
	private TextView mSelectedCountTv;                   /* 已选个数文本 */
	/**
	 * Bottom-strip views keyed by string, filled by SelectContactsUtils in onResume and handed to
	 * the adapter so list rows and the strip work on the same views.
	 */
	private HashMap<String, View> scrollImageCache = new LinkedHashMap<String, View>();

	/**
	 * Marks the root level: loadData sends this id to the root-organization request and any other
	 * id to the per-organization request.
	 */
	private final static String EXTERNALCONTACTS_ROOT_ORG_ID = "-2";
	private ClearEditText mSearchEt;
	private List<ContactListItemVO> searchListData;  /* 联系人搜索数据 */
	/**
	 * Changed only through the search type popup; a new value takes effect on the next search and
	 * does not rerun the current one.
	 */
	private int mSearchTypeCode = TTContactsConst.SEARCH_TYPE_NAME_CODE;                 /* 搜索类型 */
	private TextView mSearchTypeName;
	
	//Activity 之间传值的key
	public static final String INTENT_KEY_SELECTED_CONTACTS_RESULT = "_resultChooice";
	/**
	 * This key and the one below must match between getActivityIntentBundle, which writes them,
	 * and initIntent, which reads them.
	 */
	private static final String INTENT_KEY_SELECTED_CONTACTS = "_chooiceData";
	private static final String INTENT_KEY_IS_SUPPORT_MULTI_SELECT = "_isSupportMultiSelect";

	private RelativeLayout mMainContentLayout;                     /* 主要内容布局 */
	private LinearLayout mSearchLayout;                            /* 搜索布局 */
	private RelativeLayout mBottomOperateLayout;                   /* 底部操作布局 */
	/**
	 * The same map object is handed to the adapter, the bottom strip and the result intent, so a
	 * removal or addition made through any of them is seen by all.
	 */
	private HashMap<String, ContactsDbVo> mSelectedContacts;       /* 已经选择联系人的集合 */
	/**
	 * Left at Integer.MAX_VALUE, so the adapter receives no practical cap on the selection size.
	 */
	private int mSelectedMaxCount = Integer.MAX_VALUE;                                  /* 选择联系人的最大数 */
	private boolean mIsSupportMultiSelect;                         /* 是否支持多选 */
	private LinearLayout mConfirmBtn;
	
	// 获取联系人方式类型常量定义
	private final static int GET_CONTACTS_NETWORK = 1;             /* 通过网络获取 */
	private final static int GET_CONTACTS_CLIENT_DB = 2;           /* 通过本地数据库获取 */
	private final static int HANDLER_START_SEARCH_ACTION = 3;      /*搜索触发*/
	
	private ICityenergyContactsBC mBC;                                     /* 业务逻辑 */
	private Handler mHandler;                                      /* 消息处理器 */
	private Handler mSearchHandler;                                /* 搜索消息处理器 */

	private ProgressDialog mProgressDialog;                        /* 获取请求进度条 */
	/**
	 * Codes from 1001 up, used as msg.what for replies posted to mHandler by the business object.
	 */
	private final static int HANDLER_GET_EXTERNALCONTACTS_ORGS_IN_ROOTORG = 1001;     /* 获取外网根节点下的组 */
	private final static int HANDLER_GET_EXTERNALCONTACTS_BY_ORGID = 1002;            /* 根据组织ID获取联系人 */
	private final static int HANDLER_GET_SEARCH_RESULT = 1003;                        /* 获取联系人搜索结果 */

	/**
	 * Breadcrumb path of the current organization: index 0 is the root entry and the last entry is
	 * the organization being shown.
	 */
	private List<ExternalOrgVo> mMenuList = new ArrayList<ExternalOrgVo>(0);         /* 当前菜单路径对应的组织列表 */
	private String mCurrOrgId = EXTERNALCONTACTS_ROOT_ORG_ID;                                        /* 当前选中的组织ID */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_externalcontacts_selectcontacts_mainpage);
		mContext = this;
		
		// initBC and initHandler must run before loadData, which sends a request through mBC and
		// names mHandler as the receiver.
		initBC();                  /* 初始化业务逻辑 */
		initHandler();             /* 初始化Handler对象 */
		
		// initIntent must come before initView, because the adapter is built with the selection
		// map and the multi-select flag read here.
		initIntent();              /* 初始化（来自外层Activity）参数 */
		initView();                /* 初始化用户界面 */

		loadData(EXTERNALCONTACTS_ROOT_ORG_ID);
	}
	
	/**
	 * <b>Function:</b> initTitlebar<br>
	 * <b>Description:</b> 初始化标题栏<br>
	 */
	private void initTitlebar(){
		mToolbar = (Toolbar) findViewById(R.id.externalcontacts_selectcontacts_titlebar);
		mToolbar.setTitle(getString(R.string.externalcontacts_selectcontacts_titlebar_title));
		setSupportActionBar(mToolbar);
		
		// The navigation button only finishes the activity without calling setResult, so the
		// caller receives RESULT_CANCELED and no data.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectExternalContactsActivity.this.finish();
			}
		});
	}
	
	/**
	 * <b>Function:</b> initBC<br>
	 * <b>Description:</b> 初始化业务处理<br>
	 */
	private void initBC() {
		// The business object is wrapped by AccessServerProxy; its methods deliver results to the
		// Handler passed in, tagged with the given message code.
		mBC = (ICityenergyContactsBC) (new AccessServerProxy()).getProxyInstance(new CityenergyContactsBC());
	}
	
	/**
	 * <b>Function:</b> initIntent<br>
	 * <b>Description:</b> 初始化来自外层Intent参数<br>
	 */
	@SuppressWarnings("unchecked")
	private void initIntent(){
		// getExtras() must be non-null, which getActivityIntent ensures; if the selection extra is
		// absent an empty map is used so later puts and removes still work.
		mSelectedContacts = getIntent().getExtras().getSerializable(INTENT_KEY_SELECTED_CONTACTS)==null ? 
						new HashMap<String, ContactsDbVo>() : (HashMap<String, ContactsDbVo>)getIntent().getSerializableExtra(INTENT_KEY_SELECTED_CONTACTS);
		// Multi-select defaults to true when the flag is not in the extras.
		mIsSupportMultiSelect = getIntent().getExtras().getBoolean(INTENT_KEY_IS_SUPPORT_MULTI_SELECT, true);
	}
	
	/**
	 * <b>Function:</b> initView<br>
	 * <b>Description:</b> 初始化用户界面<br>
	 */
	private void initView() {
		initTitlebar();
		mMainContentLayout = (RelativeLayout) findViewById(R.id.externalcontacts_selectcontacts_content);
		
		//初始化搜索相关组件
		mSearchLayout = (LinearLayout) findViewById(R.id.externalcontacts_selectcontacts_search_layout);
		mSearchEt = (ClearEditText) findViewById(R.id.externalcontacts_selectcontacts_search_input);
		mSearchEt.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
            
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Debounce: each keystroke drops the pending search message before the text
				// changes, and afterTextChanged schedules a new one 300 ms later, so typing "ab"
				// quickly fires one search for "ab", not one for "a" and another for "ab".
				SelectExternalContactsActivity.this.mSearchHandler.removeMessages(HANDLER_START_SEARCH_ACTION);
			}

			@Override
			public void afterTextChanged(Editable s) {
				SelectExternalContactsActivity.this.mSearchHandler.sendEmptyMessageDelayed(HANDLER_START_SEARCH_ACTION, 300);
			}
			
		});
		// Clears every compound drawable on the search field, on all four sides.
		mSearchEt.setCompoundDrawables(null, null, null, null);
		this.findViewById(R.id.externalcontacts_selectcontacts_searchtype_layout).setOnClickListener(this);
		mSearchTypeName = (TextView) findViewById(R.id.externalcontacts_selectcontacts_searchtype_name);
		mSearchTypeName.setOnClickListener(this);
		this.findViewById(R.id.externalcontacts_selectcontacts_searchtype_icon).setOnClickListener(this);

		mScrollOrgsMenu = (HorizontalScrollView) findViewById(R.id.externalcontacts_selectcontacts_org_scrollMenu);
		
		//初始化底部操作相关Layout
		mBottomOperateLayout =(RelativeLayout) findViewById(R.id.externalcontacts_selectcontacts_operate_layout);
		// The confirm area stays visible in both single- and multi-select mode.
		mBottomOperateLayout.setVisibility(View.VISIBLE);
		mConfirmBtn = (LinearLayout) findViewById(R.id.selectcontacts_confirm_layout);
		mConfirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The whole selection map is returned, including contacts passed in by the caller
				// and not changed here.
				intent.putExtra(INTENT_KEY_SELECTED_CONTACTS_RESULT, mSelectedContacts);
				SelectExternalContactsActivity.this.setResult(RESULT_OK, intent);
				SelectExternalContactsActivity.this.finish();
			}
		});

		mScrollBottomMenu = (HorizontalScrollView) findViewById(R.id.selectcontacts_bottom_scrollview);
		mSelectedCountTv = (TextView) findViewById(R.id.selectcontacts_selected_count);
		//初始化联系人列表
		mContactsListView = (ListView) findViewById(R.id.externalcontacts_selectcontacts_list);
		mContactsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactListItemVO item = (ContactListItemVO)mAdapter.getItem(position);
				
				//如果是组织类型的选项，重新配置菜单和刷新列表数据
				if ( ContactListItemType.ORG.type() == item.getItemType().type() ) {
					ExternalOrgVo value = (ExternalOrgVo) item.getValue();
					// mCurrOrgId must be set before bulidMenuAndRefreshData, because that method
					// loads mCurrOrgId rather than the id of its argument.
					mCurrOrgId = value.getOrgId();
					//重新配置菜单和当前数据
					bulidMenuAndRefreshData(value);
				}
				//如果是联系人类型，选中该联系人
				else if ( ContactListItemType.CONTACT.type() == item.getItemType().type() ) {
					// In single-select mode the box is hidden, so one tap picks the contact and
					// returns it, as the internal contacts picker does.
					if (!mIsSupportMultiSelect) {
						ContactsDbVo value = (ContactsDbVo) item.getValue();
						mSelectedContacts.put(value.getUserId(), value);
						mConfirmBtn.performClick();
						return;
					}
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
					// Only the row's CheckBox is toggled here; this listener leaves
					// mSelectedContacts alone.
					checkBox.setChecked(!checkBox.isChecked());
				}
				else if ( ContactListItemType.ALLSELECTED.type() == item.getItemType().type() ) {
					CheckBox allSelCheckBox = (CheckBox) view.findViewById(R.id.check);
					allSelCheckBox.setChecked(!allSelCheckBox.isChecked());
				}
			}
		});
		// Built with a null list; rows appear once the first reply reaches mHandler and calls
		// setListData.
		mAdapter = new SelectExternalContactsAdapter(this, null, mIsSupportMultiSelect, mScrollBottomMenu, mSelectedCountTv,mSelectedContacts,mSelectedMaxCount);
		mContactsListView.setAdapter(mAdapter);
	}
	
	/**
	 * <b>Function:</b> getListDataHandler<br>
	 * <b>Description:</b> 消息处理函数<br>
	 */
	@SuppressLint("HandlerLeak")
	private Handler getListDataHandler() {
		return new Handler() {
			@SuppressLint("NewApi")
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if (!checkException(result, msg.what)) {
					closeProgressDialog();
					String failedTxt = (String) result.get("resultValue");
					ToastUtils.showToast(SelectExternalContactsActivity.this, failedTxt);
				} else {
					if( msg.what == GET_CONTACTS_NETWORK || msg.what == GET_CONTACTS_CLIENT_DB ){
						ContactListVo listVO = (ContactListVo) result.get("resultValue");
						updateDataToUI(listVO);
					}
					if( msg.what == HANDLER_START_SEARCH_ACTION ){
						ContactsSearchVO searchVO = (ContactsSearchVO) result.get("resultValue");
						searchListData = ContactsUtils.convert(searchVO,true);
						ContactsUtils.cacheAttribute(searchVO.getUserList());
						mAdapter.setListData(searchListData);
					}
				}
			}
			
			/* 判断请求结果是否合法 */
			@SuppressLint("NewApi")
			private boolean checkException(Map<String, Object> result, int handlerWhat) {
				boolean returnResult = true;
				if( result == null || (int) result.get("requestStatusCode") != 0 ){
					returnResult = false;
				}
				return returnResult;
			}
        };
	}


	/**
	 * <b>Function:</b> initHandler<br>
	 * <b>Description:</b> 初始化消息处理函数<br>
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		// Every reply closes the progress dialog first, so a failed request does not leave the
		// spinner showing; failures show the default user text from ResultHelper as a toast.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				closeProgressDialog();
				
				/* 外网根节点下的组织 */
				if (HANDLER_GET_EXTERNALCONTACTS_ORGS_IN_ROOTORG == msg.what) {
					//数据请求成功
					if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
						Map<String, List<ExternalOrgVo>> resMap = (Map<String, List<ExternalOrgVo>>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						//隐藏菜单区域
						mScrollOrgsMenu.setVisibility(View.GONE);
						// The root reply is a map of organization lists, turned into list rows and
						// cached as the last browsed list so clearing a search can restore it.
						mAdapter.setListData(CityenergyContactsUtils.convert(resMap));
						//缓存最新的数据
						mAdapter.cacheLastListData();
						mCurrListData = mAdapter.getListData();
					} else { 
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
					}
					
				}
				/* 根据组织ID获得外网联系人列表 */
				else if (HANDLER_GET_EXTERNALCONTACTS_BY_ORGID == msg.what) {
					//数据请求成功
					if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
						ContactListVo resVo = (ContactListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						if( resVo != null ){
							// A successful reply with null data is ignored and the current list
							// stays on screen.
							updateDataToUI(resVo);
						}
					}
					else{
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
					}
				}
				/* 搜索外网联系人 */
				else if (HANDLER_GET_SEARCH_RESULT == msg.what) {
					//数据请求成功
					if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
						ContactsSearchVO resVo = (ContactsSearchVO) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						// Search results replace the shown rows but are not cached, so the last
						// browsed list is still there to restore when the search box is emptied.
						updateSearchResultToUI(resVo);
					}else{
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
					}
				}
			}
        };
        
 	    /*获取搜索人员数据*/
 	    mSearchHandler = new Handler(){
 	    	
			@Override
			public void handleMessage(Message msg) {
				// Runs 300 ms after the last text change and reads the field as it is at that
				// moment, not as it was when the message was posted.
				String searchKey = SelectExternalContactsActivity.this.mSearchEt.getText().toString();
				if( StringUtils.isEmptyWithTrim(searchKey)){
					//搜索框中没有搜索关键字，则将列表显示设定为最新的数据
					
					//当前正在展示的组织id，判断是文件夹还是根部
					SelectExternalContactsActivity.this.mAdapter.setListData(mAdapter.getLastListData());
					if( EXTERNALCONTACTS_ROOT_ORG_ID != SelectExternalContactsActivity.this.mCurrOrgId ){
						SelectExternalContactsActivity.this.mScrollOrgsMenu.setVisibility(View.VISIBLE);
					}
				}
				else{
					// The reply comes back to mHandler under HANDLER_GET_SEARCH_RESULT and goes to
					// updateSearchResultToUI.
					SelectExternalContactsActivity.this.mBC.searchExternalContacts(searchKey,mSearchTypeCode, 0, Integer.MAX_VALUE, mHandler, HANDLER_GET_SEARCH_RESULT);
				}
			}
     	    
 	    };
	}
	
	/**
	 * <b>Function:</b> bulidMenuAndRefreshData<br>
	 * <b>Description:</b> 设置菜单和重置数据<br>
	 * 
	 * @param orgVo
	 *            选中的组织
	 */
	private void bulidMenuAndRefreshData(final ExternalOrgVo orgVo) {
		//添加根部组织菜单项
		ExternalOrgVo rootOrgVo = new ExternalOrgVo();
		// The root breadcrumb is rebuilt on every navigation, and its label comes from the type of
		// the organization being opened.
		rootOrgVo.setOrgId(EXTERNALCONTACTS_ROOT_ORG_ID);
		rootOrgVo.setOrgName(ExternalContactsUtils.convertToLabel(orgVo.getOrgType()));
		
		//保存根部的节点
		if( !ListUtils.isNull(mMenuList) && mMenuList.get(0).getOrgId() == EXTERNALCONTACTS_ROOT_ORG_ID){
			mMenuList.set(0, rootOrgVo);
		}
		else{
		    mMenuList.add(0, rootOrgVo);
		}
		
		//如果是返回之前的菜单项目，则需要将其之前的菜单项目删除掉
		if( mMenuList.contains(orgVo) ){
			int index = mMenuList.indexOf(orgVo);
			mMenuList = mMenuList.subList(0, index+1);
		}
		else{
			mMenuList.add(orgVo);
		}
		
		//判断如果是大于1个以上菜单路径才显示菜单
		if (mMenuList.size() > 1) {
			ExternalContactsUtils.buildScrollMenu(this, mScrollOrgsMenu, mMenuList, this);
		}
		
		loadData(mCurrOrgId);
	}
	
	/**
	 * <b>Function:</b> updateDataToUI<br>
	 * <b>Description:</b> 设置联系人列表<br>
	 * 
	 * @param newContactsList
	 *            联系人列表数据
	 */
	private void updateDataToUI(ContactListVo newContactsList){
		// Browsing results bring the breadcrumb menu back, since a search or the root load hid it.
		mScrollOrgsMenu.setVisibility(View.VISIBLE);
		List<ContactListItemVO> resList = CityenergyContactsUtils.convert(newContactsList, mIsSupportMultiSelect);
		// Caches attributes of the loaded users through ContactsUtils before the rows are shown.
		ContactsUtils.cacheAttribute(newContactsList.getUsers());
		mAdapter.setListData(resList);
		//缓存最新的数据
		mAdapter.cacheLastListData();
		mCurrListData = mAdapter.getListData();
	}
	
	/**
	 * <b>Function:</b> updateSearchResultToUI<br>
	 * <b>Description:</b> 设置搜索的结果列表<br>
	 * 
	 * @param searchResult
	 *            搜索结果
	 */
	private void updateSearchResultToUI(ContactsSearchVO searchResult){
		// The breadcrumb menu is hidden while search results are shown, since they are not tied to
		// one organization.
		mScrollOrgsMenu.setVisibility(View.GONE);
		List<ContactListItemVO> resList = CityenergyContactsUtils.convert(searchResult,mIsSupportMultiSelect);
		mAdapter.setListData(resList);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		//菜单点击事件处理
		if (v.getId() == R.id.scrollviewchild) {

			// Menu item views are expected to carry id scrollviewchild and their ExternalOrgVo as
			// tag; choosing the root entry, id "-2", sends loadData back to the root request.
			ExternalOrgVo orgVo = (ExternalOrgVo) v.getTag();
			//设置菜单路径
			mCurrOrgId = orgVo.getOrgId();
			//配置菜单和刷新数据
			bulidMenuAndRefreshData(orgVo);
		}
		//搜索类型选择
		else if( v.getId() == R.id.externalcontacts_selectcontacts_searchtype_layout || 
				 v.getId() == R.id.externalcontacts_selectcontacts_searchtype_name || 
				 v.getId() == R.id.externalcontacts_selectcontacts_searchtype_icon ){
			this.showSearchTypeMenu();
		}


	}
	
	/**
	 * Offers four search types keyed 0 to 3 in insertion order from SEARCH_TYPE_ARRAY; the chosen
	 * key becomes mSearchTypeCode and its text replaces the type label.
	 */
	private void showSearchTypeMenu(){
			Map<Integer,String> menuItems = new LinkedHashMap<Integer,String>(); 
		    menuItems.put(0, TTContactsConst.SEARCH_TYPE_ARRAY[0]);
		    menuItems.put(1, TTContactsConst.SEARCH_TYPE_ARRAY[1]);
		    menuItems.put(2, TTContactsConst.SEARCH_TYPE_ARRAY[2]);
		    menuItems.put(3, TTContactsConst.SEARCH_TYPE_ARRAY[3]);
		    
		    ContactsSearchTypeMenu popup = new ContactsSearchTypeMenu(this, menuItems); 
		    popup.setOnItemClickListener(new ContactsSearchTypeMenu.OnItemClickListener() {
				
				@Override
				public void onItemClick(View view, Entry<Integer, String> menuItem) {
					SelectExternalContactsActivity.this.mSearchTypeName.setText(menuItem.getValue());
					SelectExternalContactsActivity.this.mSearchTypeCode = menuItem.getKey();
					
				}
			});
		    popup.showTooleBarMenu(this.mSearchTypeName);  
	}

	
   @Override
	protected void onResume() {
		// Also runs right after onCreate, so the bottom strip is rebuilt from the selection map
		// each time the activity comes back to the foreground.
		super.onResume();
		
		//加载已选的联系人数据
		SelectContactsUtils.buildBottomScrollMenu(this, mScrollBottomMenu, mSelectedCountTv, mSelectedContacts, scrollImageCache, imageClickListener);
		// The adapter gets the refreshed view cache before notifyDataSetChanged redraws the rows.
		mAdapter.setScrollImageCache(scrollImageCache);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * <b>Function:</b> loadData<br>
	 * <b>Description:</b> 加载数据<br>
	 * 
	 * @param orgId
	 *            组织ID
	 */
	private void loadData(String orgId) {
		// openProgressDialog closes any earlier dialog first, so loads started one after another
		// keep only one spinner on screen.
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));
		// equals compares the id text, so an id string built elsewhere with the same characters
		// also selects the root request.
		if (EXTERNALCONTACTS_ROOT_ORG_ID.equals(orgId)) {
			mBC.getExternalcontactsRootOrgs(mHandler, HANDLER_GET_EXTERNALCONTACTS_ORGS_IN_ROOTORG);
		} else {
			mBC.getExternalContactsByOrgId(orgId, mHandler, HANDLER_GET_EXTERNALCONTACTS_BY_ORGID);
		}
	}
	
	/**
	 * The intended way to start this screen; it puts in the extras that initIntent requires.
	 */
	public static Intent getActivityIntent(Context context,HashMap<String, ContactsDbVo> chooiceData,boolean isSupportMultiSelect){
		Intent intent = new Intent(context, SelectExternalContactsActivity.class);
		intent.putExtras(getActivityIntentBundle(chooiceData,isSupportMultiSelect));
		return intent;
	}
	
	public static Bundle getActivityIntentBundle(HashMap<String, ContactsDbVo> map,boolean isSupportMultiSelect) {
		Bundle bundle = new Bundle();
		// A null map becomes an empty LinkedHashMap, so the receiving side always finds a map
		// under this key.
		bundle.putSerializable(INTENT_KEY_SELECTED_CONTACTS, map==null ? new LinkedHashMap<String, ContactsDbVo>() : map);
		bundle.putBoolean(INTENT_KEY_IS_SUPPORT_MULTI_SELECT, isSupportMultiSelect);
		return bundle;
	}
	
	
	//底部已选联系人图片的点击事件
	final OnClickListener imageClickListener = new OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			ContactsDbVo value = (ContactsDbVo)v.getTag();
			//判断是否是当前用户自己
			if( !value.getUserId().equals(TTCoreUserInfo.getInstance().getUserId()) ){
				//对于删除的联系人，如果在当前列表里，则进行选中取消
				mSelectedContacts.remove(value.getUserId());
				//重设数据（更新成选择状态UI）
				mAdapter.notifyDataSetChanged();
				
				// The strip item, the count text and the view cache are then updated to match the
				// smaller selection.
				SelectContactsUtils.removeButtonScrollItem(SelectExternalContactsActivity.this, mScrollBottomMenu, mSelectedCountTv, scrollImageCache, value);
			}
		}
	};

	/**
	 * <b>Function:</b> openProgressDialog<br>
	 * <b>Description:</b> 打开进度条<br>
	 * 
	 * @param message
	 *            提示信息
	 */
	private void openProgressDialog(String message) {
		// Any dialog still open is dismissed and dropped before a new one is created, so at most
		// one progress dialog exists at a time.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, message, null);
	}

	/**
	 * <b>Function:</b> closeProgressDialog<br>
	 * <b>Description:</b> 关闭进度条<br>
	 */
	private void closeProgressDialog() {
		// Calling this with no dialog open does nothing, so every reply in mHandler can call it
		// without checking first.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
