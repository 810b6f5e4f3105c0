/*
 * Lets the user pick an external organisation and returns it, either a top-level one or a
 * sub-organisation reached through a second screen. The server returns a map from type-code
 * strings to org lists. The handler keeps only the current type's entry when the shared config
 * type is 1 or 2, fills the adapter and expands every group. Tapping a child returns it directly.
 * Tapping its icon opens ExternalContactsSelectSubOrgActivity for that org and remembers the org's
 * type. When that screen answers OK, onActivityResult puts the remembered type on the returned org
 * and passes the org back under the same result key.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.adapter.ExternalContactsSelectOrgAdapter;
import com.syrotro.technologytemplate.externalcontacts.bc.ExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.bc.IExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConfigInfo;
import com.syrotro.technologytemplate.externalcontacts.utils.ExternalContactsUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalContactsSelectOrgActivity extends TTCoreBaseActivity implements View.OnClickListener{
	/**
	 * The key under which the chosen ExternalOrgVo is returned; onActivityResult also reads the
	 * sub-organisation screen's answer under this same string.
	 */
	public static final String INTENT_RESULT_SELECTED_ORG = "_resultSelectedOrg";
	private static final String TAG = ExternalContactsSelectOrgActivity.class.getSimpleName();
	/**
	 * Request code for the sub-organisation screen. onActivityResult only acts when this code
	 * matches, the result is OK and data is present.
	 */
	private static final int INTENT_REQUEST_OPEN_SUBORG = 1001;
	
	private Context mContext;
	private Handler mHandler;
	private Toolbar mToolbar;
	private TextView mHintTextView;
	private ExpandableListView mExpandableListView;
	private IExternalcontactsBC mBC;
	private ExternalContactsSelectOrgAdapter mAdapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Set from the org whose icon was tapped, just before the sub-organisation screen opens, and
	 * later applied to the org that screen returns.
	 */
	private int mSelectedOrgContactsType = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_externalcontacts_selectorg_page);
		mContext = this;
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
		mHintTextView = (TextView)findViewById(R.id.externalcontacts_selectorg_hint);
		mExpandableListView = (ExpandableListView)findViewById(R.id.externalcontacts_selectorg_list);
		mAdapter = new ExternalContactsSelectOrgAdapter(mContext);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group taps, so the groups, which are all expanded after
				// loading, cannot be collapsed.
				return true;
			}
		});
		
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				Intent resIntent = new Intent();
				resIntent.putExtra(ExternalContactsSelectOrgActivity.INTENT_RESULT_SELECTED_ORG, 
						mAdapter.getChildrenData(view));
				setResult(RESULT_OK, resIntent);
				finish();
				return true;
			}
		});
		
		mAdapter.setOnChildIconClickListener(new ExternalContactsSelectOrgAdapter.OnChildIconClickListener(){
			@Override
			public void onChildIconClick(ExternalOrgVo orgVo) {
				mSelectedOrgContactsType = orgVo.getOrgType();
				Intent intent = new Intent(mContext, ExternalContactsSelectSubOrgActivity.class);
                Bundle bundle = new Bundle();
                // The breadcrumb list starts with a name-only root entry labelled by the org's
                // type, followed by the tapped org. The sub-organisation screen receives this list
                // plus the parent org id.
                ArrayList<ExternalOrgVo> orgList = new ArrayList<ExternalOrgVo>(0);
                ExternalOrgVo rootOrg = new ExternalOrgVo();
                rootOrg.setOrgName(ExternalContactsUtils.convertToLabel(orgVo.getOrgType()));
                orgList.add(rootOrg);
                orgList.add(orgVo);
                bundle.putSerializable("_parentOrgs", orgList);
                bundle.putString("_parentOrgId", orgVo.getOrgId());
                intent.putExtras(bundle);
                startActivityForResult(intent, ExternalContactsSelectOrgActivity.INTENT_REQUEST_OPEN_SUBORG);
			}
		});
	}
	
	private void initTitlebar(){
		mToolbar = (Toolbar)this.findViewById(R.id.externalcontacts_selectorg_titlebar);
        mToolbar.setTitle(getString(R.string.tt_externalcontacts_selectorg_titlebar_title));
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
					Map<String, List<ExternalOrgVo>> resRawMap = (Map<String, List<ExternalOrgVo>>)ResultHelper.getResponseData((Map<String, Object>)msg.obj);
					// The type is read from the shared config singleton, which
					// ExternalContactsMainActivity fills from its launch intent, not from this
					// activity's own intent.
					int typeCode = TTExternalContactsConfigInfo.getInstance().getExternalContactsType();
					if(typeCode == 2 || typeCode == 1){
						//只显示某一种类型.
						Map<String, List<ExternalOrgVo>> resMap = new HashMap<String, List<ExternalOrgVo>>();
						// Example: with type 2, only the "2" entry of the response map is kept and
						// the other types are dropped. For any code other than 1 or 2, the whole
						// map is shown.
						resMap.put(""+typeCode, resRawMap.get(""+typeCode));
						mAdapter.setListData(resMap);
					} else {
						mAdapter.setListData(resRawMap);
					}
					if(mAdapter.getGroupCount() > 0) {
						mHintTextView.setVisibility(View.GONE);
						//展开所有的节点
						for(int groupIndex = 0; groupIndex < mAdapter.getGroupCount(); groupIndex++){
							mExpandableListView.expandGroup(groupIndex);
						}
					} else {
						//没有找到机构
						mHintTextView.setText(getString(R.string.tt_externalcontacts_selectorg_empty_hint));
						mHintTextView.setVisibility(View.VISIBLE);
						// The empty-result hint cannot be tapped; only the error hint reloads.
						mHintTextView.setOnClickListener(null);
					}
				} else {
					ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
					// On failure, groups from an earlier successful load are kept and only the
					// toast appears.
					if(mAdapter.getGroupCount() > 0) {
						mHintTextView.setVisibility(View.GONE);
					} else {
						mHintTextView.setText(getString(R.string.tt_externalcontacts_error_hint));
						mHintTextView.setVisibility(View.VISIBLE);
						// Sends taps on the error hint to onClick, which reloads the list.
						mHintTextView.setOnClickListener(ExternalContactsSelectOrgActivity.this);
					}
				}
			}
		};
	}
	

	private void loadData(){
		this.openProgressDialog(this.getString(R.string.tt_core_loading_hint_text));
		mBC.getExternalcontactsRootOrgs(mHandler, 0);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.externalcontacts_selectorg_hint){
			this.loadData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(ExternalContactsSelectOrgActivity.INTENT_REQUEST_OPEN_SUBORG == requestCode
				&& RESULT_OK == resultCode && data != null){
			//返回结果
			Intent resIntent = new Intent();
			// The key string here matches INTENT_RESULT_SELECTED_ORG. The returned org then gets
			// the type of the top-level org whose icon was tapped, so the caller sees that org's
			// type.
			ExternalOrgVo selectedSubOrg = (ExternalOrgVo)data.getSerializableExtra("_resultSelectedOrg");
			selectedSubOrg.setOrgType(mSelectedOrgContactsType);
			resIntent.putExtra(ExternalContactsSelectOrgActivity.INTENT_RESULT_SELECTED_ORG, 
					selectedSubOrg);
			setResult(RESULT_OK, resIntent);
			finish();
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
