/*
 * Shows the PC sign-in screen for the current user and keeps a stored per-user "PCSHOUND" setting
 * whose message-alert flag controls the screen's icons and tip. onCreate first loads or creates
 * that setting, then builds the title bar, binds views, registers the SIGNOUT_PC command and draws
 * the UI from the flag. Toggling the alert icon flips and persists the flag, redraws, and fires
 * SIGNOUT_PC_COMMAND. The sign-out button sends a kick message over the socket command and marks
 * that this screen asked for it. The SIGNOUT_PC callback then posts to mHandler, which shows a
 * toast and closes the screen.
 */
package com.syrotro.technologytemplate.message.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.technologytemplate.socketservice.client.TTSocketCommandIds;

public class PcSigninActivity extends TTCoreBaseActivity implements View.OnClickListener {
	
	
	/**
	 * Loaded or created in initDb; its messageAlert flag is the single value that changeUI reads
	 * and the alert icon toggles.
	 */
	private UserSettingVo mUserSettingVo;
	private UserSettingDB mUsDb;
	
	private TextView mMeaageAlertTip;//文字消息通知
	
	private ImageView mBigTipIcon;//显示是否登录图片
	private ImageView mPhoneMessageAlert;//开启关闭消息通知
	private ImageView mFileSend;//文件发送到PC端
	
	private Handler mHandler;
	/**
	 * Set to true only by the sign-out button and never reset while this screen lives.
	 */
	private boolean isClickSignout = false;//是否点击了强制退出按钮
	
	public static final int SEND_FILE_TYPE = 110;
	public static final int CHANGED_TYPE_TYPE = 120;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_signin_view);
		// Order matters: changeUI reads both mUserSettingVo and the bound views, so initDb and
		// findView must run first.
		initDb();
		initTitle();
		findView();
		initData();
		changeUI();
	}
	
	private void initDb(){
		mUsDb = UserSettingDB.getInstance(this);
		// A null result means no row exists yet for this topic and user, so a default one is built
		// and saved below.
		mUserSettingVo = mUsDb.query("PCSHOUND", TTCoreUserInfo.getInstance().getUserId());
		if(mUserSettingVo == null){
			mUserSettingVo = new UserSettingVo();
			mUserSettingVo.setAppId(TTCoreConfigInfo.getInstance().getMupAppId());
			mUserSettingVo.setTopicId("PCSHOUND");
			mUserSettingVo.setUserId(TTCoreUserInfo.getInstance().getUserId());
			// New rows start with alerts on, and saving them now lets later toggles use update
			// rather than save.
			mUserSettingVo.setMessageAlert(true);
			mUsDb.save(mUserSettingVo);
		}
	}
	
	private void initTitle() {
        CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
        customTitleBarVo.setBgResId(R.drawable.tt_msg_main_top_bar_bg_x);
        customTitleBarVo.setLeftOnClickListener(this);
        customTitleBarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
        TitlebarUtils.createTitlebar2(this, customTitleBarVo, this);
    }
	
	private void findView(){
		mMeaageAlertTip = (TextView)findViewById(R.id.pc_sign_tip);
		mPhoneMessageAlert = (ImageView)findViewById(R.id.pc_sign_icon_jy);
		mFileSend = (ImageView)findViewById(R.id.pc_sign_icon_file);
		mBigTipIcon = (ImageView)findViewById(R.id.iv_pc);
		findViewById(R.id.btn_signion).setOnClickListener(this);
		findViewById(R.id.pc_sign_icon_jy).setOnClickListener(this);
		findViewById(R.id.pc_sign_icon_file).setOnClickListener(this);
		// A View keeps only one click listener, so this replaces the one set on pc_sign_icon_jy
		// above, and the activity's onClick never sees that id.
		mPhoneMessageAlert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flip, persist, then redraw, so the stored row and the icons always agree.
				mUserSettingVo.setMessageAlert(!mUserSettingVo.getMessageAlert());
				mUsDb.update(mUserSettingVo);
				changeUI();
				// Command SIGNOUT_PC_COMMAND is also used for file sending; the argument CHANGED_TYPE_TYPE
				// (120) versus SEND_FILE_TYPE (110) tells the receiver which action it is.
				MupCommandsCenter.execute(TTMessageCommandIds.SIGNOUT_PC_COMMAND, new Object[]{CHANGED_TYPE_TYPE});
			}
		});
		// This likewise replaces the activity listener set on pc_sign_icon_file.
		mFileSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToFileSend();
			}
		});
	}
	
	private void initData(){
		// The handler runs on the main thread, so the toast and finish() triggered by command
		// SIGNOUT_PC stay off the caller's thread.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Only a sign-out this screen asked for closes it. A SIGNOUT_PC that arrives before the
				// button is pressed does nothing.
				if(isClickSignout){
					//退出登录成功
					Toast.makeText(PcSigninActivity.this, "PC端已退出", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
		
		// The command arguments are ignored; the callback only posts an empty message so that the
		// work happens in mHandler.
		MupCommandsCenter.register(TTMessageCommandIds.SIGNOUT_PC, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				mHandler.obtainMessage().sendToTarget();
			}
		});
	}
	
	@Override
	public void onClick(View v){
		int id = v.getId();
		// The left title-bar click arrives here because initTitle passes this activity as its
		// listener.
		if(R.id.ll_leftbg == id){
			finish();
		}
		// Sets the flag before sending the kick command, so the SIGNOUT_PC reply is recognised even if
		// it comes back at once.
		if(R.id.btn_signion == id){
			//退出登录
			isClickSignout = true;
			// The kick payload is passed as the single argument; the returned result is not used.
			MupCommandsCenter.executeForResult(TTSocketCommandIds.SEND_EXITPC_MESSAGE_TO_SOCKET, new Object[]{"CMDKCK:PC"});
		}
	}
	
	/***
	 * 改变通知消息与展示
	 */
	private void changeUI(){
		// On: pc_sign_jy, pc_signout_jy and a visible tip. Off: the qxjy drawables and an
		// INVISIBLE tip, which still keeps its layout space.
		mPhoneMessageAlert.setImageResource(mUserSettingVo.getMessageAlert()?R.drawable.pc_sign_jy:R.drawable.pc_sign_qxjy);
		mBigTipIcon.setImageResource(mUserSettingVo.getMessageAlert()?R.drawable.pc_signout_jy:R.drawable.pc_signout_qxjy);
		mMeaageAlertTip.setVisibility(mUserSettingVo.getMessageAlert()?View.VISIBLE:View.INVISIBLE);
	}
	
	private void goToFileSend(){
		MupCommandsCenter.execute(TTMessageCommandIds.SIGNOUT_PC_COMMAND, new Object[]{SEND_FILE_TYPE});
	}
	
}
