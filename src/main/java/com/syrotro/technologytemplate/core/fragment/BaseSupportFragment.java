package com.syrotro.technologytemplate.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 主页各页签Fragment的父类：页面所在Activity创建完成后刷新一次数据
 */
public abstract class BaseSupportFragment extends Fragment {

    private Context mActiveContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActiveContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshData();
    }

    /**
     * 当前所在的Context（所依附的Activity）
     */
    protected Context getActiveContext() {
        Activity activity = getActivity();
        return activity != null ? activity : mActiveContext;
    }

    /**
     * 刷新页面数据
     */
    protected abstract void refreshData();
}
