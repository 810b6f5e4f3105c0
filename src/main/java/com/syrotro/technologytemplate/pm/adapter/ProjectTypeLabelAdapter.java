/*
 * Shows a single-choice list of strings in which at most one row, the one at selectPostion, shows
 * a selection icon. The caller supplies the strings and the starting selection; updateSelectStats
 * moves the mark and update swaps the data, both refreshing the list, while setData only swaps the
 * list reference.
 */
package com.syrotro.technologytemplate.pm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.pm.R;

import java.util.ArrayList;

public class ProjectTypeLabelAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> mDataS = new ArrayList<String>();
	/**
	 * Positions start at 0, so -1 marks no row as selected.
	 */
	private int selectPostion = -1;

	Resources res;

	public ProjectTypeLabelAdapter(Context context, ArrayList<String> strings, int selectPostion) {

		this.context = context;
		this.mDataS = strings;
		this.res = context.getResources();
		this.selectPostion = selectPostion;
	}

	/**
	 * Does not call notifyDataSetChanged, so the new strings show only at the next refresh.
	 */
	public void setData(ArrayList<String> projectList) {
		this.mDataS = projectList;
	}

	@Override
	public int getCount() {
		return mDataS.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataS.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final String title = mDataS.get(position);

		if (convertView == null) {
			// Inflating against parent without attaching lets the row take its layout params from
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.common_string_choice_item, parent, false);
		}
		TextView tvtitle = ViewHolder.get(convertView, R.id.title);
		ImageView selectIcon = ViewHolder.get(convertView, R.id.selectIcon);
		tvtitle.setText(title);

		// Both branches set visibility so a recycled row never keeps the icon from its earlier
		// position.
		if (position == selectPostion) {
			selectIcon.setVisibility(View.VISIBLE);
		} else {
			selectIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Moving from 2 to 5 hides the icon on row 2 and shows it on row 5 once the list redraws.
	 */
	public void updateSelectStats(int position) {
		this.selectPostion = position;
		notifyDataSetChanged();
	}

	public void update(ArrayList<String> mDataS) {
		this.mDataS = mDataS;
		notifyDataSetChanged();
	}

}
