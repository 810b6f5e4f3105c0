/*
 * Supplies BoardVo entries to an AdapterView, one item_task_zone row per board showing the board
 * name. getCount and getItem report zero rows or null when the list is null. getView inflates a
 * row only when no recycled view is offered, caches its child views in a Holder stored as a keyed
 * tag, and reuses that Holder on later binds.
 */
package com.syrotro.community.function.task.publish.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.smartwork.gcb.R;

import java.util.List;

public class TaskBoardAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<BoardVo> boardList;

	public TaskBoardAdapter(Context context,List<BoardVo> list){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.boardList = list;
	}

	@Override
	public int getCount() {
		return boardList != null ? boardList.size() : 0;
	}

	@Override
	public BoardVo getItem(int position) {
		return boardList != null ? boardList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the same board gets a different id if the list is reordered
		// or items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BoardVo boardInfo = boardList.get(position);

		Holder holder;

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_task_zone, parent, false);
			holder = new Holder();
			holder.icon = (ImageView) convertView
					.findViewById(org.litepal.R.id.icon);
			holder.text = (TextView) convertView
					.findViewById(com.pm360.xcc.R.id.text);
			holder.text.setSingleLine(true);
			// The Holder is stored under the layout id as a key rather than as the plain tag, so
			// the reuse branch must read it back with the same key; single-line mode is set only
			// here because a recycled row keeps it.
			convertView.setTag(R.layout.item_task_zone, holder);
		} else {
			holder = (Holder) convertView.getTag(R.layout.item_task_zone);
		}

		holder.text.setText(boardInfo.getBoardName());

		return convertView;
	}

	private class Holder {
		ImageView icon;
		TextView text;
	}
}
