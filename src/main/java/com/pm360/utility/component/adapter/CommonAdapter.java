/*
 * BaseAdapter over a list the caller owns. getView gets a recycled or new ViewHolder for the
 * subclass's item layout, and initView binds the item to it. The list is held rather than copied,
 * so changes to it need notifyDataSetChanged.
 */
package com.pm360.utility.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类给出列表项布局并绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;

    public CommonAdapter(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such check but is only reached for positions
        // below getCount.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    public List<T> getData() {
        return mDataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(mContext, convertView, parent, getItemLayoutId(), position);
        initView(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 列表项布局
     */
    public abstract int getItemLayoutId();

    /**
     * 绑定一项数据
     */
    public abstract void initView(ViewHolder holder, T t);
}
