/*
 * Runs a contact picker where the user browses contact classifies and an org hierarchy, searches
 * by text, and picks one contact or several, then returns the picks to the caller as a map extra
 * and a JSON string. Callers build the launch Intent or Bundle with the static factories. onCreate
 * reads those extras in initIntent, wires the views in initView, then initData starts the first
 * load. Every load goes through mQueryController or mBC with a fresh Handler from
 * getListDataHandler, whose message code decides how the result fills mDataList and the breadcrumb
 * in mScrollOrgsMenu. mSelectedContacts is handed to the adapter and the bottom scroll menu, while
 * mHadSelectedContacts keeps the starting picks that a non-zero mEditAuthorize locks.
 */
package com.syrotro.tt.selectcontacts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ListViewUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.ViewUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.bc.ContactsBC;
import com.syrotro.tt.contacts.bc.IContactsBC;
import com.syrotro.tt.contacts.cache.ContactsQureyController;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.global.IContactsFilterListener;
import com.syrotro.tt.contacts.global.TTContactsCommandIds;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsClassifyVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.contacts.vo.MyFixedGroupVo;
import com.syrotro.tt.contacts.vo.MyGroupVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.selectcontacts.adapter.SelectContactsAdapter;
import com.syrotro.tt.selectcontacts.adapter.SelectContactsClassifyAdapter;
import com.syrotro.tt.selectcontacts.global.SelectContactsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *  功能描述: 通讯录选择联系人界面
 *
 */


public class SelectContactsActivity extends TTCoreBaseActivity implements View.OnClickListener{
	/**
	 * Keyed by user id and passed into SelectContactsAdapter at construction; when the all-select
	 * listener swaps in a clone, resetSelectedItems gives the adapter the new map, so both keep
	 * pointing at the same selection.
	 */
	private HashMap<String , ContactsDbVo> mSelectedContacts; //选中数据
	/**
	 * Shallow clone of the starting picks made in initIntent; later put or remove calls on
	 * mSelectedContacts leave its key set unchanged, so removePower and the all-select reset can
	 * always compare against the original ids.
	 */
	private HashMap<String , ContactsDbVo> mHadSelectedContacts; // 默认选中数据
	private HashMap<String , ContactsDbVo> mFilterContacts; // 过滤数据
	private ArrayList<MessageContact> mProvideContacts; //提供数据
	private IContactsFilterListener mContactsFilterListener; //自定义过滤用户
	private boolean mIsSupportMulti; // 是否支持多选
	/**
	 * Bit flags built from UIComponentsController codes and tested with &; for example 5 (1|4)
	 * hides both the search bar and the org menu, and any value with bit 8 makes initData show
	 * mProvideContacts instead of loading.
	 */
	private int mComponentsController; //界面组件控制变量
	private int mEditAuthorize; // 修改权限,0 可以修改 、 非0 不可以修改已选中的联系人
	/**
	 * Overwritten in initIntent from the INTENT_INPUT_SELECTED_MAX_COUNT extra, with
	 * Integer.MAX_VALUE again when that extra is absent, and then passed to the adapter.
	 */
	private int mSelectedMaxCount = Integer.MAX_VALUE; //用户最大可选择数量，默认不限制
	/**
	 * LinkedHashMap keeps insertion order for the bottom bar items; SelectContactsUtils fills and
	 * prunes it, and onResume hands it to the adapter.
	 */
	private HashMap<String, View> mScrollImageCache = new LinkedHashMap<String, View>();

	/**
	 * Rows for the current org or classify; kept apart from mSearchListData so that clearing the
	 * search box can put these rows back without reloading.
	 */
	private List<ContactListItemVO> mDataList = new ArrayList<ContactListItemVO>(0); // 列表展示数据
	/**
	 * Replaces the adapter data only while the search text is non-blank.
	 */
	private List<ContactListItemVO> mSearchListData; // 查询数据
	/** 当前机构id */
	private String mCurrOrgId;
	/** 当前机构名称 */
	private String mCurrOrgName;
	/** 当前分组id */
	private String mCurrContactsClassifyId;
	/** 当前分组名称 */
	private String mCurrContactsClassifyName;

	/** 通讯录分组数据源 */
	private ITTCoreContactsDatasource mContactsDatasource;

	/** 当前机构ID到根机构的路径 */
	private List<OrgDbVo> mOrgPathList = new ArrayList<OrgDbVo>(0);

	/**
	 * Chooses between the classify list and the contacts list in switchSelectContactsPage; set to
	 * true by initIntent or by tapping the classify root in the breadcrumb.
	 */
	private boolean mIsClassifyPage = false; // 是否为联系人分类页面

	/**
	 * Built through AccessServerProxy around a ContactsBC; used directly for search and parent-org
	 * lookups, and wrapped by mQueryController for org loads.
	 */
	private IContactsBC mBC; //接口
	/**
	 * Reports each org load through either HANDLER_GET_CONTACTS_BY_NETWORK or
	 * HANDLER_GET_CONTACTS_BY_LOCAL_DB, which the list handler treats the same way.
	 */
	private ContactsQureyController mQueryController;
	private Toolbar mToolbar;
	private ListView mContactsListView;
	private ListView mContactsClassifyListView;
	private SelectContactsAdapter mAdapter;
	private SelectContactsClassifyAdapter mClassifyAdapter;
	private ClearEditText mSearchEt;
	private LinearLayout mSearchLayout;
	private RelativeLayout mClassifyLayout; //联系人分类区域
	private RelativeLayout mBottomOperateLayout;
	private HorizontalScrollView mSelectedContactsScrollView; //已选用户滚动菜单
	private HorizontalScrollView mScrollOrgsMenu; //已选机构集合滚动菜单
	private TextView mSelectedCountTv; // 已选数量
	/** 列表顶部布局 */
	private LinearLayout mListHeaderLayout;
	private LinearLayout mConfirmBtn; // 完成按钮

	/**
	 * Debounce target for the search box: any message it gets runs one search for whatever text is
	 * present at that moment.
	 */
	private Handler mStartSearchHandler; // 开始用户查询
	private Context mContext;
	private View mLoadingView;
	private View mEmptyView;

