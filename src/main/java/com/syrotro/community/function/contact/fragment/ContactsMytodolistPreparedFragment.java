/*
 * Shows the list of organisation approvals still waiting on the current user, lets the user tick
 * several rows and approve them in one batch, and opens one row's approval screen on tap. Both the
 * list load and the batch submit are sent through a proxied contacts business object, and their
 * results come back to one Handler, which tells them apart by message code. The hosting activity
 * must be a ContactsMyTodoListActivity, since the fragment casts its context to that type to start
 * activities, set the tab red dot and refresh the done list. The views, the business object and
 * the handler must all exist before the first load, so onCreateView creates them in that order.
 */
package com.syrotro.community.function.contact.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.community.function.contact.activity.ContactsMyTodoListActivity;
import com.syrotro.community.function.contact.activity.ContactsNewOrgApprovalActivity;
import com.syrotro.community.function.contact.adapter.ContactsMytodolistListAdapter;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.contacts.bc.CityenergyContactsBC;
import com.syrotro.tt.contacts.bc.ICityenergyContactsBC;
import com.syrotro.tt.contacts.vo.ExternalPendingVo;

import java.util.List;
import java.util.Map;

public class ContactsMytodolistPreparedFragment  extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private static final String TAG = ContactsMytodolistPreparedFragment.class.getSimpleName();
	private Context mContext;
	
	/**
	 * Used both as the Handler message code for the batch submit result and as the request code
	 * when starting the approval screen; list loads use code 0 and so fall into the handler's
	 * other branch.
	 */
	private static final int HANDLER_APPROVAL_BATCH_SUBMIT = 1001;
	
	private TextView mHintTextView;
	private PullToRefreshListView mRefreshListView;
	private ContactsMytodolistListAdapter mAdapter;
	
	private Handler mHandler;
	private ICityenergyContactsBC mBC;
	
	private LinearLayout mOperateLayout;
	private LinearLayout mAllSelectLayout;
	private CheckBox mAllSelectCheckbox;
	private TextView mOperateBtn;
	
	/**
	 * Holds at most one dialog at a time: open dismisses any previous one, and close clears the
	 * field so that repeated closes do nothing.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment_contacts_mytodolist_prepared, container, false);
		mContext = getActivity();
		
		initView(parentView);
		// The business object and the handler must exist before refreshList, because loadData
		// passes mHandler to mBC.
		initBC();
		initHandler();
		refreshList();
		return parentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//关闭进度条
		closeProgressDialog();
	}
	
	private void initView(View parentView){
		mHintTextView = (TextView) parentView.findViewById(R.id.contacts_mytodolist_prepared_hint);
		mHintTextView.setText(getString(R.string.contacts_mytodolist_prepared_loaddata_hint));
		
		mRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.contacts_mytodolist_prepared_list);
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext, ContactsNewOrgApprovalActivity.class);
                // The list reports positions one higher than the adapter index, so a tap at
                // position 1 reads adapter item 0.
                intent.putExtra("_orgId", ((ExternalPendingVo)mAdapter.getItem(position - 1)).getObjectId());
                intent.putExtra("isFromMytodoPage",true);
                ((ContactsMyTodoListActivity)mContext).startActivityForResult(intent, HANDLER_APPROVAL_BATCH_SUBMIT);
            }
        });
		// Pulling is turned off, so the list reloads only when refreshList is called, either from
		// the hint or after a submit.
		mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new ContactsMytodolistListAdapter(mContext, this, null);
		mRefreshListView.setAdapter(mAdapter);
		
		mOperateLayout = (LinearLayout) parentView.findViewById(R.id.contacts_mytodolist_prepared_operate_layout);
		mAllSelectLayout = (LinearLayout) parentView.findViewById(R.id.contacts_mytodolist_prepared_operate_allselect_layout);
		mAllSelectLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Forwarding the tap makes the whole row toggle the checkbox and fires
				// onCheckedChanged. The checkbox field is read only at click time, so it is
				// already assigned by then.
				mAllSelectCheckbox.performClick();
			}
		});
		
		mAllSelectCheckbox = (CheckBox) parentView.findViewById(R.id.contacts_mytodolist_prepared_operate_allselect);
		mAllSelectCheckbox.setOnCheckedChangeListener(this);
		// The button gets no click listener here; it becomes clickable only once
		// refreshOperateLayoutUI or onCheckedChanged sees a selection.
		mOperateBtn = (TextView) parentView.findViewById(R.id.contacts_mytodolist_prepared_operate_btn);
	}
	
	private void initBC() {
		mBC = (ICityenergyContactsBC) new AccessServerProxy().getProxyInstance(new CityenergyContactsBC());
	}
	
	private void initHandler() {
		// Created without a Looper, so the handler delivers on the thread that runs onCreateView.
		// Every branch casts msg.obj to the response map that ResultHelper reads.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				
				if(msg.what == HANDLER_APPROVAL_BATCH_SUBMIT) {
					closeProgressDialog();
					if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
						ResultDetailsVo resVo = (ResultDetailsVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						// Only a status of 1 counts as success; a null body or any other status
						// shows the failure toast.
						if(resVo != null && resVo.getStatus() == 1) {
							ToastUtils.showToast(mContext, mContext.getString(R.string.contacts_mytodolist_prepared_submit_success));
							// A success reloads this list, so the approved items drop out, and
							// also asks the activity to reload the done list.
							refreshList();
							//刷新“已办”列表
							((ContactsMyTodoListActivity)mContext).refreshMytodoDoneList();
							
						} else {
							ToastUtils.showToast(mContext, mContext.getString(R.string.contacts_mytodolist_prepared_submit_failure));
						}
					} else {
						ToastUtils.showToast(mContext,ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
					}
				} else {
					if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
						List<ExternalPendingVo> resList = (List<ExternalPendingVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
						mAdapter.setListData(resList);
						
						if(ListUtils.isNotNull(mAdapter.getListData())) {
							mHintTextView.setVisibility(View.GONE);
							((ContactsMyTodoListActivity)mContext).showPreparedReddotHintAtTabView();
						} else {
							mHintTextView.setText(mContext.getString(R.string.contacts_mytodolist_prepared_empty_hint));
							mHintTextView.setVisibility(View.VISIBLE);
							// An empty result leaves the hint shown but not clickable; only the
							// error case below makes a tap on it reload.
							mHintTextView.setOnClickListener(null);
							((ContactsMyTodoListActivity)mContext).hidePreparedReddotHintAtTabView();
						}
					} else {
						ToastUtils.showToast(mContext,ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
						// On a failed load, rows that are already shown are kept, and the error
						// hint appears only when there is nothing to show.
						if(ListUtils.isNotNull(mAdapter.getListData())){
							mHintTextView.setVisibility(View.GONE);
							((ContactsMyTodoListActivity)mContext).showPreparedReddotHintAtTabView();
						}else{
							((ContactsMyTodoListActivity)mContext).hidePreparedReddotHintAtTabView();
							mHintTextView.setText(mContext.getString(R.string.contacts_mytodolist_error_hint));
							mHintTextView.setVisibility(View.VISIBLE);
							mHintTextView.setOnClickListener(ContactsMytodolistPreparedFragment.this);
						}
					}
				}
			}
		};
	}
	
	private void loadData() {
		// Message code 0 routes the reply to the list branch of the handler.
		mBC.getApprovalOrgList(false, mHandler, 0);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.contacts_mytodolist_prepared_hint){//重新加载
			mHintTextView.setText(getString(R.string.contacts_mytodolist_prepared_loaddata_hint));
			refreshList();
		} else if(v.getId() == R.id.contacts_mytodolist_prepared_operate_btn){//提交
			openProgressDialog(getString(R.string.contacts_mytodolist_prepared_submit_toast));
			// Sends the ids of the selected rows with action value 1. The reply arrives as message
			// 1001, which closes this dialog.
			mBC.approvalOrgBatch(mAdapter.getSelectedItemIdListData(), 1, mHandler, HANDLER_APPROVAL_BATCH_SUBMIT);
		}
	}
	
	public void refreshList() {
		// mContext is set only in onCreateView, so a call made before the view exists does
		// nothing.
		if(mContext != null) {
			loadData();
		}
	}
	
	public void enableSelectItem(boolean isEnable) {
		if(isEnable) {
			mAdapter.enableSelectListItem();
			mOperateLayout.setVisibility(View.VISIBLE);
			
		} else {
			mAdapter.disableSelectListItem();
			mOperateLayout.setVisibility(View.GONE);
		}
	}
	
	public void refreshOperateLayoutUI(boolean isAllSelected, boolean isItemSelected){
		
		// The listener is removed while the box is set in code, so this sync does not run
		// onCheckedChanged, which would select or clear every row.
		mAllSelectCheckbox.setOnCheckedChangeListener(null);
		mAllSelectCheckbox.setChecked(isAllSelected);
		mAllSelectCheckbox.setOnCheckedChangeListener(this);
		
		// The submit button is enabled only while at least one row is selected.
		if(isItemSelected) {
			mOperateBtn.setBackgroundResource(R.drawable.contacts_mytodolist_prepared_btn_bg_enable_x);
			mOperateBtn.setOnClickListener(this);
		} else {
			mOperateBtn.setBackgroundResource(R.drawable.contacts_mytodolist_prepared_btn_bg_disable_x);
			mOperateBtn.setOnClickListener(null);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Runs only on user toggles, because refreshOperateLayoutUI detaches this listener while
		// it sets the box. Checking selects every row and enables submit, and unchecking clears
		// them and disables it.
		if(isChecked) {
			mOperateBtn.setBackgroundResource(R.drawable.contacts_mytodolist_prepared_btn_bg_enable_x);
			mOperateBtn.setOnClickListener(this);
			mAdapter.setAllSelectListItem();
		} else {
			mOperateBtn.setBackgroundResource(R.drawable.contacts_mytodolist_prepared_btn_bg_disable_x);
			mOperateBtn.setOnClickListener(null);
			mAdapter.setCancelAllSelectListItem();
		}
	}
	
	private void openProgressDialog(String msg){
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(mContext,msg,  null);
	}
	
	private void closeProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
