/*
 * Feeds a ListView with collected conversations, one row per ConverContactsVo, showing the contact
 * name and a group photo looked up by the topic picture id. The list given to the constructor may
 * be null, which yields zero rows, and setList later swaps in a whole new list and redraws.
 */
package com.syrotro.technologytemplate.message.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.tt.contacts.global.ContactUIUtil;
import com.syrotro.tt.contacts.vo.ConverContactsVo;

import java.util.List;

public class CollectedConverAdapter extends BaseAdapter{

	private Context context;

	private LayoutInflater inflater;
	private List<ConverContactsVo> tempConverList;
	
	public CollectedConverAdapter(Context context, List<ConverContactsVo> list){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.tempConverList = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives, as
		// MyGroupActivity does when it passes null.
		return tempConverList != null ? tempConverList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only reached for positions below getCount, so a null list is never dereferenced here.
		return tempConverList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(R.layout.group_mygroup_listitem, parent, false);
		
		ImageView photo = (ImageView)ViewHolder.get(view, R.id.photo);
		TextView groupName = (TextView)ViewHolder.get(view, R.id.groupName);
		
		ConverContactsVo item = (ConverContactsVo)getItem(position);
		groupName.setText(item.getConverVo().getContactsName());
		// The photo loader is called only when the topic picture id is not blank after trimming.
		if (!StringUtils.isEmptyWithTrim(item.getConverVo().getTopicPicId())) {
			ContactUIUtil.loadGroupPhoto(this.context, item.getConverVo().getTopicPicId(), photo);
		}
		photo.setImageResource(R.drawable.tt_message_group_head_icon_default);
		return view;
	}
	
	/**
	 * Stores the caller's list reference as is, so later changes to that list show up on the next
	 * redraw.
	 */
	public void setList(List<ConverContactsVo> list){
		this.tempConverList = list;
		notifyDataSetChanged();
	}
}
