/*
 * Adds swipe menus to ListRecyclerActivity by repeating its RecyclerView setup. Before the adapter
 * is attached, it installs a menu creator and a menu-click listener from two hooks that return
 * null by default.
 */
package com.pm360.widget.component.activity;

import com.pm360.widget.R;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.io.Serializable;

/**
 * 侧滑RecyclerView
 * <br/>
 * List集合数据
 */
public abstract class ListSwipeRecyclerActivity<T extends Serializable> extends ListRecyclerActivity<T> {

    @Override
    public void onRefresh() {
        // Only delegates; refresh behaves as in CommonRecyclerActivity.
        super.onRefresh();
    }

    @Override
    protected void initRecyclerView() {
        // super is not called, so any change to ListRecyclerActivity's initRecyclerView must be
        // repeated here.
        mRecyclerView = (SwipeRecyclerView) getViewById(R.id.rv);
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
        //滑动菜单创建
        mRecyclerView.setSwipeMenuCreator(getSwipeMenuCreator());
        //滑动菜单点击事件
        mRecyclerView.setSwipeMenuItemClickListener(getOnSwipeMenuItemClickListener());
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * 滑动菜单创建
     *
     * @return
     */
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // The null default is passed straight to setSwipeMenuCreator; subclasses override this to
        // show menus.
        return null;
    }

    /**
     * 滑动菜单点击事件
     *
     * @return
     */
    protected OnSwipeMenuItemClickListener getOnSwipeMenuItemClickListener() {
        return null;
    }
}
