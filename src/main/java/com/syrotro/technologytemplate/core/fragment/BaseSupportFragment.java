/*
 * Calls refreshData on every onActivityCreated callback, after the superclass call, so the
 * fragment's view already exists when a subclass loads its data.
 */
package com.syrotro.technologytemplate.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 主页各页签Fragment的父类：页面所在Activity创建完成后刷新一次数据
 */
public abstract class BaseSupportFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshData();
    }

    /**
     * 刷新页面数据
     */
    protected abstract void refreshData();
}
