/*
 * Gives CommonRecyclerFragment a ready-made screen built from the fragment_refresh_recycler
 * layout. The SwipeRefreshLayout reports refreshes to this fragment. The SwipeRecyclerView gets a
 * layout manager chosen by the subclass, an optional animator, a vertical divider by default, an
 * alpha-in adapter animation and a CommonLoadMoreView footer. Subclasses only need to supply the
 * layout manager and the adapter.
 */
package com.pm360.widget.component.fragment;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pm360.widget.R;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.view.recyclerview.SwipeRecyclerView;
import com.pm360.widget.view.recyclerview.decoration.DividerItemDecoration;
import com.pm360.widget.view.recyclerview.loadmore.CommonLoadMoreView;

import java.io.Serializable;

public abstract class ListRecyclerFragment<T extends Serializable> extends CommonRecyclerFragment<T> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_refresh_recycler;
    }

    @Override
    protected void initSwipeRefreshLayout() {
        mSwipeRefreshLayout = getViewById(R.id.srl);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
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
        // Registers this fragment as the load-more listener for this recycler view. This is what
        // routes reaching the end of the list into onLoadMoreRequested.
        mRecyclerAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerAdapter.openLoadAnimation(getAdapterAnimator());
        mRecyclerAdapter.setLoadMoreView(new CommonLoadMoreView());

        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * Returning null keeps RecyclerView's own default animator, because initRecyclerView skips the
     * setter.
     */
    protected RecyclerView.ItemAnimator getItemAnimator() {
        return null;
    }

    /**
     * An override that returns null adds no divider at all.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
    }

    protected int getAdapterAnimator() {
        return BaseQuickAdapter.ALPHAIN;
    }

    protected abstract RecyclerAdapter<T> getRecyclerAdapter();
}
