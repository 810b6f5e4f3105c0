/*
 * Shows the contacts main page: a list with a header of category entries (my groups, channels,
 * internal, external, partner and other contacts), a search box and an organisation title. In the
 * normal mode the search box and list rows only navigate: the search box opens a separate search
 * screen, an org row opens the internal-contacts page and a contact row opens its detail. In the
 * selection mode, set up by the two-argument constructor, each edit of the search box is delayed
 * 300 ms through searchHandler. It then calls the contacts business component, whose result comes
 * back through the lazily built list-data handler and is turned into adapter rows. onCreateView
 * must run before onActivityCreated, because initEvent wires listeners onto views that initView
 * creates. Flags from TTContactsConfigInfo decide which header entries and separator lines are
 * visible.
 */
package com.syrotro.tt.contacts.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.ReflectUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.ViewUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.technologytemplate.core.fragment.BaseSupportFragment;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.activity.ContactSearchActivity;
import com.syrotro.tt.contacts.activity.ContactsListSubActivity;
import com.syrotro.tt.contacts.adapter.ContactListAdapter;
import com.syrotro.tt.contacts.bc.ContactsBC;
import com.syrotro.tt.contacts.bc.IContactsBC;
import com.syrotro.tt.contacts.cache.ContactsQureyController;
import com.syrotro.tt.contacts.global.ContactUIUtil;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves every clickable view here, branching on the view id: header entries, the
 * sticky title view and the search input.
 */
public class ContactsListFragment extends BaseSupportFragment implements View.OnClickListener {

	private Context mContext;

	private TextView mOrgTitleTv;//机构标题　

	private ListView mContentListView;//联系人信息列表

	private ContactListAdapter mAdapter;

	private ClearEditText mSearchInput;

	private RelativeLayout mMyGroupLayout;//我的群组

	private RelativeLayout mChannelsLayout;//频道

	private RelativeLayout mInternalContactsLayout;//内部联系人

	private RelativeLayout mExternalContactsLayout;//外部联系人

	private RelativeLayout mPartnerContactsLayout;//合作伙伴

	private RelativeLayout mOtherContactsLayout;//其他联系人

	private ProgressDialog mProgressDialog;

	private Handler mHandler;

	private static final int GET_CONTACTS_NETWORK = 1;

	private static final int GET_CONTACTS_CLIENT_DB = 2;

	/**
	 * GET_SEARCH_SUMMARY is used twice: as the delay message code on searchHandler, and as the
	 * request code whose result the list-data handler turns into rows.
	 */
	private static final int GET_SEARCH_SUMMARY = 3;

	private ContactsQureyController mQueryController;

	private IContactsBC mContactsBC;

	private ArrayList<OrgDbVo> mParentOrgs;

	private Class mExternalContactsMainpageClazz;

	/**
	 * Becomes true only through the two-argument constructor, which switches search, header and
	 * click behaviour to the selection mode.
	 */
	private boolean mIsSelectPage = false;

	/**
	 * Multi-select flag, passed to the adapter, to the search conversion and to the sub page; it
	 * also hides the channels entry and keeps the header in selection mode.
	 */
	private boolean isMul = false;

	private boolean groupBytoChart = true;

	/**
	 * Rows restored to the adapter whenever the search text becomes blank.
	 */
	private List<ContactListItemVO> mListData;

	private List<ContactListItemVO> searchListData;

	private LinearLayout mExtendItemsLayout;

	/**
	 * Passed as the last argument when opening the my-groups page.
	 */
	public final static int GROUPITEM = 4;

	/**
	 * Inflated in initView with the root org name as its title and this fragment as its click
	 * listener.
	 */
	private View sticky;
	private TextView stickyOrgTitle;

	private View empty;

	public ContactsListFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public ContactsListFragment(boolean isMul,boolean groupBytoChart) {
		// Calls the no-argument constructor first, then marks the page as a selection page.
		this();
		this.mIsSelectPage = true;
		this.isMul = isMul;
		this.groupBytoChart = groupBytoChart;
	}

