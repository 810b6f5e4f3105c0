/*
 * Shows the task home list and turns clicks on its tab bar, title and filter panel into calls on
 * the presenter, whose data list the adapter displays. The presenter must be set before the view
 * is created, because building the list reads getDataList, and onViewCreated then asks for main
 * type 0 and starts the filter's request. The last date bounds and the last state and project
 * selections are kept in fields, so a tab click reuses the current selections and a filter change
 * reuses the current dates. Commands registered in MupCommandsCenter route task changes from other
 * screens to the presenter and are unregistered in onDestroy.
 */
package com.syrotro.tt.task.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.multiType.recycler.widget.SelectTabBar;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.main.adapter.TaskMainRecyclerAdapter;
import com.syrotro.tt.task.main.widget.TaskMainFilter;
import com.syrotro.tt.task.main.widget.TaskMainSelectTabBar;
import com.syrotro.tt.task.main.widget.TaskMainTitle;
import com.syrotro.tt.task.utils.TaskConst;
import com.syrotro.tt.task.utils.TaskDateUtils;
import com.syrotro.tt.task.utils.TaskUtils;
import com.syrotro.tt.task.widget.TaskMainItemDecoration;

import java.util.Map;

/**
 * 任务首页
 */
public class TaskMainFragment extends Fragment implements TaskMainContract.ITaskMainView<TaskMainContract.ITaskMainPresenter> {
    /**
     * 全局Presenter
     */
    private TaskMainContract.ITaskMainPresenter mPresenter;
    /**
     * 主Tap切换视图
     */
    private TaskMainSelectTabBar mTaskMainSelectTabBar;
    /**
     * 主Title视图
     */
    private TaskMainTitle mTaskMainTitle;
    /**
     * 主Filter视图
     */
    private TaskMainFilter mTaskMainFilter;
    /**
     * 主内容视图
     */
    private RecyclerView mTaskMainRecycler;
    /**
     * 日期条件最后一次选择（用于TabBar点击筛选时赋值）
     */
    private long mFilterDate;
    /**
     * Second date bound passed to doFilterData; it stays -1 except on the next-week tab.
     */
    private long mFilterDateEnd;
    /**
     * 状态和项目条件最后一次选择（用于TabBar点击筛选时赋值）
     */
    private Map<String, String> mFilterTaskState = null;
    /**
     * Both maps start null, and null in both is the case that leaves the title's filter icon
     * unchecked.
     */
    private Map<String, String> mFilterTaskProject = null;
    /**
     * 主Filter筛选上部点击视图
     */
    private View mTaskMainFilterTopTap;
    /**
     * 主内容Adapter
     */
    private TaskMainRecyclerAdapter mTaskMainRecyclerAdapter;

    public TaskMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TaskMainFragment.
     */
    public static TaskMainFragment newInstance() {
        // An empty arguments Bundle is attached, so getArguments does not return null for this
        // fragment.
        TaskMainFragment fragment = new TaskMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    {
        // These defaults match tab 0, so filtering before any tab click uses the same bounds as
        // pressing the day tab.
        mFilterDate = TaskDateUtils.getLastTimeOfDay();
        mFilterDateEnd = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_main, container, false);
        // Order matters: views are found first, then listeners are attached to them, then the
        // recycler is built, which reads mPresenter.getDataList and so needs setPresenter to have
        // run.
        initView(view);
        initListener();
        initMainRecycler();
        initCommand();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the adapter already exists, and type 0 matches the filter
        // icon hidden in initView.
        mPresenter.doChangeMainType(0);
        mTaskMainFilter.doRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and drops the seven command registrations made in onCreateView.
        mPresenter.releasePresenter();
        releaseCommand();
    }

