/*
 * Wires the views of activity_refresh_recycler for the Pager-based BaseRecyclerActivity, the same
 * way ListRecyclerActivity does for lists. srl gets this activity as its refresh listener and a
 * spinner color. rv gets the layout manager, an optional animator and decoration, then the
 * adapter, with load-more and the load animation set before it is attached. Subclasses supply the
 * adapter and layout manager and implement the data hooks.
 */
package com.pm360.widget.component.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.widget.R;
import com.pm360.widget.component.adapter.BaseRecyclerAdapter;
import com.pm360.widget.entity.Pager;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;
import com.pm360.widget.view.recyclerview.decoration.DividerItemDecoration;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.io.Serializable;

/**
 * 普通RecyclerView
 */
public abstract class RecyclerActivity<T extends Serializable, P extends Pager<T>> extends BaseRecyclerActivity<T, P> {

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_refresh_recycler;
    }

    @Override
    protected void initSwipeRefreshLayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.srl);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    @Override
    protected void initRecyclerView() {
        mRecyclerView = (SwipeRecyclerView) getViewById(R.id.rv);
        mRecyclerView.setLayoutManager(getLayoutManager());
        // getItemAnimator and getItemDecoration are each called twice when non-null, so an
        // override that creates a new object per call builds two and uses the second.
        if (getItemAnimator() != null) {
            mRecyclerView.setItemAnimator(getItemAnimator());
        }
        if (getItemDecoration() != null) {
            mRecyclerView.addItemDecoration(getItemDecoration());
        }
        mRecyclerAdapter = getRecyclerAdapter();
        // Registers this activity's onLoadMoreRequested for scrolling of mRecyclerView; the
        // adapter is attached afterwards.
        mRecyclerAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerAdapter.openLoadAnimation(getAdapterAnimator());
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * adapter的数据
     *
     * @return
     */
    protected abstract BaseRecyclerAdapter<T, RecyclerViewHolder> getRecyclerAdapter();

    /**
     * LayoutManager子类可以重写
     *
     * @return
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * ItemAnimator子类可以重写
     *
     * @return
     */
    protected RecyclerView.ItemAnimator getItemAnimator() {
        return null;
    }

    /**
     * ItemDecoration子类可以重写
     *
     * @return 默认线性分割线
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // A new decoration is built on each call; returning null skips addItemDecoration.
        return new DividerItemDecoration(this, 1);
    }

    /**
     * adapter动画效果，在RecyclerView的BaseRecyclerAdapter扩展的基础上子类可以重写
     * @return 动画效果 默认为：ALPHAIN(1)
     */
    protected int getAdapterAnimator() {
        return BaseQuickAdapter.ALPHAIN;
    }
}