	@SuppressLint("HandlerLeak")
	private Handler getListDataHandler() {
		// Built once and reused by every search call; onDestroy removes its pending messages.
		if (mHandler == null) {
			mHandler = new Handler() {
				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {
					// Results arrive as a map holding "requestStatusCode" and "resultValue".
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					// On failure the spinner is closed and "resultValue" is shown as a toast, read
					// as a String; a null map gives no toast.
					if (!checkException(result, msg.what)) {
						closeProgressDialog();
						if (result != null) {
							String failedTxt = (String) result.get("resultValue");
							ToastUtils.showToast(getActivity(), failedTxt);
						}
						return;
					} else {
						// Only a successful search result changes the list; other request codes
						// are accepted and ignored.
						if (msg.what == GET_SEARCH_SUMMARY) {
							ContactsSearchVO searchVO = (ContactsSearchVO) result.get("resultValue");
							searchListData = ContactsUtils.convert(searchVO, isMul);
							// The users from the search result are also handed to the attribute
							// cache, besides becoming list rows.
							ContactsUtils.cacheAttribute(searchVO.getUserList());
							mAdapter.setList(searchListData);
						}
					}
				}

				// Succeeds only for a non-null map whose "requestStatusCode" is 0. The map must
				// carry that key as an Integer, because the cast is unboxed.
				private boolean checkException(Map<String, Object> result, int handlerWhat) {
					boolean returnResult = true;
					if (result == null) {
						return returnResult = false;
					}
					int requestReturnCode = (Integer) result.get("requestStatusCode");
					if (requestReturnCode != 0) {
						return returnResult = false;
					}
					return returnResult;
				}
			};
		}
		return mHandler;
	}

