/*
 * Shows a list of duty users, each row with a head picture fetched by a URL built from the user id
 * and with the user name. The rows come from a private list that setListData replaces, addListData
 * extends and removeListData shrinks. Each of these calls notifyDataSetChanged once the list has
 * changed, so the attached list view redraws.
 */
package com.syrotro.technologytemplate.externalcontacts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.DutyUserVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的选人页面的adapter
 *
 */
public class ExternalContactsSelectAuditorAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter owns this list. The constructor and setters copy entries into it instead of
     * keeping the caller's list, so later edits to the caller's list do not show here.
     */
    private List<DutyUserVo> mListData = new ArrayList<>(0);

    public ExternalContactsSelectAuditorAdapter(Context context, List<DutyUserVo> data) {
        this.mContext = context;
        // When ListUtils.isNotNull rejects the input, the adapter starts with no rows.
        if (ListUtils.isNotNull(data)) {
            this.mListData.addAll(data);
        }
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
        // Ids are row positions, so a removal shifts the ids of every later row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final DutyUserVo item = (DutyUserVo) getItem(position);
        if (item != null) {
            view = getConvertView(convertView, parent);

            ImageView headIv = ViewHolder.get(view, R.id.externalcontacts_selectauditor_list_item_head);
            TextView nameTv = ViewHolder.get(view, R.id.externalcontacts_selectauditor_list_item_name);

            // The fallback picture is built from the user name and is passed in both drawable
            // slots of the load call.
            Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(this.mContext, item.getUserName(), "");
            PicassoImageLoader.load(this.mContext, LoadImageUtils.getUserHeadPicUrl(item.getUserId(), null), defaultDrawable, defaultDrawable, headIv);

            nameTv.setText(item.getUserName());
        }
        return view;
    }

    private View getConvertView(View convertView, ViewGroup parent) {
        // Reuses the recycled row if the list view offers one. Otherwise it inflates without
        // attaching to parent, because the list view attaches the row itself.
        return convertView == null ? this.mInflater.inflate(R.layout.externalcontacts_selectauditor_list_item,
                parent, false) : convertView;
    }

    /**
     * Clears first, so rejected input leaves an empty list that is still redrawn.
     */
    public void setListData(List<DutyUserVo> newData) {
        this.mListData.clear();
        if (ListUtils.isNotNull(newData)) {
            this.mListData.addAll(newData);
        }
        this.notifyDataSetChanged();
    }

    public void addListData(List<DutyUserVo> newData) {
        if (ListUtils.isNotNull(newData)) {
            // Only accepted input triggers a redraw.
            this.mListData.addAll(newData);
            this.notifyDataSetChanged();
        }
    }

    public List<DutyUserVo> getListData() {
        // Returns the backing list itself. A caller that edits it must call notifyDataSetChanged.
        return this.mListData;
    }

    public void removeListData(int position) {
        // Position counts from 1. For example, with three rows, position 3 removes index 2, and
        // position 4 is ignored because it exceeds the size.
        if (this.mListData.size() >= position) {
            this.mListData.remove(position - 1);
            this.notifyDataSetChanged();
        }
    }
}
