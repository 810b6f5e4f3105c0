/*
 * Feeds a flat list of recently contacted users to a list view, showing each user's head picture,
 * name and last contact time. One internal list is filled by the constructor and then replaced,
 * appended to or shortened by setListData, addListData and removeListData, which notify the view
 * when they change it. Rows are recycled through convertView, and the last row gets a different
 * bottom divider.
 */
package com.syrotro.tt.contacts.adapter;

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
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.vo.SimpleContactsVo;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecentListAdapter extends BaseAdapter {
	/**
	 * getListData hands out this same object, so callers who edit it change what the adapter shows
	 * without any redraw notice.
	 */
	private List<SimpleContactsVo> mListData = new ArrayList<SimpleContactsVo>(0);
	private Context mContext;
	private LayoutInflater mInflater;

	public ContactsRecentListAdapter(Context context, List<SimpleContactsVo> data) {
		super();
		this.mContext = context;
		if(ListUtils.isNotNull(data)) {
			this.mListData.addAll(data);
		}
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
		// The item id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View res = null;
		SimpleContactsVo item = (SimpleContactsVo)getItem(position);
		if(item != null) {
			res = getConvertView(convertView, parent);
			ImageView headIv = (ImageView) ViewHolder.get(res, R.id.contacts_recent_list_item_head);
			TextView nameTv = (TextView) ViewHolder.get(res, R.id.contacts_recent_list_item_name);
			TextView timeTv = (TextView) ViewHolder.get(res, R.id.contacts_recent_list_item_time);
			View bottomLine1 = ViewHolder.get(res, R.id.contacts_recent_list_item_bottom_line_type_1);
			View bottomLine2 = ViewHolder.get(res, R.id.contacts_recent_list_item_bottom_line_type_2);
			
			// Default head drawable built from the user name. It is used as both the placeholder
			// and the error image while the picture is loaded from the picture id.
			Drawable headDr = HeadPicUtils.getDefaultHeadPicDrawable(mContext, item.getUserName(), "");
			PicassoImageLoader.load(mContext, LoadImageUtils.getUserHeadPicUrl(item.getUserPicId(), null),
					headDr, headDr, headIv);
			nameTv.setText(item.getUserName());
			// Reads getLinkTime directly, so each item needs a link time, and formats its
			// milliseconds with TimeUtils.
			timeTv.setText(TimeUtils.formatToMessageTime(item.getLinkTime().getTime()));
			
			// Only the final row switches to the second bottom-line style.
			if(position == getCount()-1) {
				bottomLine1.setVisibility(View.GONE);
				bottomLine2.setVisibility(View.VISIBLE);
			} else {
				bottomLine1.setVisibility(View.VISIBLE);
				bottomLine2.setVisibility(View.GONE);
			}
		}
		return res;
	}
	
	private View getConvertView(View convertView, ViewGroup parent) {
		View res = convertView;
		if(convertView == null) {
			res = mInflater.inflate(R.layout.contacts_recent_list_item, parent, false);
		}
		return res;
	}

	public void setListData(List<SimpleContactsVo> newData) {
		mListData.clear();
		if(ListUtils.isNotNull(newData)) {
			mListData.addAll(newData);
		}
		
		notifyDataSetChanged();
	}

	public void addListData(List<SimpleContactsVo> newData) {
		// Null or empty input does nothing, not even a notification.
		if(ListUtils.isNotNull(newData)) {
			mListData.addAll(newData);
			notifyDataSetChanged();
		}
	}
	
	public List<SimpleContactsVo> getListData() {
		return mListData;
	}
	
	// position is 1-based
	public void removeListData(int position) {
		// With 1-based input, position 3 needs a size of at least 3 and removes index 2.
		if(mListData.size() >= position) {
			mListData.remove(position-1);
			notifyDataSetChanged();
		}
	}
}
