/*
 * Shows the user's applications in a four-column grid and opens an app when it is tapped. It also
 * handles commands sent through MupCommandsCenter under WORK_PLATFORM_CENTER_STATE. initData
 * builds the adapter and drag helper over the presenter's data list, sizes each cell from the
 * screen width, asks for a refresh and registers the command handler; onDestroyView unregisters
 * it. The static sEditEnable flag decides whether the edit commands act, whether drag is attached
 * and whether the add tile is appended. onBackPressed leaves edit mode instead of letting back
 * through.
 */
package com.syrotro.community.function.workplatform.app;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.workplatform.app.adapter.BaseWorkPlatformApplicationAdapter;
import com.syrotro.community.function.workplatform.app.adapter.WorkPlatformApplicationAdapter;
import com.syrotro.community.function.workplatform.app.baseInterface.ApplicationContract;
import com.syrotro.community.function.workplatform.app.baseInterface.RecyclerViewDragCallBack;
import com.syrotro.community.function.workplatform.app.command.WorkPlatformCommandType;
import com.syrotro.community.widget.RecyclerItemDecoration;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.DisplayUtils;

/**
 * 应用中心Fragment
 */
public class ApplicationCenterFragment extends BaseApplicationFragment {

    /**
     * The application center grid; it listens for command WORK_PLATFORM_CENTER_STATE to switch edit mode, delete, add,
     * open the service assistant and refresh.
     */
    private WorkPlatformApplicationAdapter mRecyclerAdapter;
    /**
     * Built over the same list as the adapter; setEditState toggles its drag flag, but it only
     * sees touches when initData attached an ItemTouchHelper.
     */
    private RecyclerViewDragCallBack mRecyclerViewDragUtil;
    /**
     * Optional; while it is null, edit-mode switches are not reported.
     */
    private StateChangedListener mStateChangedListener;

