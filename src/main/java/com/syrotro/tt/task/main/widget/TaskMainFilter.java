/*
 * Lets the user tick task states and projects in a panel, then reports the ticked ids through
 * OnFilterSelectedListener. The four state options are built at init. Project options are
 * requested through the ITaskBC proxy; the reply comes back on mHandler as REQUEST_DATA and is
 * turned into list items. Two pairs of lists are kept: the live lists that the adapters show and
 * edit, and deep-copied saved lists taken when projects load or the user confirms. Each time the
 * panel becomes visible, it either requests projects (if none are loaded) or rebuilds the live
 * lists from the saved copies, so ticks that were not confirmed are dropped on reopen.
 */
package com.syrotro.tt.task.main.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.data.bc.ITaskBC;
import com.syrotro.tt.task.data.bc.TaskBC;
import com.syrotro.tt.task.data.model.TaskProjectVo;
import com.syrotro.tt.task.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskMainFilter extends RelativeLayout {

    /**
     * Message code passed with the project query and matched in handleMessage to pick out the
     * project reply.
     */
    private static final int REQUEST_DATA = 11;
    /**
     * The adapters hold these two live lists by reference, so they must be changed in place
     * (clear/addAll) and never reassigned, or the adapters stop seeing updates.
     */
    private List<FilterProjectItemModel> mStateList = new ArrayList<>();
    private List<FilterProjectItemModel> mProjectList = new ArrayList<>();
    /**
     * Saved copies of the last confirmed or loaded state. No adapter holds them, so selectFilter
     * may replace them with new list objects.
     */
    private List<FilterProjectItemModel> mSaveStateList = new ArrayList<>();
    private List<FilterProjectItemModel> mSaveProjectList = new ArrayList<>();

    private LayoutAdapter mProjectAdapter;
    private StateAdapter mStateAdapter;
    private OnFilterSelectedListener mOnFilterSelectedListener;
    private Handler mHandler;
    private View mMainFilterLayout;
    private TextView mStateText;
    private TextView mProjectText;
    private ITaskBC mTaskBC;
    private OnVisibilityChangedListener mOnVisibilityChangedListener;

    public TaskMainFilter(Context context) {
        super(context);
        init(context);
    }

    public TaskMainFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskMainFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called for this view or an ancestor, so changedView may not be this view. The listener hears
     * every change, but only a change to VISIBLE loads or restores data. Hiding changes no data.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mOnVisibilityChangedListener != null) {
            mOnVisibilityChangedListener.changed(visibility);
        }
        if (visibility == View.VISIBLE && mProjectList.size() == 0) {
            doRequest();
        } else if (visibility == View.VISIBLE) {
            resetForSaveData();
        }

    }

    /**
     * In edit mode (layout preview) only the views are looked up: no adapters, data, proxy or
     * handler are set up. initStateList must run after mStateAdapter exists because it notifies
     * that adapter.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_task_main_fileter, this);
        mMainFilterLayout = findViewById(R.id.task_main_filter_layout);
        RecyclerView projectFilter = findViewById(R.id.task_main_filter_project_recycler);
        RecyclerView stateFilter = findViewById(R.id.task_main_filter_state_recycler);
        mStateText = findViewById(R.id.task_main_filter_state_title);
        mProjectText = findViewById(R.id.task_main_filter_project_title);

        if (!isInEditMode()) {
            LinearLayoutManager listLayoutManager = new LinearLayoutManager(context);
            projectFilter.setLayoutManager(listLayoutManager);
            mProjectAdapter = new LayoutAdapter(context, mProjectList);
            projectFilter.setAdapter(mProjectAdapter);

            // States are laid out as one horizontal row; StateAdapter splits the screen width
            // among them.
            LinearLayoutManager stateLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            stateFilter.setLayoutManager(stateLayoutManager);
            mStateAdapter = new StateAdapter(context, mStateList);
            stateFilter.setAdapter(mStateAdapter);
            setTitleText();

            initListener();
            initStateList();
            initProjectList();

            initBC();
            initHandler();
        }
    }

    /**
     * OK confirms and reports the selection. Reset only clears the ticks without reporting.
     * Tapping the outer layout hides the panel without saving, so ticks made since the last OK are
     * undone on the next show.
     */
    private void initListener() {
        findViewById(R.id.task_main_filter_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFilter();
            }
        });
        findViewById(R.id.task_main_filter_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelect();
            }
        });
        mMainFilterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Each state carries a fixed string id, and those ids become the keys of the state map that
     * selectFilter reports. The first saved copy is taken here so that a reopen before any OK
     * restores these unticked items.
     */
    private void initStateList() {
        mStateList.clear();
        mStateList.add(new FilterProjectItemModel(getContext().getString(R.string.task_main_filter_had_finish), "3"));
        mStateList.add(new FilterProjectItemModel(getContext().getString(R.string.task_main_filter_doing), "0"));
        mStateList.add(new FilterProjectItemModel(getContext().getString(R.string.task_main_filter_had_pause), "1"));
        mStateList.add(new FilterProjectItemModel(getContext().getString(R.string.task_main_filter_had_cancel), "4"));
        mSaveStateList.addAll(cloneList(mStateList));
        mStateAdapter.notifyDataSetChanged();
        setTitleText();
    }

    /**
     * Empties the project list only; project items arrive later, from the handler.
     */
    private void initProjectList() {
        mProjectList.clear();
    }

    /**
     * Calls to mTaskBC go through the object returned by AccessServerProxy, which wraps a TaskBC,
     * instead of calling TaskBC directly.
     */
    private void initBC() {
        AccessServerProxy proxy = new AccessServerProxy();
        mTaskBC = (ITaskBC) proxy.getProxyInstance(new TaskBC());
    }

    private void initHandler() {
        // A Handler built with no Looper argument is bound to the creating thread's looper, so
        // replies run there and can update the lists, adapters and titles.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Replies that fail checkResponseOK are ignored, and the current lists stay as
                // they were.
                if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                    switch (msg.what) {
                        case REQUEST_DATA: {
                            List<TaskProjectVo> list = (List<TaskProjectVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            // Null data changes nothing. An empty list clears both the live and
                            // the saved project lists.
                            if (list != null) {
                                mProjectList.clear();
                                List<FilterProjectItemModel> filterProjectItemModels = new ArrayList<>();
                                for (TaskProjectVo taskProjectVo : list) {
                                    filterProjectItemModels.add(new FilterProjectItemModel(taskProjectVo.getProjectName(), taskProjectVo.getProjectId()));
                                }
                                mProjectList.addAll(filterProjectItemModels);
                                mProjectAdapter.notifyDataSetChanged();
                                setTitleText();
                                // The saved copy is rebuilt from the freshly loaded, unticked
                                // items, so any project ticks confirmed earlier are lost on a
                                // reload.
                                mSaveProjectList.clear();
                                mSaveProjectList.addAll(cloneList(mProjectList));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Changes only the live lists. The saved copies stay as they were, so closing without OK
     * brings the earlier ticks back.
     */
    private void clearSelect() {
        for (FilterProjectItemModel filterProjectItemModel : mStateList) {
            filterProjectItemModel.setChecked(false);
        }
        for (FilterProjectItemModel filterProjectItemModel : mProjectList) {
            filterProjectItemModel.setChecked(false);
        }
        mProjectAdapter.notifyDataSetChanged();
        mStateAdapter.notifyDataSetChanged();
    }

    /**
     * Builds maps keyed and valued by the id of each ticked item. An empty map is sent as null,
     * meaning no filter on that side. Example: ticking the items with ids "0" and "1" and no
     * project gives states {"0":"0","1":"1"} and projects null. The live lists are then copied
     * into the saved lists and the listener is told. The panel is not hidden here.
     */
    private void selectFilter() {
        Map<String, String> stateList = new HashMap<>();
        for (FilterProjectItemModel filterProjectItemModel : mStateList) {
            if (filterProjectItemModel.isChecked()) {
                stateList.put(filterProjectItemModel.getId(), filterProjectItemModel.getId());
            }
        }

        Map<String, String> projectList = new HashMap<>();
        for (FilterProjectItemModel filterProjectItemModel : mProjectList) {
            if (filterProjectItemModel.isChecked()) {
                projectList.put(filterProjectItemModel.getId(), filterProjectItemModel.getId());
            }
        }

        if (stateList.size() == 0) {
            stateList = null;
        }
        if (projectList.size() == 0) {
            projectList = null;
        }

        if (mStateList != null && mStateList.size() > 0) {
            mSaveStateList = cloneList(mStateList);
        }

        // An empty project list (not yet loaded) leaves the earlier saved project copy in place.
        if (mProjectList != null && mProjectList.size() > 0) {
            mSaveProjectList = cloneList(mProjectList);
        }

        if (mOnFilterSelectedListener != null) {
            mOnFilterSelectedListener.selectChanged(stateList, projectList);
        }
    }

    /**
     * Copies again instead of sharing, so later ticks on the live items cannot change the saved
     * items. An empty saved list is skipped, leaving that live list as it is.
     */
    private void resetForSaveData() {
        if (mSaveProjectList != null && mSaveProjectList.size() > 0) {
            mProjectList.clear();
            mProjectList.addAll(cloneList(mSaveProjectList));
            if (mProjectAdapter != null) {
                mProjectAdapter.notifyDataSetChanged();
            }
        }
        if (mSaveStateList != null && mSaveStateList.size() > 0) {
            mStateList.clear();
            mStateList.addAll(cloneList(mSaveStateList));
            if (mStateAdapter != null) {
                mStateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deep copy: each item is a new model with the same title, id and checked flag, so toggling
     * one list never affects the other.
     */
    private List<FilterProjectItemModel> cloneList(List<FilterProjectItemModel> dataList) {
        List<FilterProjectItemModel> cloneList = new ArrayList<>();
        for (FilterProjectItemModel filterProjectItemModel : dataList) {
            cloneList.add(cloneFilterProjectItemModel(filterProjectItemModel));
        }
        return cloneList;
    }

    private FilterProjectItemModel cloneFilterProjectItemModel(FilterProjectItemModel filterProjectItemModel) {
        FilterProjectItemModel cloneData = new FilterProjectItemModel(filterProjectItemModel.getTitle(), filterProjectItemModel.getId());
        cloneData.setChecked(filterProjectItemModel.isChecked());
        return cloneData;
    }

    /**
     * Titles are formatted with the item counts as strings; for example, the four built-in states
     * give "4" for the state title.
     */
    private void setTitleText() {
        mStateText.setText(getContext().getString(R.string.task_filter_title_state, "" + mStateList.size()));
        mProjectText.setText(getContext().getString(R.string.task_filter_title_project, "" + mProjectList.size()));
    }

    /**
     * The reply is posted to mHandler as REQUEST_DATA. This works only after init has run outside
     * edit mode, because mTaskBC and mHandler are set only there.
     */
    public void doRequest() {
        mTaskBC.queryProjects(1, 1, 999, mHandler, REQUEST_DATA);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener filterSelectedListener) {
        mOnFilterSelectedListener = filterSelectedListener;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener onVisibilityChangedListener) {
        mOnVisibilityChangedListener = onVisibilityChangedListener;
    }

    /**
     * Each map is either null or holds at least one id, with key and value equal.
     */
    public interface OnFilterSelectedListener {
        void selectChanged(Map<String, String> stateMap, Map<String, String> projectMap);
    }

    public interface OnVisibilityChangedListener {
        void changed(int visibility);
    }

    /**
     * Shows one check item per model. mItems starts as the widget's own list object, so the
     * widget's in-place changes show up after a notify.
     */
    public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.ClickItemViewHolder> {

        private final Context mContext;
        protected List<FilterProjectItemModel> mItems;

        public LayoutAdapter(Context context, List<FilterProjectItemModel> items) {
            mContext = context;
            mItems = items;
        }

        public List<FilterProjectItemModel> getItem() {
            return mItems;
        }

        /**
         * Replaces the list reference. After this, changes the widget makes to its own list no
         * longer reach this adapter.
         */
        public void setItem(List<FilterProjectItemModel> list) {
            mItems = list;
            notifyDataSetChanged();
        }

        public void addItem(FilterProjectItemModel selectTabModel) {
            mItems.add(selectTabModel);
            notifyDataSetChanged();
        }

        public void removeItem(int position) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public ClickItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_main_fileter_project_item, parent, false);
            return new ClickItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ClickItemViewHolder holder, final int position) {
            FilterProjectItemModel filterProjectItemModel = mItems.get(position);
            holder.mTaskMainCheckItem.setShowText(filterProjectItemModel.getTitle());
            holder.mTaskMainCheckItem.setChecked(filterProjectItemModel.isChecked());

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !holder.mTaskMainCheckItem.getCheckState();
                    holder.mTaskMainCheckItem.setChecked(checked);
                    mItems.get(position).setChecked(checked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * mBottomLine is a divider under each item; StateAdapter hides it.
         */
        class ClickItemViewHolder extends RecyclerView.ViewHolder {
            final TaskMainCheckItem mTaskMainCheckItem;
            final View mBottomLine;

            ClickItemViewHolder(View view) {
                super(view);
                mTaskMainCheckItem = view.findViewById(R.id.task_filter_project_check);
                mBottomLine = view.findViewById(R.id.task_filter_project_check_line);
            }
        }

    }

    /**
     * Same binding and click handling as LayoutAdapter, but each cell gets an equal share of the
     * screen width, e.g. a width of 1080 with 4 states gives 270 per cell, and the divider is
     * hidden.
     */
    public class StateAdapter extends LayoutAdapter {

        public StateAdapter(Context context, List<FilterProjectItemModel> items) {
            super(context, items);
        }

        /**
         * Only delegates; it builds the same item layout as the project list.
         */
        @Override
        public ClickItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ClickItemViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = TaskUtils.getScreenWidth(getContext()) / mItems.size();
            holder.itemView.setLayoutParams(layoutParams);
            holder.mBottomLine.setVisibility(INVISIBLE);
        }
    }


    /**
     * One selectable option: a display title, the id reported when ticked, and a checked flag that
     * starts false.
     */
    public static class FilterProjectItemModel {
        private String title;
        private String id;
        private boolean isChecked;

        public FilterProjectItemModel() {

        }

        public FilterProjectItemModel(String title, String id) {
            this.title = title;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

    }

}