	@SuppressLint("HandlerLeak")
	private Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String content = mSearchInput.getText().toString();
			// Text made only of spaces counts as empty: the full list comes back and no search is
			// sent.
			if (StringUtils.isEmptyWithTrim(content)) {
				mAdapter.setList(mListData);
				return;
			}
			mContactsBC.search(content, getListDataHandler(), GET_SEARCH_SUMMARY);
		}
	};

	public void setParentOrgs(ArrayList<OrgDbVo> parentOrgs) {
		this.mParentOrgs = parentOrgs;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored before initView, which uses it for the adapter and for string lookups.
		mContext = getActivity();
		View mainView = inflater.inflate(R.layout.contacts_mainpage_content, container, false);
		initBC();
		initView(mainView);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs before the superclass call; it needs mSearchInput and mContentListView, which
		// onCreateView has already created.
		initEvent();
		super.onActivityCreated(savedInstanceState);
	}

	private void initBC() {
		// The business component is wrapped by AccessServerProxy, and the query controller is
		// built on that same proxied instance.
		mContactsBC = (IContactsBC) new AccessServerProxy().getProxyInstance(new ContactsBC());
		mQueryController = new ContactsQureyController(mContactsBC);
	}

	private void initView(View mainView) {
		mSearchInput = (ClearEditText) mainView.findViewById(R.id.mainpage_content_search_input);
		if (TTContactsConfigInfo.getInstance().getContactsFunctionManager().hideSearchInput4ContactListFragment()) {
			mainView.findViewById(R.id.mainpage_content_search_input_layout).setVisibility(View.GONE);
		}
		mContentListView = (ListView) mainView.findViewById(R.id.mainpage_content_listview);
		// The adapter takes whatever mListData holds at this moment; later changes go through
		// setList.
		mAdapter = new ContactListAdapter(mContext, mListData, false, isMul, null);
		View headerView = createListHeaderView();

		sticky = View.inflate(getActivity(), R.layout.contact_listview_header_sticky, null);
		sticky.setOnClickListener(this);
		stickyOrgTitle = (TextView) sticky.findViewById(R.id.orgTitle);
		stickyOrgTitle.setText(mContext.getString(R.string.contacts_root_org_name));

		empty = ViewUtils.getEmptyView(getActivity());

		// Simplifies to "not a selection page, or multi-select". For example, a single-select page
		// gets no header entries, so list positions then start at the first data row.
		if (!mIsSelectPage || (mIsSelectPage && isMul)) {
			ContactUIUtil.addListViewHeaderView(mContentListView, headerView);
		}
		mOrgTitleTv = (TextView) mainView.findViewById(R.id.mainpage_content_org);
		mOrgTitleTv.setText(mContext.getString(R.string.contacts_root_org_name));
		try {
			// The class name comes from a string resource; if it can't be loaded the field stays
			// null, and the external and partner entries then do nothing when tapped.
			mExternalContactsMainpageClazz = Class.forName(getString(R.string.tt_externalcontacts_activity_classname_open_mainpage));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	private View createListHeaderView() {
		View headerView = View.inflate(getActivity(), R.layout.contacts_mainpage_content_listview_header, null);
		mMyGroupLayout = (RelativeLayout) headerView.findViewById(R.id.mainpage_content_listview_header_mygroup_layout);
		mMyGroupLayout.setOnClickListener(this);

		headerView.findViewById(R.id.mainpage_content_listview_header_mygroup_bottom_line).setVisibility(
				TTContactsConfigInfo.getInstance().getContactsFunctionManager().hideMyGroupBottomLine4ContactListFragment() ? View.GONE : View.VISIBLE);
		mChannelsLayout = (RelativeLayout) headerView.findViewById(R.id.mainpage_content_listview_header_channels_layout);
		mChannelsLayout.setOnClickListener(this);
		// Channels are hidden in multi-select mode, or when the configuration turns them off.
		if (isMul || !TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableChannels4ContactListFragment()) {
			mChannelsLayout.setVisibility(View.GONE);
		}

		mExtendItemsLayout = (LinearLayout) headerView.findViewById(R.id.mainpage_content_listview_header_extend_layout);
		if (TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableProjectMember()) {
			// The extra entries are built by the module function into mExtendItemsLayout, only
			// when project members are enabled.
			TTContactsConfigInfo.getInstance().getContactModuleFunction().insertItemToContactsClassify(mContext, mExtendItemsLayout);
		}

		if (TTContactsConfigInfo.getInstance().getContactsFunctionManager().hideDividingZone4ContactListFragment()) {
			headerView.findViewById(R.id.mainpage_content_listview_header_dividing_zone).setVisibility(View.GONE);
			headerView.findViewById(R.id.mainpage_content_listview_header_contacts_top_line).setVisibility(View.GONE);
			headerView.findViewById(R.id.mainpage_content_listview_header_contacts_bottom_line).setVisibility(View.GONE);
		}

		mInternalContactsLayout = (RelativeLayout) headerView.findViewById(R.id.mainpage_content_listview_header_internalcontacts_layout);
		mInternalContactsLayout.setOnClickListener(this);
		mInternalContactsLayout.setVisibility(TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableInternalContacts() ? View.VISIBLE : View.GONE);
		headerView.findViewById(R.id.mainpage_content_listview_header_internalcontacts_bottom_line).setVisibility(
				TTContactsConfigInfo.getInstance().getContactsFunctionManager().hideInternalContactsBottomLine4ContactListFragment() ? View.GONE : View.VISIBLE);

		mExternalContactsLayout = (RelativeLayout) headerView.findViewById(R.id.mainpage_content_listview_header_externalcontacts_layout);
		mExternalContactsLayout.setOnClickListener(this);
		mExternalContactsLayout.setVisibility(TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableExternalContacts() ? View.VISIBLE : View.GONE);

		mPartnerContactsLayout = (RelativeLayout) headerView.findViewById(R.id.mainpage_content_listview_header_partnercontacts_layout);
		mPartnerContactsLayout.setOnClickListener(this);
		mPartnerContactsLayout.setVisibility(TTContactsConfigInfo.getInstance().getContactsFunctionManager().enablePartnerContacts() ? View.VISIBLE : View.GONE);

		mOtherContactsLayout = (RelativeLayout) headerView.findViewById(R.id.mainpage_content_listview_header_othercontacts_layout);
		mOtherContactsLayout.setOnClickListener(this);
		mOtherContactsLayout.setVisibility(TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableOtherContacts() ? View.VISIBLE : View.GONE);

		// The partner bottom line follows the other-contacts flag, so the line is only drawn when
		// a row sits below it.
		headerView.findViewById(R.id.mainpage_content_listview_header_partnercontacts_bottom_line).setVisibility(!TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableOtherContacts() ? View.GONE
				: View.VISIBLE);
		return headerView;
	}

	@Override
	protected void refreshData() {
		// The list shows mAdapter, which holds no rows until the selection page's search fills it.
		mContentListView.setAdapter(mAdapter);
	}

	private void initEvent() {
		// In normal mode the search box can't take focus, so a tap reaches onClick and opens the
		// search screen instead of the keyboard.
		if (!mIsSelectPage) {
			mSearchInput.setFocusableInTouchMode(false);
			mSearchInput.setFocusable(false);
			mSearchInput.setOnClickListener(this);
			bindNotSelListViewEvent();
		} else {
			// In selection mode, typing searches within this page through the watcher.
			mSearchInput.addTextChangedListener(searchTextWatcher);
		}
	}

	final TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Removing the pending message before each edit restarts the 300 ms wait. For example,
			// typing "a" at t and "b" at t+100 sends a single search for "ab" at t+400.
			searchHandler.removeMessages(GET_SEARCH_SUMMARY);
		}

		@Override
		public void afterTextChanged(Editable s) {
			searchHandler.sendEmptyMessageDelayed(GET_SEARCH_SUMMARY, 300);
		}
	};

	private void bindNotSelListViewEvent() {

		mContentListView.setOnScrollListener(scrollListener);
		mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int headerCount = mContentListView.getHeaderViewsCount();
				// ListView positions count header views; subtracting them gives the adapter index.
				// With one header, list position 3 becomes adapter row 2.
				ContactListItemVO item = (ContactListItemVO) mAdapter.getItem(position - headerCount);
				if (ContactListItemType.ORG.type() == item.getItemType().type()) {
					// root
					ArrayList<OrgDbVo> menuList = new ArrayList<OrgDbVo>();
					OrgDbVo rootItem = new OrgDbVo();
					rootItem.setOrgId(TTContactsConst.INTERNAL_CONTACTS_ORG_ID);
					rootItem.setOrgName(getString(R.string.contacts_mainpage_content_internalcontacts_label));
					menuList.add(rootItem);
					OrgDbVo value = (OrgDbVo) item.getValue();
					// child
					menuList.add(value);
					openInternalContactsMainpage(menuList);
				} else if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
					ContactsDbVo value = (ContactsDbVo) item.getValue();
					TTContactsConfigInfo.getInstance().getContactModuleFunction().gotoContactsDetail(getActivity(), value);
				}
			}

		});

		mContentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int headerCount = mContentListView.getHeaderViewsCount();
				ContactListItemVO item = (ContactListItemVO) mAdapter.getItem(position - headerCount);
				if (ContactListItemType.CONTACT.type() == item.getItemType().type()) {
					ContactsDbVo value = (ContactsDbVo) item.getValue();
					int[] location = new int[2];
					view.getLocationOnScreen(location);
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The Chinese comments in the branches below name each header entry: my groups, channels,
		// internal, external, partner and other contacts.
		if (i == R.id.mainpage_content_listview_header_mygroup_layout) {
			// 我的群组
			TTContactsConfigInfo.getInstance().getContactModuleFunction().gotoMyGroup(getActivity(), groupBytoChart, GROUPITEM);
		} else if (i == R.id.mainpage_content_listview_header_channels_layout) {
			// 频道
			TTContactsConfigInfo.getInstance().getContactModuleFunction().gotoChannel(getActivity());
		} else if (i == R.id.mainpage_content_listview_header_internalcontacts_layout) {
			// 内部联系人
			ArrayList<OrgDbVo> menuList = new ArrayList<OrgDbVo>();
			// The path holds only the internal-contacts root, so the sub page opens at the top
			// level.
			OrgDbVo rootItem = new OrgDbVo();
			rootItem.setOrgId(TTContactsConst.INTERNAL_CONTACTS_ORG_ID);
			rootItem.setOrgName(getString(R.string.contacts_mainpage_content_internalcontacts_label));
			menuList.add(rootItem);
			openInternalContactsMainpage(menuList);
		} else if (i == R.id.mainpage_content_listview_header_externalcontacts_layout) {
			// 外部联系人
			if (mExternalContactsMainpageClazz != null) {
				Intent intent = new Intent(mContext, mExternalContactsMainpageClazz);
				// "_contactsType" chooses the page mode: 2 here for external contacts, 1 below for
				// partners, which also pass the flag that hides the add-org button.
				intent.putExtra("_contactsType", 2);
				mContext.startActivity(intent);
			}
		}
		else if (i == R.id.mainpage_content_listview_header_partnercontacts_layout) {
			// 合作伙伴
			if (mExternalContactsMainpageClazz != null) {
				Intent intent = new Intent(mContext, mExternalContactsMainpageClazz);
				intent.putExtra("_contactsType", 1);
				intent.putExtra("_hideAddOrgBtn", TTContactsConfigInfo.getInstance().getContactsFunctionManager().hidePartnerMainpageAddOrg());
				mContext.startActivity(intent);
			}
		} else if (i == R.id.mainpage_content_listview_header_othercontacts_layout) {
			// 其他联系人
		} else if(i == R.id.confirm){

		}else if (i == R.id.mainpage_content_search_input){
			// The search screen opens only in normal mode; in selection mode the box is focusable
			// and a tap edits it in place.
			if (!mIsSelectPage) {
				startActivity(ContactSearchActivity.getActivityIntent(mContext,0));
			}
		}
	}

	private void openInternalContactsMainpage(ArrayList<OrgDbVo> menuList) {
		// Passes the path and both mode flags, so the sub page keeps the same selection behaviour.
		startActivity(ContactsListSubActivity.getActivityIntent(mContext, menuList, isMul, mIsSelectPage));
	}

	private void openOtherContactsMainpage() {
		// The class name comes from the module configuration; when it can't be resolved to a
		// class, nothing opens.
		Class clazz = ReflectUtils.getClassInstance(TTContactsConfigInfo.getInstance().getContactModuleFunction().contactsOtherContactsPageClassname(mContext));
		if (clazz != null) {
			startActivity(new Intent(mContext, clazz));
		}
	}

	public ContactListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	/**
	 * 滚动监听
	 */
	final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The org title appears once row index 1 or later is the first one visible. With a
			// header present, that means the header has scrolled off; index 0 hides the title
			// again.
			if (firstVisibleItem >= 1) {
				mOrgTitleTv.setVisibility(View.VISIBLE);
			} else {
				mOrgTitleTv.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// Removes pending search results, so none reach the adapter after the fragment is
			// destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
		closeProgressDialog();
	}

	private void openProgressDialog(String msg) {
		// Dismisses any spinner still showing first, so at most one spinner is tracked at a time.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(mContext, msg, null);
	}

	private void closeProgressDialog() {
		// Safe to call with no spinner open; the field is cleared so that a second call does
		// nothing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}
