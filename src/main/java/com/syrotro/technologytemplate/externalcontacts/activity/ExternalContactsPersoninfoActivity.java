/*
 * Shows one external contact and lets the user create, view, edit or delete it. initIntent picks
 * the mode: with no contact id the page opens in create mode with editable fields; otherwise it
 * opens read-only and asks mBC for the details. mBC calls finish asynchronously and report back to
 * mHandler under a message code, and handleMessage updates the form, result and broadcast. The
 * toolbar's right menu item works as an edit/save toggle, read from its own title text. Save
 * builds an ExternalUserVo from the inputs plus shared state (mParentOrgId, mOurInterfaceMan,
 * mBackupInterfaceManList, mLabelList), which server details and picker results in
 * onActivityResult both fill.
 */
package com.syrotro.technologytemplate.externalcontacts.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.RegexUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.bc.ExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.bc.IExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.commands.TTExternalContactsCommandIds;
import com.syrotro.technologytemplate.externalcontacts.utils.PersonInfoUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.DutyUserVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelMgrVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalUserVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExternalContactsPersoninfoActivity extends TTCoreBaseActivity {

	/**
	 * Used after a successful save or delete to broadcast, inside this app, that the contact list
	 * should refresh.
	 */
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Toolbar menu item, null until onCreateOptionsMenu runs. Its title text is the edit/save
	 * state that onOptionsItemSelected reads.
	 */
	private MenuItem mRightBtn;
	private Toolbar mToolbar;
	/**
	 * Colour of the star that StringUtils.appendStarChar adds to the labels of required fields.
	 */
	private int mStarColor;

	/**
	 * Request codes for startActivityForResult and message codes for mHandler share one numbering,
	 * and every value is distinct, so onActivityResult and handleMessage each match on their own
	 * set.
	 */
	private static final int INTENT_SELECTCONTACTS_MINE_REQUEST = 1001;
	private static final int INTENT_SELECTCONTACTS_SECOND_REQUEST = 1002;
	private static final int HANDLER_DELETE_USER_CODE = 1003;
	private static final int HANDLER_SAVEUPDATE_USER_CODE = 1004;
	private static final int HANDLER_GET_CONTACTS_DETAILS_CODE = 1005;
	private static final int INTENT_OPEN_SELECTTAG_PAGE_REQUEST = 1006;
	private static final int INTENT_REQUEST_SELECT_ORG = 1007;

	/**
	 * Intent extra keys read in initIntent. A launcher must use the same strings for its values to
	 * be seen.
	 */
	private static final String INTENT_CONTACTS_ID_KEY = "_contactsId";
	private static final String INTENT_CONTACTS_PARENT_ORG_ID_KEY = "_parentOrgId";
	private static final String INTENT_CONTACTS_PARENT_ORG_NAME_KEY = "_parentOrgName";
	private static final String INTENT_CONTACTS_PARENT_ORG_AREANAME_KEY = "_parentOrgAreaName";
	private static final String INTENT_PARAMS_EXTERNALCONTACTS_TYPE = "_externalContactsType";
	private static final String INTENT_IS_FROM_OTHER_CONTACTS = "_isFromOtherContacts";

	/**
	 * 外部联系人的服务对象
	 */
	private IExternalcontactsBC mBC;
	private Context mContext;

	// 传入的 组织id,生成联系人的时候用到
	private String mParentOrgId;
	// 生成联系人的时候，组织名称显示
	private String mParentOrgName;
	// 生成联系人的时候，区域名称显示
	private String mParentOrgAreaName;
	//编辑联系人的情况传入联系人id
	private String mContactsId;

	/**
	 * At most one dialog is held: openProgressDialog dismisses the old one first, and every
	 * handler message closes it.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Receives the result maps of mBC requests. The what field is one of the HANDLER_* codes
	 * passed with the request.
	 */
	private Handler mHandler;

	private LinearLayout mOrgNameLayout;
	private TextView mOrgNameTv;
	private TextView mOrgNameLabelTv;
	private EditText mOrgAreaNameEt;
	private TextView mOrgAreaNameLabelTv;
	private EditText mUsernameEt;
	private TextView mUsernameLabelTv;
	private EditText mMobileEt;
	private TextView mMobileLabelTv;
	private EditText mCompanyEt;
	private EditText mJobsEt;
	private EditText mOfficePhoneEt;
	private EditText mEmailEt;
	private EditText mAddressEt;
	private EditText mCustomCircleEt;
	private RadioGroup mSexGroup;
	private TextView mSexTv;
	private TextView mTagLabelTv;
	
	private TextView mOurInterfaceManTv;
	/**
	 * Sent as the main duty user on save. Set from the loaded details, or from the first entry
	 * returned by the contact picker.
	 */
	private DutyUserVo mOurInterfaceMan;
	private LinearLayout mOurInterfaceManLayout;
	private TextView mTagTv;
	private LinearLayout mTagLayout;
	private TextView mBackupInterfaceManTv;
	private LinearLayout mBackupInterfaceManLayout;
	/**
	 * Allocated once in onCreate and only cleared and refilled afterwards, so this same list
	 * object is what save sends.
	 */
	private List<DutyUserVo> mBackupInterfaceManList;
	private Button mDelBtn;
	private ImageView mSendMsgIv;
	/**
	 * Current labels. Replaced by the tag page result, cleared when another org is picked, and
	 * sent with save.
	 */
	private List<ExternalLabelVo> mLabelList;
	
	private TextView mMobileTv;
	private LinearLayout mMobileLayout;
	private RelativeLayout mMobileAndSmsReLayout;
	
	/**
	 * True when the intent carried no contact id. It is not changed after a save, so a successful
	 * save in create mode still ends the page.
	 */
	private boolean mIsCreateContactsPage;
	/**
	 * Starts as an empty vo so the dial click and onCreateOptionsMenu can read it before details
	 * arrive. onCreateOptionsMenu treats a non-null user id as "details loaded".
	 */
	private ExternalUserVo mContactsDetailsVo;
	/**
	 * From the intent, default 0, and overwritten by the org type when an org is picked. Only 1
	 * and 2 let the tag page open.
	 */
	private int mExternalContactsType;
	/**
	 * Set to true when the details' editInfo is "delete" and not reset in this class. It decides
	 * whether entering edit mode shows the delete button.
	 */
	private boolean mIsDeleteAuth = false;
	/**
	 * When true, the org row can open the org picker, the org, area and tag labels get no stars,
	 * and the CRM button stays hidden.
	 */
	private boolean mIsFromOtherContactsType = false;
	
	private LinearLayout mCrmLayout;
	private TextView mCrmBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initIntent sets the mode flags that initTitlebar and initView branch
		// on. initHandler must run before loadData, which passes mHandler to mBC. initView must
		// precede initEvent, which attaches listeners to the found views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_externalcontacts_personinfo);
		mContext = this;
		mContactsDetailsVo = new ExternalUserVo();
		mBackupInterfaceManList = new ArrayList<>(0);
		mLabelList = new ArrayList<>(0);
		mStarColor = mContext.getResources().getColor(R.color.tt_externalcontacts_star_color);
		initIntent();
		initBC();
		initBroadcast();
		initHandler();
		initView();
		initEvent();
		loadData();
	}

	private void initBroadcast() {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
	}

	/**
	 * Only an existing contact is fetched. Create mode starts from the intent's org name and area.
	 */
	private void loadData() {
		if(!mIsCreateContactsPage) {
			getContactsDetailsById(mContactsId);
		}
	}

	/**
	 * Reads all launch extras. An empty or missing contact id means create mode, and only then are
	 * org name and area read. With no type extra the type is 0, so the tag page refuses until an
	 * org of type 1 or 2 is picked.
	 */
	private void initIntent() {
		mContactsId = getIntent().getStringExtra(INTENT_CONTACTS_ID_KEY);
		// 传递组织id
		mParentOrgId = getIntent().getStringExtra(INTENT_CONTACTS_PARENT_ORG_ID_KEY);
		if(TextUtils.isEmpty(mContactsId)) {
			// 联系人id为空，即新建联系人页面
			// 传递组织名称
			mParentOrgName = getIntent().getStringExtra(INTENT_CONTACTS_PARENT_ORG_NAME_KEY);
			// 传递区域名称
			mParentOrgAreaName = getIntent().getStringExtra(INTENT_CONTACTS_PARENT_ORG_AREANAME_KEY);
			mIsCreateContactsPage = true;
		} else {
			mIsCreateContactsPage = false;
		}
		mIsFromOtherContactsType = getIntent().getBooleanExtra(INTENT_IS_FROM_OTHER_CONTACTS, false);
		// 传入外部联系人的集团类型
		mExternalContactsType = getIntent().getIntExtra(INTENT_PARAMS_EXTERNALCONTACTS_TYPE, 0);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread running onCreate, so handleMessage
	 * runs on the UI thread and may touch views. Each branch casts msg.obj to the result map from
	 * mBC.
	 */
	private void initHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Closed for every message, because each request method opened a dialog before
				// calling mBC.
				closeProgressDialog();
				switch (msg.what) {

				// On failure the page stays open with a toast. On success the caller gets
				// RESULT_OK, the list is told to refresh, and the page ends.
				case HANDLER_DELETE_USER_CODE:
					// 删除外部联系人的回调
					if(!ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)) {
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
					} else {
						setResult(Activity.RESULT_OK);
						// 发送广播通知外部联系人列表刷新
						sendNofifyExternalContactsUpdate();
						finish();
					}
					break;

				// The save click blanked the right button's title while the request ran. Every
				// branch here resets it, to save text when the user must retry or to edit text
				// after success.
				case HANDLER_SAVEUPDATE_USER_CODE:
					// 保存编辑外部联系人后的回调
					if(!ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)) {
						updateToolbarRightText(mRightBtn, getString(R.string.tt_externalcontacts_personinfo_titlebar_right_save_text));
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
					} else {
						ExternalUserVo responseVo = (ExternalUserVo)ResultHelper.getResponseData((Map<String, Object>)msg.obj);
						if(responseVo != null) {
							ToastUtils.showToast(mContext, getString(R.string.tt_externalcontacts_personinfo_save_success_hint));
							// 切换toolbar的右button
							updateToolbarRightText(mRightBtn, getString(R.string.tt_externalcontacts_personinfo_titlebar_right_edit_text));
							// Keeps the server's id so a later delete or CRM jump uses it. The
							// form is then shown read-only again.
							mContactsId = responseVo.getUserId();
							showExternalUserToUI(responseVo, false);
							setResult(Activity.RESULT_OK);
							// Create mode just ends, relying on RESULT_OK. Edit mode stays open
							// and broadcasts instead.
							if(mIsCreateContactsPage) {
								// 如果是新建，则回到列表并结束本页面
								finish();
							} else {
								// 发送广播通知外部联系人列表刷新
								sendNofifyExternalContactsUpdate();
							}
						} else {
							// 切换toolbar的右button
							updateToolbarRightText(mRightBtn, getString(R.string.tt_externalcontacts_personinfo_titlebar_right_save_text));
							ToastUtils.showToast(mContext, getString(R.string.tt_externalcontacts_personinfo_save_failure_hint));
						}
					}
					break;

				// The details replace mContactsDetailsVo, so the dial action and
				// onCreateOptionsMenu read the loaded contact.
				case HANDLER_GET_CONTACTS_DETAILS_CODE:
					if(!ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)) {
						ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
					} else {
						mContactsDetailsVo = (ExternalUserVo)ResultHelper.getResponseData((Map<String, Object>)msg.obj);
						showExternalUserToUI(mContactsDetailsVo, false);
					}
					break;

				default:
					break;
				}
			}

		};
	}

	private void sendNofifyExternalContactsUpdate() {
		mLocalBroadcastManager.sendBroadcast(new Intent(getString(R.string.tt_externalcontacts_personinfo_update_broadcast)));
	}

	/**
	 * Copies a contact into every field, then sets the editable or read-only look. Only the first
	 * org entry is read, so getUserOrg() must hold at least one entry. mParentOrgId is overwritten
	 * so a following save keeps the server's org.
	 */
	private void showExternalUserToUI(ExternalUserVo externalUserVo, boolean isEditable) {
		mOrgNameTv.setText(externalUserVo.getUserOrg().get(0).getOrgName());
		mParentOrgId = externalUserVo.getUserOrg().get(0).getOrgId();
		mOrgAreaNameEt.setText(externalUserVo.getUserOrg().get(0).getAreaName());
		mUsernameEt.setText(externalUserVo.getUserName());
		mMobileEt.setText(externalUserVo.getMobile());
		mMobileTv.setText(externalUserVo.getMobile());
		mCompanyEt.setText(externalUserVo.getUserCompanyName());
		mJobsEt.setText(externalUserVo.getUserOrg().get(0).getPostName());
		mOfficePhoneEt.setText(externalUserVo.getTel());
		mEmailEt.setText(externalUserVo.getEmail());
		mAddressEt.setText(externalUserVo.getAddress());
		if(externalUserVo.getMainDutyUser() != null) {
			mOurInterfaceManTv.setText(externalUserVo.getMainDutyUser().getUserName());
		} else {
			mOurInterfaceManTv.setText("");
		}
		mOurInterfaceMan = externalUserVo.getMainDutyUser();
		//处理数据
		mBackupInterfaceManList.clear();
		if(ListUtils.isNotNull(externalUserVo.getAlterDutyUsers())) {
			mBackupInterfaceManTv.setText(PersonInfoUtils.backupInterfaceManListToString(externalUserVo.getAlterDutyUsers()));
			mBackupInterfaceManList.addAll(externalUserVo.getAlterDutyUsers());
		} else {
			mBackupInterfaceManTv.setText("");
		}
		//标签
		mLabelList.clear();
		if(ListUtils.isNotNull(externalUserVo.getLabels())) {
			mTagTv.setText(PersonInfoUtils.convertLabelListToStr(externalUserVo.getLabels()));
			mLabelList.addAll(externalUserVo.getLabels());
		} else {
			mTagTv.setText("");
		}
		mCustomCircleEt.setText(externalUserVo.getUserDestions());
		// Sex 0 checks the male radio button and any other value checks the female one. Save uses
		// the reverse mapping.
		mSexGroup.check(externalUserVo.getSex() == 0 ? R.id.personinfo_sex_male : R.id.personinfo_sex_female);
		mUsernameEt.setEnabled(isEditable);
		mMobileEt.setEnabled(isEditable);
		mCompanyEt.setEnabled(isEditable);
		mJobsEt.setEnabled(isEditable);
		mOfficePhoneEt.setEnabled(isEditable);
		mEmailEt.setEnabled(isEditable);
		mAddressEt.setEnabled(isEditable);
		mCustomCircleEt.setEnabled(isEditable);
		// Edit look: required labels get stars, the mobile input replaces the dial/SMS row,
		// pickers become clickable and hints appear. The delete button shows only with delete
		// rights.
		if(isEditable) {
			if(mIsDeleteAuth) {
				mDelBtn.setVisibility(View.VISIBLE);
			}
			mUsernameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_username_label), mStarColor));
			mMobileLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_mobile_label), mStarColor));
			if(mIsFromOtherContactsType) {
				// 如果是从集团进入，组织可以编辑
				mOrgNameLayout.setClickable(true);
			} else {
				// 不可编辑的
				mOrgNameLayout.setClickable(false);
				mOrgNameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_orgname_label), mStarColor));
				mOrgAreaNameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_org_areaname_label), mStarColor));
				mTagLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_tag_label), mStarColor));
			}
			mMobileLayout.setClickable(false);
			mMobileEt.setVisibility(View.VISIBLE);
			mMobileAndSmsReLayout.setVisibility(View.GONE);
			mOurInterfaceManLayout.setClickable(true);
			mBackupInterfaceManLayout.setClickable(true);
			showInputHint(true);
			
			mSexGroup.setVisibility(View.VISIBLE);
			mSexTv.setVisibility(View.GONE);
			
			mTagLayout.setClickable(true);
		} else {
			// Read-only look: plain labels, the mobile row dials on tap, the sex is shown as text
			// instead of radios, and hints are cleared.
			mDelBtn.setVisibility(View.GONE);
			mOrgNameLabelTv.setText(getString(R.string.personinfo_orgname_label));
			mOrgAreaNameLabelTv.setText(getString(R.string.personinfo_org_areaname_label));
			mUsernameLabelTv.setText(getString(R.string.personinfo_username_label));
			mMobileLabelTv.setText(getString(R.string.personinfo_mobile_label));
			mTagLabelTv.setText(getString(R.string.personinfo_tag_label));
			mTagLayout.setClickable(false);
			mOrgNameLayout.setClickable(false);
			mMobileLayout.setClickable(true);
			mMobileEt.setVisibility(View.GONE);
			mMobileAndSmsReLayout.setVisibility(View.VISIBLE);
			mOurInterfaceManLayout.setClickable(false);
			mBackupInterfaceManLayout.setClickable(false);
			showInputHint(false);
			
			mSexGroup.setVisibility(View.GONE);
			mSexTv.setVisibility(View.VISIBLE);
			mSexTv.setText(externalUserVo.getSex() == 0 ? getString(R.string.personinfo_sex_male_desc) : getString(R.string.personinfo_sex_female_desc));
		}
		
		// The editInfo rights decide the delete flag here and the right button below.
		// "delete".equals also copes with a null value.
		String userAuth = externalUserVo.getEditInfo();
		if("delete".equals(userAuth)){
			mIsDeleteAuth = true;
		}
		showRightBtnByAuth(userAuth);
		
		// The CRM row appears only for an existing contact not opened from other contacts.
		// initView hides the CRM button inside it in the other cases.
		if(!mIsFromOtherContactsType && !TextUtils.isEmpty(mContactsId)) {
			mCrmLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 按编辑权限设置标题栏按钮；详情先于菜单返回时，由onCreateOptionsMenu再设置。 */
	private void showRightBtnByAuth(String userAuth) {
		if (mRightBtn == null) {
			return;
		}
		// Both "delete" and "update" show the edit text. Any other value, null included, hides and
		// disables the button so the form cannot be edited.
		if("delete".equals(userAuth)){
			updateToolbarRightText(mRightBtn, getString(R.string.tt_externalcontacts_personinfo_titlebar_right_edit_text));
		} else if("update".equals(userAuth)){
			updateToolbarRightText(mRightBtn, getString(R.string.tt_externalcontacts_personinfo_titlebar_right_edit_text));
		} else {
			mRightBtn.setVisible(false);
			mRightBtn.setEnabled(false);
		}
	}

	/**
	 * Finds the views and sets the starting look from mIsCreateContactsPage. In view mode the
	 * fields keep their layout state until showExternalUserToUI fills them.
	 */
	private void initView() {
		// toolbar
		initTitlebar();
		// 集团下的组织名称
		mOrgNameLayout = (LinearLayout) findViewById(R.id.personinfo_orgname_layout);
		mOrgNameTv = (TextView) findViewById(R.id.personinfo_orgname);
		mOrgNameLabelTv = (TextView) findViewById(R.id.personinfo_orgname_label_tv);
		// 集团下的区域名称
		mOrgAreaNameEt = (EditText) findViewById(R.id.personinfo_org_areaname_input);
		mOrgAreaNameLabelTv = (TextView) findViewById(R.id.personinfo_org_areaname_label_tv);
		// 联系人用户名称
		mUsernameEt = (EditText) findViewById(R.id.personinfo_username_input);
		mUsernameLabelTv = (TextView) findViewById(R.id.personinfo_username_label_tv);
		mMobileEt = (EditText) findViewById(R.id.personinfo_mobile_input);
		mMobileLabelTv = (TextView) findViewById(R.id.personinfo_mobile_label_tv);
		
		mMobileAndSmsReLayout = (RelativeLayout) findViewById(R.id.personinfo_mobile_show_layout);
		mMobileTv = (TextView) findViewById(R.id.personinfo_mobile_show);
		mSendMsgIv = (ImageView) findViewById(R.id.send_sms);
		
		mMobileLayout = (LinearLayout) findViewById(R.id.personinfo_mobile_layout);
		mTagLayout = (LinearLayout) findViewById(R.id.personinfo_tag_layout);
		mTagLabelTv = (TextView) findViewById(R.id.personinfo_tag_label_tv);

		mCompanyEt = (EditText) findViewById(R.id.personinfo_company_input);
		mJobsEt = (EditText) findViewById(R.id.personinfo_jobs_input);
		mOfficePhoneEt = (EditText) findViewById(R.id.personinfo_officephone_input);
		mEmailEt = (EditText) findViewById(R.id.personinfo_email_input);
		mAddressEt = (EditText) findViewById(R.id.personinfo_address_input);
		
		mSexGroup = (RadioGroup) findViewById(R.id.personinfo_sex_group);
		
		mTagTv = (TextView) findViewById(R.id.personinfo_tag_tv);
		mOurInterfaceManLayout = (LinearLayout) findViewById(R.id.personinfo_our_interface_man_layout);
		mBackupInterfaceManLayout = (LinearLayout) findViewById(R.id.personinfo_backup_interface_man_layout);
		mCustomCircleEt = (EditText) findViewById(R.id.personinfo_customclient_input);

		mOurInterfaceManTv = (TextView) findViewById(R.id.personinfo_our_interface_man_tv);
		mBackupInterfaceManTv = (TextView) findViewById(R.id.personinfo_backup_interface_man_tv);

		// Create mode: all required labels get stars, org name and area come from the intent,
		// inputs are enabled, and the mobile input replaces the dial/SMS row.
		if(mIsCreateContactsPage) {
			mOrgNameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_orgname_label), mStarColor));
			mOrgAreaNameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_org_areaname_label), mStarColor));
			mUsernameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_username_label), mStarColor));
			mMobileLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_mobile_label), mStarColor));
			mTagLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_tag_label), mStarColor));
			// 直接填充集团和区域
			mOrgNameTv.setText(mParentOrgName);
			mOrgAreaNameEt.setText(mParentOrgAreaName);
			//默认可以进行编辑
			mUsernameEt.setEnabled(true);
			mMobileEt.setEnabled(true);
			mTagLayout.setClickable(true);
			mOrgNameLayout.setClickable(false);
			mMobileLayout.setClickable(false);
			mMobileEt.setVisibility(View.VISIBLE);
			mMobileAndSmsReLayout.setVisibility(View.GONE);
			mCompanyEt.setEnabled(true);
			mJobsEt.setEnabled(true);
			mOfficePhoneEt.setEnabled(true);
			mEmailEt.setEnabled(true);
			mAddressEt.setEnabled(true);
			mSexGroup.setVisibility(View.VISIBLE);
			mOurInterfaceManLayout.setClickable(true);
			mBackupInterfaceManLayout.setClickable(true);
			mCustomCircleEt.setEnabled(true);
		} else {
			mOrgNameLayout.setClickable(false);
			mMobileLayout.setClickable(true);
			mMobileEt.setVisibility(View.GONE);
			mMobileAndSmsReLayout.setVisibility(View.VISIBLE);
			showInputHint(false);
		}
		
		mSexTv = (TextView) findViewById(R.id.personinfo_sex_tv);
		mDelBtn = (Button) findViewById(R.id.personinfo_delete_btn);
		mCrmLayout = (LinearLayout) findViewById(R.id.externalcontacts_personinfo_operation_layout);
		mCrmBtn = (TextView) findViewById(R.id.externalcontacts_personinfo_operation_crm);

		if(mIsFromOtherContactsType || mIsCreateContactsPage) {
			mCrmBtn.setVisibility(View.GONE);
		}
		
		// Opens the CRM page in the in-app browser. The URL is filled from a format string
		// resource with the contact id, the current user's access token and separator and list
		// arguments.
		mCrmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转CRM页面
				WebBrowserVo vo = new WebBrowserVo();
		        vo.setUrl(String.format(getString(R.string.tt_externalcontacts_open_crm_url_formal), mContactsId, "&", TTCoreUserInfo.getInstance().getAccessToken(), "&", "list"));
		        vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
		        vo.setTitleGravityLeft(true);
		        WebBrowserManager.getInstance(mContext).openPureWebBrowser(mContext, vo);
			}
		});
	}

	/**
	 * The title shows only in create mode. In view mode it stays empty until the edit click sets
	 * it. The back arrow finishes without setting a result of its own.
	 */
	private void initTitlebar() {

		mToolbar = (Toolbar) findViewById(R.id.externalcontacts_personinfo_titlebar);
		if(mIsCreateContactsPage) {
			updateToolbarTitle(getString(R.string.tt_externalcontacts_personinfo_titlebar_title));
		} else {
			updateToolbarTitle("");
		}
		setSupportActionBar(mToolbar);

		//添加默认的返回图标
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		//设置返回键图标
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		//设置点击事件
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExternalContactsPersoninfoActivity.this.finish();
			}
		});

	}

	/**
	 * Wires the click actions. Whether the user can reach them is governed by the setClickable and
	 * visibility changes made in the mode methods.
	 */
	private void initEvent() {

		mOrgNameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, ExternalContactsSelectOrgActivity.class), INTENT_REQUEST_SELECT_ORG);
			}
		});
		
		mMobileLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials the number shown in the read-only row. The id and name come from
				// mContactsDetailsVo, which is the empty vo until the details load.
				IntentUtils.startDial(mContext, mMobileTv.getText().toString(), mContactsDetailsVo.getUserId(), mContactsDetailsVo.getUserName(), true);
			}
		});
		
		mTagLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 选择标签页面
				if(mExternalContactsType == 2 || mExternalContactsType == 1) {
					Intent intent = new Intent(mContext, TagActivity.class);
					ExternalLabelMgrVo inputSelectedLabel = new ExternalLabelMgrVo();
					inputSelectedLabel.setLabelVos(mLabelList);
					intent.putExtra("_selected_input_tags", inputSelectedLabel);
					intent.putExtra("_contacts_type", mExternalContactsType);
					startActivityForResult(intent, INTENT_OPEN_SELECTTAG_PAGE_REQUEST);
				} else {
					ToastUtils.showToast(mContext, "请更换组织后再选择标签！");
				}
			}
		});
		
		mOurInterfaceManLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 选择我方对接人界面
				MupCommandsCenter.execute(TTExternalContactsCommandIds.OPEN_SELECTCONTACTS_PAGE, new Object[]{mContext, INTENT_SELECTCONTACTS_MINE_REQUEST, false, null});
			}
		});
		
		mBackupInterfaceManLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 选择备份人界面
				MupCommandsCenter.execute(TTExternalContactsCommandIds.OPEN_SELECTCONTACTS_PAGE, new Object[]{mContext, INTENT_SELECTCONTACTS_SECOND_REQUEST, true, null});
			}
		});
		
		mDelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the confirm button deletes, using the current mContactsId. Cancel does
				// nothing.
				CommonConfirmDialog dialog = new CommonConfirmDialog(mContext, "您确定要删除?", 0, null,
						null, null, new CommonConfirmDialog.OnClickButtonListener() {
							@Override
							public void onClickConfirm() {
								deleteUser(mContactsId);
							}

							@Override
							public void onClickCancel() {

							}
						});
				dialog.show();
			}
		});
		
		mSendMsgIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// SMS is offered only when the read-only mobile text is not empty.
				String mobile = mMobileTv.getText().toString();
				if(!TextUtils.isEmpty(mobile)) {
					IntentUtils.sendSms(mContext, mobile);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Cleared before inflating so repeated calls do not stack items. The first item becomes
		// mRightBtn.
		menu.clear();
		getMenuInflater().inflate(R.menu.tt_externalcontacts_personinfo_toolbar, menu);
		mRightBtn = menu.getItem(0);
		// Create mode starts on save. In view mode the button is set by rights only once details
		// carrying a user id have loaded, otherwise the menu's own title stays.
		if(mIsCreateContactsPage) {
			updateToolbarRightText(mRightBtn, getString(R.string.tt_externalcontacts_personinfo_titlebar_right_save_text));
		} else if(mContactsDetailsVo != null && mContactsDetailsVo.getUserId() != null) {
			showRightBtnByAuth(mContactsDetailsVo.getEditInfo());
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void updateToolbarRightText(MenuItem menuItem, String newText) {
		menuItem.setTitle(newText);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The item's current title picks the action: if it equals the save text, validate and
		// submit. Any other title switches the form into edit mode.
		if (id == R.id.personinfo_titlebar_right_operation) {
			String rightText = getString(R.string.tt_externalcontacts_personinfo_titlebar_right_save_text);
			if(rightText.equals(item.getTitle())) {
				// 点击了保存按钮
				// 检测输入内容
				if(checkInput()) {
					// Blanked while the request runs. The HANDLER_SAVEUPDATE_USER_CODE branch sets
					// it again.
					updateToolbarRightText(item, "");
					// 进行了修改操作，提交给服务器
					ExternalUserVo saveUserVo = new ExternalUserVo();
					saveUserVo.setUserId(mContactsId);
					saveUserVo.setUserName(mUsernameEt.getText().toString());
					saveUserVo.setMobile(mMobileEt.getText().toString());
					saveUserVo.setUserCompanyName(mCompanyEt.getText().toString());
					ExternalOrgVo org = new ExternalOrgVo();
					
					// A single org entry built from mParentOrgId and the shown texts, the same
					// shape showExternalUserToUI reads with get(0).
					org.setOrgId(mParentOrgId);
					org.setOrgName(mOrgNameTv.getText().toString());
					org.setAreaName(mOrgAreaNameEt.getText().toString());
					org.setPostName(mJobsEt.getText().toString());
					List<ExternalOrgVo> orgList = new ArrayList<ExternalOrgVo>(1);
					orgList.add(org);
					saveUserVo.setUserOrg(orgList);
					saveUserVo.setTel(mOfficePhoneEt.getText().toString());
					saveUserVo.setEmail(mEmailEt.getText().toString());
					saveUserVo.setAddress(mAddressEt.getText().toString());
					saveUserVo.setUserDestions(mCustomCircleEt.getText().toString());
					// The male radio button gives 0 and anything else gives 1, matching the
					// display mapping in showExternalUserToUI.
					saveUserVo.setSex(mSexGroup.getCheckedRadioButtonId() == R.id.personinfo_sex_male ? 0 : 1);
					saveUserVo.setMainDutyUser(mOurInterfaceMan);
					// The shared lists themselves are passed, not copies made here.
					saveUserVo.setAlterDutyUsers(mBackupInterfaceManList);
					saveUserVo.setLabels(mLabelList);
					saveUpdateUser(saveUserVo);
				}
			} else {
				// Edit mode entered from the read-only view: stars on name and mobile, inputs
				// enabled, pickers clickable, radios instead of sex text, and the title set to
				// save.
				mUsernameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_username_label), mStarColor));
				mMobileLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_mobile_label), mStarColor));
				// 点击了编辑的toolbar按钮
				// 更改输入框显示状态
				updateToolbarTitle(getString(R.string.tt_externalcontacts_personinfo_titlebar_title));
				updateToolbarRightText(item, getString(R.string.tt_externalcontacts_personinfo_titlebar_right_save_text));
				mUsernameEt.setEnabled(true);
				mMobileEt.setEnabled(true);
				mTagLayout.setClickable(true);
				mCompanyEt.setEnabled(true);
				mJobsEt.setEnabled(true);
				mOfficePhoneEt.setEnabled(true);
				mEmailEt.setEnabled(true);
				mAddressEt.setEnabled(true);
				mSexGroup.setVisibility(View.VISIBLE);
				mSexTv.setVisibility(View.GONE);
				mOurInterfaceManLayout.setClickable(true);
				mBackupInterfaceManLayout.setClickable(true);
				mCustomCircleEt.setEnabled(true);
				if(mIsFromOtherContactsType) {
					// 集团方式进入，可以编辑组织/区域
					mOrgNameLayout.setClickable(true);
				} else {
					// 直接扩充方式进入，不可编辑组织/区域
					mOrgNameLayout.setClickable(false);
					mOrgNameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_orgname_label), mStarColor));
					mOrgAreaNameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_org_areaname_label), mStarColor));
					mTagLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_tag_label), mStarColor));
				}
				mMobileLayout.setClickable(false);
				mMobileEt.setVisibility(View.VISIBLE);
				mMobileAndSmsReLayout.setVisibility(View.GONE);
				if(mIsDeleteAuth) {
					mDelBtn.setVisibility(View.VISIBLE);
				}
				showInputHint(true);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Checks in order and toasts only the first failure: trimmed name not empty, trimmed mobile
	 * not empty, mobile accepted by RegexUtils.isMobilePhoneNumber, then the tag rule. It returns
	 * true only from the last check.
	 */
	private boolean checkInput() {
		
		if(TextUtils.isEmpty(mUsernameEt.getText().toString().trim())) {
			ToastUtils.showToast(mContext, getString(R.string.personinfo_username_none_toast));
		} else {
			//需要检测手机号
			String number = mMobileEt.getText().toString().trim();
			if(TextUtils.isEmpty(number)) {
				ToastUtils.showToast(mContext, getString(R.string.personinfo_mobile_none_toast));
			} else {
				//去输入框检测手机号是否合法
				if(!RegexUtils.isMobilePhoneNumber(number)) {
					ToastUtils.showToast(mContext, getString(R.string.personinfo_mobile_error_toast));
				} else {
					// 判断是否输入标签
					if((mIsFromOtherContactsType && (TextUtils.isEmpty(mOrgNameTv.getText()) || TextUtils.isEmpty(mOrgAreaNameEt.getText().toString())))
							|| !TextUtils.isEmpty(mTagTv.getText().toString().trim())) {
						return true;
					} else {
						ToastUtils.showToast(mContext, getString(R.string.personinfo_tag_none_toast));
					}
				}
			}
		}
		
		return false;
	}

	private void updateToolbarTitle(String newTitleText) {
		mToolbar.setTitle(newTitleText);
	}

	/**
	 * Builds an intent with no extras, which initIntent treats as create mode with no org name or
	 * area.
	 */
	public static Intent getActivityIntent(Context context) {
		return new Intent(context, ExternalContactsPersoninfoActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Main duty user: the picker returns a JSON list under "tt_core_selected_contacts" and the
		// first entry is kept. Missing data or an empty list keeps the previous pick. The result
		// code is not checked here.
		if(INTENT_SELECTCONTACTS_MINE_REQUEST == requestCode) {
			if(data != null) {
				String selectedContactsJson = data.getStringExtra("tt_core_selected_contacts");
		        if(!TextUtils.isEmpty(selectedContactsJson)) {
		        	List<DutyUserVo> selectedList = JsonUtils.jsonStrToList(selectedContactsJson, DutyUserVo.class);
		        	if(ListUtils.isNotNull(selectedList)) {
		        		mOurInterfaceMan = selectedList.get(0);
		        		mOurInterfaceManTv.setText(mOurInterfaceMan.getUserName());
		        	}
		        }
			}
		} else 	if(INTENT_SELECTCONTACTS_SECOND_REQUEST == requestCode) {
			if(data != null) {
				String selectedContactsJson = data.getStringExtra("tt_core_selected_contacts");
		        if(!TextUtils.isEmpty(selectedContactsJson)) {
		        	List<DutyUserVo> selectedList = JsonUtils.jsonStrToList(selectedContactsJson, DutyUserVo.class);
		        	if(ListUtils.isNotNull(selectedList)) {
		        		mBackupInterfaceManList.clear();
		        		mBackupInterfaceManList.addAll(selectedList);
		        		mBackupInterfaceManTv.setText(PersonInfoUtils.backupInterfaceManListToString(mBackupInterfaceManList));
		        	}
		        }
			}
		} else if(INTENT_OPEN_SELECTTAG_PAGE_REQUEST == requestCode) {
			// The tag page returns an ExternalLabelMgrVo. Its text replaces the shown tags, and a
			// null or empty label list leaves mLabelList empty.
			if(data != null) {
				ExternalLabelMgrVo resVo = (ExternalLabelMgrVo)data.getSerializableExtra("_selected_tags");
				if(resVo != null) {
					mTagTv.setText(PersonInfoUtils.convertLabelListToStr(resVo.getLabelVos()));
					mLabelList.clear();
					if(ListUtils.isNotNull(resVo.getLabelVos())) {
						mLabelList.addAll(resVo.getLabelVos());
					}
				}
			}
		} else if (INTENT_REQUEST_SELECT_ORG == requestCode) {
			// Only an OK result with data applies. The picked org sets the id, name, area and
			// contact type, and the chosen tags are cleared because which tags can be picked
			// depends on that type.
			if(Activity.RESULT_OK == resultCode && data != null) {
				ExternalOrgVo selectedOrg = (ExternalOrgVo)data.getSerializableExtra("_resultSelectedOrg");
				mParentOrgId = selectedOrg.getOrgId();
				mOrgNameTv.setText(selectedOrg.getOrgName());
				mOrgAreaNameEt.setText(selectedOrg.getAreaName());
				mExternalContactsType = selectedOrg.getOrgType();
				// 然后置空已选标签
				mTagTv.setText("");
				mLabelList.clear();
				mTagLabelTv.setText(StringUtils.appendStarChar(getString(R.string.personinfo_tag_label), mStarColor));
			}
		}
	}

	private void initBC() {
		// mBC calls go through the AccessServerProxy wrapper and report back to mHandler with the
		// code each request method passes.
		mBC = (IExternalcontactsBC)new AccessServerProxy().getProxyInstance(new ExternalcontactsBC());
	}

	/**
	 * Each request method opens its own progress dialog first, and mHandler closes it when the
	 * reply arrives.
	 */
	private void getContactsDetailsById(String userId) {
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));
		mBC.getUserByUserId(userId, mHandler, HANDLER_GET_CONTACTS_DETAILS_CODE);
	}

	private void saveUpdateUser(ExternalUserVo newUserVo) {
		openProgressDialog(getString(R.string.tt_externalcontacts_submit_hint_text));
		mBC.saveUpdateUser(newUserVo, mHandler, HANDLER_SAVEUPDATE_USER_CODE);
	}

	private void deleteUser(String userid) {
		openProgressDialog(getString(R.string.tt_externalcontacts_personinfo_delete_hint_text));
		mBC.deleteUser(userid, mHandler, HANDLER_DELETE_USER_CODE);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still open when the activity ends, for example if a request is still
		// running.
		super.onDestroy();
		closeProgressDialog();
	}

	private void openProgressDialog(String msg) {
		// Dismisses any earlier dialog first, so a second request never leaves an orphan dialog
		// behind.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
	}

	private void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Sets or clears the placeholder hints of the input and picker fields. Mobile and area hints
	 * are not touched.
	 */
	private void showInputHint(boolean isShow) {
		if(!isShow) {
			mUsernameEt.setHint("");
			mCompanyEt.setHint("");
			mJobsEt.setHint("");
			mOfficePhoneEt.setHint("");
			mEmailEt.setHint("");
			mAddressEt.setHint("");
			mTagTv.setHint("");
			mOurInterfaceManTv.setHint("");
			mBackupInterfaceManTv.setHint("");
			mCustomCircleEt.setHint("");
		} else {
			mUsernameEt.setHint(getString(R.string.personinfo_username_input_hint));
			mCompanyEt.setHint(getString(R.string.personinfo_company_input_hint));
			mJobsEt.setHint(getString(R.string.personinfo_jobs_input_hint));
			mOfficePhoneEt.setHint(getString(R.string.personinfo_officephone_input_hint));
			mEmailEt.setHint(getString(R.string.personinfo_email_input_hint));
			mAddressEt.setHint(getString(R.string.personinfo_address_input_hint));
			mTagTv.setHint(getString(R.string.personinfo_tag_input_hint));
			mOurInterfaceManTv.setHint(getString(R.string.personinfo_our_interface_man_input_hint));
			mBackupInterfaceManTv.setHint(getString(R.string.personinfo_backup_interface_man_input_hint));
			mCustomCircleEt.setHint(getString(R.string.personinfo_customcircle_input_hint));
		}
	}

}
