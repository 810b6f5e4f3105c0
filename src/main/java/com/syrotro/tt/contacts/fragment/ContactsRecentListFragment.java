/*
 * Shows the paged list of recently contacted people and lets the user open, favorite or remove an
 * entry. Each business-object call takes mHandler and a message code, and the handler decodes that
 * code: 1001 means favoriting, 2000 plus the list position means removal, and otherwise it is the
 * page number of a list load. refreshList restarts at page 1 and pulling up from the end loads the
 * next page. Local broadcasts, or a successful return from the external detail page, trigger a
 * reload. The parent page, when one is given, is asked to refresh favorites after a change.
 */
package com.syrotro.tt.contacts.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.activity.ExternalContactsPersoninfoActivity;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.adapter.ContactsRecentListAdapter;
import com.syrotro.tt.contacts.bc.CityenergyContactsBC;
import com.syrotro.tt.contacts.bc.ICityenergyContactsBC;
import com.syrotro.tt.contacts.global.CityenergyContactsUtils;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;
import com.syrotro.tt.contacts.view.ContactsCommonListDialog;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.contacts.vo.SimpleContactsVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联系人页——最近页
 *
 */
public class ContactsRecentListFragment extends Fragment implements View.OnClickListener {
	private static final int PAGE_SIZE = 15;
	private static final int HANDLER_SET_FAVORITE_CONTACTS = 1001;
	/**
	 * Removal codes start here and add the list position, so any code at or above this value is
	 * read as a removal.
	 */
	private static final int HANDLER_REMOVE_RECENT_CONTACTS = 2000;
	private static final int INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST = 1002;

	/**
	 * One-based page to request next. It is sent as the message code, so the reply knows whether
	 * to append or replace.
	 */
	private int mCurrPageNo = 1;
	private PullToRefreshListView mRefreshListView;
	private TextView mHintTextView;
	private ContactsRecentListAdapter mAdapter;

	private RefreshListReceiver mReceiver;
	private Context mContext;
	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Null when the no-argument constructor was used, so every use is null-checked.
	 */
	private ContactsListWithClassifyFragment mParentFragment;

	// BC
	private ICityenergyContactsBC mBC;
	private Handler mHandler;

	public ContactsRecentListFragment() {
	}

	@SuppressLint("ValidFragment")
	public ContactsRecentListFragment(ContactsListWithClassifyFragment parentFragment) {
		mParentFragment = parentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts_recent_page, container, false);
		mContext = getActivity();

