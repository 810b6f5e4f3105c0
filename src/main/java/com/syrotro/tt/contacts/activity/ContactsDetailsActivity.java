/*
 * Shows one contact's detail page. A contact value is built from the launching intent, which may
 * be a "mup" URI with a userId query parameter, a userId extra or a serialized ContactsDbVo, and
 * full details are then requested through the contacts business object. Every asynchronous reply
 * comes back to one Handler keyed by the message's what code; that handler closes the progress
 * dialog, then either fills the header and content rows or drives the CHT phone conference flow
 * (permission check, confirm dialog, call request). Content rows are inflated for each non-empty
 * field and appended to one LinearLayout, with listeners that dial, text, email or open other
 * modules. mContactVo is shared state, replaced when the details arrive, and the listeners read
 * the field rather than a copy.
 */
package com.syrotro.tt.contacts.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.mup.photo.preview.DyPhotoJumpUtil;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.RegexUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.bc.ContactsBC;
import com.syrotro.tt.contacts.bc.IContactsBC;
import com.syrotro.tt.contacts.bc.IPhoneBC;
import com.syrotro.tt.contacts.bc.PhoneBC;
import com.syrotro.tt.contacts.global.ContactUIUtil;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;
import com.syrotro.tt.contacts.phone.dialog.ChtPhoneConfirmDialog;
import com.syrotro.tt.contacts.phone.utils.ChtPhoneUtils;
import com.syrotro.tt.contacts.phone.vo.ChtPhoneVo;
import com.syrotro.tt.contacts.phone.vo.UserChtPermissionVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.LabelVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, and onClick tells the SMS row, assign-task button,
 * send-message button and head picture apart by view id.
 */
public class ContactsDetailsActivity extends TTCoreBaseActivity implements View.OnClickListener {
	
	private static final String TAG = ContactsDetailsActivity.class.getSimpleName();
	
	/**返回H5页面联系人详情界面***/
	public final static String INTENT_KEY_IS_FROM_H5 = "isFromH5";
	/**
	 * Read by initIntent when the launch is from H5 or carries no serialized contact, and read
	 * directly by getUserId_2.
	 */
	public final static String INTENT_KEY_CONTACTS_USERID = "contacts_userid";
	
	/**和原生交互查看人员详情***/
	public final static String INTENT_KEY_CONTACTS_DETAILS = "contacts_details";
	
	/**
	 * Codes 1001 to 1004 are passed to the business objects, whose replies carry a Map with
	 * "requestStatusCode" and "resultValue". Codes 1005 and 1006 are local messages that carry no
	 * such map.
	 */
	private static final int HANDLER_GET_CHT_PHONE_PERMISSION = 1001;
	private static final int HANDLER_GET_CONTACTS_INFO = 1002;
	private static final int HANDLER_FOCUS_USER = 1003;
	private static final int HANDLER_CHT_PHONE_REQUEST = 1004;
	private static final int HANDLER_CLOSE_CHT_CONFIRM_DIALOG = 1005;
	/**
	 * For this code, msg.obj is an Integer: how many share thumbnails fit across the share row.
	 */
	private static final int HANDLER_ADJUST_SHARE_ITEM_IMAGE_MAXCOUNT = 1006;
	
	/**
	 * Compared against ContactsDbVo.getIsFocus when the focus reply toggles the state.
	 */
	private static final int ISNOTFOCUS = 0;
	private static final int ISFOCUS = 1;
	
	/**
	 * Set from the permission reply, and read by handleUserChtPermission right after.
	 */
	private UserChtPermissionVo mUserChtPermissionVo;
	private Handler mHandler;
	/**
	 * Created only in handleUserChtPermission. The call-request reply and the delayed close
	 * message both act on it.
	 */
	private ChtPhoneConfirmDialog mChtPhoneConfirmDialog;
	/**
	 * Holds at most one dialog. openProgressDialog dismisses any previous one before it shows a
	 * new one.
	 */
	private ProgressDialog mProgressDialog;
	
	private boolean mIsFromH5;
	/**
	 * Until the detail reply arrives, this holds either a skeleton with only a userId or the
	 * serialized contact. The reply then replaces it with the server's object.
	 */
	private ContactsDbVo mContactVo;
	
