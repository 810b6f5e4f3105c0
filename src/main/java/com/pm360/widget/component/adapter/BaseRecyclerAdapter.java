/*
 * BaseQuickAdapter subclass that routes view-holder creation and item binding to two abstract
 * methods. onCreateDefViewHolder inflates the layout chosen by getItemLayoutId and passes the view
 * type on, and convert hands each item to doBindViewHolder.
 */
package com.pm360.widget.component.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * RecyclerView适配器的基类：由子类建ViewHolder并绑定一项数据
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Gives no layout id here, so a subclass using this constructor supplies one through
     * getItemLayoutId.
     */
    public BaseRecyclerAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseRecyclerAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return doCreateViewHolder(getItemView(getItemLayoutId(parent, viewType), parent), viewType);
    }

    @Override
    protected K createBaseViewHolder(View view) {
        // Views the base adapter builds outside onCreateDefViewHolder arrive here with no type, so
        // doCreateViewHolder receives 0.
        return doCreateViewHolder(view, 0);
    }

    /**
     * 列表项的布局，默认为构造时给的布局
     */
    protected int getItemLayoutId(ViewGroup parent, int viewType) {
        // Override this to pick a different layout for each viewType.
        return mLayoutResId;
    }

    @Override
    protected void convert(K helper, T item) {
        doBindViewHolder(helper, item);
    }

    /**
     * 为列表项View建ViewHolder
     */
    public abstract K doCreateViewHolder(View view, int viewType);

    /**
     * 绑定一项数据
     */
    protected abstract void doBindViewHolder(K holder, T item);
}
