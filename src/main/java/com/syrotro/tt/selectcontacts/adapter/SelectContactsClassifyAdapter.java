/*
 * Shows a list of contact categories, each row an icon and a name taken from a ContactsClassifyVo.
 * setListData copies the given items into the adapter's own list and refreshes, and getView reuses
 * or inflates one header layout per row.
 */
package com.syrotro.tt.selectcontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.vo.ContactsClassifyVo;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsClassifyAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ContactsClassifyVo> mListData = new ArrayList<ContactsClassifyVo>(0);
	
	public SelectContactsClassifyAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View convertView_ = null;
	    ContactsClassifyVo item = (ContactsClassifyVo)getItem(position);
	    // A null item makes getView return null instead of a row view.
	    if(item != null){
	        convertView_ = getConvertView(convertView, parent);
	        TextView nameTv = ViewHolder.get(convertView_, R.id.selectcontacts_listview_header_item_name);
            ImageView iconIv = ViewHolder.get(convertView_, R.id.selectcontacts_listview_header_item_icon);
            nameTv.setText(item.getClassifyName());
            iconIv.setImageResource(item.getClassifyResId());
	    }
		return convertView_;
	}

	private View getConvertView(View convertView, ViewGroup parent) {
		return convertView == null ? mInflater.inflate(R.layout.selectcontacts_listview_header_item, parent, false)
						: convertView;
	}
	
	/**
	 * Entries are copied, so later changes to the caller's list do not reach the adapter; null or
	 * empty input leaves it empty.
	 */
	public void setListData(List<ContactsClassifyVo> newData) {
		mListData.clear();
		if(ListUtils.isNotNull(newData)) {
			mListData.addAll(newData);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<ContactsClassifyVo> getListData(){
		return mListData;
	}

}