	private Toolbar mToolbar;
	private ImageView mHeadPicIv;
	private TextView mNameTv;
	private TextView mPostTv;
	private LinearLayout mContentLayout;
	private Button mAssigntaskBtn;
	private Button mSendMsgBtn;
	private RelativeLayout taskItemLayout;
	private RelativeLayout taskTvLayout;
	private String mUserPicId;
	
	/**
	 * Starts empty and is replaced by the contact's share picture ids when the share row is built.
	 * The thumbnail branch of the handler reads it.
	 */
	private List<String> mShareImageList = new ArrayList<String>(0);
	
	private IContactsBC contactBC;
	private IPhoneBC mPhoneBC;
	
	private Context mContext;
	
	/**
	 * Set only when the share row is built. The thumbnail message is posted after that, so the
	 * handler finds it non-null.
	 */
	private View mShareItemView;
	
	/**
	 * Carries no extras, so initIntent ends up with a contact whose userId is null, since
	 * getStringExtra returns null for a missing key.
	 */
	public static final Intent getActivityIntent(Context context) {
		return new Intent(context, ContactsDetailsActivity.class);
	}
	
	/**
	 * initIntent uses the passed contact as is, because isFromH5 defaults to false.
	 */
	public static final Intent getActivityIntent(Context context, ContactsDbVo contactsVo) {
		Intent intent = new Intent(context, ContactsDetailsActivity.class);
		intent.putExtra(INTENT_KEY_CONTACTS_DETAILS, contactsVo);
		return intent;
	}
	
	/**h5调用界面传递联系人ID**/
	public static final Intent getActivityIntent(Context context, boolean isFromH5, String userId) {
		// When isFromH5 is true, initIntent ignores any serialized contact and uses only this
		// userId.
		Bundle bundle = new Bundle();
		bundle.putBoolean(INTENT_KEY_IS_FROM_H5, isFromH5);
		bundle.putString(INTENT_KEY_CONTACTS_USERID, userId);
		Intent intent = new Intent(context, ContactsDetailsActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_details);
		mContext = this;
		// The business objects and the handler must exist before initData, which sends its request
		// with mHandler. initIntent must also run before initData, which reads mContactVo's
		// userId.
		initBC();
		initHandler();
		initIntent();
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog that is still showing when the activity ends, so it does not
		// outlive the window.
		closeProgressDialog();
	}
	
	private void initIntent() {
		Uri uri = getIntent().getData();
		// A data URI whose string starts with "mup" takes priority over any extras. Only its
		// userId query parameter is used.
		if(uri != null && uri.toString().startsWith("mup")) {
			//通过uri的userId参数打开
			String userId = getIntent().getData().getQueryParameter("userId");
			mContactVo = new ContactsDbVo();
			mContactVo.setUserId(userId);
		}else {
			mIsFromH5 = getIntent().getBooleanExtra(INTENT_KEY_IS_FROM_H5, false);
			ContactsDbVo contactsVo = (ContactsDbVo)getIntent().getSerializableExtra(INTENT_KEY_CONTACTS_DETAILS);
			// If the launch came from H5, or no serialized contact was passed, a skeleton contact
			// is built from the userId extra.
			if(mIsFromH5 || contactsVo == null) {
				mContactVo = new ContactsDbVo();
				mContactVo.setUserId(getIntent().getStringExtra(INTENT_KEY_CONTACTS_USERID));
			}else {
				mContactVo = contactsVo;
			}
		}
	}
	
