/*
 * Adds swipe menus to the paged recycler screen inherited from RecyclerActivity. initRecyclerView
 * sets the layout manager, an optional animator and decoration, and the adapter's load-more
 * callback. It then gives the SwipeRecyclerView a swipe menu creator and click listener before
 * attaching the adapter. Subclasses override the two factory methods to supply the menus.
 */
package com.pm360.widget.component.activity;

import com.pm360.widget.R;
import com.pm360.widget.entity.Pager;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.io.Serializable;

/**
 * RecyclerView滑动菜单
 */
public abstract class SwipeRecyclerActivity<T extends Serializable, P extends Pager<T>> extends RecyclerActivity<T, P> {
    @Override
    public void onRefresh() {
        super.onRefresh();
    }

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
     * The default null supplies no menu creator. Override this to build the swipe menu items for
     * each row, and override the listener method to handle taps on them.
     */
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    protected OnSwipeMenuItemClickListener getOnSwipeMenuItemClickListener() {
        return null;
    }
}
