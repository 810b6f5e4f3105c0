/*
 * Click listener that asks the user to confirm logout in a dialog, then removes the remembered
 * password keys and leaves the server logout request to a subclass through submitLogout. The
 * subclass gets the Handler built in the constructor plus a fixed tag. When a message reaches that
 * Handler, its obj is read as a response map, the default server's session is cleared, and the
 * status code and value are wrapped in a ResultVo for handleLogoutResult. Dialog resources and
 * button colours come from chained setters called before the click.
 */
package com.syrotro.technologytemplate.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultVo;

import java.util.Map;

/**
 * 对CommonConfirmDialog进行封装
 */
public abstract class OnClickLogoutListener implements View.OnClickListener{

    private CommonConfirmDialog.ResIds resIds;
    /**
     * Passed to submitLogout as the request tag; handleMessage reads every message on mHandler as
     * the logout response, whatever its what value.
     */
    private final static int HANDLER_LOGOUT_REQUEST = 1001;

    private Handler mHandler;
    private Context mContext;

    private Integer cancalColorResId;
    private Integer confirmColorResId;

    public OnClickLogoutListener(Context context){
        this.mContext = context;
        this.initHandler();

    }


    private void initHandler(){
        // The no-argument Handler binds to the Looper of the thread that constructs the listener,
        // so the callback runs on that thread and construction needs a Looper there.
        this.mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                handleLogoutCallback((Map<String,Object>)msg.obj);
            }
        };
    }

    public abstract void submitLogout(Handler mHandler, int requestTag);

    private void handleLogoutCallback(Map<String, Object> resObject) {
        // The session is cleared before the result is read, so it happens whether or not the
        // logout succeeded; a missing status key yields a null resultCode.
        HttpRequestUtils.clearSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl());
        Integer resultCode  = (Integer) resObject.get("requestStatusCode");
        Object  resultValue = resObject.get("resultValue");
        this.handleLogoutResult(new ResultVo(resultCode,resultValue));
    }

    abstract protected void handleLogoutResult(ResultVo resultVo);

    @Override
    public void onClick(View v) {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(mContext, "是否退出当前登录?", 0, null, null, null, resIds, new CommonConfirmDialog.OnClickButtonListener() {
            @Override
            public void onClickConfirm() {
                SharedPreferencesUtils.getSharedPreferencesUtils().remove("sp_remember_password1");
                SharedPreferencesUtils.getSharedPreferencesUtils().remove("sp_remember_password");
                OnClickLogoutListener.this.submitLogout(mHandler, HANDLER_LOGOUT_REQUEST);
            }

            @Override
            public void onClickCancel() {

            }
        });
        // If the colour setters were never called these stay null and are passed to the dialog
        // unchanged.
        commonConfirmDialog.setCancelButtonTextColor(cancalColorResId);
        commonConfirmDialog.setConfirmButtonTextColor(confirmColorResId);
        commonConfirmDialog.show();
    }

    public OnClickLogoutListener setResIds(CommonConfirmDialog.ResIds resIds) {
        this.resIds = resIds;
        return this;
    }

    public OnClickLogoutListener setCancelButtonTextColor(Integer resId){
        this.cancalColorResId = resId;
        return this;
    }

    public  OnClickLogoutListener setConfirmButtonTextColor(Integer resId){
        this.confirmColorResId = resId;
        return this;
    }
}