	/**
	 * 最大可选数量的IntentKey
	 */
	private static final String INTENT_INPUT_SELECTED_MAX_COUNT = "_selectedMaxCount";

	/**
	 * 获取通讯录提供数据构造，存放key
	 */
	private static final String INTENT_INPUT_PROVIDE_CONTACTS = "provide_contacts";
	/**
	 * 指定机构的IntentKey
	 */
	private static final String INTENT_INPUT_CURRENT_ORGID = "_currentOrgId";
	/**
	 * Read together with INTENT_INPUT_CURRENT_ORGID; only when both are non-empty does the screen
	 * open on that org.
	 */
	private static final String INTENT_INPUT_CURRENT_ORGNAME = "_currentOrgName";
	/**
	 * Datasource for the org query, passed on to mQueryController.getContactsByOrgId.
	 */
	private static final String INTENT_INPUT_CURRENT_ORGDATASOURCE = "_currentOrgDataSource";
	/**
	 * 数据获取Handler消息
	 * */
	private static final int HANDLER_GET_CONTACTS_BY_NETWORK = 0x3e9;
	/**
	 * The handler branches on these codes, so they only have to differ from one another.
	 */
	private static final int HANDLER_GET_ALL_PARENT_ORGS = 0x3ea;
	private static final int HANDLER_GET_CONTACTS_BY_LOCAL_DB = 0x3eb;
	private static final int HANDLER_GET_SEARCH_CONTACTS = 0x3ec;
	/**
	 * Bundle key for an IContactsFilterListener, put only by the listener overload of
	 * getActivityIntentBundle.
	 */
	private static final String INTENT_INPUT_CURRENT_CUSTOM_FILTER = "_customFilterUser";
	/**
	 * Intent key for mEditAuthorize; a missing value reads as 0, which allows every selection to
	 * be changed.
	 */
	private static final String INTENT_INPUT_EDIT_AUTHORIZE = "_customAuthorize";

	/**
	 * 组件控制代码,支持多个组件状态的组合,
	 */
	public enum UIComponentsController{
		/** 无UI控制 */
		NONE(0, "无UI控制"),
		/** 隐藏搜索区域 */
		HIDE_SEARCH_LAYOUT(1, "隐藏搜索区域"),
		/** 隐藏组织区域（包括当前组织显示区域） */
		HIDE_ORGS_LAYOUT(4, "隐藏组织区域"),
		/** 提供人员列表数据参数 */
		PROVIDE_CONTACTS(8, "提供人员列表数据参数");
		/**
		 * Codes are single bits (1, 4, 8) with NONE as 0, so callers combine them with | and the
		 * activity tests each one with &.
		 */
		private final int code;
		private final String desc;
		UIComponentsController(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}

		/**
		 * 获取组件控制代码
		 * */
		public int getCode() {
			return code;
		}

		/**
		 * 获取组件控制描述
		 */
		public String getDesc() {
			return desc;
		}
	}

