/*
 * Supplies BoardListVo entries to an AdapterView, one item_task_zone row per entry showing its
 * list name with the row's selector image hidden. getCount and getItem report zero rows or null
 * when the list is null. Rows are recycled through a Holder kept under a keyed tag, so child views
 * are looked up once, when a row is first inflated.
 */
package com.syrotro.community.function.task.publish.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.smartwork.gcb.R;

import java.util.List;

public class TaskBoardListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<BoardListVo> boardListVos;

	public TaskBoardListAdapter(Context context,List<BoardListVo> list){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.boardListVos = list;
	}

	@Override
	public int getCount() {
		return boardListVos != null ? boardListVos.size() : 0;
	}

	@Override
	public BoardListVo getItem(int position) {
		return boardListVos != null ? boardListVos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BoardListVo boardListVo = boardListVos.get(position);

		Holder holder;

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_task_zone, parent, false);
			holder = new Holder();
			holder.icon = (ImageView) convertView
					.findViewById(org.litepal.R.id.icon);
			holder.text = (TextView) convertView
					.findViewById(com.pm360.xcc.R.id.text);
			holder.selector = (ImageView) convertView
					.findViewById(R.id.selector);
			// Keyed by the layout id, matching the getTag call in the reuse branch; a recycled
			// view must carry this exact key or the cast gets null.
			convertView.setTag(R.layout.item_task_zone, holder);
		} else {
			holder = (Holder) convertView.getTag(R.layout.item_task_zone);
		}

		// These are applied on every bind, not just at inflation, so every row, new or recycled,
		// ends up single-line with its selector GONE.
		holder.text.setSingleLine(true);
		holder.text.setText(boardListVo.getListName());
		holder.selector.setVisibility(View.GONE);

		return convertView;
	}

	private class Holder {
		ImageView icon;
		TextView text;
		ImageView selector;
	}
}
