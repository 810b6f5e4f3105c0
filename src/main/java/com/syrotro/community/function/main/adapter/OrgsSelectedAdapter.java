/*
 * Adapts a list of CompanyCodeVo to list rows that each show one company name. The adapter keeps
 * its own copy of the list, so setData can replace the contents and refresh the view.
 */
package com.syrotro.community.function.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.tt.core.vo.CompanyCodeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司切换下拉列表的适配器，每行显示一个公司名称。
 */
public class OrgsSelectedAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter and created empty, so getCount is 0 before any data is set.
     */
    private List<CompanyCodeVo> mList = new ArrayList<CompanyCodeVo>(0);

    public OrgsSelectedAdapter(Context context, List<CompanyCodeVo> list) {
        this.mContext = context;
        setData(list);
    }

    public void setData(List<CompanyCodeVo> list) {
        // Clearing and then copying the elements keeps later changes to the caller's list out of
        // the adapter. A null list leaves the adapter empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CompanyCodeVo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a company across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused when one is passed in. The platform's single-text row
            // layout is inflated only when there is none.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getCompanyName());
        return convertView;
    }
}
