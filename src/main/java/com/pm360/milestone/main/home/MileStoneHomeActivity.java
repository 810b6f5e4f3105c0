/*
 * Shows a paged list of projects, each enriched with milestone data that is fetched by a second
 * request. loadData, reLoadData and loadMoreData each set requestMode and a callback field before
 * asking RemoteProjectService for 20 projects, and all three share commonListener. commonListener
 * reads requestMode when the response arrives: a first load or a reload replaces projectMileList,
 * while load-more appends. Either way, the milestone records for the page's project ids are then
 * requested and stored in projectMap by project id, and the adapter looks each row up there while
 * binding. Because the mode is one shared field, the mode must be set before the request is sent.
 */
package com.pm360.milestone.main.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.libmup.model.entity.Project;
import com.pm360.libmup.model.remote.RemoteProjectService;
import com.pm360.milestone.R;
import com.pm360.milestone.extension.common.MonthDayUtil;
import com.pm360.milestone.extension.model.entity.MileStoneProject;
import com.pm360.milestone.extension.model.remote.RemoteMileStoneService;
import com.pm360.milestone.main.add.AdminSettingsActivity;
import com.pm360.utility.common.Global;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.widget.component.activity.ListSwipeRecyclerActivity;
import com.pm360.widget.component.adapter.BaseRecyclerAdapter;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MileStoneHomeActivity extends ListSwipeRecyclerActivity<Project> {

    /**
     * Set only when Global.sUseSyrotroInterface is on, and later read in initTopBarViews to decide
     * whether a back button is added.
     */
    private boolean mIsSubModule = false;
    private List<Project> projectMileList = new ArrayList<>();
    private List<MileStoneProject> mileStoneProjects = new ArrayList<>();
    /**
     * Filled from milestone responses and keyed by project id; entries are only added or
     * overwritten, never removed.
     */
    private Map<String, MileStoneProject> projectMap = new HashMap<>();
    /**
     * Tells commonListener which path handles the next project response.
     */
    private RequestMode requestMode = RequestMode.LOAD;
    /**
     * Callback of the current load-more request; loadMoreMileStoneProjects reports to it.
     */
    private ActionListener actionListener;
    /**
     * Callback of the current reload; a first load sets it to null, so the result goes straight
     * into the adapter instead.
     */
    private ActionListener listener;

    @Override
    protected void initArguments() {
        super.initArguments();
        // In this mode the application environment is initialised and the URL root is reset before
        // any request is made.
        if (Global.sUseSyrotroInterface) {
            mIsSubModule = true;
            Global.initApplicationEnv(getApplication());
            RemoteService.resetUrlRootPath();
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.mile_stone);
        if (mIsSubModule) {
            enableBackButton();
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected BaseRecyclerAdapter<Project, RecyclerViewHolder> getRecyclerAdapter() {
        // The adapter starts on the list object that exists at creation time; later loads hand the
        // new list over through setNewData.
        final RecyclerAdapter<Project> adapter = new RecyclerAdapter<Project>(projectMileList) {
            @Override
            protected String getItemId(Project data) {
                // Rows are identified by project id, the same key that projectMap uses.
                return data.getProjId();
            }

            @Override
            protected int getItemLayoutId(ViewGroup parent, int viewType) {
                return R.layout.item_project_milestone;
            }

            @Override
            protected void doBindViewHolder(RecyclerViewHolder holder, final Project data) {
                holder.setText(R.id.tv_project_name, data.getProjName());
                holder.setText(R.id.tv_project_code, data.getProjectCode());
                // Concatenating with an empty string turns the count into text for setText.
                holder.setText(R.id.tv_sub_project_number, "" + data.getSubProjectCount());
                // A zero start or end date counts as unset, and the whole plan-date block ll_3 is
                // hidden; both dates must be non-zero for it to show.
                if (data.getPlanStartDate() == 0 || data.getPlanEndDate() == 0) {
                    holder.setVisible(R.id.ll_3, false);
                } else {
                    holder.setVisible(R.id.ll_3, true);
                    // Formats the start and end timestamps with DateUtil and joins them with the
                    // localised "to" string between spaces.
                    SpannableStringBuilder style = new SpannableStringBuilder(DateUtil.timeToString(data.getPlanStartDate()) + " " + getString(R.string.to) + " " + DateUtil.timeToString(data.getPlanEndDate()));
                    holder.setText(R.id.tv_plan_time, style);
                    // MonthDayUtil computes the length of the planned period from the two
                    // timestamps and labels it with the localised month and day units.
                    holder.setText(R.id.tv_plan_period,
                            MonthDayUtil.getFormatSubMonthsDays(data.getPlanStartDate(), data.getPlanEndDate(), getString(R.string.unit_month), getString(R.string.day)));
                }
                // A project with no returned MileStoneProject gives null here; its milestone
                // labels are hidden.
                MileStoneProject mileStoneProject = projectMap.get(data.getProjId());
                // The label is also hidden when the last done milestone has no description.
                if (mileStoneProject == null || mileStoneProject.getLastDoneMilestone().getDesc() == null) {
                    holder.setVisible(R.id.tv_latest_complete, false);
                } else {
                    holder.setVisible(R.id.tv_latest_complete, true);
                    holder.setText(R.id.tv_latest_complete, mileStoneProject.getLastDoneMilestone().getDesc());
                }

                // The estimate is shown only when milestone data exists and the estimate is
                // non-zero; a negative value means ahead of schedule and a positive one means
                // delayed.
                holder.setVisible(R.id.tv_predict_work, mileStoneProject != null && mileStoneProject.getEstimate() != 0);
                if (mileStoneProject == null) {
                    // no milestone data for this project
                } else if (mileStoneProject.getEstimate() < 0) {
                    // Math.abs drops the sign, so an estimate of -3 shows as "3" days ahead.
                    holder.setText(R.id.tv_predict_work, getString(R.string.ahead_some_day, "" + Math.abs(mileStoneProject.getEstimate())));
                } else if (mileStoneProject.getEstimate() > 0) {
                    // An estimate of 5 is shown as "5" days of delay.
                    holder.setText(R.id.tv_predict_work, getString(R.string.delay_some_day, mileStoneProject.getEstimate() + ""));
                }

                // The icon opens the admin settings screen for this row's project, passed under
                // "entity_key"; a tap anywhere else in the row opens the milestone screen instead.
                holder.setOnClickListener(R.id.iv_select_contact, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MileStoneHomeActivity.this, AdminSettingsActivity.class);
                        intent.putExtra("entity_key", data);
                        startActivity(intent);
                    }
                });
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MileStoneHomeActivity.this, MileStoneActivity.class);
                // The item is cast to Serializable because putExtra needs it as one; Project is
                // stored under the same "entity_key" key that the settings screen gets.
                intent.putExtra("entity_key", (Serializable) adapter.getItem(position));
                startActivity(intent);
            }
        });

        return adapter;
    }

    @Override
    protected void loadData() {
        // The progress indicator is hidden again in loadMileStoneProjectInfo or in
        // commonListener.onError.
        LoadingActivity.showProgress();
        // With no listener, loadMileStoneProjectInfo pushes the result straight into the adapter.
        listener = null;
        requestMode = RequestMode.LOAD;
        // Asks for 20 projects of the page held in mCurrentPagerIndex.
        RemoteProjectService.getMupProjects(20, mCurrentPagerIndex, commonListener);
    }

    private void loadMileStoneProjectInfo(final ActionListener actionListener) {
        // An empty page skips the milestone request and delivers the empty list at once.
        if (projectMileList.isEmpty()) {
            LoadingActivity.hideProgress();
            if (actionListener == null) {
                mRecyclerAdapter.setNewData(projectMileList);
            } else {
                actionListener.onSuccess(projectMileList);
            }
        } else {
            // Collects the id of each project on the page so the milestone records come back in
            // one request.
            List<String> mProjIds = new ArrayList<>();
            for (int i = 0; i < projectMileList.size(); i++) {
                mProjIds.add(projectMileList.get(i).getProjId());
            }
            RemoteMileStoneService.getMileStoneProjects(mProjIds, new SimpleActionListener<List<MileStoneProject>>() {
                @Override
                public void onSuccess(List<MileStoneProject> mileStoneProjects) {
                    LoadingActivity.hideProgress();
                    // The stored milestone list is replaced, but projectMap is only updated, so
                    // ids from earlier loads keep their entries.
                    MileStoneHomeActivity.this.mileStoneProjects = mileStoneProjects;
                    for (int i = 0; i < mileStoneProjects.size(); i++) {
                        projectMap.put(mileStoneProjects.get(i).getProjectId(), mileStoneProjects.get(i));
                    }

                    // A null callback means a first load, which updates the adapter; a reload
                    // hands the list to the caller's listener.
                    if (actionListener == null) {
                        mRecyclerAdapter.setNewData(projectMileList);
                    } else {
                        actionListener.onSuccess(projectMileList);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // On failure only the progress is hidden and a toast is shown; neither the
                    // adapter nor the listener receives a result.
                    LoadingActivity.hideProgress();

                    toast(MileStoneHomeActivity.this, errorCode, errorMessage);
                }
            });

        }

    }

    @Override
    protected void reLoadData(final ActionListener<List<Project>> listener) {
        // A reload always asks for page 1 and, unlike loadData, shows no progress indicator.
        this.listener = listener;
        requestMode = RequestMode.RELOAD;
        RemoteProjectService.getMupProjects(20, 1, commonListener);
    }

    private void loadMoreMileStoneProjects(final List<Project> projectMile) {
        // An empty page is passed straight to the load-more callback without a milestone request.
        if (!projectMile.isEmpty()) {
            List<String> mProjIds = new ArrayList<>();
            for (int i = 0; i < projectMile.size(); i++) {
                mProjIds.add(projectMile.get(i).getProjId());
            }
            RemoteMileStoneService.getMileStoneProjects(mProjIds, new SimpleActionListener<List<MileStoneProject>>() {
                @Override
                public void onSuccess(List<MileStoneProject> mileStoneProjects) {
                    // The new page joins projectMileList only after its milestone details arrive,
                    // so the list and projectMap grow together.
                    projectMileList.addAll(projectMile);
                    MileStoneHomeActivity.this.mileStoneProjects.addAll(mileStoneProjects);
                    for (int i = 0; i < mileStoneProjects.size(); i++) {
                        projectMap.put(mileStoneProjects.get(i).getProjectId(), mileStoneProjects.get(i));
                    }

                    // The callback receives only the new page, not the whole list.
                    actionListener.onSuccess(projectMile);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    actionListener.onError(errorCode, errorMessage);
                    toast(MileStoneHomeActivity.this, errorCode, errorMessage);
                }
            });

        } else {
            actionListener.onSuccess(projectMile);
        }
    }

    @Override
    protected void loadMoreData(int pager, final ActionListener<List<Project>> listener) {
        // The page is taken from mCurrentPagerIndex, the same as in loadData.
        this.actionListener = listener;
        requestMode = RequestMode.MORELOAD;
        RemoteProjectService.getMupProjects(20, mCurrentPagerIndex, commonListener);

    }

    /**
     * A single callback serves all three project requests and routes each response by the value of
     * requestMode when it arrives.
     */
    private ActionListener<List<Project>> commonListener = new ActionListener<List<Project>>() {
        @Override
        public void onSuccess(List<Project> projects) {
            switch (requestMode) {
                case LOAD:
                case RELOAD:
                    projectMileList = projects;
                    loadMileStoneProjectInfo(listener);
                    break;
                case MORELOAD:
                    // Load-more appends to the existing list once milestone details arrive; only the
                    // new page's ids are sent for milestone details; earlier entries stay in projectMap.
                    loadMoreMileStoneProjects(projects);
                    break;
            }
        }

        @Override
        public void onError(int i, String s) {
            // Any project request failure hides the progress and shows a fixed message, whatever
            // the mode.
            LoadingActivity.hideProgress();
            showToast("请求数据失败");
        }
    };

    /**
     * First load, pull-to-refresh reload and load-more append.
     */
    private enum RequestMode {
        LOAD, RELOAD, MORELOAD;
    }

}
