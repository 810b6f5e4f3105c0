/*
 * Shows the user's starred contacts in an expandable list, loading them through a proxied business
 * component that replies to mHandler with a message whose what is the code passed in. That code
 * decides the branch: codes at or above 1000 answer a removal and carry the removed group's index
 * plus 1000, while lower codes answer a list load, where a value under 999 is the index of a group
 * just removed. Tapping a contact opens a detail page, and a long press offers removal. A local
 * broadcast, a click on the error hint and an OK result from the external detail page each reload
 * the list.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.activity.ExternalContactsPersoninfoActivity;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.adapter.ContactsFavoriteListAdapter;
import com.syrotro.tt.contacts.bc.CityenergyContactsBC;
import com.syrotro.tt.contacts.bc.ICityenergyContactsBC;
import com.syrotro.tt.contacts.global.CityenergyContactsUtils;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;
import com.syrotro.tt.contacts.view.ContactsCommonListDialog;
import com.syrotro.tt.contacts.vo.FavoriteContactsVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.contacts.vo.SimpleContactsVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加星（关注）联系人内容
 */
public class ContactsFavoriteListFragment extends Fragment implements View.OnClickListener {
	/**
	 * Base for removal reply codes; any what at or above it is a removal reply, and what minus
	 * this value gives the group index.
	 */
	private static final int HANDLER_REMOVE_FAVORITE_CONTACTS_BASECODE = 1000;
	/**
	 * Request code that marks the return from the external contact page in onActivityResult.
	 */
	private static final int INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST = 1002;
	private RefreshListReceiver mReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	private Context 						mContext;
	private Handler 						mHandler;
	private ICityenergyContactsBC 			mBC;
	private TextView						mHintTextView;
	private ExpandableListView 				mExpandableListView;
	private ContactsFavoriteListAdapter 	mAdapter;
	/**
	 * Only set by the one-argument constructor; used to reload the parent's recent list.
	 */
	private ContactsListWithClassifyFragment mParentFragment;

	@SuppressLint("ValidFragment")
	public ContactsFavoriteListFragment(ContactsListWithClassifyFragment parentFragment){
		this.mParentFragment = parentFragment;
	}

	/**
	 * Needed when the system re-creates the fragment; mParentFragment then stays null.
	 */
	public ContactsFavoriteListFragment(){}

	/**
	 * mContext must be set before initView and initBroadcast use it, and mBC and mHandler must
	 * both exist before loadData, since the reply is posted to mHandler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts_favorite_page, container, false);
		
		mContext = getActivity();
		
		initView(view);
		
		initBC();
		
		initBroadcast();
		
		initHandler();
		
		loadData();
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Pairs with the registration in onCreateView, so no broadcast reloads the list once the
		// view is gone.
		mLocalBroadcastManager.unregisterReceiver(mReceiver);
	}
	
	private void initBroadcast(){
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with the external contact update action reloads the whole list.
		intentFilter.addAction(getString(R.string.tt_externalcontacts_personinfo_update_broadcast));
		mReceiver = new RefreshListReceiver();
		mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	private void initView(View view){
		mHintTextView = (TextView)view.findViewById(R.id.contacts_favorite_hint);
		// The loading hint stays shown until the first reply hides or replaces it.
		mHintTextView.setText(getString(R.string.contacts_mainpage_favoritecontacts_loaddata_hint));
		
		mExpandableListView = (ExpandableListView) view.findViewById(R.id.contacts_favorite_list);
		// The adapter starts empty; data arrives only through setListData in the handler.
		mAdapter = new ContactsFavoriteListAdapter(mContext, null,null);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				SimpleContactsVo vo = mAdapter.getChildrenData(v);
				// getChildrenData may give null for the clicked view, and then nothing opens.
				if(vo != null){
					openContactsDetailsPage(vo);
				}
				
				return true;
			}
		});
		mExpandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
					long id) {
				final SimpleContactsVo vo = mAdapter.getChildrenData(v);
				if(vo != null){
					// The group index is passed on so the removal reply can name which group may
					// disappear.
					showOperationListDialog(vo, mAdapter.getParentIndex(v));
				}
				return true;
			}
		});
	}
	
	/**
	 * Only the first org of the contact decides: org types 1, 2 and 3 open the external contact
	 * page with a request code so a result can trigger a reload, and any other type goes to the
	 * configured contact module. A contact with no orgs opens nothing.
	 */
	private void openContactsDetailsPage(SimpleContactsVo simpleContactsVo){
		if(null != simpleContactsVo && ListUtils.isNotNull(simpleContactsVo.getUserOrg())) {
			long contactsClassify = simpleContactsVo.getUserOrg().get(0).getOrgType();
			if(2L == contactsClassify || 1L==contactsClassify || 3L==contactsClassify ) {
				//跳转到外部联系人详情界面
				Intent intent = new Intent(mContext, ExternalContactsPersoninfoActivity.class);
				intent.putExtra("_parentOrgId",simpleContactsVo.getUserOrg().get(0).getOrgId());
				intent.putExtra("_contactsId",simpleContactsVo.getUserId());
				intent.putExtra("_externalContactsType",contactsClassify);
				startActivityForResult(intent, INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST);
			}
			else{
				TTContactsConfigInfo.getInstance().getContactModuleFunction().gotoContactsDetail(getActivity(), CityenergyContactsUtils.convert(simpleContactsVo));
			}
		}
	}
	
