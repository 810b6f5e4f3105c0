/*
 * Shows the requests that getunapprovedSupplementCardList returns for the current user in a
 * pull-to-refresh list. It uses the same layout, adapter type and load steps as the approved-list
 * fragment. The fragment owns the datas list, and initData clears and refills it on each success,
 * then notifies the adapter. Tapping a row opens AttenceApprovalDetailActivity with only the
 * request id and no type extra.
 */
package com.pm360.attence.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.v7.widget.DividerItemDecoration;
import com.pm360.attence.extension.common.MyRecyclerListener;
import com.pm360.attence.extension.model.entity.SupplementCardPo;
import com.pm360.attence.extension.model.remote.RemoteRepairService;
import com.pm360.attence.main.activity.AttenceApprovalDetailActivity;
import com.pm360.attence.main.adapter.ApprovalWailAdapter;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;

import java.util.ArrayList;
import java.util.List;

public class ApprovalWaitFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ArrayList<SupplementCardPo> datas;
    private ApprovalWailAdapter adapter;

    public static ApprovalWaitFragment newInstance(Bundle bundle) {
        ApprovalWaitFragment mFragment = new ApprovalWaitFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_approval_wait);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.wait_sfl);
        // The fragment handles the swipe itself, which calls onRefresh and so runs initData again.
        mRefreshLayout.setOnRefreshListener(this);
        //设置刷新时圆形进度条颜色
        mRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_approval_wait;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created before the request so the success callback always has a target. The
        // adapter must be set by the time that callback runs, which holds only because the result
        // arrives asynchronously.
        datas = new ArrayList<>();
        initData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));
        // The adapter receives this same list instance, so after notifyDataSetChanged it displays
        // what clear and addAll put in the callback.
        adapter = new ApprovalWailAdapter(getActivity(), datas);
        mRecyclerView.setAdapter(adapter);
        adapter.setMyRecyclerListener(new MyRecyclerListener() {
            @Override
            public void onMyRecyclerListener(int position) {
                Intent intent = new Intent(getActivity(), AttenceApprovalDetailActivity.class);
                // No "type" extra is added here, unlike the approved list, which passes 2.
                intent.putExtra("supplementId", datas.get(position).getSupplementCardId());
                getActivity().startActivity(intent);
            }
        });
    }

    private void initData() {
        LoadingActivity.showProgress();
        // Each call starts a new request. Overlapping refreshes each clear and refill the list
        // when they return, so the last response to arrive decides the rows.
        RemoteRepairService.getunapprovedSupplementCardList(Global.getCurrentUser().getUserId(), new ActionListener<List<SupplementCardPo>>() {
            @Override
            public void onSuccess(List<SupplementCardPo> supplementCardPo) {
                LoadingActivity.hideProgress();
                mRefreshLayout.setRefreshing(false);
                datas.clear();
                datas.addAll(supplementCardPo);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failed load leaves the current rows in place, and both indicators are cleared
                // so the screen does not stay blocked.
                mRefreshLayout.setRefreshing(false);
                LoadingActivity.hideProgress();
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
