/*
 * Binds ProjectVo items to item_main_project rows showing level icon, state badge, picture, name,
 * construction members, code and start date, plus a sub-project count for main projects. Each
 * optional section is set visible or gone on every bind, because rows are recycled and would
 * otherwise keep the previous project's state. The member line is first filled with the full
 * names, then setTextWithSum waits for the next layout pass and, if the last line is ellipsized,
 * rewrites it with the member count appended. getData hands back the list the adapter reads, so a
 * caller can change it and then call notifyDataSetChanged.
 */
package com.syrotro.technologytemplate.pm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.global.Const;
import com.syrotro.technologytemplate.pm.utils.VoUtils;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 主项目列表
 */
public class MainProjectAdapter extends BaseAdapter {
    /**
     * One formatter per adapter, used in getView to print start dates as yyyy-MM-dd.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;

    private ArrayList<ProjectVo> projectList;
    private ProjectVo selectedProject;

    Resources res;
    /**
     * 90dp converted to pixels once in the constructor, then used as both target width and height
     * for project pictures.
     */
    int headIconw;

    public MainProjectAdapter(Context context, ArrayList<ProjectVo> projectList) {
        this.context = context;
        this.projectList = projectList;
        res = context.getResources();
        headIconw = DisplayUtils.dip2px(context, 90);
    }

    public MainProjectAdapter(Context context) {
        this(context, null);
    }

    /**
     * Replaces the list reference without notifying. A null list makes getCount return 0.
     */
    public void setData(ArrayList<ProjectVo> projectList) {
        this.projectList = projectList;
    }

