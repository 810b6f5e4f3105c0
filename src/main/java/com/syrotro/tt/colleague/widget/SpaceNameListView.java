/*
 * Shows a vertical, divider-separated list of spaces for the user to pick from, with two fixed
 * entries ("all" and "open") placed ahead of any fetched ones. Outside edit mode, construction
 * inflates the layout, wires the business component and Handler, and seeds the fixed entries.
 * doRequest then asks the business component for either projects or the user's own spaces, and the
 * reply comes back through the Handler, keyed by request code. The Handler rebuilds the shared
 * item list as fixed entries plus fetched ones. Tapping an item or the list layout hides the view,
 * an item tap also reports that item's id and name, and changes to VISIBLE or GONE are reported to
 * the visibility listener.
 */
package com.syrotro.tt.colleague.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.model.ColleagueVo;
import com.syrotro.tt.colleague.model.SpaceProjectVo;
import com.syrotro.tt.colleague.model.SpaceVo;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpaceNameListView extends LinearLayout {
    private OnItemSpaceClickListener mOnItemSpaceClickListener;
    private OnVisibilityChange mOnVisibilityChange;
    /**
     * The adapter is given this same list instance, so it must be changed in place (clear/addAll)
     * and never reassigned, followed by notifyDataSetChanged.
     */
    private List<SpaceVo> mItemList = new ArrayList<>();
    /**
     * Holds the fixed entries that are copied to the front of mItemList each time it is rebuilt.
     */
    private List<SpaceVo> mNormalList = new ArrayList<>();
    private ListAdapter mListAdapter;
    private IColleagueBC mColleagueBC;
    private Handler mHandler;
    /**
     * Request codes travel as msg.what, so the Handler can tell which reply it is processing.
     */
    private static final int REQUEST_SPACE = 1;
    private static final int REQUEST_DEPART = 2;

    public SpaceNameListView(Context context) {
        super(context);
        init(context);
    }

    public SpaceNameListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpaceNameListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor changes; comparing ids limits the
        // callback to this view's own changes.
        if (changedView.getId() == getId()) {
            if (visibility == View.VISIBLE) {
                if (mOnVisibilityChange != null) {
                    mOnVisibilityChange.onChanged(true);
                }
            } else if (visibility == View.GONE) {
                if (mOnVisibilityChange != null) {
                    mOnVisibilityChange.onChanged(false);
                }
            }
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.colleague_layout_space_list, this);
        RecyclerView colleagueSpaceRecycler = (RecyclerView) findViewById(R.id.colleague_space_recycler);
        colleagueSpaceRecycler.setLayoutManager(new LinearLayoutManager(context));
        colleagueSpaceRecycler.addItemDecoration(new ColleagueItemDecoration(LinearLayoutManager.VERTICAL, Color.parseColor("#D9D9D9")));
        // Passing mItemList itself lets later in-place edits show up as soon as the adapter is
        // notified.
        mListAdapter = new ListAdapter(context, mItemList);
        colleagueSpaceRecycler.setAdapter(mListAdapter);
        // In the layout editor preview the click handler, business component, Handler and fixed
        // entries are all skipped, so the list renders empty.
        if(!isInEditMode()) {
            View colleagueSpaceListLayout = findViewById(R.id.colleague_space_list_layout);
            colleagueSpaceListLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding here also triggers onVisibilityChanged, which reports false to the
                    // visibility listener.
                    setVisibility(GONE);
                }
            });
            initBC();
            initHandler();
            initData();
        }
    }

    private void initBC(){
        mColleagueBC =  (IColleagueBC) new AccessServerProxy().getProxyInstance(new ColleagueBC());
    }

    private void initHandler(){
        // A Handler built with the no-argument constructor runs handleMessage on the looper of the
        // thread that creates the view. Replies are expected as a Map holding "requestStatusCode"
        // and "resultValue".
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, Object> result = (Map<String, Object>)msg.obj;
                int requestStatusCode = 0;
                if(result != null){
                    requestStatusCode = (int)result.get("requestStatusCode");
                }
                // A status of 0 is treated as success. Any other status shows resultValue as a
                // toast message, and a null result is ignored.
                if(result != null && requestStatusCode == 0) {
                    switch (msg.what){
                        case REQUEST_SPACE:
                            ArrayList<SpaceProjectVo> mResultData = (ArrayList<SpaceProjectVo>)result.get("resultValue");
                            if(mResultData != null){
                                List<SpaceVo> list = ColleagueUtil.changeSpaceProjectVoToSpaceVo(mResultData);
                                // Clearing and then re-adding the fixed entries replaces the
                                // earlier fetch instead of appending to it. For example, 2 fixed
                                // entries plus 3 converted projects give 5 rows.
                                mItemList.clear();
                                mItemList.addAll(mNormalList);
                                mItemList.addAll(list);
                                mListAdapter.notifyDataSetChanged();
                            }
                            break;
                        case REQUEST_DEPART:
                            ColleagueVo colleagueVo = (ColleagueVo)result.get("resultValue");
                            // Both the ColleagueVo and its space list must be present; otherwise
                            // the current rows are left unchanged.
                            if(colleagueVo != null && colleagueVo.getMySpaceVo() != null)  {
                                mItemList.clear();
                                mItemList.addAll(mNormalList);
                                mItemList.addAll(colleagueVo.getMySpaceVo());
                                mListAdapter.notifyDataSetChanged();
                            }
                            break;
                    }

                }else if(result != null){
                    ToastUtils.showToast(getContext(),  (String)result.get("resultValue"));
                }
            }
        };
    }

    private void initData(){
        SpaceVo spaceVo = new SpaceVo();
        // "all" and "open" are the ids handed to the item listener when these entries are tapped.
        spaceVo.setSpaceId("all");
        spaceVo.setSpaceName(getResources().getString(R.string.colleague_btn_all));
        mNormalList.add(spaceVo);

        SpaceVo spaceVo1 = new SpaceVo();
        spaceVo1.setSpaceId("open");
        spaceVo1.setSpaceName(getResources().getString(R.string.colleague_btn_common));
        mNormalList.add(spaceVo1);
        // Makes the fixed entries visible before any request has replied.
        mItemList.addAll(mNormalList);
        mListAdapter.notifyDataSetChanged();
    }

    public void doRequest(){
        // If no colleague logic instance is available, no request is made and only the fixed
        // entries remain. Otherwise the project filter flag decides which query runs.
        if(ColleagueUtil.newInstancesIColleagueLogic(getContext()) != null){
            boolean isQueryProject = ColleagueUtil.newInstancesIColleagueLogic(getContext()).getColleagueFunctionManager().getFilterDataFromProject();
            if(isQueryProject){
               // The reply is handled by the REQUEST_SPACE branch, which converts the projects
               // into SpaceVo rows.
               mColleagueBC.queryProjects(1, 60, 1,mHandler,REQUEST_SPACE);
            }else{
               // The reply is handled by the REQUEST_DEPART branch, which takes the space list
               // from the returned ColleagueVo.
               mColleagueBC.getMySpacesNew(mHandler,REQUEST_DEPART);
            }
        }

    }

    public void setOnItemSpaceClickListener(OnItemSpaceClickListener onItemSpaceClickListener) {
        mOnItemSpaceClickListener = onItemSpaceClickListener;
    }

    public void setOnVisibilityChange(OnVisibilityChange onVisibilityChange) {
        mOnVisibilityChange = onVisibilityChange;
    }

    public interface OnItemSpaceClickListener {
        void onClickSpace(String spaceId,String spaceName);
    }

    public interface OnVisibilityChange {
        void onChanged(boolean isShow);
    }

    private class SpaceItemHolder extends RecyclerView.ViewHolder {
        private TextView mColleagueShareListItemText;

        SpaceItemHolder(View itemView) {
            super(itemView);
            mColleagueShareListItemText = (TextView) itemView.findViewById(R.id.colleague_share_list_item_text);
        }
    }

    /**
     * Reads from the list passed in at construction, which is the view's mItemList, so its item
     * count follows every rebuild.
     */
    private class ListAdapter extends RecyclerView.Adapter {
        private List<SpaceVo> mDataList = new ArrayList<>();
        private Context mContext;

        ListAdapter(Context context, List<SpaceVo> dataList) {
            mDataList = dataList;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SpaceItemHolder(LayoutInflater.from(mContext).inflate(R.layout.colleague_layout_space_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SpaceItemHolder spaceItemHolder = (SpaceItemHolder) holder;
            // The click listener is set again on every bind, so a recycled row reports the entry
            // it currently shows.
            spaceItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is hidden before the listener runs, so the listener sees it already
                    // gone.
                    setVisibility(View.GONE);
                    if (mOnItemSpaceClickListener != null) {
                        mOnItemSpaceClickListener.onClickSpace(mDataList.get(position).getSpaceId(),mDataList.get(position).getSpaceName());
                    }
                }
            });
            spaceItemHolder.mColleagueShareListItemText.setText(mDataList.get(position).getSpaceName());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