    /**
     * 每行显示的应用数
     */
    private static final int COLUMN_COUNT = 4;
    /**
     * 编辑状态开关
     */
    private static boolean sEditEnable = false;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mRecyclerAdapter = new WorkPlatformApplicationAdapter(getActivity());
        mRecyclerAdapter.setItems(mApplicationImpl.getApplicationData());
        // Created even when sEditEnable is false, so setEditState can always call setDragEnabled
        // on it.
        mRecyclerViewDragUtil = new RecyclerViewDragCallBack(mApplicationImpl.getApplicationData(),
                mRecyclerAdapter,false,true);
        if(sEditEnable){
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mRecyclerViewDragUtil);
            itemTouchHelper.attachToRecyclerView(mWorkPlatformApplicationRecycler);
        }
        mWorkPlatformApplicationRecycler.addItemDecoration(new RecyclerItemDecoration(
                1, Color.parseColor("#D9D9D9")));
        //关闭惯性滑动
        mWorkPlatformApplicationRecycler.setNestedScrollingEnabled(false);
        // Integer division; with a 1080-pixel-wide screen each cell is 1080 / 4 = 270 px tall, and
        // a 1081-pixel screen also gives 270.
        int itemHeight = DisplayUtils.getScreenWidthPixels(getActivity()) / COLUMN_COUNT;
        mRecyclerAdapter.setItemHeight(itemHeight);
        mRecyclerAdapter.setItemOnClickListener(new WorkPlatformApplicationAdapter.ItemOnClickListener() {
            @Override
            public void onClick(View view, int positon) {
                mApplicationImpl.gotoApp(positon);
            }
        });
        mApplicationImpl.refreshData();
        //注册命令
        initCommand();
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with initCommand in initData, so the handler does not outlive the view it
        // updates.
        unRegisterCommand();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),COLUMN_COUNT);
        return layoutManager;
    }

    @Override
    protected BaseWorkPlatformApplicationAdapter getAdapter() {
        return mRecyclerAdapter;
    }

    @Override
    protected void resolveDataFilter() {
        // Only when sEditEnable is true does each refresh ask the presenter to append the trailing
        // add tile.
        if(sEditEnable){
            mApplicationImpl.addLastAddIconData();
        }
    }

    @Override
    public void noDataNow() {

    }

    @Override
    public void setPresenter(@NonNull ApplicationContract.IApplicationPresenter applicationImpl) {
        mApplicationImpl = applicationImpl;
    }

    /**
     * Returns false until initData has created the adapter.
     */
    public boolean getEditState() {
        return mRecyclerAdapter != null ? mRecyclerAdapter.getEditState() : false;
    }

    /**
     * Each part is null-checked, so a call before initData changes only what exists. Nested
     * scrolling follows edit mode, overriding the off state that initData sets.
     */
    public void setEditState(boolean editState) {
        if(mRecyclerAdapter != null){
            mRecyclerAdapter.setEditState(editState);
        }
        if(mRecyclerViewDragUtil != null){
            mRecyclerViewDragUtil.setDragEnabled(editState);
        }
        if(mWorkPlatformApplicationRecycler != null){
            //开启或关闭惯性滑动
            mWorkPlatformApplicationRecycler.setNestedScrollingEnabled(editState);
        }
    }

    /**
     * Also the target of the DELETE command; the position goes to the presenter unchanged.
     */
    public void deleteItem(int deletePosition){
        mApplicationImpl.deleteApplication(deletePosition);
    }

    private void initCommand() {
        MupCommandsCenter.register(CommandIds.WORK_PLATFORM_CENTER_STATE, new IMupCommand() {
            @Override
            public void execute(Object[] obj) {
                // Payload layout: obj[0] is the sub-command; DELETE reads obj[1] as the position, and
                // ADD reads obj[2] as the application, so those arrays must be at least that long.
                if(obj != null && obj.length >0) {
                    // obj[0] must be an Integer; any other type throws ClassCastException while
                    // casting.
                    int type = (int) obj[0];
                    // Types not listed here fall through and are ignored.
                    switch (type) {
                        case WorkPlatformCommandType.ENABLE_EDIT:
                            if (sEditEnable) {
                                setEditState(true);
                                if (mStateChangedListener != null) {
                                    mStateChangedListener.changed(StateChangedListener.EDIT_STATE);
                                }
                            }
                            break;
                        case WorkPlatformCommandType.DISENABLE_EDIT:
                            if (sEditEnable) {
                                setEditState(false);
                                // Runs after the adapter leaves edit mode and before the listener
                                // hears DISABLE_EDIT_STATE.
                                mApplicationImpl.sortUpdateApp();
                                if (mStateChangedListener != null) {
                                    mStateChangedListener.changed(StateChangedListener.DISABLE_EDIT_STATE);
                                }
                            }
                            break;
                        case WorkPlatformCommandType.DELETE:
                            // obj[1] must be an Integer position, under the same cast rule as
                            // obj[0].
                            int position = (int) obj[1];
                            deleteItem(position);
                            break;
                        case WorkPlatformCommandType.ADD:
                            mApplicationImpl.addApplication(obj[2]);
                            break;
                        case WorkPlatformCommandType.ASSIDTANT:
                            mApplicationImpl.getServiceAssistant();
                            break;
                        case WorkPlatformCommandType.REFRESH:
                            mApplicationImpl.refreshData();
                            break;
                    }
                }
            }
        });
    }

    private void unRegisterCommand() {
        MupCommandsCenter.unRegister(CommandIds.WORK_PLATFORM_CENTER_STATE);
    }

    /**
     * Returns true when back was consumed by leaving edit mode, and false otherwise so the host
     * handles back.
     */
    public boolean onBackPressed(){
        boolean backPress = true;
        if(getEditState()){
            // 退出编辑状态
            MupCommandsCenter.execute(CommandIds.WORK_PLATFORM_CENTER_STATE, new Object[]{Integer.valueOf(WorkPlatformCommandType.DISENABLE_EDIT)});
        }else {
            backPress = false;
        }
        return backPress;
    }

    public void setStateChangedListener(StateChangedListener stateChangedListener) {
        this.mStateChangedListener = stateChangedListener;
    }

    /**
     * Reports edit mode changes; it fires only for commands ENABLE_EDIT and DISENABLE_EDIT when sEditEnable is true.
     */
    public interface StateChangedListener{
        /**
         * 进入编辑状态
         */
        public static final int EDIT_STATE = 1;
        /**
         * 退出编辑状态
         */
        public static final int DISABLE_EDIT_STATE = 0;

        /**
         * state is EDIT_STATE (1) on entering edit mode or DISABLE_EDIT_STATE (0) on leaving it.
         */
        public void changed(int state);
    }

}