	/**
	 * The menu holds one item, and the click is matched by its label text; the reply code is the
	 * group index plus 1000, so removing from group 2 replies with 1002.
	 */
	private void showOperationListDialog(final SimpleContactsVo simpleContactsVo,final int groupIndex){
		final List<String> menuOptionsList = new ArrayList<String>(0);
		menuOptionsList.add(getString(R.string.contacts_mainpage_favoritecontacts_menu_item_delete));
		ContactsCommonListDialog.OnItemClickListener listener =  new ContactsCommonListDialog.OnItemClickListener() {
			@Override
			public void onClick(int pos) {
				if(menuOptionsList.get(pos).equals(getString(R.string.contacts_mainpage_favoritecontacts_menu_item_delete))){
					mBC.removeFavoriteContacts(simpleContactsVo.getUserId(), mHandler, groupIndex + HANDLER_REMOVE_FAVORITE_CONTACTS_BASECODE);
				}
			}
		};
		
		ContactsCommonListDialog optionsListDialog = new ContactsCommonListDialog(mContext, menuOptionsList, listener);
		optionsListDialog.show();
	}

	private void initBC(){
		// Calls to the component go through the proxy instance returned by AccessServerProxy.
		mBC = (ICityenergyContactsBC) new AccessServerProxy().getProxyInstance(new CityenergyContactsBC());
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		mHandler = new Handler(){
			@SuppressWarnings({ "unchecked", "unused" })
			@Override
			public void handleMessage(Message msg) {
				if(HANDLER_REMOVE_FAVORITE_CONTACTS_BASECODE <= msg.what){//删除关注联系人
					if(ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)){
						// Subtracting the base recovers the group index, e.g. 1002 gives 2, which
						// is handed to the reload so expanded states can shift.
						refreshList(msg.what - HANDLER_REMOVE_FAVORITE_CONTACTS_BASECODE);
					}else{
						// A failed removal only shows a toast; the list is left as it is.
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
					}
				}else{
					//加载关注联系人数据
					if(ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)){
						List<FavoriteContactsVo> resList = (List<FavoriteContactsVo>) ResultHelper.getResponseData((Map<String, Object>)msg.obj);
						//分组被删除后，将其后各分组的展开状态依次前移
						if(ListUtils.isNotNull(resList) && resList.size() < mAdapter.getGroupCount()){
							int deleteGroupIndex = msg.what;
							for(int i = deleteGroupIndex;i < mAdapter.getGroupCount() - 1;i++){
								if(mExpandableListView.isGroupExpanded(i + 1)){
									mExpandableListView.expandGroup(i);
								}else{
									mExpandableListView.collapseGroup(i);
								}
							}
						}
						
						mAdapter.setListData(resList);
						// An empty result shows the empty hint with its click listener removed, so
						// tapping it does not reload.
						if(mAdapter.getGroupCount() > 0){
							mHintTextView.setVisibility(View.GONE);
						}else{
							mHintTextView.setText(mContext.getString(R.string.contacts_mainpage_favoritecontacts_empty_hint));
							mHintTextView.setVisibility(View.VISIBLE);
							mHintTextView.setOnClickListener(null);
						}
					}else{
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
						// A failed load keeps any groups already shown; only with none does the
						// error hint appear and become clickable for a retry through onClick.
						if(mAdapter.getGroupCount() > 0){
							mHintTextView.setVisibility(View.GONE);
						}else{
							mHintTextView.setText(mContext.getString(R.string.contacts_mainpage_favoritecontacts_error_hint));
							mHintTextView.setVisibility(View.VISIBLE);
							mHintTextView.setOnClickListener(ContactsFavoriteListFragment.this);
						}
					}
				}
			}
		};
	}
	
	private void loadData(){
		//HANDLER_REMOVE_FAVORITE_CONTACTS_BASECODE - 1 不使用它进行界面的刷新，只是为了在判断是否有数据时使用
		mBC.getFavoriteContactsList(1, Integer.MAX_VALUE, mHandler, HANDLER_REMOVE_FAVORITE_CONTACTS_BASECODE - 1);
	}
	
	private void loadData(int deleteGroupIndex){
		// The removed group's index is used as the reply code; it stays below 1000 while there are
		// fewer than 1000 groups.
		mBC.getFavoriteContactsList(1, Integer.MAX_VALUE, mHandler, deleteGroupIndex);
	}
	
	public void refreshList(){
		// mContext is null until onCreateView has run, and mBC and mHandler are too, so an early
		// refresh does nothing.
		if(mContext != null){
			loadData();
		}
	}
	
	public void refreshList(int deletedGroupIndex){
		if(mContext != null){
			loadData(deletedGroupIndex);
		}
	}

	@Override
	public void onClick(View v) {
		// The hint view is registered as this listener only in the load-error state; the click
		// resets the loading text and reloads.
		if(v.getId() == R.id.contacts_favorite_hint){
			mHintTextView.setText(getString(R.string.contacts_mainpage_favoritecontacts_loaddata_hint));
			loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the external contact page reloads the list, together with the
		// parent's recent list.
		if(INTENT_OPEN_EXTERNALCONTACTS_DETAILS_REQUEST == requestCode && resultCode == Activity.RESULT_OK){
			refreshList();
			// A fragment re-created by the system through the no-argument constructor has no
			// parent fragment here, so only its own list is reloaded.
			if (mParentFragment != null) {
				mParentFragment.refreshContactsRecentList();
			}
		}
	}

	/**
	 * Registered in initBroadcast and removed in onDestroyView.
	 */
	class RefreshListReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			ContactsFavoriteListFragment.this.refreshList();
		}

	}
}
