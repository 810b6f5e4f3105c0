/*
 * Base for the app's fragments. onCreateView caches the host activity, current user and inflater,
 * inflates the subclass's layout, then calls initArgument before initView, so views can be set up
 * from arguments that have already been read. When MiStat statistics are switched on, it reports
 * page start and end on resume and pause. It also offers shared helpers for view lookup, toasts,
 * list logging and remote requests.
 */
package com.pm360.utility.component.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.LogUtil;
import com.pm360.xiaomiserv.main.MiStatWrapper;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

    protected LayoutInflater mInflater;
    protected View mRootView;
    protected BaseActivity mActivity;
    protected User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host activity extends BaseActivity.
        mActivity = (BaseActivity) getActivity();
        mUser = Global.getCurrentUser();
        mInflater = inflater;
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // system attaches the returned view itself.
        mRootView = inflater.inflate(getContentLayoutId(), container, false);

        // initArgument runs first so that initView can rely on the fields it sets, and getViewById
        // works only because mRootView is assigned above.
        initArgument();
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are recorded as a pair around the visible period, and the concrete
        // subclass's simple name serves as the page name.
        if (MiStatWrapper.sIsOpen) {
            MiStatInterface.recordPageStart(getActivity(),this.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (MiStatWrapper.sIsOpen) {
            MiStatInterface.recordPageEnd();
        }
    }

    /**
     * 获得与本页面绑定的Layout文件资源ID
     *
     * @return
     */
    protected abstract int getContentLayoutId();

    /**
     * 对本页面的初始化创建参数
     */

    protected void initArgument() {
    }

    /**
     * 本页面的初始化
     */
    protected abstract void initView();

    /**
     * 封装的从本页面上查找Widget的方法
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T> T getViewById(@IdRes int id) {
        // Unchecked cast: the caller's target type decides T, so a mismatched view type fails with
        // ClassCastException at the assignment.
        return (T) mRootView.findViewById(id);
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    protected void showToast(String text) {
        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 显示Toast
     *
     * @param resId
     */
    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * 日志打印列表
     *
     * @param list
     */
    public void logList(List<?> list) {
        for (int i = 0; i < list.size(); i++) {
            LogUtil.e("[" + i + "] " + list.get(i));
        }
    }

    /**
     * 网络请求
     *
     * @param method  请求方法
     * @param params  参数
     * @param listener 回调监听
     */
    public void doRequest(String method, Map<String, String> params, ActionListener listener) {
        RemoteService.doRequest(method, params, listener);
    }
}
