/*
 * Base for pages built on TopBarActivity. onCreate copies the current user from Global before the
 * superclass runs, then builds the top bar and calls init. Subclasses therefore set up their views
 * in init and adjust the bar in initTopBarViews. The class also wraps toasts, view lookup,
 * RemoteService requests, returning a result, logging out and runtime permission requests. A
 * permission request keeps its listener in mPermissionListener until onRequestPermissionsResult
 * hands back the outcome.
 */
package com.pm360.utility.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.pm360.utility.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.custinterface.ActivityInterface;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.PermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 各页面的基类：依次取参数、建顶部工具条、初始化页面；
 * 提供Toast、查找控件、返回结果、权限申请和退出登录等公共方法
 */
public abstract class BaseActivity extends TopBarActivity implements ActivityInterface {

    /** 返回结果的键 */
    public static final String RESULT_KEY = "result_key";
    /** 退出登录时传给登录页的键 */
    public static final String LOGOUT_KEY = "logout";
    /** 权限申请的请求码 */
    public static final int REQUEST_CODE_PERMISSION = 0x100;

    /** 当前用户，页面创建时取自 Global.getCurrentUser()，子类可换成登录用户 */
    protected User mUser;

    /**
     * Listener of the request that is waiting for the system answer; it is cleared once the answer
     * is delivered. Only one request is tracked at a time, so a newer request replaces an older
     * one.
     */
    private OnPermissionRequestListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the superclass runs during creation already sees
        // the user.
        mUser = Global.getCurrentUser();
        super.onCreate(savedInstanceState);
        // The bar and main layout are built first, so init can look up views inside them.
        initTopBarViews();
        init();
    }

    /**
     * 建立顶部工具条和主布局，子类可在其后设置标题和按钮
     */
    protected void initTopBarViews() {
        initTopBar();
    }

    /**
     * 页面初始化
     */
    protected void init() {
    }

    /**
     * 在本页面上查找控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(@IdRes int id) {
        // Unchecked cast to whatever type the caller assigns to. A wrong type fails with
        // ClassCastException at the assignment, not here.
        return (T) findViewById(id);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * 日志打印列表
     */
    public void logList(List<?> list) {
        // Logs at error level, one line per item, in the form "[index] item".
        for (int i = 0; i < list.size(); i++) {
            LogUtil.e("[" + i + "] " + list.get(i));
        }
    }

    /**
     * 网络请求
     */
    public void doRequest(String method, Map<String, String> params, ActionListener listener) {
        RemoteService.doRequest(method, params, listener);
    }

    /**
     * 把数据放在 result_key 下作为结果返回并关闭本页面
     */
    public <T extends Serializable> void onDataResult(T data) {
        Intent intent = new Intent();
        // The data must be Serializable to travel in the Intent; the caller reads it under
        // RESULT_KEY in onActivityResult.
        intent.putExtra(RESULT_KEY, data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 退出登录：打开登录页（带 logout 标志）并关闭本页面
     */
    public void logout(Class<? extends Activity> loginActivityClass) {
        Intent intent = new Intent(this, loginActivityClass);
        intent.putExtra(LOGOUT_KEY, true);
        // NEW_TASK combined with CLEAR_TASK removes every activity of the task, so pressing back
        // on the login page cannot return to a logged-in page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 申请权限，全部已有时直接回调 onAllPass
     */
    public void requestPermission(String[] permissions, OnPermissionRequestListener listener) {
        List<String> needed = new ArrayList<String>();
        for (String permission : permissions) {
            // Asks only for permissions not yet held. For example, requesting camera and storage
            // while camera is granted sends just storage to the system.
            if (!PermissionUtils.checkHasPermission(this, permission)) {
                needed.add(permission);
            }
        }
        // With nothing to ask, onAllPass runs at once, before this method returns.
        if (needed.isEmpty()) {
            listener.onAllPass();
            return;
        }
        // Kept so the later, asynchronous answer can reach this listener.
        mPermissionListener = listener;
        ActivityCompat.requestPermissions(this, needed.toArray(new String[needed.size()]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION && mPermissionListener != null) {
            // Cleared before the callback, so a listener that starts a new request inside its
            // callback keeps that new listener.
            OnPermissionRequestListener listener = mPermissionListener;
            mPermissionListener = null;
            // An empty result array counts as denied. Otherwise a single entry that was not
            // granted turns the outcome into onSomeDeny.
            boolean allPass = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPass = false;
                }
            }
            if (allPass) {
                listener.onAllPass();
            } else {
                listener.onSomeDeny();
            }
        }
    }

    /**
     * 权限申请结果
     */
    public interface OnPermissionRequestListener {
        /** 全部通过 */
        void onAllPass();

        /** 有权限被拒绝 */
        void onSomeDeny();
    }

    /**
     * 被拒绝时提示需要权限
     */
    public abstract class OnDefaultPermissionListener implements OnPermissionRequestListener {
        /**
         * An inner, non-static class, so it must be created from an activity instance, and its
         * denial toast is shown by that activity.
         */
        @Override
        public void onSomeDeny() {
            showToast(R.string.permission_denied);
        }
    }

    /**
     * 通过时什么也不做
     */
    public static class OnDoNothingPermissionListener implements OnPermissionRequestListener {
        /**
         * Both callbacks are empty, for callers that want the request made but do not care about
         * its outcome.
         */
        @Override
        public void onAllPass() {
        }

        @Override
        public void onSomeDeny() {
        }
    }
}
