/*
 * Supplies SpaceVo zones to an AdapterView, one item_task_zone row per space showing the space
 * name. getCount and getItem report zero rows or null when the list is null. Child views are found
 * once per inflated row and kept in a Holder under a tag keyed by the layout id, which recycled
 * rows reuse.
 */
package com.syrotro.community.function.task.publish.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.smartwork.gcb.R;

import java.util.List;

public class TaskZoneAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<SpaceVo> spaceList;

	public TaskZoneAdapter(Context context,List<SpaceVo> list){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.spaceList = list;
	}

	@Override
	public int getCount() {
		return spaceList != null ? spaceList.size() : 0;
	}

	@Override
	public SpaceVo getItem(int position) {
		return spaceList != null ? spaceList.get(position) : null;
	}

	/**
	 * Positions double as ids, so ids are not stable when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SpaceVo spaceInfo = spaceList.get(position);

		Holder holder;

		// Lookups happen only on first inflation; a recycled row goes straight to its cached
		// Holder under the same layout-id key.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_zone, parent, false);
			holder = new Holder();
			holder.icon = (ImageView)convertView.findViewById(org.litepal.R.id.icon);
			holder.text = (TextView)convertView.findViewById(com.pm360.xcc.R.id.text);
			holder.selector = (ImageView)convertView.findViewById(R.id.selector);
			convertView.setTag(R.layout.item_task_zone, holder);
		} else {
			holder = (Holder) convertView.getTag(R.layout.item_task_zone);
		}

		// Only the text is rebound; the icon and selector keep whatever state the inflated layout
		// gave them.
		holder.text.setText(spaceInfo.getSpaceName());

		return convertView;
	}

	private class Holder{
		ImageView icon;
		TextView text;
		ImageView selector;
	}
}
