/*
 * Wires the views of activity_refresh_recycler for a List-based CommonRecyclerActivity. The swipe
 * layout srl gets this activity as its refresh listener, and the SwipeRecyclerView rv gets the
 * subclass's layout manager, an optional animator and decoration, and the adapter. Load-more and
 * the load animation are set on the adapter before it is attached. Subclasses supply the adapter
 * and layout manager and still implement the data hooks.
 */
package com.pm360.widget.component.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.widget.R;
import com.pm360.widget.component.adapter.BaseRecyclerAdapter;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;
import com.pm360.widget.view.recyclerview.decoration.DividerItemDecoration;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.io.Serializable;

/**
 * 普通RecyclerView
 * <br/>
 * List集合数据
 */
public abstract class ListRecyclerActivity<T extends Serializable> extends CommonRecyclerActivity<T> {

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
        // Each hook is called twice, once to test and once to apply, so an override that builds a
        // new object creates two and uses the second.
        if (getItemAnimator() != null) {
            mRecyclerView.setItemAnimator(getItemAnimator());
        }
        if (getItemDecoration() != null) {
            mRecyclerView.addItemDecoration(getItemDecoration());
        }
        mRecyclerAdapter = getRecyclerAdapter();
        // Binds this activity's onLoadMoreRequested to scrolling of mRecyclerView.
        mRecyclerAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerAdapter.openLoadAnimation(getAdapterAnimator());
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * RecyclerView的BaseRecyclerAdapter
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
        return new DividerItemDecoration(this, 1);
    }

    /**
     * adapter动画效果，在RecyclerView的BaseRecyclerAdapter扩展的基础上子类可以重写
     *
     * @return 动画效果 默认为：ALPHAIN(1)
     */
    protected int getAdapterAnimator() {
        // Overrides may return another BaseQuickAdapter animation constant; initRecyclerView
        // passes it to openLoadAnimation.
        return BaseQuickAdapter.ALPHAIN;
    }
}
