/*
 * Contract a list page fulfils: ListFragment calls getAdapter and getItemClickListener once during
 * view setup, then loadData to fetch the rows.
 */
package com.pm360.utility.component.fragment;

import android.widget.AdapterView;

import com.pm360.utility.component.adapter.CommonAdapter;

public interface ListInterface<T> {
    /**
     * 获得该List的Adapter
     *
     * @return
     */
    CommonAdapter<T> getAdapter();

    /**
     * 获得该List的子项的点击事件
     *
     * @return
     */
    AdapterView.OnItemClickListener getItemClickListener();

    /**
     * 本页数据加载
     */
    void loadData();
}
