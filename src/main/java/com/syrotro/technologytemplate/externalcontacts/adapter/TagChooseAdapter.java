/*
 * Lists chosen tags as plain text for FlowTagLayout and reports at most one position as initially
 * selected. Both remove and clearAndAddAll notify observers, so an attached FlowTagLayout rebuilds
 * its tags.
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
 * 已选标签条的适配器：显示已选中的标签名，点一项即取消该标签
 */
public class TagChooseAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<T>();
    private int mSelected = -1;

    public TagChooseAdapter(Context context) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.tt_externalcontacts_tag_item, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tt_externalcontacts_tag_text);
        // Each item is shown through String.valueOf, so a null item shows "null".
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * 初始选中的位置，-1 为不选
     */
    public void setSelected(int position) {
        this.mSelected = position;
    }

    public void remove(int position) {
        // Later items move down one place while mSelected stays the same, so an index set earlier
        // now refers to whichever item sits there.
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        // A null list just empties the adapter.
        if (datas != null) {
            mDataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return position == mSelected;
    }
}
