/*
 * Binds projects to choice rows showing name and code, with a selected or default icon depending
 * on whether the row's position equals the stored selection index. The selection is tracked by
 * position in selectPos and changed through updateSelectStats, which redraws the list. The
 * ProjectVo-based selection methods keep a separate field that getView does not read.
 */
package com.syrotro.technologytemplate.pm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 主项目选择列表
 */
public class MainProjectChoiceAdapter extends BaseAdapter {
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;

    private List<ProjectVo> projectList;
    private ProjectVo selectedProject;

    public MainProjectChoiceAdapter(Context context, List<ProjectVo> projectList) {
        this.context = context;
        this.projectList = projectList;
    }

    public MainProjectChoiceAdapter(Context context) {
        this(context, null);
    }

    /**
     * Swaps the list without notifying, and a null list makes getCount return 0.
     */
    public void setData(List<ProjectVo> projectList) {
        this.projectList = projectList;
    }

    public void setSelectedProject(ProjectVo selectedProject) {
        this.selectedProject = selectedProject;
    }

    public void disSelectProject(ProjectVo projectVo) {
        this.selectedProject = null;
        notifyDataSetChanged();
    }

    public void selectProject(ProjectVo projectVo) {
        this.selectedProject = projectVo;
        notifyDataSetChanged();
    }

    public ProjectVo getSelectedProject() {
        return selectedProject;
    }

    @Override
    public int getCount() {
        return projectList != null ? projectList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return projectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * -1 means no row is selected, since adapter positions start at 0. Being an index, it keeps
     * pointing at the same position if setData swaps in a different list.
     */
    private int selectPos=-1;

    /**
     * Example: after updateSelectStats(2), row 2 gets the selected icon and every other row the
     * default one, since each bind sets one of the two.
     */
    public void updateSelectStats(int position){
        this.selectPos=position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {
        ProjectVo project = projectList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_project_select_choice_item, parent, false);
        }

        TextView tvProjectName = ViewHolder.get(convertView, R.id.name);
        TextView tvCode = ViewHolder.get(convertView, R.id.code);
        ImageView ivSelect = ViewHolder.get(convertView, R.id.selectIcon);

        // Every bind sets both texts and the icon, so a recycled row carries nothing over from its
        // previous project.
        tvProjectName.setText(project.getProjectName());
        tvCode.setText(project.getProjectCode());
        if(selectPos==position){
            ivSelect.setBackgroundResource(R.drawable.icon_main_project_status_selected);
        }else{
            ivSelect.setBackgroundResource(R.drawable.icon_main_project_status_default);
        }
        return convertView;
    }

}
