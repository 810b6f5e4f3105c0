/*
 * Lists approval items fetched with getApprovalOrgList(true, ...) and opens
 * ContactsNewOrgApprovalActivity for a tapped item. onCreateView wires the views, builds the
 * business controller through AccessServerProxy, creates the Handler, then requests data. The
 * reply arrives on that Handler, which fills the adapter and toggles a hint text. The hint acts as
 * a retry button only after a failed load that leaves the list empty.
 */
package com.syrotro.community.function.contact.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.syrotro.community.function.contact.activity.ContactsNewOrgApprovalActivity;
import com.syrotro.community.function.contact.adapter.ContactsMytodolistListAdapter;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.contacts.bc.CityenergyContactsBC;
import com.syrotro.tt.contacts.bc.ICityenergyContactsBC;
import com.syrotro.tt.contacts.vo.ExternalPendingVo;

import java.util.List;
import java.util.Map;

public class ContactsMytodolistDoneFragment extends Fragment implements
		View.OnClickListener {
	private static final String TAG = ContactsMytodolistDoneFragment.class.getSimpleName();
	private Context mContext;
	private TextView mHintTextView;
	private PullToRefreshListView mRefreshListView;
	private ContactsMytodolistListAdapter mAdapter;

	private ICityenergyContactsBC mBC;
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts_mytodolist_done,
				container, false);
		// refreshList checks mContext, so calls made before the view exists do nothing.
		mContext = getActivity();

		/*-View*/
		initView(view);
		/*-BC*/
		initBC();
		/*-Handler*/
		initHandler();
		/*-Data*/
		refreshList();

		return view;
	}
	
	private void initView(View view){
		/*-mHintTextView*/
		mHintTextView = (TextView)view.findViewById(R.id.contacts_mytodolist_done_hint);
		mHintTextView.setText(getString(R.string.contacts_mytodolist_done_loaddata_hint));
		/*-mRefreshListView*/
		mRefreshListView = (PullToRefreshListView)view.findViewById(R.id.contacts_mytodolist_done_list);
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, ContactsNewOrgApprovalActivity.class);
				// The adapter index is the click position minus one, so the row at position 1 maps
				// to item 0; its object id is passed as "_orgId".
				intent.putExtra("_orgId", ((ExternalPendingVo)mAdapter.getItem(position-1)).getObjectId());
				intent.putExtra("isFromMytodoPage", true);
				startActivity(intent);
			}
		});
		// Pull gestures are off; reloads happen only through refreshList or a tap on the error
		// hint.
		mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The adapter starts with no data while the hint shows the loading text until the reply
		// arrives.
		mAdapter = new ContactsMytodolistListAdapter(mContext, this, null);
		mRefreshListView.setAdapter(mAdapter);
	}
	
	private void initBC(){
		this.mBC = (ICityenergyContactsBC) new AccessServerProxy().getProxyInstance(new CityenergyContactsBC());
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		// Replies from mBC arrive here as a Map in msg.obj; msg.what is not checked, since this
		// fragment issues only one request type.
		mHandler = new Handler(){
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                //是否获取数据成功
                if (ResultHelper.checkResponseOK((Map) msg.obj)) {
                    //获取数据
                	List<ExternalPendingVo> resList = (List<ExternalPendingVo>) ResultHelper.getResponseData((Map) msg.obj);
                    //刷新数据显示
                	mAdapter.setListData(resList);
                    //控制是否显示hint
                	if(ListUtils.isNotNull(mAdapter.getListData())){
                		mHintTextView.setVisibility(View.GONE);
                	}else{
                		mHintTextView.setText(mContext.getString(R.string.contacts_mytodolist_done_empty_hint));
                		mHintTextView.setVisibility(View.VISIBLE);
                		// An empty result shows the empty text and clears the click listener, so
                		// tapping it does not reload.
                		mHintTextView.setOnClickListener(null);
                	}
                } else {
                    //提示加载失败
                    ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map) msg.obj));
                    //控制是否显示hint
                    if(ListUtils.isNotNull(mAdapter.getListData())){
                		mHintTextView.setVisibility(View.GONE);
                	}else{
                		mHintTextView.setText(mContext.getString(R.string.contacts_mytodolist_error_hint));
                		mHintTextView.setVisibility(View.VISIBLE);
                		// Only in this branch does the hint get this fragment as its listener,
                		// turning a tap into a reload through onClick.
                		mHintTextView.setOnClickListener(ContactsMytodolistDoneFragment.this);
                	}
                }
            }
        };
	}
	
	private void loadData(){
		// The reply is posted to mHandler with what 0.
		mBC.getApprovalOrgList(true, mHandler, 0);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.contacts_mytodolist_done_hint){
			mHintTextView.setText(getString(R.string.contacts_mytodolist_done_loaddata_hint));
			// The hint is reset to the loading text before the reload so the user sees the retry
			// start.
			refreshList();
		}
	}

	public void refreshList(){
		if(this.mContext != null){
			loadData();
		}
	}
}