		initView(view);
		// Order matters: refreshList at the end needs mBC and mHandler, and mContext set above,
		// before it can load.
		initBC();
		initBroadcast();
		initHandler();
		refreshList();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the receiver registered in onCreateView, so broadcasts stop arriving while
		// no view exists.
		mLocalBroadcastManager.unregisterReceiver(mReceiver);
	}

	private void initBroadcast() {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter intentFilter = new IntentFilter();
		// A person-info update and a call broadcast both make the list reload from page 1.
		intentFilter.addAction(getString(R.string.tt_externalcontacts_personinfo_update_broadcast));
		intentFilter.addAction(getString(R.string.contacts_call_contacts_broadcast));
		mReceiver = new RefreshListReceiver();
		mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	private void initView(View view) {
		mHintTextView = (TextView) view.findViewById(R.id.contacts_recent_hint);
		mHintTextView.setText(getString(R.string.contacts_mainpage_recentcontacts_loaddata_hint));
		mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.contacts_recent_list);
		// Only pulling up from the end is enabled, and it loads the next page. Pull-down does
		// nothing.
		mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter = new ContactsRecentListAdapter(mContext, null);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrPageNo++;
				loadData();
			}
		});
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 打开详情页
				openContactsDetailsPage(position);
			}
		});
		mRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 弹出长按菜单
				showOperationListDialog(position);
				return true;
			}
		});
	}

	/**
	 * 打开详情页
	 *
	 * @param position
	 */
	private void openContactsDetailsPage(int position) {
		// The adapter index is the click position minus one. Nothing happens when the contact's
		// org list fails ListUtils.isNotNull.
		SimpleContactsVo simpleContactsVo = (SimpleContactsVo) mAdapter.getItem(position - 1);
		if (ListUtils.isNotNull(simpleContactsVo.getUserOrg())) {
			long externalOrgType = simpleContactsVo.getUserOrg().get(0).getOrgType();
			// Org types 1, 2 and 3 of the first org open the external contacts detail page for a
			// result. Any other type goes to the configured contact module's detail page.
			if (2L != externalOrgType
					&& 1L != externalOrgType
					&& 3L != externalOrgType) {
				TTContactsConfigInfo.getInstance().getContactModuleFunction()
						.gotoContactsDetail(getActivity(), CityenergyContactsUtils.convert(simpleContactsVo));
			} else {
				// 如果是外部通讯录,打开外部通讯录详情页面
				Intent intent = new Intent(mContext, ExternalContactsPersoninfoActivity.class);
				// 查询个人数据
				intent.putExtra("_parentOrgId", simpleContactsVo.getUserOrg().get(0).getOrgId());
				intent.putExtra("_contactsId", simpleContactsVo.getUserId());
				intent.putExtra("_externalContactsType", externalOrgType);
				startActivityForResult(intent, INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST);
			}
		}
	}

	/**
	 * 弹出长按菜单
	 *
	 * @param position
	 */
	private void showOperationListDialog(final int position) {
		final List<String> menuOptionsList = new ArrayList<String>(0);
		// 设置选项
		menuOptionsList.add(getString(R.string.contacts_mainpage_recentcontacts_menu_item_favoritecontacts));
		menuOptionsList.add(getString(R.string.contacts_mainpage_recentcontacts_menu_item_delete));
		ContactsCommonListDialog.OnItemClickListener listener = new ContactsCommonListDialog.OnItemClickListener() {
			@Override
			public void onClick(int pos) {
				// 根据点击选项进行不同操作
				// 删除，设为常用联系人
				if (menuOptionsList.get(pos).equals(getString(R.string.contacts_mainpage_recentcontacts_menu_item_delete))) {
					// The position travels in the message code: position 4 is sent as 2004, and
					// the handler passes 4 back to removeListData.
					mBC.removeRecentContacts(((SimpleContactsVo) mAdapter.getItem(position - 1)).getUserId(), mHandler, HANDLER_REMOVE_RECENT_CONTACTS + position);
				} else if (menuOptionsList.get(pos).equals(getString(R.string.contacts_mainpage_recentcontacts_menu_item_favoritecontacts))) {
					mBC.setFavoriteContacts(((SimpleContactsVo) mAdapter.getItem(position - 1)).getUserId(), mHandler, HANDLER_SET_FAVORITE_CONTACTS);
				}
			}
		};
		new ContactsCommonListDialog(mContext, menuOptionsList, listener).show();
	}

	private void initBC() {
		// Each business-object call below takes mHandler and a code that comes back as msg.what
		// with a response map in msg.obj.
		mBC = (ICityenergyContactsBC) new AccessServerProxy().getProxyInstance(new CityenergyContactsBC());
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply ends the pull indicator before the message is decoded.
				mRefreshListView.onRefreshComplete();
				if(HANDLER_SET_FAVORITE_CONTACTS == msg.what) {
					// 设为常用联系人
					if(ResultHelper.checkResponseOK((Map)msg.obj)) {
						ToastUtils.showToast(mContext, getString(R.string.contacts_mainpage_recentcontacts_setfavorite_success_toast));
						if(mParentFragment != null) {
							mParentFragment.refreshContactsFavoriteList();
						}
					} else {
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map) msg.obj));
					}
				} else if(msg.what >= HANDLER_REMOVE_RECENT_CONTACTS) {
					// 删除最近联系人
					if(ResultHelper.checkResponseOK((Map)msg.obj)) {
						mAdapter.removeListData(msg.what - HANDLER_REMOVE_RECENT_CONTACTS);
					} else {
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map)msg.obj));
					}
				} else {
					if (ResultHelper.checkResponseOK((Map) msg.obj)) {
						List<SimpleContactsVo> resList = (List<SimpleContactsVo>) ResultHelper.getResponseData((Map) msg.obj);
						// For loads msg.what is the page number: page 1 replaces the adapter data,
						// and later pages append to it.
						if (msg.what > 1) {
							mAdapter.addListData(resList);
						} else {
							mAdapter.setListData(resList);
						}

						if (ListUtils.isNotNull(mAdapter.getListData())) {
							mHintTextView.setVisibility(View.GONE);
						} else {
							// An empty result shows the empty hint with no click action. On
							// failure, the branch below shows an error hint that can be tapped to
							// retry.
							mHintTextView.setText(getString(R.string.contacts_mainpage_recentcontacts_empty_hint));
							mHintTextView.setVisibility(View.VISIBLE);
							mHintTextView.setOnClickListener(null);
						}
					} else {
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map) msg.obj));
						if (ListUtils.isNotNull(mAdapter.getListData())) {
							mHintTextView.setVisibility(View.GONE);
						} else {
							mHintTextView.setText(getString(R.string.contacts_mainpage_recentcontacts_error_hint));
							mHintTextView.setVisibility(View.VISIBLE);
							// A tap on the error hint goes to onClick, which resets the hint text
							// and reloads from page 1.
							mHintTextView.setOnClickListener(ContactsRecentListFragment.this);
						}
					}
				}
			}
		};
	}

	private void loadData() {
		mBC.getRecentContactsList(mCurrPageNo, PAGE_SIZE, mHandler, mCurrPageNo);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.contacts_recent_hint) {
			mHintTextView.setText(getString(R.string.contacts_mainpage_recentcontacts_loaddata_hint));
			refreshList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads recents, and asks the parent to reload favorites, only when the external detail
		// page returns RESULT_OK.
		if (INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST == requestCode && Activity.RESULT_OK == resultCode) {
			// 刷新列表
			refreshList();
			if (mParentFragment != null) {
				mParentFragment.refreshContactsFavoriteList();
			}
		}
	}

	public void refreshList() {
		if (mContext != null) { // 界面未创建时mContext为空，不加载
			// Resetting to page 1 makes the reply replace the list rather than append to it.
			mCurrPageNo = 1;
			loadData();
		}
	}

	/**
	 * Any action this receiver gets triggers a full reload from page 1.
	 */
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};
}
