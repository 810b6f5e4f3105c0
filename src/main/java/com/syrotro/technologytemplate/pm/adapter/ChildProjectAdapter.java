/*
 * Binds a list of ProjectVo to rows that show only the project name, inflating item_child_project
 * when no recycled view is given.
 */
package com.syrotro.technologytemplate.pm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;

import java.util.List;

/**
 * 子项目适配器
 */
public class ChildProjectAdapter extends BaseAdapter {

	private Context context;
	private List<ProjectVo> childProjectList;
	
	public ChildProjectAdapter(Context context) {
		// Starts with no list, so getCount reports 0 until setData supplies one.
		this(context,null);
	}
	
	public ChildProjectAdapter(Context context , List<ProjectVo> childProjectList) {
		this.context = context;
		this.childProjectList=childProjectList;
	}
	
	/**
	 * Swaps the list without notifying, so the caller must call notifyDataSetChanged for the view
	 * to refresh.
	 */
	public void setData(List<ProjectVo> childProjectList){
		this.childProjectList = childProjectList;
	}
	
	@Override
	public int getCount() {
		
		return childProjectList !=null ? childProjectList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return childProjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// getView and getItem assume a non-null list and a valid position. getCount keeps the
		// ListView from asking for more rows than the list holds.
		ProjectVo project=childProjectList.get(position);

		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_project, parent,false);
		}
		TextView mProjectName = ViewHolder.get(convertView, R.id.projectName);
		mProjectName.setText(project.getProjectName());
		return convertView;
	}

}
