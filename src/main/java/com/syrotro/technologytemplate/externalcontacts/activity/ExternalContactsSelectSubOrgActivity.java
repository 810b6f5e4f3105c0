/*
 * Lets the user pick one organization from the children of a parent organization. The children are
 * fetched through a proxied business component, and its reply arrives as a Message on a Handler.
 * The extras carry the parent id and the breadcrumb list of orgs above it. Tapping a row returns
 * that org as the result; tapping an item's icon opens another instance of this activity one level
 * deeper with a longer breadcrumb. When a deeper instance returns RESULT_OK, this one forwards the
 * pick to its own caller and finishes, so a pick at any depth closes the whole chain.
 */
package com.syrotro.technologytemplate.externalcontacts.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.adapter.ExternalContactsSelectSubOrgAdapter;
import com.syrotro.technologytemplate.externalcontacts.bc.ExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.bc.IExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.utils.ExternalContactsUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.technologytemplate.externalcontacts.vo.OrgListVo;
import com.syrotro.tt.externalcontacts.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ExternalContactsSelectSubOrgActivity extends TTCoreBaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the organization whose children are listed; it is passed unchanged to the load
	 * request.
	 */
	public static final String INTENT_PARENT_ORG_ID = "_parentOrgId";
	
	/**
	 * Extra key for the breadcrumb list; the entry must be a serializable ArrayList of
	 * ExternalOrgVo.
	 */
	public static final String INTENT_PARENT_ORGS = "_parentOrgs";
	
	public static final String INTENT_RESULT_SELECTED_ORG = "_resultSelectedOrg";
	
	private static final String TAG = ExternalContactsSelectSubOrgActivity.class.getSimpleName();

	/**
	 * Request code that marks results coming back from a deeper instance of this same activity.
	 */
	private static final int INTENT_REQUEST_OPEN_SUBORG = 1001;
	
	private TextView mHintTextView;
	
	private Handler mHandler;
	
	private IExternalcontactsBC mBC;
	
	private ProgressDialog mProgressDialog;

	private ListView mOrgListView;
	
	private ExternalContactsSelectSubOrgAdapter mAdapter;
	
	private String mParentOrgId;
	
	/**
	 * Breadcrumb of ancestor orgs read from the extras; it feeds the scroll menu and is copied,
	 * never changed, when going deeper.
	 */
	private ArrayList<ExternalOrgVo> mOrgMenuList;

	private HorizontalScrollView mOrgScrollMenu;
	
	private Toolbar mToolbar;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_externalcontacts_selectsuborg_page);
		this.mContext = this;
		Bundle bundle = this.getIntent().getExtras();
		// Both extras are read without checks, so callers must always supply them.
		this.mParentOrgId = bundle.getString(INTENT_PARENT_ORG_ID);
		this.mOrgMenuList  = (ArrayList<ExternalOrgVo>) bundle.get(INTENT_PARENT_ORGS);
		
		// Order matters: initView needs mOrgMenuList, and loadData needs both mBC and mHandler to
		// exist.
		this.initView();
		this.initBC();
		this.initHandler();
		
		this.loadData();
	}

	@Override
	protected void onDestroy() {
		
		// Dismisses any dialog still showing before the activity goes away, so it is not left on a
		// destroyed window.
		this.closeProgressDialog();
		
		super.onDestroy();
	}

	private void initView() {
		this.initTitlebar();
		
		this.mHintTextView = (TextView) this.findViewById(R.id.externalcontacts_selectsuborg_hint);
		this.mOrgListView = (ListView) this.findViewById(R.id.externalcontacts_selectsuborg_org_list);
		this.mAdapter = new ExternalContactsSelectSubOrgAdapter(this.mContext);
		this.mOrgListView.setAdapter(this.mAdapter);
		this.mOrgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 回传数据
				Intent resIntent = new Intent();
				// The position indexes the adapter's current list, and the chosen org object
				// itself is returned as a Serializable extra.
				resIntent.putExtra(INTENT_RESULT_SELECTED_ORG, (Serializable)ExternalContactsSelectSubOrgActivity.this.mAdapter.getListData().get(position));
				ExternalContactsSelectSubOrgActivity.this.setResult(Activity.RESULT_OK, resIntent);
				ExternalContactsSelectSubOrgActivity.this.finish();
			}
		});
		
		this.mAdapter.setOnIconClickListener(new ExternalContactsSelectSubOrgAdapter.OnIconClickListener() {

			@Override
			public void onIconClick(ExternalOrgVo orgVo) {
				Intent intent = new Intent(ExternalContactsSelectSubOrgActivity.this.mContext, ExternalContactsSelectSubOrgActivity.class);
				Bundle bundle = new Bundle();
				// 新的菜单列表
				ArrayList<ExternalOrgVo> orgList = new ArrayList<ExternalOrgVo>(0);
				// Copies before appending so this instance keeps its own breadcrumb; for example,
				// [A, B] plus icon org C gives the child [A, B, C] and the parent id of C.
				orgList.addAll(ExternalContactsSelectSubOrgActivity.this.mOrgMenuList);
				orgList.add(orgVo);
				bundle.putSerializable(ExternalContactsSelectSubOrgActivity.INTENT_PARENT_ORGS, orgList);
				bundle.putString(ExternalContactsSelectSubOrgActivity.INTENT_PARENT_ORG_ID, orgVo.getOrgId());
				intent.putExtras(bundle);
				// The child's result returns through onActivityResult, which passes it up.
				ExternalContactsSelectSubOrgActivity.this.startActivityForResult(intent, INTENT_REQUEST_OPEN_SUBORG);
			}
			
		});
		
		this.mOrgScrollMenu = (HorizontalScrollView) this.findViewById(R.id.externalcontacts_selectsuborg_org_scrollmenu);
		
		// Draws the breadcrumb into the horizontal menu and passes this activity as the click
		// listener.
		ExternalContactsUtils.buildScrollMenu(ExternalContactsSelectSubOrgActivity.this, ExternalContactsSelectSubOrgActivity.this.mOrgScrollMenu, ExternalContactsSelectSubOrgActivity.this.mOrgMenuList, ExternalContactsSelectSubOrgActivity.this);
		
	}
	
	private void initTitlebar() {
		this.mToolbar = (Toolbar) this.findViewById(R.id.externalcontacts_selectsuborg_titlebar);
		this.mToolbar.setTitle(this.getString(R.string.tt_externalcontacts_selectorg_titlebar_title));
		this.setSupportActionBar(this.mToolbar);
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExternalContactsSelectSubOrgActivity.this.finish();
			}
		});
	}

	private void initBC() {
		// Every BC call goes through the AccessServerProxy wrapper rather than the plain
		// ExternalcontactsBC.
		this.mBC = (IExternalcontactsBC) new AccessServerProxy().getProxyInstance(new ExternalcontactsBC());
	}
	
	private void initHandler() {
		// Created in onCreate on the main thread, so replies are handled on that thread and may
		// touch views.
		this.mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				ExternalContactsSelectSubOrgActivity.this.closeProgressDialog();
				
				if (ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)) {
					// 处理数据
					OrgListVo resVo = (OrgListVo) ResultHelper.getResponseData((Map<String, Object>)msg.obj);
					// A null payload and an empty org list count the same way: both show the empty
					// hint.
					if (resVo == null || !ListUtils.isNotNull(resVo.getOrgCounts())) {
						// 数据为空
						ExternalContactsSelectSubOrgActivity.this.mHintTextView.setText(ExternalContactsSelectSubOrgActivity.this.getString(R.string.tt_externalcontacts_selectsuborg_empty_hint));
						ExternalContactsSelectSubOrgActivity.this.mHintTextView.setVisibility(View.VISIBLE);
						// The empty hint is not clickable, so it cannot trigger a reload that
						// would just return nothing again.
						ExternalContactsSelectSubOrgActivity.this.mHintTextView.setOnClickListener(null);
					} else {
						// 更新适配器
						ExternalContactsSelectSubOrgActivity.this.mAdapter.setListData(resVo.getOrgCounts());
						ExternalContactsSelectSubOrgActivity.this.mHintTextView.setVisibility(View.GONE);
					}
					
					
				} else {
					// 查询失败
					ToastUtils.showToast(ExternalContactsSelectSubOrgActivity.this.mContext, ResultHelper.getStringDefaultFailureText4User(ExternalContactsSelectSubOrgActivity.this.mContext, (Map<String, Object>)msg.obj));
					// On failure, rows from an earlier successful load stay visible. Only an empty
					// list shows the error hint, and that hint becomes clickable to retry.
					if (ListUtils.isNotNull(ExternalContactsSelectSubOrgActivity.this.mAdapter.getListData())) {
						// 有数据
						ExternalContactsSelectSubOrgActivity.this.mHintTextView.setVisibility(View.GONE);
					} else {
						// 没有数据，查询失败
						ExternalContactsSelectSubOrgActivity.this.mHintTextView.setText(ExternalContactsSelectSubOrgActivity.this.getString(R.string.tt_externalcontacts_error_hint));
						ExternalContactsSelectSubOrgActivity.this.mHintTextView.setVisibility(View.VISIBLE);
						ExternalContactsSelectSubOrgActivity.this.mHintTextView.setOnClickListener(ExternalContactsSelectSubOrgActivity.this);
					}
				}
				
			}
		};
	}
	
	private void loadData() {
		// spinner
		this.openProgressDialog(this.getString(R.string.tt_core_loading_hint_text));
		
		// cal BC
		this.mBC.getExternalcontactsSubOrgsByOrgId(this.mParentOrgId, this.mHandler, 0);
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the hint view reloads; clicks from any other view routed here are ignored.
		if (v.getId() == R.id.externalcontacts_selectsuborg_hint) {
			// 重新加载
			this.loadData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or back-pressed child leaves this level open so the user can choose again
		// here.
		if (INTENT_REQUEST_OPEN_SUBORG == requestCode && Activity.RESULT_OK == resultCode && data != null) {
			// 打开子组织返回，继续传递数据
			Intent resIntent = new Intent();
			// Passes the child's selected org up unchanged, one level per finished instance.
			resIntent.putExtra(INTENT_RESULT_SELECTED_ORG, data.getSerializableExtra(INTENT_RESULT_SELECTED_ORG));
			ExternalContactsSelectSubOrgActivity.this.setResult(Activity.RESULT_OK, resIntent);
			// 当前页面finish
			ExternalContactsSelectSubOrgActivity.this.finish();
		}
	}

	private void openProgressDialog(String msg) {
		// Replaces any dialog already open, so repeated loads never stack spinners.
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
		this.mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
	}

	private void closeProgressDialog() {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
	}
}
