/*
 * Lists the sub-organisations of one org as rows, each with a name and an open icon. A tap on the
 * icon is passed, with the row's org, to the listener set through setOnIconClickListener.
 * setListData replaces the rows wholesale and calls notifyDataSetChanged every time.
 */
package com.syrotro.technologytemplate.externalcontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 子分组选择adapter
 *
 */
public class ExternalContactsSelectSubOrgAdapter extends BaseAdapter {

    private Context mContext;
    private OnIconClickListener mOnIconClickListener;
    private LayoutInflater mInflater;
    /**
     * Filled by copying in setListData, so the caller's list is not kept.
     */
    private List<ExternalOrgVo> mListData = new ArrayList<>(0);

    public ExternalContactsSelectSubOrgAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return this.mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not org identities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener can capture the org bound in this pass.
        final ExternalOrgVo item = (ExternalOrgVo) getItem(position);
        View view = null;
        if (item != null) {
            view = getConvertView(convertView, parent);
            TextView nameTv = ViewHolder.get(view, R.id.externalcontacts_selectsuborg_list_item_name);
            ImageView openIv = ViewHolder.get(view, R.id.externalcontacts_selectsuborg_list_item_open);
            nameTv.setText(item.getOrgName());
            // Set anew on each bind, so a recycled row reports its current org instead of the one
            // it showed before.
            openIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnIconClickListener != null) {
                        mOnIconClickListener.onIconClick(item);
                    }
                }
            });
        }
        return view;
    }

    private View getConvertView(View convertView, ViewGroup parent) {
        return convertView == null ? this.mInflater.inflate(R.layout.externalcontacts_selectsuborg_list_item,
                parent, false) : convertView;
    }

    /**
     * Rejected input still clears the rows and refreshes the view.
     */
    public void setListData(List<ExternalOrgVo> newData) {
        this.mListData.clear();
        if (ListUtils.isNotNull(newData)) {
            this.mListData.addAll(newData);
        }
        this.notifyDataSetChanged();
    }

    public List<ExternalOrgVo> getListData() {
        // Returns the live list. Edits to it need a manual notifyDataSetChanged.
        return this.mListData;
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.mOnIconClickListener = onIconClickListener;
    }

    public static interface OnIconClickListener {
        public void onIconClick(ExternalOrgVo item);
    }
}
