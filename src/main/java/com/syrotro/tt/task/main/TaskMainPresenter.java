/*
 * Presents a task list screen with a to-do tab and an all tab, backed by two cached task lists
 * fetched through a proxied business component. Fetch results come back on a Handler and replace
 * the matching cache. Any change of filter, tab or cache then starts a fresh asynchronous filter
 * run whose output is appended to the shared display list, which the view reads through
 * getDataList. Detail callbacks patch the caches and the display list in place; publish and
 * restart also refetch both lists. A timestamp discards stale filter output, and a release flag
 * stops handling of responses.
 */
package com.syrotro.tt.task.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.task.data.bc.ITaskBC;
import com.syrotro.tt.task.data.bc.TaskBC;
import com.syrotro.tt.task.data.model.TaskMainVo;
import com.syrotro.tt.task.other.async.TaskMainFilter;
import com.syrotro.tt.task.utils.TaskConst;
import com.syrotro.tt.task.utils.TaskDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskMainPresenter implements TaskMainContract.ITaskMainPresenter<TaskMainVo>
{
    /**
     * Message "what" codes that tell handleMessage which fetch a response answers.
     */
    private static final int REQUEST_TODO_DATA = 201;
    private static final int REQUEST_ALL_DATA = 202;

    private Context mContext;
    private TaskMainContract.ITaskMainView mView;
    /**
     * Never reassigned, only cleared and refilled, so the reference handed out by getDataList
     * stays current for the view.
     */
    private ArrayList<TaskMainVo> mDataList = new ArrayList<>();
    /**
     * Both caches are replaced wholesale by server responses and patched locally by detail
     * callbacks; filter runs read from them.
     */
    private List<TaskMainVo> mSaveToDoDataList = new ArrayList<>();
    private List<TaskMainVo> mSaveAllDataList = new ArrayList<>();
    private ITaskBC mTaskBC;
    private Handler mHandler;
    private TaskMainFilter mTaskMainFilter;
    /**
     * Set on the first response of each kind; until then doFilterData runs no filter for that tab
     * and getTodoList/getAllList fetch instead of refiltering.
     */
    private boolean mToDoDataRequested;
    private boolean mAllDataRequested;
    private Map<String, String> mFilterTaskState = null;
    private Map<String, String> mFilterTaskProject = null;
    private int mType = TaskConst.TASK_MAIN_TAB_TODO;
    /**
     * Tasks whose start time is later than this value are dropped by changeTaskDataDateWhitFilter;
     * a value of 0 or less turns that check off.
     */
    private long mFilterDate = TaskDateUtils.getLastTimeOfDay();
    private long mFilterDateEnd = -1;
    /**
     * Stamp of the newest filter run; the filter listener applies only results carrying this exact
     * value.
     */
    private long mDataTimestamp;
    /**
     * Once true, handleMessage ignores every response.
     */
    private boolean mRelease = false;

    public TaskMainPresenter(Context context, TaskMainContract.ITaskMainView view)
    {
        mContext = context;
        mView = view;
        initBC();
        initHandler();
    }

    @Override
    public void doChangeMainType(int type)
    {
        mType = type;
        mDataList.clear();
        mView.showMainType();
        if(type == TaskConst.TASK_MAIN_TAB_TODO)
        {
            getTodoList();
        }
        else
        {
            getAllList();
        }
    }

    @Override
    public void doFilterData(long filterDate, long filterDateEnd, Map<String, String> filterTaskState, Map<String, String> filterTaskProject)
    {
        mFilterDate = filterDate;
        mFilterDateEnd = filterDateEnd;
        mFilterTaskState = filterTaskState;
        mFilterTaskProject = filterTaskProject;
        initAsyncFilter();
        mDataList.clear();
        mDataTimestamp = new Date().getTime();
        if(mType == TaskConst.TASK_MAIN_TAB_TODO)
        {
            if (mToDoDataRequested)
            {
                // The to-do view filters only by date range. The state and project filters apply
                // only to the "all" view (TASK_MAIN_TAB_ALL).
                TaskMainFilter.RequestParams requestParams = new TaskMainFilter.RequestParams(mFilterDate, mFilterDateEnd, mDataTimestamp, null
                        , null, mSaveToDoDataList);
                mTaskMainFilter.execute(requestParams);
            }
        }
        else if (mType == TaskConst.TASK_MAIN_TAB_ALL)
        {
            if (mAllDataRequested)
            {
                TaskMainFilter.RequestParams requestParams = new TaskMainFilter.RequestParams(mFilterDate, mFilterDateEnd, mDataTimestamp,
                        mFilterTaskState, mFilterTaskProject, mSaveAllDataList);
                mTaskMainFilter.execute(requestParams);
            }
        }
    }

    @Override
    public List<TaskMainVo> getDataList()
    {
        return mDataList;
    }

    @Override
    public void releasePresenter()
    {
        mRelease = true;
        if (mTaskMainFilter != null)
        {
            mTaskMainFilter.cancel(true);
            mTaskMainFilter = null;
        }
    }

    @Override
    public void doPublishAdd(TaskMainVo taskVo)
    {
        mSaveAllDataList.add(taskVo);
        mSaveToDoDataList.add(taskVo);
        mDataList.add(taskVo);
        updateTaskDataList(mDataList, taskVo);
        mView.showMainType();
        updateLocalData();
    }

    @Override
    public void doDetailUpdate(TaskMainVo taskVo)
    {
        replaceTaskDataInList(mSaveAllDataList, taskVo);
        replaceTaskDataInList(mSaveToDoDataList, taskVo);
        replaceTaskDataInList(mDataList, taskVo);
        updateTaskDataList(mDataList, taskVo);
        // A schedule of 100 counts as finished, which moves the task to the finished state in
        // every list.
        if (taskVo.getTaskSchedule() == 100)
        {
            doFinish(taskVo.getTaskId());
        }
        mView.showMainType();
    }

    @Override
    public void doDetailDelete(String taskId)
    {
        deleteTaskDataInList(mSaveAllDataList, taskId);
        deleteTaskDataInList(mDataList, taskId);
        handleTaskStateChange(taskId, TaskConst.TASK_STATE_DELETE, -1);
    }

    @Override
    public void doDetailCancel(String taskId)
    {
        handleTaskStateChange(taskId, TaskConst.TASK_STATE_CANCEL, -1);
    }

    @Override
    public void doDetailPause(String taskId)
    {
        handleTaskStateChange(taskId, TaskConst.TASK_STATE_PAUSE, -1);
    }

    @Override
    public void doFinish(String taskId)
    {
        // Finishing sets the finished state and forces the schedule to 100. The other state
        // changes pass -1, which leaves the schedule as it is.
        handleTaskStateChange(taskId, TaskConst.TASK_STATE_HAD_FINISH, 100);
    }

    @Override
    public void doRestart(String taskId)
    {
        int position = findTaskInList(mSaveAllDataList, taskId);
        if (position >= 0)
        {
            addTaskDataInList(mSaveToDoDataList, mSaveAllDataList.get(position));
        }
        // Restart puts the task back in progress and keeps its schedule.
        changeTaskDataState(mSaveAllDataList, taskId, TaskConst.TASK_STATE_USEING, -1);
        if (mType == TaskConst.TASK_MAIN_TAB_TODO)
        {//待办
            if (position >= 0)
            {
                addTaskDataInList(mSaveToDoDataList, mSaveAllDataList.get(position));
            }
        }
        else if (mType == TaskConst.TASK_MAIN_TAB_ALL)
        {//所有
            changeTaskDataState(mDataList, taskId, TaskConst.TASK_STATE_USEING, -1);
            changeTaskDataStateWhitFilter(mDataList, mFilterTaskState, taskId, TaskConst.TASK_STATE_USEING);
        }
        mView.showMainType();
        updateLocalData();
    }

    /*************************************************************************
     * 网络通信
     *************************************************************************/

    private void initBC()
    {
        AccessServerProxy proxy = new AccessServerProxy();
        mTaskBC = (ITaskBC) proxy.getProxyInstance(new TaskBC());
    }

    private void initHandler()
    {
        mHandler = new Handler()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if (mRelease)
                {
                    return;
                }
                if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj))
                {
                    List<TaskMainVo> data;
                    switch (msg.what)
                    {
                        case REQUEST_TODO_DATA:
                            data = (List<TaskMainVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            handleTodoDataBack(data);
                            break;
                        case REQUEST_ALL_DATA:
                            data = (List<TaskMainVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            handleAllDataBack(data);
                            break;
                    }
                }
                else
                {
                    ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
                }
            }
        };
    }

    private void updateLocalData()
    {
        mTaskBC.getTaskListByStartDateRangeAndState(0, 0, mHandler, REQUEST_TODO_DATA);
        mTaskBC.getTaskListByStartDateRangeAndState(0, -1, mHandler, REQUEST_ALL_DATA);
    }

    private void getTodoList()
    {
        if (mToDoDataRequested)
        {
            doFilterData(mFilterDate, mFilterDateEnd, mFilterTaskState, mFilterTaskProject);
        }
        else
        {
            mTaskBC.getTaskListByStartDateRangeAndState(0, 0, mHandler, REQUEST_TODO_DATA);
        }
    }

    private void getAllList()
    {
        if (mAllDataRequested)
        {
            doFilterData(mFilterDate, mFilterDateEnd, mFilterTaskState, mFilterTaskProject);
        }
        else
        {
            mTaskBC.getTaskListByStartDateRangeAndState(0, -1, mHandler, REQUEST_ALL_DATA);
        }
    }

    /*************************************************************************
     * 搜索
     *************************************************************************/

    private void initAsyncFilter()
    {
        if (mTaskMainFilter != null)
        {
            mTaskMainFilter.cancel(true);
            mTaskMainFilter = null;
        }
        mTaskMainFilter = new TaskMainFilter(new TaskMainFilter.OnFilterResultListener()
        {
            @Override
            public void onResult(List<TaskMainVo> result, long timestamp)
            {
                // Results of an older filter run are ignored
                if (timestamp == mDataTimestamp)
                {
                    mDataList.addAll(result);
                    mView.showFilterData();
                }
            }
        });
    }

    /*************************************************************************
     * 数据处理
     *************************************************************************/

    private void handleAllDataBack(List<TaskMainVo> data)
    {
        if (data == null)
        {
            data = new ArrayList<>();
        }
        // Tasks in the deleted state (the state doDetailDelete sets) are stripped from every
        // server list, so deleted tasks never reappear after a refetch.
        filterTaskStateDelete(data);
        mAllDataRequested = true;
        // The response list itself becomes the cache, already stripped of deleted tasks.
        mSaveAllDataList = data;
        resolveShowData();

    }

    private void handleTodoDataBack(List<TaskMainVo> data)
    {
        if (data == null)
        {
            data = new ArrayList<>();
        }
        filterTaskStateDelete(data);
        mToDoDataRequested = true;
        mSaveToDoDataList = data;
        resolveShowData();
    }

    private void resolveShowData()
    {
        mDataList.clear();
        doFilterData(mFilterDate, mFilterDateEnd, mFilterTaskState, mFilterTaskProject);
    }

    private void filterTaskStateDelete(List<TaskMainVo> list)
    {
        if(list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                TaskMainVo taskMainVo = list.get(i);
                if (taskMainVo.getTaskState() == TaskConst.TASK_STATE_DELETE)
                {
                    list.remove(taskMainVo);
                    i--;
                }
            }
        }
    }

    private int findTaskInList(List<TaskMainVo> list, String taskId)
    {
        int position = -1;
        if (list != null && list.size() > 0)
        {
            int p = 0;
            for (TaskMainVo taskMainVo : list)
            {
                if (taskMainVo.getTaskId().equals(taskId))
                {
                    position = p;
                    break;
                }
                p++;
            }
        }
        return position;
    }

    private void replaceTaskDataInList(List<TaskMainVo> list, TaskMainVo taskVo)
    {
        int position = findTaskInList(list, taskVo.getTaskId());
        if (position != -1)
        {
            list.set(position, taskVo);
        }
    }

    private void addTaskDataInList(List<TaskMainVo> list, TaskMainVo taskMainVo)
    {
        int position = findTaskInList(list, taskMainVo.getTaskId());
        if (position == -1)
        {
            list.add(taskMainVo);
        }
    }

    private void deleteTaskDataInList(List<TaskMainVo> list, String taskId)
    {
        int position = findTaskInList(list, taskId);
        if (position != -1)
        {
            list.remove(position);
        }
    }

    private void updateTaskDataList(List<TaskMainVo> list, TaskMainVo taskVo)
    {
        changeTaskDataDateWhitFilter(list, mFilterDate, taskVo.getTaskId());
        if (mType == TaskConst.TASK_MAIN_TAB_ALL)
        {
            changeTaskDataStateWhitFilter(list, mFilterTaskState, taskVo.getTaskId(), taskVo.getTaskState());
            changeTaskDataProjectWhitFilter(list, mFilterTaskProject, taskVo.getTaskId());
        }
    }

    private void changeTaskDataState(List<TaskMainVo> list, String taskId, int state, int taskSchedule)
    {
        int position = findTaskInList(list, taskId);
        if (position != -1)
        {
            TaskMainVo taskMainVo = list.get(position);
            taskMainVo.setTaskState(state);
            if (taskSchedule != -1)
            {
                taskMainVo.setTaskSchedule(taskSchedule);
            }
            list.set(position, taskMainVo);
        }
    }

    private void handleTaskStateChange(String taskId, int state, int schedule)
    {
        deleteTaskDataInList(mSaveToDoDataList, taskId);
        changeTaskDataState(mSaveAllDataList, taskId, state, schedule);
        if (mType == TaskConst.TASK_MAIN_TAB_TODO)
        {   //待办
            deleteTaskDataInList(mDataList, taskId);
        }
        else if (mType == TaskConst.TASK_MAIN_TAB_ALL)
        {  //所有
            changeTaskDataState(mDataList, taskId, state, schedule);
            changeTaskDataStateWhitFilter(mDataList, mFilterTaskState, taskId, state);
        }
        mView.showMainType();
    }

    private void changeTaskDataStateWhitFilter(List<TaskMainVo> list, Map<String, String> filter, String taskId, int state)
    {
        if (filter != null)
        {
            int position = findTaskInList(list, taskId);
            if (position != -1)
            {
                if (!filter.containsKey(state + ""))
                {
                    list.remove(position);
                }
            }
        }
    }

    private void changeTaskDataProjectWhitFilter(List<TaskMainVo> list, Map<String, String> filter, String taskId)
    {
        if (filter != null)
        {
            int position = findTaskInList(list, taskId);
            if (position != -1)
            {
                TaskMainVo taskMainVo = list.get(position);
                if (!filter.containsKey(taskMainVo.getSpaceId()))
                {
                    list.remove(position);
                }
            }
        }
    }

    private void changeTaskDataDateWhitFilter(List<TaskMainVo> list, long date, String taskId)
    {
        if (date > 0)
        {
            int position = findTaskInList(list, taskId);
            if (position != -1)
            {
                TaskMainVo taskMainVo = list.get(position);
                if (taskMainVo.getStartDate() != null && taskMainVo.getStartDate().getTime() > date)
                {
                    list.remove(position);
                }
            }
        }
    }
}
