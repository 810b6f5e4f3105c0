/*
 * Backs the fixed-group ListView in MyGroupActivity, one row per MyFixedGroupVo showing the group
 * name and photo. Recycled rows are refilled instead of being inflated again. A null list yields
 * zero rows, and setList swaps in a new list and redraws.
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
import com.syrotro.tt.contacts.vo.MyFixedGroupVo;

import java.util.List;

public class MyGroupAdapter extends BaseAdapter{

	private Context context;

	private LayoutInflater inflater;
	private List<MyFixedGroupVo> fixedGroupList;
	
	public MyGroupAdapter(Context context, List<MyFixedGroupVo> list){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.fixedGroupList = list;
	}
	
	@Override
	public int getCount() {
		return fixedGroupList != null ? fixedGroupList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only reached for positions below getCount, so a null list is never read here.
		return fixedGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row passed in as convertView is reused, and only a missing one is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_mygroup_listitem, parent, false);
		}
		
		ImageView photo = (ImageView)ViewHolder.get(convertView, R.id.photo);
		TextView groupName = (TextView)ViewHolder.get(convertView, R.id.groupName);
		
		MyFixedGroupVo item = (MyFixedGroupVo)getItem(position);
		
		groupName.setText(item.getGroupName());
		// A blank picture id shows the default head image directly. Otherwise the loader is given
		// that same drawable along with the id.
		if (!StringUtils.isEmptyWithTrim(item.getPicId())) {
			ContactUIUtil.loadGroupPhoto(this.context, item.getPicId(), R.drawable.my_group_head, photo);
		} else {
			photo.setImageResource(R.drawable.my_group_head);
		}
		return convertView;
	}
	
	public void setList(List<MyFixedGroupVo> data){
		this.fixedGroupList = data;
		notifyDataSetChanged();
	}
}
