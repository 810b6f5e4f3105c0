/*
 * Shows a dialog that collects the old, new and confirmed passwords, checks them locally, and
 * hands the request to a listener taken from the page data. The listener receives the dialog's
 * Handler and a request code. The Handler reacts only to a message with that code whose obj is a
 * Map holding "requestStatusCode" and "resultValue". It wraps those two values in a ResultVo and
 * passes it, together with this dialog, to the listener's onSubmitCompleted. Title bar styling
 * also comes from the page data.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.remote.ResultVo;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.dialog.BaseDialog2;
import com.syrotro.technologytemplate.model.CustomChangePwdPageVo;
import com.syrotro.technologytemplate.utils.NumberUtils;

import java.util.Map;

public class CommonChangePwdDialog extends BaseDialog2{
	/**
	 * The same code is handed to onSubmit and checked in handleMessage, so a reply must carry it
	 * in msg.what to be processed.
	 */
	private static final int HANDLER_SUBMIT_CHANGE_PASSWORD_REQUEST = 1001;
    private AppCompatActivity mContext;
    private CustomViewTableTwoColsItem mOldPwd, mNewPwd, mConfirmPwd;
    private TextView tvSave;
    private CustomChangePwdPageVo mData;
    
    /**
     * Stays null until the first submit that passes validation.
     */
    private String mNewPassword;

    private Handler mHandler;
    private OnChangePasswordSubmitListener mOnChangePasswordSubmitListener;
    
    
    public CommonChangePwdDialog(AppCompatActivity context, CustomChangePwdPageVo data) {
        super(context, R.style.tt_dialog_no_title);
        this.mContext = context;
        mData = data;
        // The listener is read once here, so replacing it on the page data later has no effect on
        // this dialog.
        mOnChangePasswordSubmitListener = mData.getSubmitListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The handler is created after the click listener is attached. This works because mHandler
        // is only read when Save is tapped, which is after onCreate has returned.
        initHandler();
    }
    
	private void initView(){
        CustomTitlebarVo titlebarVo = mData.getCustomTitlebarStyle();
        setCustomTitlebarData(mContext, titlebarVo,mData.getTitlebarStyle());
        
		mOldPwd = (CustomViewTableTwoColsItem)this.findViewById(R.id.change_password_oldpwd);
        mNewPwd = (CustomViewTableTwoColsItem)this.findViewById(R.id.change_password_newpwd);
		mConfirmPwd = (CustomViewTableTwoColsItem)this.findViewById(R.id.change_password_confirmpwd);
		tvSave = (TextView)this.findViewById(R.id.save_update);
		tvSave.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View view) {
            	if(checkInputData()) {
                	// Validation has already required the confirm text to equal the new text, so
                	// either field would give the same value.
                	mNewPassword = mConfirmPwd.getItemText();
            		mOnChangePasswordSubmitListener.onSubmit(mOldPwd.getItemText(), mNewPassword, mHandler, HANDLER_SUBMIT_CHANGE_PASSWORD_REQUEST);
            	}
            }
        });
	}

	/**
	 * Checks run in this order: old password present, new password present, new length within 6 to
	 * 15 inclusive, confirmation present, confirmation equal, then the NumberUtils.isLetterDigit
	 * rule. Each failure shows a toast and returns false at once, so only the first problem is
	 * reported.
	 */
	private boolean checkInputData(){
        boolean result = false;
		String oldPwd = mOldPwd.getItemText();
		if(TextUtils.isEmpty(oldPwd)){
            Toast.makeText(mContext, "原始密码不能为空",Toast.LENGTH_SHORT).show();
            return result;
		}
		
		String newPwd = mNewPwd.getItemText();
		if(TextUtils.isEmpty(newPwd)){
			Toast.makeText(mContext, "新密码不能为空",Toast.LENGTH_SHORT).show();
            return result;
		}

		int miniLength = 6, maxLength = 15;
		// The length check runs before the confirm-field checks, so a 5-character new password is
		// rejected even when the confirmation is empty.
		if(newPwd.length() < miniLength || newPwd.length() > maxLength) {
			Toast.makeText(mContext, "请输入" + miniLength + "-" + maxLength + "位新密码",Toast.LENGTH_SHORT).show();
            return result;
		}
		
		String confirmPwd = mConfirmPwd.getItemText();
		if(TextUtils.isEmpty(confirmPwd)){
			Toast.makeText(mContext, "确认新密码不能为空",Toast.LENGTH_SHORT).show();
            return result;
		}
		
		if(!newPwd.equals(confirmPwd)) {
			Toast.makeText(mContext, "新密码和确认密码不一致",Toast.LENGTH_SHORT).show();
            return result;
		}

		if(!NumberUtils.isLetterDigit(newPwd)) {
			Toast.makeText(mContext, "新密码必须包含字母和数字",Toast.LENGTH_SHORT).show();
            return result;
		}
        
        result = true;
        return result;
	}


	private void initHandler() {
		// A Handler built with no arguments attaches to the looper of the thread creating it. Here
		// that is the thread running onCreate, so replies are delivered on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == HANDLER_SUBMIT_CHANGE_PASSWORD_REQUEST) {
					// Unchecked cast: msg.obj must be a Map, and "requestStatusCode" must hold an
					// Integer, or a ClassCastException is thrown here.
					Map<String, Object> resObject = (Map<String, Object>)msg.obj;
					Integer code = (Integer)resObject.get("requestStatusCode");
					Object data = resObject.get("resultValue");
					// Passes the dialog itself so the listener can act on it, for example by
					// reading getNewPassword or dismissing it.
					mOnChangePasswordSubmitListener.onSubmitCompleted(new ResultVo(code, data), CommonChangePwdDialog.this);
				}
			}
		};
	}

	@Override
    protected Integer getDialogLayout() {
        return R.layout.tt_dialog_change_password_page;
    }
	
	public interface OnChangePasswordSubmitListener {
		public abstract void onSubmit(String oldPassword, String newPassword, Handler parentHandler,int requestType);
		
		public abstract void onSubmitCompleted(ResultVo resultObj, CommonChangePwdDialog dialog);
	}

	/**
	 * Returns the password from the last submit that passed validation, whether or not the server
	 * accepted it.
	 */
	public String getNewPassword() {
		return mNewPassword;
	}
}