	/**
	 * Shortest form: no UI flags, no filter map and no provided list.
	 */
	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, boolean isMul){
		return getActivityIntent(packageContext, chooiceMap, isMul, UIComponentsController.NONE.getCode());
	}

	/**
	  * 功能描述: 通知B权限设置
	 */
	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, boolean isMul, int componentsController, int editAuthorize){
		// Builds the base Intent with no provided list and then adds the edit flag; a non-zero
		// value stops the user from deselecting any contact that was in chooiceMap.
		Intent intent = getActivityIntent(packageContext, chooiceMap, isMul, componentsController, null);
		intent.putExtra(INTENT_INPUT_EDIT_AUTHORIZE, editAuthorize);
		return intent;
	}
	/**
	 * 功能描述: 获取组件控制Intent
	 * @param packageContext 上下文
	 * @param chooiceMap 当前已选中联系人Map
	 * @param isMul 是否支持多选
	 * @param componentsController 组件控制代码
	 * @return
	 */
	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, boolean isMul, int componentsController){
		// Same as the five-argument builder with a null provided list, so the PROVIDE_CONTACTS bit
		// alone would leave the list empty.
		return getActivityIntent(packageContext, chooiceMap, isMul, componentsController, null);
	}

	/**
	 * 功能描述: 获取组件控制Intent
	 * */
	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, HashMap<String , ContactsDbVo> filterMap, boolean isMul, int componentsController, boolean isSelectContactsClassify){
		// Adds the filter map and the "_isClassifyPage" flag, which makes initIntent open on the
		// classify list with the fixed classify-root id.
		Intent intent = getActivityIntent(packageContext, chooiceMap, filterMap, isMul, componentsController, null);
		intent.putExtra("_isClassifyPage", isSelectContactsClassify);
		return intent;
	}

	/**
	 * 功能描述: 获取组件控制Intent
	 * */
	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, boolean isMul, int componentsController, boolean isSelectContactsClassify){
		// Same as above without a filter map; initIntent then uses an empty filter map.
		Intent intent = getActivityIntent(packageContext, chooiceMap, isMul, componentsController, null);
		intent.putExtra("_isClassifyPage", isSelectContactsClassify);
		return intent;
	}

	/**
	 * 功能描述: 获取指定机构Intent
	 * @param packageContext 上下文
	 * @param chooiceMap 当前已选中联系人Map
	 * @param isMul 是否支持多选
	 * @return
	 */
	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, boolean isMul, String currOrgId, String currOrgName,
	                                       ITTCoreContactsDatasource contactsDataSource){
		// Both currOrgId and currOrgName must be non-empty for isSelectContactsByOrg to hold, and
		// then the breadcrumb starts at this org instead of at the classify root.
		Intent intent = getActivityIntent(packageContext, chooiceMap, isMul, UIComponentsController.NONE.getCode(), null);
		intent.putExtra(INTENT_INPUT_CURRENT_ORGID, currOrgId);
		intent.putExtra(INTENT_INPUT_CURRENT_ORGNAME, currOrgName);
		intent.putExtra(INTENT_INPUT_CURRENT_ORGDATASOURCE, contactsDataSource);
		return intent;
	}

	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, HashMap<String , ContactsDbVo> filterMap, boolean isMul, String currOrgId, String currOrgName,
	                                       ITTCoreContactsDatasource contactsDataSource){
		Intent intent = getActivityIntent(packageContext, chooiceMap, isMul, currOrgId, currOrgName, contactsDataSource);
		// A null filter becomes an empty LinkedHashMap, so initIntent never falls back here.
		intent.putExtra("_filterData", filterMap == null ? new LinkedHashMap<String , ContactsDbVo>() : filterMap);
		return intent;
	}
	/**
	 * 功能描述: 获取组件控制Intent
	 * @param packageContext 上下文
	 * @param chooiceMap 当前已选中联系人Map
	 * @param isMul 是否支持多选
	 * @param componentsController 组件控制代码
	 * @param provideContactsList 提供联系人列表数据
	 * @return
	 */
	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, boolean isMul, int componentsController, ArrayList<MessageContact> provideContactsList){
		// A null chooiceMap becomes an empty LinkedHashMap; provideContactsList may be null and is
		// read only when componentsController has the PROVIDE_CONTACTS bit.
		Intent intent = new Intent(packageContext, SelectContactsActivity.class);
		intent.putExtra("_chooiceData", chooiceMap == null ? new LinkedHashMap<String , ContactsDbVo>() : chooiceMap);
		intent.putExtra("_isMul", isMul);
		intent.putExtra("components_controller", componentsController);
		intent.putExtra(INTENT_INPUT_PROVIDE_CONTACTS, provideContactsList);
		return intent;
	}

	/**
	 * 功能描述: 获取组件控制Intent
	 * */
	public static Intent getActivityIntent(Context packageContext, HashMap<String , ContactsDbVo> chooiceMap, HashMap<String , ContactsDbVo> filterMap, boolean isMul, int componentsController, ArrayList<MessageContact> provideContactsList){
		// Same as the builder above but also carries a filter map under "_filterData", which the
		// adapter receives as mFilterContacts.
		Intent intent = new Intent(packageContext, SelectContactsActivity.class);
		intent.putExtra("_chooiceData", chooiceMap == null ? new LinkedHashMap<String , ContactsDbVo>() : chooiceMap);
		intent.putExtra("_filterData", filterMap == null ? new LinkedHashMap<String , ContactsDbVo>() : filterMap);
		intent.putExtra("_isMul", isMul);
		intent.putExtra("components_controller", componentsController);
		intent.putExtra(INTENT_INPUT_PROVIDE_CONTACTS, provideContactsList);
		return intent;
	}

	public static Bundle getActivityIntentBundle(HashMap<String , ContactsDbVo> chooiceMap, boolean isMul){
        // Bundle form with no UI flags and no provided list.
        return getActivityIntentBundle(chooiceMap, isMul, UIComponentsController.NONE.getCode(), null);
    }

    /**
     * 功能描述: 获取组件控制Bundle
     * @param chooiceMap 当前已选中联系人Map
     * @param isMul 是否支持多选
     * @param componentsController 组件控制代码
     * @param provideContactsList 提供联系人列表数据
     * @return
     */
	public static Bundle getActivityIntentBundle(HashMap<String , ContactsDbVo> chooiceMap, boolean isMul, int componentsController, ArrayList<MessageContact> provideContactsList){
		// Uses the same keys as the Intent builders, so initIntent reads these values when they
		// arrive as the launching Intent's extras.
		Bundle bundle = new Bundle();
		bundle.putSerializable("_chooiceData", chooiceMap == null ? new LinkedHashMap<String , ContactsDbVo>() : chooiceMap);
		bundle.putBoolean("_isMul", isMul);
		bundle.putInt("components_controller", componentsController);
		bundle.putSerializable(INTENT_INPUT_PROVIDE_CONTACTS, provideContactsList);
		return bundle;
	}

	public static Bundle getActivityIntentBundle(HashMap<String , ContactsDbVo> chooiceMap, boolean isMul, int componentsController, ArrayList<MessageContact> provideContactsList, IContactsFilterListener listener){
		Bundle bundle = new Bundle();
		bundle.putSerializable("_chooiceData", chooiceMap == null ? new LinkedHashMap<String , ContactsDbVo>() : chooiceMap);
		bundle.putBoolean("_isMul", isMul);
		bundle.putInt("components_controller", componentsController);
		bundle.putSerializable(INTENT_INPUT_PROVIDE_CONTACTS, provideContactsList);
		// Stored as a Serializable and cast back to IContactsFilterListener in initIntent, then
		// given to the adapter.
		bundle.putSerializable(INTENT_INPUT_CURRENT_CUSTOM_FILTER, listener);
		return bundle;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initIntent must run before initView because the adapter is built from the
		// selection maps and flags, initHandler must run before initView because the text watcher
		// posts to mStartSearchHandler, and initData needs the adapter and views from initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcontacts_mainpage);
		mContext = this;
		initBC();
		initCommand();
		initHandler();
		initIntent();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the confirm command registered in initCommand.
		MupCommandsCenter.unRegister(TTContactsCommandIds.SELECTCONTACTS_CONFIRM_SELECTED_CONTACTS_NOTIFICATION);
	}

	private void initBC() {
		// mQueryController shares this same proxied instance.
		mBC = (IContactsBC)new AccessServerProxy().getProxyInstance(new ContactsBC());
		mQueryController = new ContactsQureyController(mBC);

	}

	private void initCommand() {
		MupCommandsCenter.register(TTContactsCommandIds.SELECTCONTACTS_CONFIRM_SELECTED_CONTACTS_NOTIFICATION, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				// Command SELECTCONTACTS_CONFIRM_SELECTED_CONTACTS_NOTIFICATION lets other code finish this screen with its own result intent;
				// onDestroy unregisters it so a finished instance is not called.
				setResult(RESULT_OK, (Intent)obj[0]);
				finish();
			}
		});
	}

	private void initHandler(){
		// Blank or whitespace-only text restores mDataList and the page chosen by mIsClassifyPage;
		// other text starts a search whose reply returns as HANDLER_GET_SEARCH_CONTACTS.
		mStartSearchHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String searchStr = mSearchEt.getText().toString();
				if (StringUtils.isEmptyWithTrim(searchStr)) {
					mAdapter.setListData(mDataList);
					switchSelectContactsPage(mIsClassifyPage);
				}else{
					mBC.search(searchStr, getListDataHandler(), HANDLER_GET_SEARCH_CONTACTS);
				}
			}
        };
	}
	@SuppressWarnings("unchecked")
	private void initIntent() {
		// A missing extra gives an empty map, so the rest of the class can treat mSelectedContacts
		// as non-null.
		mSelectedContacts = getIntent().getSerializableExtra("_chooiceData") != null ? (HashMap<String , ContactsDbVo>)getIntent().getSerializableExtra("_chooiceData") : new HashMap<String , ContactsDbVo>();
		mHadSelectedContacts = (HashMap<String, ContactsDbVo>)mSelectedContacts.clone();
		mFilterContacts = getIntent().getSerializableExtra("_filterData") != null ? (HashMap<String , ContactsDbVo>)getIntent().getSerializableExtra("_filterData") : new HashMap<String , ContactsDbVo>();
		mIsSupportMulti = getIntent().getBooleanExtra("_isMul", false);
		mComponentsController = getIntent().getIntExtra("components_controller", 0);
		// May be null; initData checks it with ListUtils before use.
		mProvideContacts = (ArrayList<MessageContact>)getIntent().getSerializableExtra(INTENT_INPUT_PROVIDE_CONTACTS);
		mSelectedMaxCount = getIntent().getIntExtra(INTENT_INPUT_SELECTED_MAX_COUNT, Integer.MAX_VALUE);
		mIsClassifyPage = getIntent().getBooleanExtra("_isClassifyPage", false);
		mCurrOrgId = getIntent().getStringExtra(INTENT_INPUT_CURRENT_ORGID);
		mCurrOrgName = getIntent().getStringExtra(INTENT_INPUT_CURRENT_ORGNAME);
		mEditAuthorize = getIntent().getIntExtra(INTENT_INPUT_EDIT_AUTHORIZE, 0);
		mContactsDatasource = (ITTCoreContactsDatasource)getIntent().getSerializableExtra(INTENT_INPUT_CURRENT_ORGDATASOURCE);
		// Left null when absent, and the adapter receives that null.
		if(getIntent().getSerializableExtra(INTENT_INPUT_CURRENT_CUSTOM_FILTER) != null)
		{
			mContactsFilterListener = (IContactsFilterListener)getIntent().getSerializableExtra(INTENT_INPUT_CURRENT_CUSTOM_FILTER);
		}

		//联系人分类页面使用固定的机构id
		if(mIsClassifyPage){
			// CONTACTS_CLASSIFY_PARENT_ORG_ID is the id the breadcrumb uses for the classify root
			// page; onClick compares against the same value.
			mCurrOrgId = TTContactsConst.CONTACTS_CLASSIFY_PARENT_ORG_ID;
		}else if(isSelectContactsByOrg()){
			// mCurrContactsClassifyId stays null on this path, so initData takes the
			// isSelectContactsByOrg branch and loads without the classify-root menu.
			OrgDbVo currOrg = new OrgDbVo();
			currOrg.setOrgId(mCurrOrgId);
			currOrg.setOrgName(mCurrOrgName);
			mOrgPathList.clear();
			mOrgPathList.add(currOrg);
		}else{
			//获取本地机构数据
			String myOrgId = TTCoreUserInfo.getInstance().getFirstOrgId();
			if (TextUtils.isEmpty(myOrgId)) {
				// DEFAULT_ORG_ID marks the user's own org classification; initData uses it to fetch
				// the parent org path rather than loading a classify directly.
				myOrgId = TTContactsConst.DEFAULT_ORG_ID;
			}
			mCurrOrgId = myOrgId;

			// userType2ContactsClassify returns a pair whose index 1 is used as the classify name
			// and index 0 as the classify id; each falls back to the default org name or id when
			// empty.
			String myContactsClassifyName = ContactsUtils.userType2ContactsClassify(mContext, TTCoreUserInfo.getInstance().getUserType())[1];
			if (TextUtils.isEmpty(myContactsClassifyName)) {
				myContactsClassifyName = getString(TTContactsConst.DEFAULT_ORG_NAME);
			}
			mCurrContactsClassifyName = myContactsClassifyName;

			String myContactsClassifyId = ContactsUtils.userType2ContactsClassify(mContext, TTCoreUserInfo.getInstance().getUserType())[0];

			if (TextUtils.isEmpty(myContactsClassifyId)) {
				myContactsClassifyId = TTContactsConst.DEFAULT_ORG_ID;
			}
			// initData compares this id with INTERNAL_CONTACTS_ORG_ID to decide between fetching
			// the parent org path first and loading the classify directly.
			mCurrContactsClassifyId = myContactsClassifyId;

		}
	}

	private boolean isSelectContactsByOrg(){
		// Both values are needed; an org id with no name gives false. mCurrOrgId changes while
		// browsing, so the answer can change after onCreate.
		if(!TextUtils.isEmpty(mCurrOrgId) && !TextUtils.isEmpty(mCurrOrgName)){
			return true;
		}
		return false;
	}

	private void initView() {
		initTitlebar();

		mSearchLayout = (LinearLayout)findViewById(R.id.selectcontacts_search_layout);
		mSearchEt = (ClearEditText) findViewById(R.id.selectcontacts_search_input);
		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// With beforeTextChanged dropping any pending search and afterTextChanged posting
				// a new one, typing "abc" quickly gives a single search about 300 ms after the
				// last key.
				mStartSearchHandler.removeMessages(HANDLER_GET_SEARCH_CONTACTS);
			}

			@Override
			public void afterTextChanged(Editable s) {
				mStartSearchHandler.sendEmptyMessageDelayed(HANDLER_GET_SEARCH_CONTACTS, 300);
			}
		});
		mContactsListView = (ListView) findViewById(R.id.selectcontacts_list);
		mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include header views, so with one header a tap at position 3 reads
				// adapter item 2.
				int headerCount = mContactsListView.getHeaderViewsCount();
				ContactListItemVO item = (ContactListItemVO)mAdapter.getItem(position - headerCount);
				//根据类型取得数据
				if(ContactListItemType.ORG.type() == item.getItemType().type()){
					//获取机构数据
                    OrgDbVo value = (OrgDbVo)item.getValue();
                    // Drilling into a child org adds it to the breadcrumb path and reloads with
                    // the parent menu.
                    mCurrOrgId = value.getOrgId();
                    mOrgPathList.add(value);
                    loadData(mCurrOrgId);
				}else if(ContactListItemType.CONTACT.type() == item.getItemType().type()){
					if (mIsSupportMulti) {
						CheckBox checkBox = ((CheckBox)view.findViewById(R.id.check));
						ContactsDbVo value = (ContactsDbVo)item.getValue();
						// The toggle is skipped when removePower returns false, which keeps locked
						// starting picks checked; the CheckBox's own change handling updates the
						// selection.
						if(removePower(value.getUserId()))
						{
							checkBox.setChecked(checkBox.isChecked() ? false : true);
						}
					}else {
						ContactsDbVo value = (ContactsDbVo)item.getValue();
						// Single-select adds to any starting picks and returns at once with both
						// result extras.
						mSelectedContacts.put(value.getUserId(), value);
						Intent intent = new Intent();
						intent.putExtra("_resultChooice", mSelectedContacts);
						intent.putExtra("tt_core_selected_contacts", JsonUtils.listToJsonStr(mSelectedContacts.values()));
						setResult(RESULT_OK, intent);
						finish();
					}
				}else if(ContactListItemType.ALLSELECTED.type() == item.getItemType().type()){
					// Toggling the all-select row's CheckBox fires the adapter's all-checked
					// listener set below.
					CheckBox allSelCheckBox = ((CheckBox)view.findViewById(R.id.check));
					allSelCheckBox.setChecked(allSelCheckBox.isChecked() ? false : true);
				}
			}
		});
		mSelectedContactsScrollView = (HorizontalScrollView)findViewById(R.id.selectcontacts_bottom_scrollview);
		mSelectedCountTv = (TextView)findViewById(R.id.selectcontacts_selected_count);

		// The adapter gets the live selection and filter maps plus the bottom bar views, so it can
		// update the count and the scroll items itself.
		mAdapter = new SelectContactsAdapter(this, null, mIsSupportMulti, mSelectedContactsScrollView, mSelectedCountTv ,mSelectedContacts ,mFilterContacts ,mSelectedMaxCount);
		mAdapter.setContactsFilterListener(mContactsFilterListener);
		//全选监听
		mAdapter.setAllCheckedChangedListener(new CompoundButton.OnCheckedChangeListener(){

			@SuppressWarnings("unchecked")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking all while editing is locked restores a fresh clone of the starting
				// picks, so locked contacts stay selected and mHadSelectedContacts is never the
				// map that gets edited.
				if(!isChecked && mEditAuthorize != 0)
				{
					mSelectedContacts = (HashMap<String, ContactsDbVo>)mHadSelectedContacts.clone();
					mAdapter.resetSelectedItems(mSelectedContacts);
					mAdapter.notifyDataSetChanged();

					SelectContactsUtils.buildBottomScrollMenu(SelectContactsActivity.this, mSelectedContactsScrollView, mSelectedCountTv,
							mSelectedContacts, mScrollImageCache, imageClickListener);
				}
			}
		});
		mContactsListView.setAdapter(mAdapter);

		//加入通讯录顶部模块
		mListHeaderLayout = (LinearLayout) findViewById(R.id.selectcontacts_list_header_layout);
		// Config inserts the header views; each child's tag is cast to ContactsClassifyVo when
		// tapped.
		TTContactsConfigInfo.getInstance().getSelectContactsUI().insertItemToHeaderView(this, mListHeaderLayout);
		if (mListHeaderLayout.getChildCount() > 0) {
			for (int i = 0; i < mListHeaderLayout.getChildCount(); i++) {
				View itemView = mListHeaderLayout.getChildAt(i);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a header classify leaves the classify page, points mCurrOrgId at
						// that classify and loads it with the parent menu.
						mIsClassifyPage = false;
						updateContactsClassify((ContactsClassifyVo) v.getTag());
						switchSelectContactsPage(false);
						loadData(mCurrOrgId);
					}
				});
			}
		}

		mContactsClassifyListView = (ListView) findViewById(R.id.selectcontacts_classify_list);
		mClassifyAdapter = new SelectContactsClassifyAdapter(this);
		mContactsClassifyListView.setAdapter(mClassifyAdapter);
		List<ContactsClassifyVo> dataList = new ArrayList<ContactsClassifyVo>(0);
		// The config fills dataList; if it stays empty the classify adapter keeps no data.
		TTContactsConfigInfo.getInstance().getSelectContactsUI().insertItemToContactsClassifyListView(dataList);
		if(ListUtils.isNotNull(dataList)){
			mClassifyAdapter.setListData(dataList);
		}
		mContactsClassifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added to this list, so the position indexes the adapter
				// directly.
				ContactsClassifyVo item = (ContactsClassifyVo)mClassifyAdapter.getItem(position);
				mIsClassifyPage = false;
				updateContactsClassify(item);
				switchSelectContactsPage(false);
				loadData(mCurrOrgId);
			}
		});

		mClassifyLayout = (RelativeLayout)findViewById(R.id.selectcontacts_mainpage_content_classify);

		mBottomOperateLayout = (RelativeLayout)findViewById(R.id.selectcontacts_operate_layout);
		mConfirmBtn = (LinearLayout)findViewById(R.id.selectcontacts_confirm_layout);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the whole selection, starting picks included, both as a map and as JSON.
				Intent intent = new Intent();
				intent.putExtra("_resultChooice", mSelectedContacts);
				intent.putExtra("tt_core_selected_contacts", JsonUtils.listToJsonStr(mSelectedContacts.values()));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The bottom bar with the confirm button and the selected items is only needed in
		// multi-select mode.
		if (!mIsSupportMulti) {
			mBottomOperateLayout.setVisibility(View.GONE);
		}else {
			mBottomOperateLayout.setVisibility(View.VISIBLE);
		}
		mScrollOrgsMenu = (HorizontalScrollView)findViewById(R.id.selectcontacts_org_scrollMenu);

		mLoadingView = ViewUtils.getLoadingView(this);
		mEmptyView = ViewUtils.getEmptyView(this);
        //若存在组件控制代码，则进行相应组件控制
        if(mComponentsController > 0){
            // For example, with a code of 5, 5 & 1 = 1 hides the search layout and 5 & 4 = 4 hides
            // the org menu.
            if((mComponentsController & UIComponentsController.HIDE_SEARCH_LAYOUT.getCode()) > 0){
                //隐藏搜素布局
                mSearchLayout.setVisibility(View.GONE);
            }

            if((mComponentsController & UIComponentsController.HIDE_ORGS_LAYOUT.getCode()) > 0){
                //隐藏机构布局
                mScrollOrgsMenu.setVisibility(View.GONE);
            }
        }

		//设置初始化界面
		switchSelectContactsPage(mIsClassifyPage);
	}

	/**
	 * 功能描述: 更新通讯录分组数据
	 * */
	private void updateContactsClassify(ContactsClassifyVo item) {
		// Setting mCurrOrgId to the classify id makes the loadData(mCurrOrgId) that callers run
		// next load this classify, using the classify's own datasource.
		mCurrContactsClassifyName = item.getClassifyName();
		mCurrContactsClassifyId = item.getClassifyId();
		mContactsDatasource = item.getDatasource();
		mCurrOrgId = mCurrContactsClassifyId;
	}

	private void switchSelectContactsPage(boolean isClassifyPage){
		if(isClassifyPage){
			mContactsListView.setVisibility(View.GONE);
			mClassifyLayout.setVisibility(View.VISIBLE);
			mScrollOrgsMenu.setVisibility(View.GONE);
		}else {
			mContactsListView.setVisibility(View.VISIBLE);
			mClassifyLayout.setVisibility(View.GONE);
			// The list page shows the org menu unless HIDE_ORGS_LAYOUT is set, so this flag keeps
			// working after page switches.
			mScrollOrgsMenu.setVisibility((mComponentsController & UIComponentsController.HIDE_ORGS_LAYOUT.getCode()) > 0 ? View.GONE : View.VISIBLE);
		}
	}
	/**
	 * 初始化标题区域
	 */
	private void initTitlebar() {
		mToolbar = (Toolbar) findViewById(R.id.selectcontacts_titlebar);
		mToolbar.setTitle(getString(R.string.selectcontacts_titlebar_title));
		setSupportActionBar(mToolbar);
		// 设置是否有返回箭头
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		int titlebarBackIconResId = TTContactsConfigInfo.getInstance().getTitlebarBackIconResId();
		// A configured icon id greater than 0 wins; otherwise the default back icon is used.
		mToolbar.setNavigationIcon(titlebarBackIconResId > 0 ? titlebarBackIconResId :R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// With the PROVIDE_CONTACTS bit set, no org or classify load starts; an empty or null
		// provided list leaves the list empty.
		if(mComponentsController > 0 && (mComponentsController & UIComponentsController.PROVIDE_CONTACTS.getCode()) > 0){
			//提供数据
			if(ListUtils.isNotNull(mProvideContacts)){
				mAdapter.setListData(ContactsUtils.convert(mProvideContacts, mIsSupportMulti));
			}
		}else{
			// On the classify page nothing loads until the user picks a classify.
			if (!mIsClassifyPage) {
				if (!TextUtils.isEmpty(mCurrContactsClassifyId)) {
					//联系人分类
					if(TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(mCurrContactsClassifyId)){
						//绑定根机构数据
						ListViewUtils.updateListHintView(mContactsListView, mLoadingView);
						// The parent org path comes back as HANDLER_GET_ALL_PARENT_ORGS, and that
						// branch then builds the menu and loads mCurrOrgId.
						mBC.getParentOrgs(mCurrOrgId, getListDataHandler(), HANDLER_GET_ALL_PARENT_ORGS);
					}else{
						//非本机构数据
						//加载数据
						loadData(mCurrContactsClassifyId);
					}
				}else if(isSelectContactsByOrg()){
					//绑定指定机构数据
					loadData(mCurrOrgId, false);
				}
			}
		}
	}

	/**
	 * 加载数据，isShowParentOrgMenu为是否显示本机构之上父机构菜单，true为显示，false为不显示
	 * */
	private void loadData(String orgId, boolean isShowParentOrgMenu){
		// The list is emptied and the loading view shown before the query, so stale rows never
		// appear under the new breadcrumb.
		mAdapter.clearListData();

		// 显示进度条
		ListViewUtils.updateListHintView(mContactsListView, mLoadingView);

		// 如果是根节点，初始化当前节点数据
		if (SelectContactsUtils.isRootOrg(orgId)) {
			// For a root org, mDataList is reset, with the two fixed classify rows added only for
			// MYGROUP_ORG_ID, and the breadcrumb path is cleared.
			initDataList(orgId);
			// 清除机构路径
			mOrgPathList.clear();
		}

		// 绑定菜单并刷新数据
		if(isShowParentOrgMenu){
			bulidMenuAndRefreshData(orgId, mOrgPathList);
		}else{
			bulidMenuWithoutParentAndRefreshData(orgId, mOrgPathList);
		}
	}

	private void loadData(String orgId){
		// Default form keeps the classify root and the current classify at the front of the
		// breadcrumb.
		loadData(orgId, true);
	}

	/**
	 *
	 * 获取数据Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler getListDataHandler() {
		// Each request gets its own Handler instance, but all of them write into the same activity
		// fields and adapter.
		return new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Any failed response only shows a toast; the list and the loading view are left
				// as they were.
				if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
					if (msg.what == HANDLER_GET_CONTACTS_BY_NETWORK || msg.what == HANDLER_GET_CONTACTS_BY_LOCAL_DB) {
						// 获取数据
						Object resObj = ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						if (resObj instanceof List) {
							// An empty list leaves mDataList as it was, so fixed rows from
							// initDataList stay and only the empty-view check runs.
							if(!ListUtils.isNotNull((List<?>) resObj)){
								checkShowEmptyView();
								return;
							}
							// The first element's type decides how the whole list is shown: fixed
							// groups, favorites, or the general conversion.
							Object item = ((List<?>) resObj).get(0);
							if (item instanceof MyFixedGroupVo) {
								showMyFixedGroupDataToUI((List<MyFixedGroupVo>) resObj);
								return;
							} else if (item instanceof ConverContactsVo) {
								showMyFavoritesGroupDataToUI((List<ConverContactsVo>) resObj);
								return;
							}
						}

						// Extended attributes of the users are cached before the list is converted
						// for display.
						if (resObj instanceof ContactListVo) {
							// 缓存人员对应扩展属性信息
							ContactsUtils.cacheAttribute(((ContactListVo) resObj).getUsers());
						}

						showDataToUI(resObj);
					} else if (msg.what == HANDLER_GET_SEARCH_CONTACTS) {
						ContactsSearchVO contactsSearchVo = (ContactsSearchVO) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						mSearchListData =  ContactsUtils.convert(contactsSearchVo, mIsSupportMulti);
						ContactsUtils.cacheAttribute(contactsSearchVo.getUserList());
						mAdapter.setListData(mSearchListData);
						switchSelectContactsPage(false);
						// The org menu is hidden even on the list page, since search results are
						// not tied to one org.
						mScrollOrgsMenu.setVisibility(View.GONE);
						if (ListUtils.isNull(mSearchListData)) {
							ListViewUtils.updateListHintView(mContactsListView, ViewUtils.getEmptyView(mContext, mContext.getString(R.string.contacts_search_empty)));
						}
					} else if (msg.what == HANDLER_GET_ALL_PARENT_ORGS) {
						ArrayList<OrgDbVo> organs = null;
						// 获取数据
						organs =(ArrayList<OrgDbVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						mOrgPathList.clear();
						// The path is replaced with the server result, then the menu becomes the
						// classify root, the current classify and this path.
						mOrgPathList.addAll(organs);
						// 绑定菜单
						bulidMenuAndRefreshData(mCurrOrgId, mOrgPathList);
					}
				} else {
					ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
				}
			}

			/**
			 * 功能描述: 数据显示到ListView
			 */
			private void showDataToUI(Object resObj) {
				// A general result replaces mDataList entirely, fixed rows included.
				mDataList.clear();
				List<ContactListItemVO> newDataList = ContactsUtils.convert(resObj,
                        mIsSupportMulti);
				if (ListUtils.isNotNull(newDataList)) {
					mDataList.addAll(newDataList);
				}
				mAdapter.setListData(mDataList);
				checkShowEmptyView();
				mSearchEt.setHint(getString(R.string.selectcontacts_search_hint));
			}
			private void showMyFixedGroupDataToUI(
					List<MyFixedGroupVo> myFixedGroupList) {
				MyGroupVo myGroupItem = new MyGroupVo();
				// Type 1 with only the fixed list set makes ContactsUtils.convert build
				// fixed-group rows.
				myGroupItem.setDataType(1);
				myGroupItem.setMyFixedGroupList(myFixedGroupList);
				myGroupItem.setMyFavoritesGroupList(null);
				List<ContactListItemVO> newDataList = ContactsUtils.convert(myGroupItem, false);
				if (ListUtils.isNotNull(newDataList)) {
					// Fixed groups are inserted at index 1, after the first header row that
					// initDataList adds for the MYGROUP_ORG_ID root; this relies on mDataList already
					// holding at least one item, otherwise addAll throws
					// IndexOutOfBoundsException.
					mDataList.addAll(1, newDataList);
				}
				mAdapter.setListData(mDataList);
				checkShowEmptyView();
				mSearchEt.setHint(getString(R.string.selectcontacts_search_hint));
			}

			private void showMyFavoritesGroupDataToUI(
					List<ConverContactsVo> myFavoritesGroupList) {
				MyGroupVo myGroupItem = new MyGroupVo();
				myGroupItem.setDataType(2);
				myGroupItem.setMyFixedGroupList(null);
				myGroupItem.setMyFavoritesGroupList(myFavoritesGroupList);
				List<ContactListItemVO> newDataList = ContactsUtils.convert(myGroupItem, false);
				if (ListUtils.isNotNull(newDataList)) {
					// Favorites are appended at the end; with rows [Fixed, Favorites], fixed
					// groups g1 and g2 go in at index 1, giving [Fixed, g1, g2, Favorites], and
					// favorites then follow the Favorites row.
					mDataList.addAll(newDataList);
				}
				mAdapter.setListData(mDataList);
				checkShowEmptyView();
				mSearchEt.setHint(getString(R.string.selectcontacts_search_hint));
			}

			private void checkShowEmptyView() {
				// After 500 ms the waiting dialog is closed and, if mDataList is empty, the empty
				// view replaces the loading view.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						closeWaitingDialog();
						if (ListUtils.isNull(mDataList)) {
							ListViewUtils.updateListHintView(mContactsListView, mEmptyView);
						}
					}
				}, 500);
			}
		};
	}
	/**
	 * The menu always starts with the CONTACTS_CLASSIFY_PARENT_ORG_ID classify root and the current classify, then the org
	 * path; the query uses the path to pick the sub-classify.
	 */
	private void bulidMenuAndRefreshData(String currOrgId, List<OrgDbVo> addList){
		// 绑定菜单
		ArrayList<OrgDbVo> menuList = new ArrayList<OrgDbVo>();
		OrgDbVo rootParentClassifyItem = new OrgDbVo(); // 根分类
		rootParentClassifyItem.setOrgId(TTContactsConst.CONTACTS_CLASSIFY_PARENT_ORG_ID);
		rootParentClassifyItem.setOrgName(getString(R.string.contacts_mainpage_content_contactsclassify_label));
		menuList.add(rootParentClassifyItem);
		OrgDbVo rootItem = new OrgDbVo(); // 当前分类
		rootItem.setOrgId(mCurrContactsClassifyId);
		rootItem.setOrgName(mCurrContactsClassifyName);
		menuList.add(rootItem);
		if(ListUtils.isNotNull(addList)){
			menuList.addAll(addList);
		}
		SelectContactsUtils.buildScrollMenu(this, mScrollOrgsMenu, menuList, this);
		// SelectContactsUtils derives the sub-classify id from the breadcrumb path, so the path
		// must be up to date before this call.
		mQueryController.getContactsByOrgId(currOrgId, SelectContactsUtils.getContactsSubClassifyId(addList), mContactsDatasource, getListDataHandler(),
				HANDLER_GET_CONTACTS_BY_NETWORK, HANDLER_GET_CONTACTS_BY_LOCAL_DB);

	}

	private void bulidMenuWithoutParentAndRefreshData(String currOrgId, List<OrgDbVo> addList){
		// 绑定菜单
		ArrayList<OrgDbVo> menuList = new ArrayList<OrgDbVo>();
		if(ListUtils.isNotNull(addList)){
			// Used when the screen was opened on a given org, so the breadcrumb starts at that org
			// with no classify root above it.
			menuList.addAll(addList);
		}
		SelectContactsUtils.buildScrollMenu(this, mScrollOrgsMenu, menuList, this);
		mQueryController.getContactsByOrgId(currOrgId, SelectContactsUtils.getContactsSubClassifyId(addList), mContactsDatasource, getListDataHandler(),
				HANDLER_GET_CONTACTS_BY_NETWORK, HANDLER_GET_CONTACTS_BY_LOCAL_DB);
	}

	@Override
	public void onClick(View v) {
		if(R.id.contacts_selectcontacts_menu_item_layout == v.getId()){
			// Breadcrumb items carry their OrgDbVo as the tag.
			OrgDbVo item = (OrgDbVo)v.getTag();
			mCurrOrgId = item.getOrgId();
			// Choosing the CONTACTS_CLASSIFY_PARENT_ORG_ID entry returns to the classify list,
			// empties the breadcrumb and clears the contact list.
			if(TTContactsConst.CONTACTS_CLASSIFY_PARENT_ORG_ID.equals(mCurrOrgId)){
				//切换联系人分类页面
				mIsClassifyPage = true;
				switchSelectContactsPage(true);
				SelectContactsUtils.buildScrollMenu(this, mScrollOrgsMenu, null, this);
				ListViewUtils.removeListHintView(mContactsListView);
				mAdapter.clearListData();
			}else{
				//切换机构
				if(SelectContactsUtils.isRootOrg(mCurrOrgId)){
					//机构为根机构，清空辅助机构路径集合
					mOrgPathList.clear();
				}else if(mOrgPathList.contains(item)){
					int index = mOrgPathList.indexOf(item);
					mOrgPathList = mOrgPathList.subList(0, index + 1);
				}
				// Screens opened on a given org keep building the breadcrumb without the parent
				// menu.
				loadData(mCurrOrgId, isSelectContactsByOrg() ? false : true);
			}
		}
	}

	/**
	 * 功能描述: 重新加载一下已选滚动条
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(mIsSupportMulti)
		{
			// Rebuilds the bottom bar from the current selection each time the screen resumes and
			// passes the refreshed view cache to the adapter.
			SelectContactsUtils.buildBottomScrollMenu(this, mSelectedContactsScrollView, mSelectedCountTv,
					mSelectedContacts, mScrollImageCache, imageClickListener);
			mAdapter.setScrollImageCache(mScrollImageCache);
			mAdapter.notifyDataSetChanged();
		}
	}

	final View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ContactsDbVo contactsDbVo = (ContactsDbVo)view.getTag();
			// The signed-in user's own entry can never be removed from the bottom bar.
			if(!contactsDbVo.getUserId().equals(TTCoreUserInfo.getInstance().getUserId()))
			{
				// Locked starting picks stay when mEditAuthorize is non-zero; otherwise the id is
				// removed from the map, the list is refreshed and the bar item is dropped.
				if(removePower(contactsDbVo.getUserId()))
				{
					mSelectedContacts.remove(contactsDbVo.getUserId());
					mAdapter.notifyDataSetChanged();

					SelectContactsUtils.removeButtonScrollItem(SelectContactsActivity.this, mSelectedContactsScrollView, mSelectedCountTv, mScrollImageCache, contactsDbVo);
				}
			}
		}
	};

	/**
	 * Clears the rows; only MYGROUP_ORG_ID gets fixed rows, so any other root begins empty.
	 */
	private void initDataList(String currOrgId) {
		mDataList.clear();
		// MYGROUP_ORG_ID is the root with two fixed classify rows; the group handlers later fill
		// in around these rows.
		if (TTContactsConst.MYGROUP_ORG_ID.equals(currOrgId)) {
			//我的固定组分组
			ContactListItemVO myFixedGroupItem = new ContactListItemVO();
			myFixedGroupItem.setItemType(ContactListItemType.CLASSIFY);
			myFixedGroupItem.setValue(getString(R.string.contacts_mainpage_content_myfixedgroup_label));
			mDataList.add(myFixedGroupItem);
			//我的经常联系人分组
			ContactListItemVO myFavoritesGroupItem = new ContactListItemVO();
			myFavoritesGroupItem.setItemType(ContactListItemType.CLASSIFY);
			myFavoritesGroupItem.setValue(getString(R.string.contacts_mainpage_content_myfavoritesgroup_label));
			mDataList.add(myFavoritesGroupItem);
		}
	}

	private boolean removePower(String mRemoveUserId)
    {
        // Returns true when editing is allowed (mEditAuthorize 0) or the id was not a starting
        // pick; for example with mEditAuthorize 1 and the id among the starting picks it returns
        // false.
        boolean isHadSelect = mHadSelectedContacts.containsKey(mRemoveUserId);
        return mEditAuthorize == 0 || !isHadSelect;
    }
}
