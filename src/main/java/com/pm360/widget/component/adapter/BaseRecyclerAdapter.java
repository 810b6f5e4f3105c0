package com.pm360.widget.component.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * RecyclerView适配器的基类：由子类建ViewHolder并绑定一项数据
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseRecyclerAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseRecyclerAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected K createBaseViewHolder(View view) {
        return doCreateViewHolder(view, 0);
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
