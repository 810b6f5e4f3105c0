/*
 * Feeds a list of map points of interest to a list view. Each row shows the point's title and
 * snippet, and a mark appears only on the row at selectPosition. setSelectPosition moves the mark,
 * addData appends to the current list, setData replaces it, and each of these triggers a redraw.
 */
package com.syrotro.community.function.selectlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.smartwork.gcb.R;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This empty list is replaced by the constructor, so it is never used.
     */
    private ArrayList<PoiItem> mData = new ArrayList<PoiItem>();
    /**
     * -1 means no row shows the selection mark.
     */
    private int selectPosition = -1;
    public LocationAdapter(Context context,List<PoiItem> data){
        // The caller's list is kept, not copied, and must be an ArrayList or the cast throws
        // ClassCastException.
        this.mData = (ArrayList<PoiItem>) data;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            // Inflating against the parent with attach false keeps the row's layout params without
            // adding it twice.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_select_location_item,parent,false);
        }
        PoiItem poiItem = mData.get(position);
        TextView  title= ViewHolder.get(convertView, R.id.title);
        TextView  address= ViewHolder.get(convertView, R.id.address);
        ImageView selectPos= ViewHolder.get(convertView, R.id.select_address);
        title.setText(poiItem.getTitle());
        address.setText(poiItem.getSnippet());
        // The mark must be hidden explicitly on other rows, because a recycled view may still show
        // it from an earlier position.
        if (selectPosition == position){
            selectPos.setVisibility(View.VISIBLE);
        }else {
            selectPos.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setSelectPosition(int pos){
        selectPosition = pos;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<PoiItem> data){
        // A null list is ignored. Items are added to the list held by the adapter, which may be
        // the caller's own list.
        if(null != data){
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setData(List<PoiItem> data){
            // selectPosition is kept, so the mark stays on the same index in the new data.
            this.mData=((ArrayList<PoiItem>) data);
            notifyDataSetChanged();

    }
}
