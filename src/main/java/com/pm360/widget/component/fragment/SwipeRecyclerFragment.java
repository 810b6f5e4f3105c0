/*
 * Adds swipe menus to the network-paged recycler fragment. initRecyclerView repeats the parent's
 * setup but without the CommonLoadMoreView footer. It gives the SwipeRecyclerView a menu creator
 * and a click listener before the adapter is attached.
 */
package com.pm360.widget.component.fragment;

import com.pm360.widget.R;
import com.pm360.widget.entity.Pager;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.io.Serializable;

/**
 * RecyclerView滑动菜单
 */
public abstract class SwipeRecyclerFragment<T extends Serializable, P extends Pager<T>> extends RecyclerFragment<T, P> {

    @Override
    protected void initRecyclerView() {
        mRecyclerView = getViewById(R.id.rv);
        mRecyclerView.setLayoutManager(getLayoutManager());
        if (getItemAnimator() != null) {
            mRecyclerView.setItemAnimator(getItemAnimator());
        }
        if (getItemDecoration() != null) {
            mRecyclerView.addItemDecoration(getItemDecoration());
        }

        mRecyclerAdapter = getRecyclerAdapter();
        mRecyclerAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerAdapter.openLoadAnimation(getAdapterAnimator());

        mRecyclerView.setSwipeMenuCreator(getSwipeMenuCreator());
        mRecyclerView.setSwipeMenuItemClickListener(getOnSwipeMenuItemClickListener());
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * Both factories default to null. Override them to give rows swipe menu items and to handle
     * taps on those items.
     */
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    protected OnSwipeMenuItemClickListener getOnSwipeMenuItemClickListener() {
        return null;
    }
}
