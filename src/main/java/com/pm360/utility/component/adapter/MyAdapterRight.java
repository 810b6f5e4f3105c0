/*
 * List adapter for MultiMenuSon entries. Each row uses item_very_simple_layout and shows the entry
 * name in its tv view. The row view is then handed to the subclass, which attaches a click
 * handler.
 */
package com.pm360.utility.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pm360.utility.R;
import com.pm360.utility.common.MultiMenuSon;

import java.util.List;

/**
 * 下拉菜单的列表适配器，每项显示菜单名，点击事件由子类设置
 */
public abstract class MyAdapterRight extends BaseAdapter {

    private Context mContext;
    private List<MultiMenuSon> mMenuList;

    public MyAdapterRight(Context context, List<MultiMenuSon> menuList) {
        mContext = context;
        mMenuList = menuList;
    }

    @Override
    public int getCount() {
        // Unlike CommonAdapter, a null list throws here.
        return mMenuList.size();
    }

    @Override
    public MultiMenuSon getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(mContext, convertView, parent, R.layout.item_very_simple_layout, position);
        holder.setText(R.id.tv, getItem(position).getName());
        // Called on every getView, including for recycled rows, so the handler the subclass sets
        // replaces the one left from the row's previous position.
        setOnClickListener(holder.getConvertView(), position);
        return holder.getConvertView();
    }

    /**
     * 给第position项设置点击事件
     */
    public abstract void setOnClickListener(View view, int position);
}
