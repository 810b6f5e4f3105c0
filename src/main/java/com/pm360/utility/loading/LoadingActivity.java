/*
 * Shows and hides a shared loading dialog in reply to events sent over the default EventBus. Any
 * code can call showProgress or hideProgress from any thread; each call posts a MessageEvent, and
 * onEvent handles it on the main thread. The dialog is built in onCreate before the activity
 * subscribes. The activity is subscribed from onCreate until onPause and again after each
 * onResume, so events posted while it is paused are not handled by it.
 */
package com.pm360.utility.loading;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pm360.utility.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingActivity extends AppCompatActivity {

    /** 显示服务请求进度 */
    public static final String SHOW_PROGRESS = "show_progress";
    /** 取消显示服务请求进度 */
    public static final String DISMISS_PROGRESS = "dismiss_progress";

    /** 服务请求进展提示 */
    private ProgressDialog mProgressDialog;
    /** 注册事件总线标识位 */
    private boolean mIsRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays in portrait no matter how the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The dialog must exist before registering, because a queued event could reach onEvent as
        // soon as the activity is subscribed.
        initProgressDialog();
        registerEventBus();
    }

    /**
     * 显示服务请求进度
     */
    public static void showProgress(){
        // Any subscribed LoadingActivity shows its dialog, not only the caller's own screen.
        postEvent(SHOW_PROGRESS);
    }

    /**
     * 取消显示服务请求进度
     */
    public static void hideProgress(){
        postEvent(DISMISS_PROGRESS);
    }

    public static void postEvent(String message){
        EventBus.getDefault().post(new MessageEvent(message));
    }

    public static void postEvent(String message,Object object){
        EventBus.getDefault().post(new MessageEvent(message,object));
    }

    @Override
    protected void onResume() {
        //注册事件总线
        registerEventBus();
        // Registering is guarded by mIsRegister, so this call after onCreate's own registration
        // does nothing on the first resume.
        super.onResume();
    }

    @Override
    protected void onPause() {
        //解除注册事件总线
        unregisterEventBus();
        super.onPause();
    }


    /**
     * 事件总线根据给定消息信息调用显示或取消显示服务请求进度方法
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Repeated show requests are ignored while the dialog is already visible, and a dismiss
        // request is ignored when it is hidden.
        if (event.isMessage(SHOW_PROGRESS)) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                // The custom layout is set after show(), so it takes the place of the layout the
                // dialog sets up when it is first created.
                mProgressDialog.setContentView(R.layout.common_loading);
            }
        } else if (event.isMessage(DISMISS_PROGRESS)) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 初始化ProgressDialog对象
     */
    private void initProgressDialog(){
        mProgressDialog = new ProgressDialog(this, R.style.MyDialogStyle);
        //设置是否显示其进展是未知的  默认：false
        mProgressDialog.setIndeterminate(true);
        //设置是否可以通过单击Back按钮取消   默认：true
       mProgressDialog.setCancelable(true);

    }

    /**
     * 注册事件总线
     */
    protected void registerEventBus(){
        // The flag keeps EventBus from receiving register twice for the same subscriber, which it
        // rejects.
        if (!mIsRegister) {
            EventBus.getDefault().register(this);
            mIsRegister = true;
        }
    }

    /**
     * 解除注册事件总线
     */
    protected void unregisterEventBus(){
        if (mIsRegister) {
            EventBus.getDefault().unregister(this);
            mIsRegister = false;
        }
    }


}
