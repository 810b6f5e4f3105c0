/*
 * Generic adapter for an expandable list whose groups come from an ordered list and whose children
 * are looked up in a map keyed by the group object itself. Every child lookup goes from group
 * position to group object to map entry to child list. The list and the map are therefore shared
 * state that must stay consistent: each group in the list needs a non-null entry in the map.
 * Subclasses supply the two layout IDs and the two bind methods, which getGroupView and
 * getChildView call after obtaining a view holder.
 */
package com.pm360.utility.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

public abstract class ExpandableCommonAdapter<P, C> extends BaseExpandableListAdapter {

    private Context mContext; // 上下文
    private List<P> mGroupList; // 父项列表
    /**
     * Keyed by the group object, so the equals and hashCode of P decide which child list a group
     * gets, and two equal groups share one list.
     */
    private Map<P, List<C>> mParentChildMaps; // 子项映射表

    public ExpandableCommonAdapter(Context context, List<P> parent, Map<P, List<C>> parentChildMaps) {
        mContext = context;
        mGroupList = parent;
        mParentChildMaps = parentChildMaps;
    }

    /*
     * 父项总行数
     */
    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    /*
     * 根据父项行号获取子项总行数
     */
    @Override
    public int getChildrenCount(int parentPos) {
        // Throws NullPointerException when the group has no map entry, so a group without children
        // needs an empty list rather than no entry.
        return mParentChildMaps.get(mGroupList.get(parentPos)).size();
    }

    /*
     * 根据父项行号获取父项内容
     */
    @Override
    public P getGroup(int parentPos) {
        return mGroupList.get(parentPos);
    }

    /*
     * 根据父项行号和子项行号获取子项内容
     */
    @Override
    public C getChild(int parentPos, int childPos) {
        return mParentChildMaps.get(mGroupList.get(parentPos)).get(childPos);
    }

    /*
     * 根据父项行号获取父项ID
     */
    @Override
    public long getGroupId(int parentPos) {
        return parentPos;
    }

    /*
     * 根据父项行号和子项行号获取子项ID
     */
    @Override
    public long getChildId(int parentPos, int childPos) {
        // Child IDs repeat across groups, since the first child of every group is 0. This works
        // only because hasStableIds returns false.
        return childPos;
    }

    /*
     * ID不稳定
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*
     * 自定义控件，显示父项内容
     */
    @Override
    public View getGroupView(int parentPos, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(mContext, convertView, parent, getGroupItemLayoutId(), parentPos);
        initGroupView(holder, mGroupList.get(parentPos));
        return holder.getConvertView();
    }

    /*
     * 自定义适配器，显示子项内容
     */
    @Override
    public View getChildView(int parentPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(mContext, convertView, parent, getChildItemLayoutId(), parentPos);
        initChildView(holder, mParentChildMaps.get(mGroupList.get(parentPos)).get(childPos));
        return holder.getConvertView();
    }

    /*
     * 子项是否可选中，如果需要设置子项的点击事件，需要返回true
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 父项的布局ID
     *
     * @return
     */
    public abstract int getGroupItemLayoutId();

    /**
     * 父项视图的初始化
     *
     * @param holder
     * @param group
     */
    public abstract void initGroupView(ViewHolder holder, P group);

    /**
     * 子项的布局ID
     *
     * @return
     */
    public abstract int getChildItemLayoutId();

    /**
     * 子项视图的初始化
     *
     * @param holder
     * @param data
     */
    public abstract void initChildView(ViewHolder holder, C data);
}
