/*
 * Lists the requests that getapprovedSupplementCardList returns for the current user, and
 * refreshes them with a pull-to-refresh gesture. The fragment keeps one ArrayList that the
 * ApprovalWailAdapter displays. Each load clears and refills that list, then notifies the adapter.
 * Tapping a row opens AttenceApprovalDetailActivity with the request id and a fixed type of 2.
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

public class ApprovalHasFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ArrayList<SupplementCardPo> datas;
    private ApprovalWailAdapter adapter;

    public static ApprovalHasFragment newInstance(Bundle bundle) {
        ApprovalHasFragment mFragment = new ApprovalHasFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void initView() {
        // Both views come from fragment_approval_wait, the same layout the waiting-list fragment
        // uses.
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_approval_wait);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.wait_sfl);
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
        // datas must exist before initData runs, because its callback clears and fills it. The
        // callback also uses adapter, which is assigned a few lines later, so the result must
        // arrive after this method returns.
        datas = new ArrayList<>();
        initData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // 1 is DividerItemDecoration.VERTICAL, which draws a divider between the rows of the
        // vertical list.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));
        adapter = new ApprovalWailAdapter(getActivity(), datas);
        mRecyclerView.setAdapter(adapter);
        adapter.setMyRecyclerListener(new MyRecyclerListener() {
            @Override
            public void onMyRecyclerListener(int position) {
                Intent intent = new Intent(getActivity(), AttenceApprovalDetailActivity.class);
                intent.putExtra("supplementId", datas.get(position).getSupplementCardId());
                // Type 2 is fixed for every row here, unlike the history list, which derives the
                // type from the user's role.
                intent.putExtra("type", 2);
                getActivity().startActivity(intent);
            }
        });
    }

    private void initData() {
        // initData serves both the first load and pull-to-refresh, so the blocking progress
        // indicator also appears during a swipe refresh.
        LoadingActivity.showProgress();
        RemoteRepairService.getapprovedSupplementCardList(Global.getCurrentUser().getUserId(), new ActionListener<List<SupplementCardPo>>() {
            @Override
            public void onSuccess(List<SupplementCardPo> supplementCardPo) {
                LoadingActivity.hideProgress();
                // Stops the swipe spinner whether or not the load began with a swipe.
                mRefreshLayout.setRefreshing(false);
                // Replacing the contents rather than the list object keeps the adapter's reference
                // to the same list valid.
                datas.clear();
                datas.addAll(supplementCardPo);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                // On error the previous rows stay visible; only the progress indicators are
                // hidden.
                LoadingActivity.hideProgress();
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
