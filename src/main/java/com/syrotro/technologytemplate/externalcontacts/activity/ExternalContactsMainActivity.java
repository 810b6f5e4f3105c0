/*
 * Shows the organisation list for one contacts type and sends taps on it to other screens.
 * onCreate reads the launch extras, which are also stored in the shared
 * TTExternalContactsConfigInfo singleton, then builds the proxied business object and the handler,
 * wires the views and starts the load behind a progress dialog. The business call answers through
 * mHandler, which closes the dialog and then either stores the edit-permission string and fills
 * the adapter, or shows a toast with the failure text. Row taps, the search box and the
 * add-sub-org button each open another page, and the add button passes a role flag taken from the
 * last response.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.adapter.MainPageAdapter;
import com.syrotro.technologytemplate.externalcontacts.bc.ExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.bc.IExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.commands.TTExternalContactsCommandIds;
import com.syrotro.technologytemplate.externalcontacts.contacts.ExternalContactsDatasourceImpl;
import com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConfigInfo;
import com.syrotro.technologytemplate.externalcontacts.utils.ExternalContactsUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ClientVo;
import com.syrotro.technologytemplate.externalcontacts.vo.RootOrgVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.List;
import java.util.Map;

public class ExternalContactsMainActivity extends TTCoreBaseActivity{
	private Context mContext;
	//data business
	private IExternalcontactsBC mBC;
	private Handler mHandler;
	//view component
	private Toolbar mToolbar;
	private ListView mMainProjectListView;
	private ClearEditText mSearchEditText;
	private LinearLayout mAddSubOrgBtn;
	//data & adapter
	private MainPageAdapter mAdapter;
	//progress
	private ProgressDialog mProgressDialog;
	//data & data flow.
	private boolean mIsHideAddOrgBtn;//是否隐藏添加子机构按钮.
	/**
	 * Defaults to 2 when the launch intent has no "_contactsType" extra; it also picks the toolbar
	 * label and is the type sent to the server.
	 */
	private int mOrgType = 2;//机构类型.
	/**
	 * Filled from the server response in the handler, so it stays null until the first successful
	 * load and the add-sub-org button can be pressed before it is known.
	 */
	private String mOperateOrgRole = null;//用户操作权限.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_externalcontacts_mainpage);
		this.mContext = this;
		// initIntent must run before initView because the toolbar title comes from mOrgType, and
		// initView must run before loadData so the handler has an adapter to fill.
		initIntent();
		initBC();
		initHandler();
		initView();
		loadData();
	}
	
	private void initIntent(){
		mIsHideAddOrgBtn = this.getIntent().getBooleanExtra("_hideAddOrgBtn", false);
		mOrgType = this.getIntent().getIntExtra("_contactsType", 2);
		TTExternalContactsConfigInfo.getInstance().setExternalContactsType(mOrgType);
		// Classify comes from the type: type 1 gives 3, and any other type (for example the
		// default 2) gives 2. ExternalContactsSelectOrgActivity reads the type back from this
		// singleton to filter its list.
		TTExternalContactsConfigInfo.getInstance().setExternalContactsClassify(mOrgType == 1 ? 3 : 2);
	}
	
	private void initBC(){
		mBC = (IExternalcontactsBC)new AccessServerProxy().getProxyInstance(new ExternalcontactsBC());
	}
	
	private void initHandler(){
		mHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg){
				// The dialog is closed first so it goes away on both success and failure.
				closeProgressDialog();
				// msg.obj is expected to be the response map from the business call, and its
				// payload is cast to RootOrgVo.
				if(ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)){
					RootOrgVo newProjects = (RootOrgVo)ResultHelper.getResponseData((Map<String, Object>)msg.obj);
					mOperateOrgRole = newProjects.getEditInfo();
					showProjectListData(newProjects.getOrgCounts());
				} else {
					ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
				}
			}
		};
	}
	
	private void showProjectListData(List<ClientVo> newProjects){
		// A null or empty list clears the adapter instead of leaving rows from an earlier load.
		if (ListUtils.isNotNull(newProjects)) {
			mAdapter.setData(newProjects);
		} else {
			mAdapter.setData(null);
		}
	}
	
	private void initView(){
		initTitlebar();
		
		mMainProjectListView = (ListView)this.findViewById(R.id.externalcontacts_mainpage_listview);
		mAdapter = new MainPageAdapter(this, null);
		mMainProjectListView.setAdapter(mAdapter);
		mMainProjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap builds a new data source object and hands it to the contacts-page
				// command, together with the row's id, name and area.
				ClientVo curVo = (ClientVo)mAdapter.getItem(position);
				MupCommandsCenter.execute(TTExternalContactsCommandIds.OPEN_CONTACTS_PAGE, 
					new Object[]{mContext, new ExternalContactsDatasourceImpl(), curVo.getOrgId(), curVo.getOrgName(), curVo.getAreaName()});
			}
        });
		
		mSearchEditText = (ClearEditText)findViewById(R.id.externalcontacts_mainpage_search_input);
		// Both focus flags are off, so a tap fires the click listener and opens the search page
		// instead of bringing up the keyboard here.
		mSearchEditText.setFocusableInTouchMode(false);
		mSearchEditText.setFocusable(false);
		mSearchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MupCommandsCenter.execute(TTExternalContactsCommandIds.OPEN_CONTACTS_SEARCH_PAGE, 
					new Object[]{mContext, new ExternalContactsDatasourceImpl().getContactsClassify()});
			}
		});
		
		mAddSubOrgBtn = (LinearLayout)findViewById(R.id.externalcontacts_mainpage_operation_layout);
		mAddSubOrgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ExternalContactsCreateSubOrgActivity.class);
				// Only a boolean role flag is passed on. It is computed from mOperateOrgRole at
				// click time, so it reflects the latest load.
				intent.putExtra("_operateOrgRole", ExternalContactsUtils.isUpdateRole(mOperateOrgRole));
				startActivity(intent);
			}
		});
		// The button keeps its listener but is hidden when the caller asked for that through
		// "_hideAddOrgBtn".
		if(mIsHideAddOrgBtn)
			mAddSubOrgBtn.setVisibility(View.GONE);
	}
	
	private void initTitlebar(){
		mToolbar = (Toolbar)this.findViewById(R.id.externalcontacts_mainpage_titlebar);
        mToolbar.setTitle(ExternalContactsUtils.convertToLabel(mOrgType));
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
	
	private void loadData(){
		this.openProgressDialog(this.getString(R.string.tt_core_loading_hint_text));
		// The result comes back to mHandler; the trailing 0 is passed through unchanged.
		mBC.getProjectList(this.mOrgType, mHandler, 0);
	}
	
	@Override
	protected void onDestroy() {
		// Closing the dialog here keeps it from outliving the activity if the load has not
		// returned yet.
		this.closeProgressDialog();
		super.onDestroy();		
	}
	
	private void openProgressDialog(String currentActionHintText) {
		// Any earlier dialog is dismissed first, so repeated calls never stack spinners.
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
