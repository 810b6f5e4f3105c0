/*
 * Shows a confirm prompt offering to move one recent contact, passed in the launching intent, into
 * the favorite contacts. Confirming hides the prompt, shows a progress dialog and asks the
 * contacts BC proxy to mark the user as a favorite. The reply arrives on mHandler, which on
 * success deletes the contact's recent-contact row from the LitePal database, runs a favorite-list
 * refresh command and shows a toast, and on failure shows the server's failure text. Declining
 * instead resets the recent row's time and count. Dismissing the progress dialog finishes the
 * activity, so the confirm path ends once the reply is handled.
 */
package com.syrotro.tt.contacts.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.bc.CityenergyContactsBC;
import com.syrotro.tt.contacts.bc.ICityenergyContactsBC;
import com.syrotro.tt.contacts.global.TTContactsCommandIds;
import com.syrotro.tt.contacts.vo.RecentContactsStateVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/** 
 *@description: 将最近联系人添加到收藏联系人提示 
 *@filename : ContactsAddFavoriteToastActivity.java
 */
public class ContactsAddFavoriteToastActivity extends TTCoreBaseActivity {
	// 当前用户缓存
	private RecentContactsStateVo mCurrentUser;
	// 上下文环境
	private Context mContext;
	// 缓存网络交互类
	private ICityenergyContactsBC mBC;
	// 显示内容
	private TextView mContentTv;
	// 提示界面
	private LinearLayout mToastLayout;
	// 确认、取消按钮
	private Button mYesBtn, mNoBtn;
	// 操作提示
	private ProgressDialog mProgressDialog;
	// 处理收藏请求结果
	private Handler mHandler;
	/**
	 * Intent extra key for a serializable RecentContactsStateVo; onCreate casts it without a null
	 * check and initView reads its name, so every launch must supply it.
	 */
	public static final String INTENT_PARAMS_USER_INFO = "userInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_add_favorite_toast);
		mContext = this;

		// Must be set before initView, which puts the user's name into the prompt and whose
		// buttons use the user's id and mobile number.
		mCurrentUser = (RecentContactsStateVo) getIntent().getSerializableExtra(INTENT_PARAMS_USER_INFO);
		initBC();
		initHandler();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mHandler != null) {
			// Removes queued messages whose what is 0, the value also passed to
			// setFavoriteContacts, so such a message is not handled after destruction.
			mHandler.removeMessages(0);
		}
	}

	/**
	 * 初始化网络连接类
	 */
	private void initBC() {
		mBC = (ICityenergyContactsBC) new AccessServerProxy().getProxyInstance(new CityenergyContactsBC());
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mYesBtn = (Button) findViewById(R.id.contacts_add_favorite_toast_yes_btn);
		mYesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mToastLayout.setVisibility(View.GONE);

				// The dialog stays up until handleMessage closes it, and closing it finishes the
				// activity through its dismiss listener.
				openProgressDialog(getString(R.string.contacts_mainpage_favoritecontacts_setfavorite_hint));
				// The result comes back as a message on mHandler.
				mBC.setFavoriteContacts(mCurrentUser.getUserId(), mHandler, 0);
			}
		});
		mNoBtn = (Button) findViewById(R.id.contacts_add_favorite_toast_no_btn);
		mNoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mToastLayout.setVisibility(View.GONE);

				// Declining keeps the contact in recent contacts but restarts its count and time;
				// see resetContactsToDB.
				resetContactsToDB(mCurrentUser.getMobileNumber(), mCurrentUser.getUserId());
				finish();
			}
		});
		mContentTv = (TextView) findViewById(R.id.contacts_add_favorite_toast_content);
		mContentTv.setText(String.format(
				getString(R.string.contacts_mainpage_recentcontacts_count_limit_toast_formal),
				mCurrentUser.getUserName()));

		mToastLayout = (LinearLayout) findViewById(R.id.contacts_add_favorite_toast_layout);
	}

	/**
	 * 初始化handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is cast to the response map; the same map supplies the failure text in
				// the else branch.
				if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
					// The recent-contact row is removed only once the server accepts the favorite.
					deleteContactsToDB(mCurrentUser.getMobileNumber(), mCurrentUser.getUserId());
					
					// 发送通知让“收藏联系人”的界面进行刷新
					MupCommandsCenter.execute(TTContactsCommandIds.REFRESH_CONTACTS_FAVORITE_LIST);
					
					ToastUtils.showToast(mContext, getString(R.string.contacts_mainpage_recentcontacts_setfavorite_success_toast));
				} else {
					ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
				}
				// Runs on success and failure alike; the dismissal fires the dialog's listener,
				// which finishes the activity.
				closeProgressDialog();
			}
		};
	}
	
	/**
	 * 返回键事件
	 */
	@Override
	public void onBackPressed() {
		// Back finishes without touching the database or calling the server.
		finish();
	}

	/**
	 * 重置最近联系人Db数据
	 * 
	 * @param mobileNumber
	 * @param userId
	 */
	private void resetContactsToDB(String mobileNumber, String userId) {
		// Matches on both mobile number and user id; only the first match is updated, and nothing
		// happens when no row exists.
		List<RecentContactsStateVo> resList = DataSupport
				.where("mobileNumber=? and userId=?", mobileNumber, userId).find(RecentContactsStateVo.class);
		if (ListUtils.isNotNull(resList)) {
			RecentContactsStateVo recentContacts = resList.get(0);
			// Example: a row with count 5 ends with count 0 and time set to the current epoch
			// milliseconds, then save writes it back.
			recentContacts.setTime(new Date().getTime());
			recentContacts.setCount(0);
			recentContacts.save();
		}
	}
	
	/**
	 * 删除最近联系人Db数据
	 * 
	 * @param mobileNumber
	 * @param userId
	 */
	private void deleteContactsToDB(String mobileNumber, String userId) {
		// Removes every row matching both values, so duplicate rows go too.
		DataSupport.deleteAll(RecentContactsStateVo.class, "mobileNumber=? and userId=?", mobileNumber, userId);
	}

	/**
	 * 开启进度条
	 * 
	 * @param msg
	 */
	private void openProgressDialog(String msg) {
		// Dismissing an earlier dialog here also fires its dismiss listener, which calls finish.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
		// Any dismissal of this dialog, including by closeProgressDialog, ends the activity.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				finish();
			}
		});
	}

	/**
	 * 关闭进度条
	 */
	private void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
