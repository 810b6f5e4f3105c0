/*
 * Backs an expandable list of favorite contacts grouped by category, keeping two parallel lists:
 * group header strings, and each group's contacts at the same index. setListData rebuilds both
 * lists from FavoriteContactsVo entries and then tells the list to redraw. getGroupView and
 * getChildView reuse recycled rows and fill in names, head pictures, expand icons and divider
 * lines. Each child row stores its contact and group index as tags on a marker view, so
 * getChildrenData and getParentIndex can recover them later from a row view, for example a clicked
 * one.
 */
package com.syrotro.tt.contacts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.vo.FavoriteContactsVo;
import com.syrotro.tt.contacts.vo.SimpleContactsVo;

import java.util.ArrayList;
import java.util.List;

public class ContactsFavoriteListAdapter extends BaseExpandableListAdapter {
	/**
	 * Group header texts; entry i belongs to the contacts at index i of mChildrenList, and the
	 * count and getter methods rely on that pairing.
	 */
	private List<String> mGroupList = new ArrayList<String>(0);
	private List<List<SimpleContactsVo>> mChildrenList = new ArrayList<List<SimpleContactsVo>>(0);
	private Context mContext;
	private LayoutInflater mInflater;

	public ContactsFavoriteListAdapter(Context context,
			List<String> groupList, List<List<SimpleContactsVo>> childList) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// Null or empty input leaves a list empty. Only the outer lists are copied, so each inner
		// child list stays the caller's own object.
		if(ListUtils.isNotNull(groupList))
			this.mGroupList.addAll(groupList);
		if(ListUtils.isNotNull(childList))
			this.mChildrenList.addAll(childList);
	}
	
	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Calls size on the group's child list, so every group index needs a non-null list.
		return mChildrenList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildrenList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View res = null;
		String groupItem = mGroupList.get(groupPosition);
		if(groupItem != null) {
			res = getConvertView(convertView, parent);
			TextView nameTv = (TextView) ViewHolder.get(res, R.id.contacts_favorite_group_name);
			ImageView groupDisplayIv = (ImageView) ViewHolder.get(res, R.id.contacts_favorite_group_display_icon);
			View dividingLine = ViewHolder.get(res, R.id.contacts_favorite_group_bottom_line);
			nameTv.setText(groupItem);
			// The expanded state drives both widgets: expanded shows the close icon and hides the
			// bottom divider, while collapsed shows the open icon and the divider.
			groupDisplayIv.setImageResource(isExpanded ? R.drawable.common_group_item_close_icon:R.drawable.common_group_item_open_icon);
			dividingLine.setVisibility(isExpanded ? View.GONE:View.VISIBLE);
		}
		return res;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View res = null;
		SimpleContactsVo simpleContactsVo
				= mChildrenList.get(groupPosition).get(childPosition);
		if(simpleContactsVo != null) {
			res = getChildConvertView(convertView, parent);
			ImageView headIv = (ImageView) ViewHolder.get(res, R.id.contacts_favorite_children_list_item_head);
			TextView nameTv = (TextView) ViewHolder.get(res, R.id.contacts_favorite_children_list_item_name);
			View topLine = ViewHolder.get(res, R.id.contacts_favorite_children_list_item_top_line);
			View bottomLine1 = ViewHolder.get(res, R.id.contacts_favorite_children_list_item_bottom_line_type_1);
			View bottomLine2 = ViewHolder.get(res, R.id.contacts_favorite_children_list_item_bottom_line_type_2);
			View tagView = ViewHolder.get(res, R.id.contacts_favorite_children_list_item_tag);
			
			// Builds a square default picture from the user name at 44dp. It serves as both the
			// placeholder and the error image while the head picture is loaded from the picture
			// id.
			Drawable headDr = HeadPicUtils.getDefaultHeadPicSquareDrawableFromName(
					mContext, simpleContactsVo.getUserName(), DisplayUtils.dip2px(mContext, 44f));
			PicassoImageLoader.load(mContext, LoadImageUtils.getUserHeadPicUrl(simpleContactsVo.getUserPicId(), null),
					headDr, headDr, headIv);
			nameTv.setText(simpleContactsVo.getUserName());
			
			// The last child of a group shows the second bottom-line style and every other child
			// shows the first, so exactly one bottom line is visible per row.
			if(isLastChild) {
				bottomLine1.setVisibility(View.GONE);
				bottomLine2.setVisibility(View.VISIBLE);
			} else {
				bottomLine1.setVisibility(View.VISIBLE);
				bottomLine2.setVisibility(View.GONE);
			}
			// Only the first child in each group shows a top line.
			if(childPosition == 0) {
				topLine.setVisibility(View.VISIBLE);
			} else {
				topLine.setVisibility(View.GONE);
			}
			// These two tags are what getChildrenData and getParentIndex read back, so the marker
			// view id and the tag keys must match in all three places.
			tagView.setTag(R.id.contacts_favorite_list_adapter_view_tag_object, simpleContactsVo);
			tagView.setTag(R.id.contacts_favorite_list_adapter_view_tag_group_index, groupPosition);
		}
		return res;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses the recycled group row when given; otherwise it inflates the group layout with the
	 * parent only for layout params and does not attach it.
	 */
	private View getConvertView(View convertView, ViewGroup parent) {
		View res = convertView;
		if(convertView == null) {
			res = mInflater.inflate(R.layout.contacts_favorite_group_list_item, parent, false);
		}
		return res;
	}
	
	private View getChildConvertView(View convertView, ViewGroup parent) {
		View res = convertView;
		if(convertView == null) {
			res = mInflater.inflate(R.layout.contacts_favorite_children_list_item, parent, false);
		}
		return res;
	}
	
	public void setListData(List<FavoriteContactsVo> newData) {
		mGroupList.clear();
		mChildrenList.clear();
		if(ListUtils.isNotNull(newData)) {
			for(FavoriteContactsVo vo :newData) {
				// Header text example: a category named Work with count 3 becomes "Work (3)". The
				// number comes from getCount, not from the size of the child list.
				mGroupList.add(vo.getClassifyName() + " (" + vo.getCount() + ")");
				// Stores the list object returned by getOftenUserList itself, at the same index as
				// its header.
				mChildrenList.add(vo.getOftenUserList());
			}
		}
		
		notifyDataSetChanged();
	}
	
	public SimpleContactsVo getChildrenData(View itemView) {
		SimpleContactsVo resVo = null;
		// Searches the given row for the marker view, and returns null for a view that lacks it.
		View v = itemView.findViewById(R.id.contacts_favorite_children_list_item_tag);
		if(v != null) {
			resVo = (SimpleContactsVo) v.getTag(R.id.contacts_favorite_list_adapter_view_tag_object);
		}
		return resVo;
	}
	
	public int getParentIndex(View itemView) {
		// Stays -1 when the row has no marker view.
		int res = -1;
		View v = itemView.findViewById(R.id.contacts_favorite_children_list_item_tag);
		if(v != null) {
			res = (Integer) v.getTag(R.id.contacts_favorite_list_adapter_view_tag_group_index);
		}
		return res;
	}
}
