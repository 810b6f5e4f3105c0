/*
 * Lets ItemTouchHelper reorder a RecyclerView's rows by long-press dragging, keeping the caller's
 * list, its adapter and an optional MoveListener in step. ItemTouchHelper asks getMovementFlags
 * for the allowed directions. It calls onMove each time the dragged row crosses another, and
 * onMove reorders the shared list in place and notifies the adapter. It calls clearView when the
 * drop ends, which refreshes the whole adapter. Optional start and end flags pin the first and
 * last rows twice: onMove refuses moves touching them, and onChildDraw clamps their vertical
 * drawing offset.
 */
package com.syrotro.community.function.workplatform.app.baseInterface;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * recyclerView拖动接口。
 * 在使用的时候，需要传入所使用的recyclerView的数据源，即继承Adapter的子类中的mDataList
 * 如果需要更精细监听数据更改，可以设置{@link MoveListener} 监听
 */
public class RecyclerViewDragCallBack extends ItemTouchHelper.Callback {

    /**
     * The caller's own list, reordered in place by onMove, so the adapter must read from this same
     * instance for the view and data to agree.
     */
    private List                    mSourceData;
    private RecyclerView.Adapter    mAdapter;
    //初始化是否可以拖动
    private boolean                 mDragEnabled    = true;
    //是否限制到第一的位置
    private boolean                 mLimitStartPosition = false;
    //是否限制到最后位置
    private boolean                 mLimitEndPosition   = false;
    //Item拖动事件
    private MoveListener            mMoveListener;


    public RecyclerViewDragCallBack(List list, RecyclerView.Adapter adapter){    //数据源，数据源的适配器
        init(list,adapter,false,false);
    }

    /**
     * 创建RecyclerViewDragCallBack对象
     * @param list  数据源
     * @param adapter   适配器
     * @param start 是否限制到第一的位置
     * @param end   是否限制到最后的位置
     */
    public RecyclerViewDragCallBack(List list, RecyclerView.Adapter adapter, boolean start, boolean end){    //数据源，数据源的适配器
        init(list, adapter, start, end);
    }

    /**
     * Both constructors end here; mDragEnabled keeps its default true and mMoveListener stays null
     * until the setters are called.
     */
    private void init(List list, RecyclerView.Adapter adapter, boolean start, boolean end) {
        mLimitEndPosition = end;
        mLimitStartPosition = start;
        mSourceData = list;
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlag, swipeFlag;
        //根据布局管理器判断可拖动的方向
        // if recycler's layout manager is instanceof GridLayoutManager 或者 StaggeredGridLayoutManager则可以四个方向拖动
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
            dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            swipeFlag = 0; //不支持滑动画删除
        } else { //实现上下拖动
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlag = 0;
        }
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        boolean moved   = false;    //返回值，判断item位置是否改变

        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        //限制对第一、最后的Position的拖动
        if((mLimitStartPosition && (fromPosition == 0 || toPosition== 0)) || ((mLimitEndPosition && (fromPosition == mSourceData.size()-1 || toPosition == mSourceData.size()-1 )))){
            moved = false;
        } else {
            // Adjacent swaps rotate the range instead of exchanging the two ends: moving 1 to 3
            // swaps (1,2) then (2,3), so the item lands at 3 and the old items at 2 and 3 each
            // shift up one.
            if(fromPosition < toPosition){
                //只是简单的更改数据顺序
                for(int i=fromPosition;i<toPosition;i++){
                    if (mSourceData != null && fromPosition<mSourceData.size() && toPosition<mSourceData.size()){
                        Collections.swap(mSourceData, i, i + 1);
                    }
                }
            } else {
                for(int i=fromPosition;i>toPosition;i--){
                    if (mSourceData != null && fromPosition<mSourceData.size() && toPosition<mSourceData.size()){
                        Collections.swap(mSourceData, i, i - 1);
                    }
                }
            }
            if (mAdapter != null){
                // Called only after the list is reordered, so the adapter binds the new order at
                // both positions.
                mAdapter.notifyItemMoved(fromPosition,toPosition);  //数据顺序已更改后，调用此接口通知View进行变换顺序。
            }
            if (mMoveListener != null){
                mMoveListener.onMoved(fromPosition,toPosition);
            }
            // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the
            // dragged holder at its new slot.
            moved = true;
        }
        return moved;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) { //垂直方向需要删除时所需要的swipe方向

    }

    @Override
    public boolean isLongPressDragEnabled() { //是否可以长按拖动 (拖动是当长按该Item的时候Touch事件被传递到ItemTouchHelper进行拖动。)
        return mDragEnabled;
    }

    /**
     * 选中Item时通知拖动开始
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // ItemTouchHelper calls this both when a holder is picked up and when it is released;
        // onMoveStart is sent each time, because the state argument is not checked.
        if (mMoveListener != null){
            mMoveListener.onMoveStart();
        }
    }

    /**
     * @return 是否可以swipe
     */
    @Override
    public boolean isItemViewSwipeEnabled() {  //是否可以滑动
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mMoveListener != null){
            mMoveListener.onMoveEnd();
        }
        // After the drop the whole adapter rebinds against the final list order, not only the
        // positions reported by notifyItemMoved.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 用来限制滑动位移
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only the vertical offset is clamped; dX passes through unchanged, so a pinned row in a
        // grid can still be drawn sideways.
        dY = limitedDrag(recyclerView, viewHolder, dY);
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
    /**
     对第一和最后的item位移进行限制
     */
    private float limitedDrag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dY) {
        // Layout position is the row as drawn. With the start limit at position 0, dY of -20
        // becomes 0 while 15 stays 15, so the first row can be drawn below its slot but never
        // above it.
        final int position = viewHolder.getLayoutPosition();
        if (mLimitStartPosition && position==0){
            if (dY<0){
                return  0;
            } else {
                return dY;
            }
        } else if (mLimitEndPosition && position == recyclerView.getAdapter().getItemCount() - 1) {
            if (dY>0){
                return  0;
            } else {
                return dY;
            }
        } else {
            return dY;
        }
    }

    /**
     * Read by isLongPressDragEnabled when a long press starts, so turning it off stops new drags
     * without rebuilding the helper.
     */
    public void setDragEnabled(boolean dragEnabled){
        mDragEnabled = dragEnabled;
    }

    /**
     * 设置Item拖动事件
     * @param listener  接口{@link MoveListener}
     */
    public void setMoveListener(MoveListener listener){
        mMoveListener = listener;
    }

    /**
     * Item拖动事件监听，目前有开始事件,结束事件和移动事件
     */
    public interface MoveListener{
        /**
         * Item移动开始事件
         */
        void onMoveStart();
        /**
         * Item移动结束事件
         */
        void onMoveEnd();

        /**
         * Item移动事件
         * @param fromPosition  移动之前的Position
         * @param toPosition    移动后的Position
         */
        void onMoved(int fromPosition,int toPosition);
    }
}
