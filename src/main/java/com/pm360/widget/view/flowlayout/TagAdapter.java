/*
 * Holds tag items and a set of selected positions, and leaves creating each tag's view to a
 * subclass.
 */
package com.pm360.widget.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 标签流式布局的数据适配器：子类为每项建标签View
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<Integer>();

    public TagAdapter(List<T> datas) {
        // The list is kept by reference, not copied, and a null list counts as empty.
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        mTagDatas = new ArrayList<T>(Arrays.asList(datas));
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * 设置选中的位置
     */
    public void setSelectedList(int... positions) {
        // Replaces the previous selection. Positions are not range-checked, and repeated positions
        // collapse into one in the set.
        mCheckedPosList.clear();
        for (int position : positions) {
            mCheckedPosList.add(position);
        }
    }

    public boolean isSelected(int position) {
        return mCheckedPosList.contains(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