	private void initBC() {
		// Each business object is wrapped by AccessServerProxy. The calls take the handler and a
		// what code, and their replies arrive as messages with that code, which is what
		// handleMessage expects.
		contactBC = (IContactsBC) new AccessServerProxy().getProxyInstance(new ContactsBC());
		mPhoneBC = (IPhoneBC) new AccessServerProxy().getProxyInstance(new PhoneBC());
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread that creates it. This happens
		// in onCreate, so handleMessage runs on the UI thread and can touch views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs for every message, including the delayed close message and the thumbnail
				// message, so a progress dialog never survives a reply.
				closeProgressDialog();
				if(msg.what == HANDLER_CLOSE_CHT_CONFIRM_DIALOG) {
					mChtPhoneConfirmDialog.close();
				}else if(msg.what == HANDLER_ADJUST_SHARE_ITEM_IMAGE_MAXCOUNT){
					ImageView image1=(ImageView)mShareItemView.findViewById(R.id.details_content_item_share_content_image1);
					ImageView image2=(ImageView)mShareItemView.findViewById(R.id.details_content_item_share_content_image2);
					ImageView image3=(ImageView)mShareItemView.findViewById(R.id.details_content_item_share_content_image3);
					ImageView image4=(ImageView)mShareItemView.findViewById(R.id.details_content_item_share_content_image4);
					// maxIndex is the last slot that fits. For example, a 400px row with 90px
					// thumbnails gives maxCount 4 and maxIndex 3. The loop stops at the end of the
					// list or past that index, and with only two ids just image1 and image2 get
					// loaded. At most four slots exist.
					int maxIndex=(int)msg.obj-1;
					for(int i=0;i<mShareImageList.size();i++){
						if(i>maxIndex){
							break;
						}
						if(i==0){
							ContactUIUtil.loadSharePhoto(mContext, mShareImageList.get(i), image1);
						}
						if(i==1){
							ContactUIUtil.loadSharePhoto(mContext, mShareImageList.get(i), image2);
						}
						if(i==2){
							ContactUIUtil.loadSharePhoto(mContext, mShareImageList.get(i), image3);
						}
						if(i==3){
							ContactUIUtil.loadSharePhoto(mContext, mShareImageList.get(i), image4);
						}
					}
				}else {
					// Every other code carries a result Map. A status code of 0 means success. Any
					// other code, or a missing one, ends in the error toast below.
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					Integer code = (Integer) result.get("requestStatusCode");
					if(code != null && code.intValue() == 0) {
						if(msg.what == HANDLER_GET_CONTACTS_INFO) {
							// Replaces the skeleton contact wholesale with the server object and
							// then renders it.
							mContactVo = (ContactsDbVo) result.get("resultValue");
							showDataToUI();
						}else if(msg.what == HANDLER_FOCUS_USER) {
							// Toggles the focus state: ISFOCUS becomes ISNOTFOCUS, and any other
							// value, including ISNOTFOCUS, becomes ISFOCUS.
							int focus = ISFOCUS;
							if(ISFOCUS == mContactVo.getIsFocus()) {
								focus = ISNOTFOCUS;
							}
							mContactVo.setIsFocus(focus);
							int res = R.drawable.contact_detail_attention;
							if(ISFOCUS != mContactVo.getIsFocus()) {
								res = R.drawable.contact_detail_addattention;
							}
						}else if(msg.what == HANDLER_GET_CHT_PHONE_PERMISSION) {
							mUserChtPermissionVo = (UserChtPermissionVo)result.get("resultValue");
							// A successful reply with no permission object shows a no-permission
							// toast instead of going on to the checks.
							if(mUserChtPermissionVo != null) {
								handleUserChtPermission();
							}else {
								ToastUtils.showToast(mContext, "您不具备畅会通电话权限");
							}
						}else if(msg.what == HANDLER_CHT_PHONE_REQUEST) {
							String resultValue = (String)result.get("resultValue");
							// A non-empty resultValue means the call was created, and the confirm
							// dialog is closed 50 × 1000 = 50,000 ms later through
							// HANDLER_CLOSE_CHT_CONFIRM_DIALOG. An empty value shows a toast and
							// resets the dialog, so the user can try again.
							if(!TextUtils.isEmpty(resultValue)) {
								mHandler.sendEmptyMessageDelayed(HANDLER_CLOSE_CHT_CONFIRM_DIALOG, 50 * 1000);
							}else {
								ToastUtils.showToast(mContext, R.string.contact_detail_no_send_msg_to_self);
								mChtPhoneConfirmDialog.reset();
							}
						}
					}else {
						// When a code is present, it is appended in parentheses to the server
						// error text, for example "(500)".
						if(code != null) {
							ToastUtils.showToast(mContext, getString(R.string.tt_not_connect_server) + "(" + code + ")");
						}else {
							ToastUtils.showToast(mContext, R.string.tt_not_connect_server);
						}
					}
				}
			}
		};
	}
	
	/**
	 * Goes on only when the user has double authority and more than zero call time left. Otherwise
	 * it shows a toast. The confirm dialog is built with that call time. Its Yes button sends a
	 * conference request naming the current user, company and app, with the contact as member, and
	 * the reply comes back as HANDLER_CHT_PHONE_REQUEST.
	 */
	private void handleUserChtPermission() {
		if(mUserChtPermissionVo.isDoubleAuthority()) {
			if(mUserChtPermissionVo.getCallTime() > 0) {
				mChtPhoneConfirmDialog 
				= new ChtPhoneConfirmDialog(mContext, mUserChtPermissionVo.getCallTime()).setOnClickListener(new ChtPhoneConfirmDialog.OnClickListener() {
					@Override
					public void onClickYes(Dialog dialog) {
						ChtPhoneVo vo = new ChtPhoneVo();
						vo.setUserId(TTCoreUserInfo.getInstance().getUserId());
						vo.setCompanyCode(TTCoreUserInfo.getInstance().getCurrentCompanyCode());
						vo.setAppId(TTCoreConfigInfo.getInstance().getMupAppId());
						vo.setConferenceType(3);
						vo.setMemberList(ChtPhoneUtils.contactsToChtPhoneMember(mContactVo));
						mPhoneBC.createChtPhone(vo, mHandler, HANDLER_CHT_PHONE_REQUEST);
					}
				});
				mChtPhoneConfirmDialog.show();
			}else {
				ToastUtils.showToast(mContext, "您当月的畅会通通话时间已用完");
			}
		}else {
			ToastUtils.showToast(mContext, "您不具备畅会通电话会议权限");
		}
	}
	
	private void initView() {
		initTitlebar();
		mHeadPicIv = (ImageView) findViewById(R.id.contacts_details_head_pic);
		// The head picture may be absent from the layout, so the listener is attached only when
		// the view is found.
		if(mHeadPicIv != null) {
			mHeadPicIv.setOnClickListener(this);
		}
		mNameTv = (TextView) findViewById(R.id.contacts_details_name);
		mPostTv = (TextView) findViewById(R.id.contacts_details_post);
		mContentLayout = (LinearLayout) findViewById(R.id.contacts_details_content);
		
		mAssigntaskBtn = (Button) findViewById(R.id.contacts_details_assign_task);
		mAssigntaskBtn.setOnClickListener(this);
		// The assign-task button is made visible only when the config enables it. Otherwise it
		// keeps the visibility set in the layout.
		if(TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableTask4ContactsDetails()){
			mAssigntaskBtn.setVisibility(View.VISIBLE);
		}
		mSendMsgBtn = (Button) findViewById(R.id.contacts_details_send_message);
		mSendMsgBtn.setOnClickListener(this);
		
		// Exposed to other code through getTaskTvLayout.
		taskItemLayout=(RelativeLayout)findViewById(R.id.contacts_details_emergency_task_layout);
	}
	
	private void initTitlebar() {
		this.mToolbar = (Toolbar) this.findViewById(R.id.contacts_details_titlebar);
		this.mToolbar.setTitle(this.getString(R.string.contacts_details_titlebar_title));
		this.setSupportActionBar(this.mToolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		int backIconResId = TTContactsConfigInfo.getInstance().getTitlebarBackIconResId();
		// -1 from the config means no custom icon, so the default back icon is used.
		this.mToolbar.setNavigationIcon(backIconResId == -1 ? R.drawable.mup_titlebar_back_icon_normal : backIconResId);
		this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactsDetailsActivity.this.finish();
			}
		});
	}
	
	/**
	 * An id that passes RegexUtils.emailValidate is looked up by email, and any other id by user
	 * id. Both replies come back as HANDLER_GET_CONTACTS_INFO.
	 */
	private void initData() {
		String userId = mContactVo.getUserId();
		// The dialog opens before the request, and the handler closes it when any reply arrives.
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));
		if(RegexUtils.emailValidate(userId)) {
			contactBC.getContactDetailByEmail(userId, mHandler, HANDLER_GET_CONTACTS_INFO);
		}else {
			contactBC.getContactDetailByUserID(userId, mHandler, HANDLER_GET_CONTACTS_INFO);
		}
	}
	
	private void showDataToUI() {
		if(mNameTv != null) {
			mNameTv.setText(mContactVo.getUserName());
		}
		
		String userPost = null;
		// The header post comes from the first organization only. With no organizations, the post
		// text is empty.
		if(ListUtils.isNotNull(mContactVo.getUserOrg())) {
			userPost = mContactVo.getUserOrg().get(0).getPostName();
		}
		mPostTv.setText(TextUtils.isEmpty(userPost) ? "" : userPost);
		
		// The picture id is preferred, with getUserPic as the fallback when the id is empty.
		mUserPicId = mContactVo.getUserPicId();
		if(TextUtils.isEmpty(mUserPicId)) {
			mUserPicId = mContactVo.getUserPic();
		}
		
		// 64dp converted to pixels, for example 128px at density 2.0, used for the generated
		// default avatar.
		int size = DisplayUtils.dip2px(mContext, 64);
		
		Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, mContactVo.getUserName(), "", false, size, size);
		// In order of preference: the remote picture with the generated avatar as placeholder,
		// then the generated avatar alone, then a static default icon.
		if(!TextUtils.isEmpty(mUserPicId)) {
			 ContactUIUtil.loadPicPhoto(this, mUserPicId, defaultDrawable, mHeadPicIv);
		}else if(defaultDrawable != null){
			mHeadPicIv.setImageDrawable(defaultDrawable);
		}
		else {
			mHeadPicIv.setImageResource(R.drawable.tt_message_person_head_icon_default);
		}
		
		showContentDataToUI();
	}
	
	/**
	 * Rows are appended in a fixed order: mobile, short number, office, dorm, fax, email,
	 * departments, labels, share. The contact-detail rows require isVisible, while the department,
	 * label and share rows do not.
	 */
	private void showContentDataToUI() {
		boolean isVisible = mContactVo.isVisible();
		
		//移动电话
		final String mobileData = mContactVo.getMobile();
		if(isVisible && !TextUtils.isEmpty(mobileData)) {
			View mobileItemView = getMobileItemView();
			TextView numberTv = (TextView) mobileItemView.findViewById(R.id.details_content_item_mobile_number);
			numberTv.setText(mobileData);
			LinearLayout mobileLayout = (LinearLayout) mobileItemView.findViewById(R.id.details_content_item_mobile_info_layout);
			mobileLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The config chooses between the CHT phone-type dialog and a plain system dial
					// of the mobile number.
					if(TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableChtPhone4ContactsDetails()) {
						dialMobileWithCHT();
					}else {
						IntentUtils.startDial(mContext, mobileData, mContactVo.getUserId(), mContactVo.getUserName(), true);
					}
				}
			});
			RelativeLayout smsLayout = (RelativeLayout) mobileItemView.findViewById(R.id.details_content_item_mobile_sms_layout);
			// SMS taps go to the shared onClick, which reads the mobile number from mContactVo.
			smsLayout.setOnClickListener(this);
			mContentLayout.addView(mobileItemView);
		}
		
		//短号
		final String shortMobileData = mContactVo.getShortMobile();
		if(isVisible && !TextUtils.isEmpty(shortMobileData)) {
			View shortMobileItemView = getNormalItemView();
			TextView shortMobileTv = (TextView) shortMobileItemView.findViewById(R.id.details_content_item_normal_value);
			shortMobileTv.setText(shortMobileData);
			LinearLayout shortMobileItemLayout = (LinearLayout) shortMobileItemView.findViewById(R.id.details_content_item_normal_info_layout);
			shortMobileItemLayout.setTag(shortMobileData);
			shortMobileItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.startDial(mContext, shortMobileData);
				}
			});
			TextView shortMobileLabel = (TextView) shortMobileItemView.findViewById(R.id.details_content_item_normal_key);
			shortMobileLabel.setText("集团短号");
			mContentLayout.addView(shortMobileItemView);
		}
		
		//办公电话
		String phoneData = mContactVo.getTel();
		String phoneExtData = mContactVo.getTelExtension();
		if(isVisible && !TextUtils.isEmpty(phoneData)) {
			// The office number is shown as "tel-ext" but dialed as "tel,ext", where the comma is
			// a dial-string pause before the extension. For example, tel 12345 with ext 67 shows
			// "12345-67" and dials "12345,67".
			String phoneCalledData = phoneData;
			if(!TextUtils.isEmpty(phoneExtData)) {
				phoneData += "-" + phoneExtData;
				phoneCalledData += "," + phoneExtData;
			}
			View officePhoneItemView = getNormalItemView();
			TextView officePhoneTv = (TextView) officePhoneItemView.findViewById(R.id.details_content_item_normal_value);
			officePhoneTv.setText(phoneData);
			final LinearLayout officePhoneLayout = (LinearLayout) officePhoneItemView.findViewById(R.id.details_content_item_normal_info_layout);
			// The dial string is kept in the tag, and the listener reads it back from there.
			officePhoneLayout.setTag(phoneCalledData);
			officePhoneLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.startDial(mContext, (String)officePhoneLayout.getTag());
				}
			});
			TextView phoneLabel = (TextView) officePhoneItemView.findViewById(R.id.details_content_item_normal_key);
			phoneLabel.setText("办公电话");
			mContentLayout.addView(officePhoneItemView);
		}
		
		//宿舍电话
		String dormPhone = mContactVo.getDorm_tel();
		if(isVisible && !TextUtils.isEmpty(dormPhone)) {
			View dormPhoneItemView = getNormalItemView();
			TextView phoneTv = (TextView) dormPhoneItemView.findViewById(R.id.details_content_item_normal_value);
			phoneTv.setText(dormPhone);
			final LinearLayout dormPhoneLayout = (LinearLayout) dormPhoneItemView.findViewById(R.id.details_content_item_normal_info_layout);
			dormPhoneLayout.setTag(dormPhone);
			dormPhoneLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.startDial(mContext, (String)dormPhoneLayout.getTag());
				}
			});
			TextView phoneLabel = (TextView) dormPhoneItemView.findViewById(R.id.details_content_item_normal_key);
			phoneLabel.setText("宿舍电话");
			mContentLayout.addView(dormPhoneItemView);
		}
		
		//传真
		String fax = mContactVo.getFax();
		// The fax row is display-only, with no click listener.
		if(isVisible && !TextUtils.isEmpty(fax)) {
			View faxItemView = getNormalItemView();
			TextView faxTv = (TextView) faxItemView.findViewById(R.id.details_content_item_normal_value);
			faxTv.setText(fax);
			TextView faxLabel = (TextView) faxItemView.findViewById(R.id.details_content_item_normal_key);
			faxLabel.setText("传真");
			mContentLayout.addView(faxItemView);
		}
		
		//邮箱
		final String emailData = mContactVo.getEmail();
		if(isVisible && !TextUtils.isEmpty(emailData)) {
			View emailView = getNormalItemView();
			LinearLayout emailLayout = (LinearLayout) emailView.findViewById(R.id.details_content_item_normal_info_layout);
			emailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.sendEmail(ContactsDetailsActivity.this, emailData);
				}
			});
			TextView emailLabelTv = (TextView) emailView.findViewById(R.id.details_content_item_normal_key);
			emailLabelTv.setText("邮箱");
			TextView emailValueTv = (TextView) emailView.findViewById(R.id.details_content_item_normal_value);
			emailValueTv.setText(emailData);
			mContentLayout.addView(emailView);
		}

		//部门
		if(ListUtils.isNotNull(mContactVo.getUserOrg())) {
			View departView = getDeptItemView();
			TextView deptTv = (TextView) departView.findViewById(R.id.details_content_item_dept_value);
			StringBuffer allDepts = new StringBuffer();
			if(mContactVo.getUserOrg().size() == 1) {
				OrgDbVo item = mContactVo.getUserOrg().get(0);
				allDepts.append("\n").append(item.getOrgName());
				if(!TextUtils.isEmpty(item.getPostName())) {
					allDepts.append("/").append(item.getPostName());
				}
			}else {
				for(int i = 0; i < mContactVo.getUserOrg().size(); i ++) {
					OrgDbVo item = mContactVo.getUserOrg().get(i);
					allDepts.append("\n" + (i + 1) + ".").append(item.getOrgName());
					if(!TextUtils.isEmpty(item.getPostName())){
						allDepts.append("/").append(item.getPostName());
					}
				}
			}
			deptTv.setText(allDepts.substring(1));
			mContentLayout.addView(departView);
		}
		
		//标签
		if(!TTContactsConfigInfo.getInstance().getContactsFunctionManager().hideContactDetailLabel()) {
			// The label row is skipped when the config hides labels. getLabelVos is preferred over
			// getLabels, and each name is followed by ";", so labels A and B show as "A;B;".
			if(ListUtils.isNotNull(mContactVo.getLabelVos()) || ListUtils.isNotNull(mContactVo.getLabels())) {
				List<LabelVo> labelList;
				if(ListUtils.isNotNull(mContactVo.getLabelVos())) {
					labelList = mContactVo.getLabelVos();
				}else {
					labelList = mContactVo.getLabels();
				}
				
				View labelView = getNormalItemView();
				TextView labelTv = (TextView) labelView.findViewById(R.id.details_content_item_normal_key);
				labelTv.setText("标签");
				TextView labelValueTv = (TextView) labelView.findViewById(R.id.details_content_item_normal_value);
				String labelValue = "";
				for(LabelVo label : labelList) {
					labelValue = labelValue + label.getLabelName() + ";";
				}
				labelValueTv.setText(labelValue);
				mContentLayout.addView(labelView);
			}
		}
		

		//同事圈
		if(TTContactsConfigInfo.getInstance().getContactsFunctionManager().enableColleagueCircle4ContactsDetails()) {
			// With no share ids, only the hint shows. Otherwise the row's width is measured in a
			// posted Runnable, which runs after layout gives the view its real width, and the
			// count that fits is sent to the handler.
			mShareImageList = mContactVo.getSharePicIds();
			mShareItemView = getShareItemView();
			RelativeLayout shareLayout = (RelativeLayout) mShareItemView.findViewById(R.id.details_content_item_share_layout);
			shareLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TTContactsConfigInfo.getInstance().getContactModuleFunction().gotoColleagueCenter(mContext, mContactVo.getUserId());
				}
			});
			TextView emptyTv = (TextView) mShareItemView.findViewById(R.id.details_content_item_share_hint);
			if(ListUtils.isNull(mShareImageList)) {
				emptyTv.setVisibility(View.VISIBLE);
			}else {
				emptyTv.setVisibility(View.GONE);
				final LinearLayout imageLayout = (LinearLayout) mShareItemView.findViewById(R.id.details_content_item_share_content_layout);
				imageLayout.post(new Runnable(){
					@Override
					public void run() {
						int maxWidth=imageLayout.getWidth();
						// Integer division, so a partly fitting thumbnail is dropped. A width of 0
						// gives a count of 0, so maxIndex is -1 and nothing loads.
						int maxCount=maxWidth/mContext.getResources().getDimensionPixelSize(R.dimen.contacts_details_content_item_share_image_width);
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_ADJUST_SHARE_ITEM_IMAGE_MAXCOUNT;
						msg.obj=maxCount;
						mHandler.sendMessage(msg);
					}
				});
			}
			mContentLayout.addView(mShareItemView);
		}
	
		// The operation buttons are revealed only for visible contacts.
		if(isVisible){
			findViewById(R.id.contacts_details_operation_layout).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the config's phone-type selection dialog. Choosing the CHT option opens a progress
	 * dialog and asks for the current user's CHT permission, whose reply goes to
	 * handleUserChtPermission by way of the handler.
	 */
	private void dialMobileWithCHT(){
		TTContactsConfigInfo.getInstance().getContactModuleFunction().showPhoneTypeSelectDialog(this, mContactVo.getUserName(), mContactVo.getMobile(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProgressDialog("读取畅会通信息，请稍后...");
				mPhoneBC.getUserChtPermission(TTCoreUserInfo.getInstance().getUserId(), TTCoreUserInfo.getInstance().getCurrentCompanyCode(), mHandler, HANDLER_GET_CHT_PHONE_PERMISSION);
			}
		});
	}
	
	private View getMobileItemView() {
		// Each call inflates a fresh, unattached view, so every row added to the content layout is
		// its own instance.
		return LayoutInflater.from(this).inflate(R.layout.contacts_details_content_item_mobile, null, false);
	}
	
	private View getNormalItemView() {
		return LayoutInflater.from(this).inflate(R.layout.contacts_details_content_item_normal, null, false);
	}
	
	private View getDeptItemView() {
		return LayoutInflater.from(this).inflate(R.layout.contacts_details_content_item_dept, null, false);
	}
	
	private View getShareItemView() {
		return LayoutInflater.from(this).inflate(R.layout.contacts_details_content_item_share, null, false);
	}
	
	private View getTaskItemView() {
		return LayoutInflater.from(this).inflate(R.layout.contacts_details_content_item_task, null, false);
	}
	
	@Override
	public void onClick(View v) {
		final String mobile = mContactVo.getMobile();
		if(R.id.details_content_item_mobile_sms_layout == v.getId()) {
			if(!TextUtils.isEmpty(mobile)) {
				IntentUtils.sendSms(this, mobile);
			}
		}else if(R.id.contacts_details_assign_task == v.getId()) {
			// Asks for a task through a local broadcast carrying the contact. Only receivers
			// registered with LocalBroadcastManager in this app see it.
			Intent intent = new Intent("tt_contacts_intent_broadcast_add_task_action");
			intent.putExtra("tt_contacts_intent_broadcast_add_task_params", mContactVo);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}else if(R.id.contacts_details_send_message == v.getId()) {
			// Messaging yourself is refused by comparing the contact's userId with the logged-in
			// user's id.
			if(mContactVo.getUserId().equals(TTCoreUserInfo.getInstance().getUserId())) {
				Toast.makeText(this, R.string.contact_detail_no_send_msg_to_self, Toast.LENGTH_SHORT).show();
			}else {
				// Opens the chat window for this contact, passing "USUAL" only when a current
				// message classification is set. The activity then finishes, so back returns past
				// it.
				TTContactsConfigInfo.getInstance()
				.getContactModuleFunction()
				.gotoChatWindowActivity(this, null, mContactVo.getUserName(), mContactVo.getUserId(), true, 1, 0, 
						TextUtils.isEmpty(TTCoreConfigInfo.getInstance().getCurrentMsgClassify()) ? null : "USUAL");
				finish();
			}
		}else if(R.id.contacts_details_head_pic == v.getId()) {
			if(!TextUtils.isEmpty(mUserPicId)) {
				// Previews the full-size head picture, built from the picture id with the
				// "_original_head" suffix, as a one-item list.
				String path = LoadImageUtils.getUserHeadPicUrl(mUserPicId, "_original_head");
				ArrayList<String> dataList = new ArrayList<String>();
				dataList.add(path);
				DyPhotoJumpUtil.goToPhotoPreViewNotAnimation((Activity) mContext, dataList, 0, false, false, false, null, null);
			}
		}
	}
	
	/**
	 * Dismisses any dialog already showing before it opens a new one, so only one spinner is ever
	 * tracked.
	 */
	private void openProgressDialog(String msg) {
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
	}
	
	private void closeProgressDialog() {
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public RelativeLayout getTaskTvLayout(){
		return taskItemLayout;
	}
	
	/**
	 * Reads the raw userId extra rather than mContactVo. It returns null for URI launches and for
	 * launches with only a serialized contact.
	 */
	public String getUserId_2(){
		return getIntent().getStringExtra(INTENT_KEY_CONTACTS_USERID);
	}

	public Button getmSendMsgBtn() {
		return mSendMsgBtn;
	}
	
}