    @Override
    public void setPresenter(TaskMainContract.ITaskMainPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showMainType() {
        // Both view callbacks only call notifyDataSetChanged and pass no data, so the adapter
        // redraws from the list it was given in initMainRecycler.
        mTaskMainRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFilterData() {
        mTaskMainRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearFilter() {

    }

    /**
     * Returns true only when the filter panel was VISIBLE, after closing it, and the activity then
     * skips its own back handling.
     */
    public boolean onBackPressed() {
        return isFilterShow();
    }

    private void initView(View mainView) {
        mTaskMainSelectTabBar = (TaskMainSelectTabBar) mainView.findViewById(R.id.task_main_tab_bar);
        mTaskMainTitle = (TaskMainTitle) mainView.findViewById(R.id.task_main_title);
        mTaskMainFilter = (TaskMainFilter) mainView.findViewById(R.id.task_main_filter);
        mTaskMainRecycler = (RecyclerView) mainView.findViewById(R.id.task_main_recycler);
        mTaskMainFilterTopTap = mainView.findViewById(R.id.task_main_filter_top_tap);
        // Hidden at start to match main type 0, and showTypeClick shows it only for type 1.
        mTaskMainTitle.setFilterVisibility(View.GONE);
    }

    private void initListener() {
        //TabBar切换
        mTaskMainSelectTabBar.setItemClickListener(new SelectTabBar.ItemClickListener() {
            @Override
            public void ItemClick(View view, int position) {
                // Positions 0 to 3 set mFilterDate from TaskDateUtils, and only position 2 also
                // sets mFilterDateEnd, while position 4 sets both to -1. Any other position keeps
                // the previous pair but still refilters. The last state and project maps are
                // passed along unchanged.
                switch (position) {
                    case 0://日
                        mFilterDate = TaskDateUtils.getLastTimeOfDay();
                        mFilterDateEnd = -1;
                        break;
                    case 1://周
                        mFilterDate = TaskDateUtils.getLastTimeOfWeek();
                        mFilterDateEnd = -1;
                        break;
                    case 2://下周
                        mFilterDate = TaskDateUtils.getLastTimeOfNextWeek();
                        mFilterDateEnd = TaskDateUtils.getFirstTimeOfNextWeek();
                        break;
                    case 3://月
                        mFilterDate = TaskDateUtils.getLastTimeOfMonth();
                        mFilterDateEnd = -1;
                        break;
                    case 4://所有
                        mFilterDate = -1;
                        mFilterDateEnd = -1;
                        break;
                }
                mPresenter.doFilterData(mFilterDate, mFilterDateEnd, mFilterTaskState, mFilterTaskProject);
            }

        });
        //Title切换
        mTaskMainTitle.setTitleButtonClick(new TaskMainTitle.TitleButtonClick() {
            @Override
            public void addClick() {
                TaskUtils.gotoTaskAdd(getActivity());
            }

            // Any type other than 0 becomes 1, so for example 2 gives 1, which turns on state tags
            // in the list and shows the filter icon.
            @Override
            public void showTypeClick(int type) {
                //图标切换按钮
                type = type == 0 ? 0 : 1;
                mPresenter.doChangeMainType(type);
                mTaskMainRecyclerAdapter.setShowStateTag(type == 1);
                mTaskMainTitle.setFilterVisibility(type == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void filterClick() {
                filterShow();
            }

            @Override
            public void backClick() {

                // The title's back button ends the activity directly, without the open-filter
                // check used for the system back key.
                getActivity().finish();
            }
        });
        //Filter过滤数据
        mTaskMainFilter.setOnFilterSelectedListener(new TaskMainFilter.OnFilterSelectedListener() {
            // The closing filterShow call toggles the panel, so it closes the panel when it is
            // open and opens it when it is GONE.
            @Override
            public void selectChanged(Map<String, String> taskStateList
                    , Map<String, String> taskProjectList) {
                // Stored so that a later tab click filters with these selections too.
                mFilterTaskState = taskStateList;
                mFilterTaskProject = taskProjectList;
                //控制过滤图标的选中状态
                if (null == taskStateList && null == taskProjectList) {
                    // The icon is unchecked only when both maps are null; one non-null map is
                    // enough to check it.
                    mTaskMainTitle.setFilterCheckedState(false);
                } else {
                    mTaskMainTitle.setFilterCheckedState(true);
                }
                //保存选择，并请求界面更新
                mPresenter.doFilterData(mFilterDate, mFilterDateEnd, taskStateList, taskProjectList);
                //关闭筛选视图
                filterShow();
            }
        });
        //控制筛选视图可见性
        mTaskMainFilter.setOnVisibilityChangedListener(new TaskMainFilter.OnVisibilityChangedListener() {
            @Override
            public void changed(int visibility) {
                // Only GONE hides the top tap, and other values leave it as filterShow last set
                // it.
                if (visibility == View.GONE) {
                    mTaskMainFilterTopTap.setVisibility(View.GONE);
                }
            }
        });
        //筛选视图上部TAP
        mTaskMainFilterTopTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area above the panel calls the same toggle as the filter button.
                filterShow();
            }
        });
    }

    private void initMainRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mTaskMainRecycler.setLayoutManager(linearLayoutManager);
        // Draws a 1 dp divider between rows, converted to pixels, in colour #D9D9D9.
        mTaskMainRecycler.addItemDecoration(new TaskMainItemDecoration(TaskUtils.dip2px(getActivity(), 1), Color.parseColor("#D9D9D9")));
        mTaskMainRecyclerAdapter = new TaskMainRecyclerAdapter(getActivity());
        mTaskMainRecycler.setAdapter(mTaskMainRecyclerAdapter);
        // The adapter gets the presenter's list here, which is why setPresenter must run before
        // onCreateView.
        mTaskMainRecyclerAdapter.setDataList(mPresenter.getDataList());
    }

    private void initCommand() {
        // The commands are registered by number, so a later registration with the same number
        // replaces or clashes with this one. args[0] must be an item for TASK_DETAIL_UPDATE and
        // TASK_PUBLISH_ADD, and a task Id String for the others. Anything else fails the cast.
        MupCommandsCenter.register(TaskConst.TASK_DETAIL_UPDATE, new IMupCommand() {//详情到列表-修改任务
            @Override
            public void execute(Object[] args) {
                // Passed without a cast because the presenter is held as a raw type, and
                // doPublishAdd below works the same way.
                mPresenter.doDetailUpdate(args[0]);
            }
        });
        MupCommandsCenter.register(TaskConst.TASK_DETAIL_DELETE, new IMupCommand() {//详情到列表-删除任务
            @Override
            public void execute(Object[] args) {
                mPresenter.doDetailDelete((String) args[0]);
            }
        });
        MupCommandsCenter.register(TaskConst.TASK_DETAIL_PAUSE, new IMupCommand() {//详情到列表-暂停任务
            @Override
            public void execute(Object[] args) {
                mPresenter.doDetailPause((String) args[0]);
            }
        });
        MupCommandsCenter.register(TaskConst.TASK_PUBLISH_ADD, new IMupCommand() {//新增任务到列表
            @Override
            public void execute(Object[] args) {
                mPresenter.doPublishAdd(args[0]);
            }
        });
        MupCommandsCenter.register(TaskConst.TASK_HAD_FINISH, new IMupCommand() {//详情到列表-结束任务
            @Override
            public void execute(Object[] args) {
                mPresenter.doFinish((String) args[0]);
            }
        });
        MupCommandsCenter.register(TaskConst.TASK_DETAIL_CANCEL, new IMupCommand() {//详情到列表-撤销任务
            @Override
            public void execute(Object[] args) {
                mPresenter.doDetailCancel((String) args[0]);
            }
        });
        MupCommandsCenter.register(TaskConst.TASK_DETAIL_START, new IMupCommand() {//详情到列表-重开任务
            @Override
            public void execute(Object[] args) {
                mPresenter.doRestart((String) args[0]);
            }
        });
    }

    private void releaseCommand() {
        // Removes the same seven keys that initCommand registers, so a key added there must also
        // be removed here.
        MupCommandsCenter.unRegister(TaskConst.TASK_DETAIL_UPDATE);
        MupCommandsCenter.unRegister(TaskConst.TASK_DETAIL_DELETE);
        MupCommandsCenter.unRegister(TaskConst.TASK_DETAIL_PAUSE);
        MupCommandsCenter.unRegister(TaskConst.TASK_PUBLISH_ADD);
        MupCommandsCenter.unRegister(TaskConst.TASK_HAD_FINISH);
        MupCommandsCenter.unRegister(TaskConst.TASK_DETAIL_CANCEL);
        MupCommandsCenter.unRegister(TaskConst.TASK_DETAIL_START);
    }

    private boolean isFilterShow() {
        // INVISIBLE counts as not shown here, so back is not used up in that case.
        boolean isShow = mTaskMainFilter.getVisibility() == View.VISIBLE;
        if (isShow) {
            filterShow();
        }
        return isShow;
    }

    /**
     * 过滤视图切换
     */
    private void filterShow() {
        // GONE becomes VISIBLE and any other state, INVISIBLE included, becomes GONE, and the top
        // tap then follows the new state; for example, a GONE panel leaves both VISIBLE.
        mTaskMainFilter.setVisibility(mTaskMainFilter.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        mTaskMainFilterTopTap.setVisibility(mTaskMainFilter.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);
    }

}
