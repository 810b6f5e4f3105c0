/*
 * Lists the applications not yet in the application center and adds one when the user taps it.
 * initData fills the adapter from the presenter's data list, shows a loading spinner and asks the
 * presenter for the not-added apps. A later refreshData call (through resolveDataFilter) or a
 * noDataNow call closes the spinner; noDataNow also shows a short toast. Tapping row n reports n
 * to the center and removes it from memory. On destroy, a REFRESH command is sent so the center
 * reloads.
 */
package com.syrotro.community.function.workplatform.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.pm360.register.R;
import com.syrotro.community.CommandIds;
import com.syrotro.community.function.workplatform.app.adapter.BaseWorkPlatformApplicationAdapter;
import com.syrotro.community.function.workplatform.app.adapter.WorkPlatformApplicationAdapter;
import com.syrotro.community.function.workplatform.app.adapter.WorkPlatformApplicationAddAdapter;
import com.syrotro.community.function.workplatform.app.baseInterface.ApplicationContract;
import com.syrotro.community.function.workplatform.app.command.WorkPlatformCommandType;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ToastUtils;

public class ApplicationAddFragment extends BaseApplicationFragment {

    public static final String APP_DATA = "APP_DATA_AAD";

    private WorkPlatformApplicationAddAdapter mRecyclerAdapter;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mRecyclerAdapter = new WorkPlatformApplicationAddAdapter(getActivity());
        mRecyclerAdapter.setItems(mApplicationImpl.getApplicationData());
        mRecyclerAdapter.setItemOnClickListener(new WorkPlatformApplicationAdapter.ItemOnClickListener() {
            @Override
            public void onClick(View view, int positon) {
                // Both calls receive the tapped position; the center is told first, and only then
                // is the entry removed from the in-memory list.
                mApplicationImpl.notifyAppCenterAdd(positon);
                mApplicationImpl.deleteApplicationMemory(positon);
            }
        });
        // Kept in a field so that dismissDialog can close it from noDataNow, resolveDataFilter or
        // onDestroy, whichever comes first.
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(getActivity(), getActivity().getResources()
                .getString(R.string.tt_core_loading_hint_text),null);
        // Loading starts only after the adapter and spinner exist, so the callbacks that follow
        // always find both.
        mApplicationImpl.getNotAddApp();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        return layoutManager;
    }

    @Override
    protected BaseWorkPlatformApplicationAdapter getAdapter() {
        return mRecyclerAdapter;
    }

    @Override
    public void noDataNow() {
        dismissDialog();
        Toast.makeText(getActivity(),"没有可添加的应用", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void resolveDataFilter() {
        // Reached through the base class's refreshData; this list needs no filtering, so it only
        // closes the spinner.
        dismissDialog();
    }

    @Override
    public void setPresenter(@NonNull ApplicationContract.IApplicationPresenter applicationImpl) {
            mApplicationImpl = applicationImpl;
    }

    /**
     * Command WORK_PLATFORM_CENTER_STATE with REFRESH makes a registered ApplicationCenterFragment call refreshData, so
     * apps added here show up there.
     */
    @Override
    public void onDestroy() {
        // 通知应用中心刷新数据
        MupCommandsCenter.execute(CommandIds.WORK_PLATFORM_CENTER_STATE,
                new Object[]{Integer.valueOf(WorkPlatformCommandType.REFRESH)});
        // Closes a spinner that is still showing, for example when the user leaves before loading
        // ends.
        dismissDialog();
        super.onDestroy();
    }

    /**
     * Can be called any number of times: the field is nulled after the first dismiss, so later
     * calls do nothing.
     */
    private void dismissDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
