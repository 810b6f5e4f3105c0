/*
 * Lets the user pick one auditor from a list loaded from the server and returns that auditor to
 * the caller. onCreate wires the list and toolbar, creates the proxied business object and the
 * handler, then loads behind a progress dialog. The handler fills the adapter or shows a toast
 * with the failure, and toggles a hint view. An empty result shows a plain message, while a
 * failure with no rows shows an error message that reloads when tapped, through this activity's
 * onClick. Tapping a row puts the chosen DutyUserVo under INTENT_RESULT_SELECTED_AUDITOR, sets
 * RESULT_OK and finishes.
 */
package com.syrotro.technologytemplate.externalcontacts.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.adapter.ExternalContactsSelectAuditorAdapter;
import com.syrotro.technologytemplate.externalcontacts.bc.ExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.bc.IExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.vo.DutyUserVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.List;
import java.util.Map;

public class ExternalContactsSelectAuditorActivity extends TTCoreBaseActivity implements View.OnClickListener{
	/**
	 * The extra key callers use to read the selected DutyUserVo from the result intent.
	 */
	public static final String INTENT_RESULT_SELECTED_AUDITOR = "_resultSelectedAuditor";
	private static final String TAG = ExternalContactsSelectAuditorActivity.class.getSimpleName();
	
	private Context mContext;
	private Handler mHandler;
	private Toolbar mToolbar;
	private TextView mHintTextView;
	private ListView mAuditorListView;
	private IExternalcontactsBC mBC;
	private ExternalContactsSelectAuditorAdapter mAdapter;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_externalcontacts_selectauditor_page);
		mContext = this;
		// initView runs before the handler is built and the load starts, because the handler
		// writes to mAdapter and mHintTextView.
		initView();
		initBC();
		initHandler();
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		this.closeProgressDialog();
		super.onDestroy();		
	}
	
	private void initView(){
		initTitlebar();
		mHintTextView = (TextView)findViewById(R.id.externalcontacts_selectauditor_hint);
		mAuditorListView = (ListView)findViewById(R.id.externalcontacts_selectauditor_list);
		mAdapter = new ExternalContactsSelectAuditorAdapter(mContext, null);
		mAuditorListView.setAdapter(mAdapter);
		mAuditorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent resIntent = new Intent();
				resIntent.putExtra(ExternalContactsSelectAuditorActivity.INTENT_RESULT_SELECTED_AUDITOR, 
						(DutyUserVo)mAdapter.getItem(position));
				setResult(RESULT_OK, resIntent);
				finish();
			}
		});
	}
	
	private void initTitlebar(){
		mToolbar = (Toolbar)this.findViewById(R.id.externalcontacts_selectauditor_titlebar);
        mToolbar.setTitle(getString(R.string.tt_externalcontacts_selectauditor_titlebar_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initBC(){
		mBC = (IExternalcontactsBC)new AccessServerProxy().getProxyInstance(new ExternalcontactsBC());
	}
	
	private void initHandler(){
		mHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg){
				closeProgressDialog();
				if(ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)){
					// The payload is cast straight to a DutyUserVo list and given to the adapter.
					// Emptiness is then checked on what the adapter holds, not on the raw list.
					List<DutyUserVo> resList = (List<DutyUserVo>)ResultHelper.getResponseData((Map<String, Object>)msg.obj);
					mAdapter.setListData(resList);
					if(ListUtils.isNotNull(mAdapter.getListData())){
						mHintTextView.setVisibility(View.GONE);
					} else {
						mHintTextView.setText(getString(R.string.tt_externalcontacts_selectorg_empty_hint));
						mHintTextView.setVisibility(View.VISIBLE);
						// With no listener, the empty-result hint cannot be tapped, unlike the
						// error hint, which reloads.
						mHintTextView.setOnClickListener(null);
					}
				} else {
					ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
					// On failure, rows from an earlier successful load stay visible and only the
					// toast appears.
					if(ListUtils.isNotNull(mAdapter.getListData())){
						mHintTextView.setVisibility(View.GONE);
					} else {
						mHintTextView.setText(getString(R.string.tt_externalcontacts_error_hint));
						mHintTextView.setVisibility(View.VISIBLE);
						// The activity handles this click itself, so tapping the error hint calls
						// loadData again.
						mHintTextView.setOnClickListener(ExternalContactsSelectAuditorActivity.this);
					}
				}
			}
		};
	}
	

	private void loadData(){
		this.openProgressDialog(this.getString(R.string.tt_core_loading_hint_text));
		mBC.getExternalcontactsAuditors(mHandler, 0);
	}

	@Override
	public void onClick(View v) {
		// Only the hint view is routed here; the other views have their own listeners.
		if(v.getId() == R.id.externalcontacts_selectauditor_hint){
			this.loadData();
		}
	}
	
	private void openProgressDialog(String currentActionHintText) {
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, currentActionHintText, null);
	}
	
	private void closeProgressDialog() {
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}
