/*
 * Shows the current user's attendance rule groups in a paged swipe list built on
 * SwipeRecyclerFragment, fetched from RemoteRuleService 20 at a time. Every load goes through the
 * private loadData(page, listener). Page 1 resets the local ruleGroupList, each result is appended
 * to it, and then either the base class's listener or the adapter receives the page directly.
 * Tapping a row opens AttenceGroupDefine for a result, passing that rule and the user type taken
 * from the creation bundle.
 */
package com.pm360.attence.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.attence.extension.model.entity.RuleGroupList;
import com.pm360.attence.extension.model.entity.RuleGroupPage;
import com.pm360.attence.extension.model.remote.RemoteRuleService;
import com.pm360.attence.main.activity.AttenceGroupDefine;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.component.fragment.SwipeRecyclerFragment;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AttenceGroupListFragment extends SwipeRecyclerFragment<RuleGroupList, RuleGroupPage> {

    private int currentPage = 1;
    //本页查询到的数据
    private List<RuleGroupList> ruleGroupList = new ArrayList<>();
    /**
     * The field is static, so every instance shares it, and each newInstance call overwrites it
     * with the value from the latest bundle.
     */
    private static int mUserType;

    public static AttenceGroupListFragment newInstance(Bundle bundle) {
        AttenceGroupListFragment mFragment = new AttenceGroupListFragment();
        mFragment.setArguments(bundle);
        // getInt returns 0 when the key is absent; a null bundle would throw here.
        mUserType = bundle.getInt("mUserType");
        return mFragment;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerAdapter<RuleGroupList> getRecyclerAdapter() {
        return new RecyclerAdapter<RuleGroupList>(null) {

            @Override
            protected String getItemId(RuleGroupList ruleGroupList) {
                return ruleGroupList.getId();
            }

            @Override
            protected int getItemLayoutId(ViewGroup parent, int viewType) {
                return R.layout.item_setting;
            }

            @Override
            protected void doBindViewHolder(RecyclerViewHolder holder, RuleGroupList model) {
                holder.setText(R.id.tv_setting_default, model.getRuleName());
                holder.setText(R.id.tv_setting_organization, model.getProjectName());
                // Concatenating with an empty string turns the int count into text.
                holder.setText(R.id.tv_setting_member_num, model.getMembersCount()+"");
            }
        };
    }

    /**
     * currentPageNum decides whether the accumulated list is reset: page 1 clears it first, and
     * any other page appends. With a null actionListener, the adapter gets only this page's
     * content through setNewData. Otherwise the listener supplied by the base class updates the
     * view.
     */
    private void loadData(final int currentPageNum,final ActionListener<RuleGroupPage> actionListener) {

        ActionListener<RuleGroupPage> actionListener1 = new SimpleActionListener<RuleGroupPage>() {
            @Override
            public void onSuccess(RuleGroupPage ruleGroupPage) {
                LoadingActivity.hideProgress();
                // A null page produces no update, and the listener is not called.
                if (ruleGroupPage != null) {
                    List<RuleGroupList> ruleGroupLists = ruleGroupPage.getContent();
                    if (currentPageNum == 1) {
                        ruleGroupList.clear();
                    }
                    ruleGroupList.addAll(ruleGroupLists);
                    if (actionListener != null) {
                        actionListener.onSuccess(ruleGroupPage);
                    } else {
                        mRecyclerAdapter.setNewData(ruleGroupLists);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtil.e(message);
                LoadingActivity.hideProgress();
                if (actionListener != null) {
                    actionListener.onError(errorCode, message);
                }
            }
        };

        // 20 is the page size. The request runs asynchronously and reports to actionListener1.
        RemoteRuleService.getRuleList(Global.getCurrentUser().getUserId(), 20, currentPageNum, actionListener1);
    }

    @Override
    protected void loadData() {
        LoadingActivity.showProgress();
        // The initial load shows a blocking indicator and bypasses the base class listener, so
        // results go straight to setNewData.
        loadData(1, null);
    }

    @Override
    protected void reLoadData(ActionListener<RuleGroupPage> actionListener) {
        loadData(1, actionListener);
    }

    @Override
    protected void loadMoreData(int currentPage, ActionListener<RuleGroupPage> actionListener) {
        // The request uses the page number the base class passes in; the currentPage field is only
        // incremented alongside it.
        this.currentPage++;
        loadData(currentPage, actionListener);
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ruleGroupList holds every page loaded since the last page-1 load, so the adapter
                // position indexes it only while the two stay in step.
                RuleGroupList currentRule = ruleGroupList.get(position);
                Intent intent = new Intent(new Intent(getActivity(), AttenceGroupDefine.class));
                Bundle bundle = new Bundle();
                bundle.putSerializable("currentRule", currentRule);
                bundle.putInt("userType", mUserType);
                intent.putExtras(bundle);
                // The activity starts the screen, so request code 11 returns to the host
                // activity's onActivityResult.
                getActivity().startActivityForResult(intent, 11);
            }
        });
    }

    /**
     * Returns the live list, not a copy, so callers see later loads, and any changes they make
     * affect which rule an item click picks.
     */
    public List<RuleGroupList> getManagerList() {
        return ruleGroupList;
    }

    public void refreshData() {
        // Reloads page 1 with a progress indicator and replaces the adapter data through
        // setNewData, the same path as the initial load.
        LoadingActivity.showProgress();
        loadData(1, null);
    }
}