    /**
     * Sets the selection without redrawing, unlike selectProject and disSelectProject, which both
     * call notifyDataSetChanged.
     */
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectVo project = projectList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_project, parent, false);
        }

        TextView mProjectStatus = ViewHolder.get(convertView, R.id.project_status);
        ImageView mProjectIcon = ViewHolder.get(convertView, R.id.project_icon);
        ImageView mLevel = ViewHolder.get(convertView, R.id.project_level_icon);
        TextView mProjectName = ViewHolder.get(convertView, R.id.project_name);

        LinearLayout projectConstructions = ViewHolder.get(convertView, R.id.project_constructions_layout);
        TextView mProjectMember = ViewHolder.get(convertView, R.id.project_constructions);

        LinearLayout projectCodeLayout = ViewHolder.get(convertView, R.id.project_number_layout);
        TextView mProjectCode = ViewHolder.get(convertView, R.id.project_number);

        LinearLayout actualStartDateLayout = ViewHolder.get(convertView, R.id.project_start_time_layout);
        TextView mProjectStartTime = ViewHolder.get(convertView, R.id.project_start_time);

        LinearLayout project_sub_layout = ViewHolder.get(convertView, R.id.project_sub_layout);
        TextView mProjectSubSum = ViewHolder.get(convertView, R.id.project_sub_sum);


        if (project.isMainProject()) {
            mLevel.setBackgroundResource(R.drawable.tt_project_center_main_list_level_main);
            project_sub_layout.setVisibility(View.VISIBLE);
            // The count shown is the size of getSubProject(), not getSubProjectCount(). A null
            // list shows 0.
            if(project.getSubProject()!=null){
                mProjectSubSum.setText(project.getSubProject().size()+"");
            }else{
                mProjectSubSum.setText("0");
            }
        } else {
            mLevel.setBackgroundResource(R.drawable.tt_project_center_main_list_level_sub);
            project_sub_layout.setVisibility(View.GONE);
        }


        // Only the three PROJECT_STATE_* values are mapped; any other value leaves the text and
        // color from the recycled view.
        int state = project.getState();
        if(state==Const.PROJECT_STATE_PREPARED){
            //未开始
            mProjectStatus.setBackgroundColor(res.getColor(R.color.tt_projectcenter_main_list_nostart));
            mProjectStatus.setText("未开始");
        }else if(state==Const.PROJECT_STATE_DOING){
            //进行中
            mProjectStatus.setBackgroundColor(res.getColor(R.color.tt_projectcenter_main_list_going));
            mProjectStatus.setText("进行中");
        }else if(state==Const.PROJECT_STATE_DONE){
            //已完成
            mProjectStatus.setBackgroundColor(res.getColor(R.color.tt_projectcenter_main_list_finish));
            mProjectStatus.setText("已完成");
        }


        //项目图片
        if(project.getProjectPicId()!=null&&project.getProjectPicId().length()>0){
            String photoUrl = LoadImageUtils.getImageUrl(project.getProjectPicId(),"_small_image");
            PicassoImageLoader.load(context, photoUrl, mProjectIcon, headIconw, headIconw);
        }else{
            mProjectIcon.setImageBitmap(null);
        }

        //项目名称
        mProjectName.setText(project.getProjectName());

        //项目成员
        if(project.getMembers()!=null){
            // VoUtils filters the members with the value 2 and formats their names with the same
            // value. If no member matches, the whole section is hidden.
            ArrayList<SpaceUserVo> mConstructions=VoUtils.getTypeSpaceUserVoList(2,project.getMembers());
            if(mConstructions.size()>0){
                projectConstructions.setVisibility(View.VISIBLE);
                mProjectMember.setText(VoUtils.getPersonNameForList(2, mConstructions));
                // setText must happen first, because setTextWithSum measures the layout produced
                // by this full text.
                setTextWithSum(mProjectMember,mConstructions.size());
            }else{
                projectConstructions.setVisibility(View.GONE);
            }
        }else{
            projectConstructions.setVisibility(View.GONE);
        }


        //项目编号
        if (TextUtils.isEmpty(project.getProjectCode())) {
            projectCodeLayout.setVisibility(View.GONE);
        } else {
            projectCodeLayout.setVisibility(View.VISIBLE);
            mProjectCode.setText(project.getProjectCode());
        }

        //项目开始时间
        if (project.getActualStartDate() == null) {
            actualStartDateLayout.setVisibility(View.GONE);
        } else {
            actualStartDateLayout.setVisibility(View.VISIBLE);
            mProjectStartTime.setText(sdf.format(project.getActualStartDate()));
        }
        return convertView;
    }

    /**
     * 处理多出的人员显示
     * @param textView
     * @param sum
     */
    private void setTextWithSum(final TextView textView, final int sum){
        // The listener left from the previous bind of this view is removed, and the new one
        // removes itself after the first layout pass that has a layout to measure.
        ViewTreeObserver observer=textView.getViewTreeObserver();
        // The pending listener is stored on the view as a tag keyed by R.id.project_constructions,
        // which is how a later bind of the same recycled view finds and removes it.
        Object previous=textView.getTag(R.id.project_constructions);
        if(previous instanceof ViewTreeObserver.OnGlobalLayoutListener){
            observer.removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) previous);
        }
        ViewTreeObserver.OnGlobalLayoutListener listener=new ViewTreeObserver.OnGlobalLayoutListener() {
            // Set to false once a layout has been handled, so any later callback does nothing.
            boolean isfirstRunning=true;

            @Override
            public void onGlobalLayout() {
                if(isfirstRunning){
                    Layout layout=textView.getLayout();
                    // Before the first layout getLayout is null. The listener then stays
                    // registered and tries again on the next pass.
                    if(null!=textView&&null!=layout){
                        isfirstRunning=false;
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Clearing the tag records that no listener is pending for this view any
                        // more.
                        textView.setTag(R.id.project_constructions, null);
                        int line=layout.getLineCount();
                        //最后一行有省略时表示文字未显示完全
                        if(layout.getEllipsisCount(line-1)!=0){
                            Log.e("EllipsisCount","EllipsisCount="+layout.getEllipsisCount(line-1));
                            //截取可见部分并在末尾追加人数
                            String showText=textView.getText().toString();
                            // Example: if the last line's visible text ends at character 30 and
                            // sum is 4, the first 21 characters are kept and "...(4)" is appended.
                            showText=showText.substring(0,layout.getLineVisibleEnd(line - 1)-9).concat("...("+sum+")");
                            textView.setText(showText);
                        }
                    }
                }
            }
        };
        textView.setTag(R.id.project_constructions, listener);
        observer.addOnGlobalLayoutListener(listener);
    }

    /**
     * Returns the adapter's own list reference, not a copy. SubProjectListActivity edits it in
     * place and then calls notifyDataSetChanged.
     */
    public ArrayList<ProjectVo> getData(){
        return this.projectList ;
    }
}
