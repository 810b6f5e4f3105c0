/*
 * Shows one tag per item for FlowTagLayout and reports which items start selected, matching either
 * by index or by the tag name before "|". Filling the list calls notifyDataSetChanged, which makes
 * an observing FlowTagLayout rebuild its tags and query isSelectedPosition again.
 */
package com.syrotro.technologytemplate.externalcontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.tt.externalcontacts.R;
import com.syrotro.technologytemplate.externalcontacts.widget.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一标签分类下全部标签的适配器；项为"标签名|标签ID"，显示标签名，已选中的标签初始为选中状态
 */
public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<T>();
    /**
     * Names and indexes are independent sources; a position counts as selected if either one
     * matches.
     */
    private List<String> mSelectedData = new ArrayList<String>();
    private List<Integer> mSelectedIndexes = new ArrayList<Integer>();

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; FlowTagLayout always passes a null convertView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tt_externalcontacts_tag_item, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tt_externalcontacts_tag_text);
        String item = String.valueOf(mDataList.get(position));
        // The pipe is escaped because split takes a regex: "VIP|12" shows "VIP", and an item with
        // no pipe is shown whole.
        textView.setText(item.split("\\|")[0]);
        return view;
    }

    /**
     * 已选中标签的名称
     */
    public void setSelectedData(List<String> selectedData) {
        // Neither setter notifies observers, so set selections before filling the data; otherwise
        // an attached FlowTagLayout only sees them on its next reload.
        this.mSelectedData = selectedData != null ? selectedData : new ArrayList<String>();
    }

    /**
     * 已选中标签的索引
     */
    public void setSelected(List<Integer> selectedIndexes) {
        this.mSelectedIndexes = selectedIndexes != null ? selectedIndexes : new ArrayList<Integer>();
    }

    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Example: with indexes [2] and names ["VIP"], position 2 and any item named "VIP" both
        // count as selected.
        if (mSelectedIndexes.contains(position)) {
            return true;
        }
        String name = String.valueOf(mDataList.get(position)).split("\\|")[0];
        return mSelectedData.contains(name);
    }
}
