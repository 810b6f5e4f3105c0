/*
 * Shows the sub-projects of the main project passed in the launching Intent under "MAINPROJECT",
 * lets the user open one or add a new one, and returns the main project with its updated
 * sub-project list when the screen is left. onCreate looks up the views, binds the list to a
 * MainProjectAdapter, then attaches the click listeners. Results from the edit and detail screens
 * are merged into the shared list in onActivityResult. onBackPressed then writes that list and its
 * size into the main project before setting the result.
 */
package com.syrotro.technologytemplate.pm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.adapter.MainProjectAdapter;
import com.syrotro.technologytemplate.pm.global.Const;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;

import java.util.ArrayList;

public class SubProjectListActivity extends TTCoreBaseActivity {
    /**
     * Request code for the add screen. The detail screen is started with request code 0, and
     * onActivityResult tells the two apart by result code instead.
     */
    private static final int SKIP_TO_PROJECT_DETAIL_CODE = 100;
    private Toolbar mToolbar;
    private PullToRefreshListView pLvSubProject;
    private TextView tvAddProject;
    private MainProjectAdapter mSubProjectAdapter;
    /**
     * After initData this same list object is the adapter's data, so adapter.getData() and this
     * field refer to one list, and changes made through either show in both.
     */
    private ArrayList<ProjectVo> mProjectList = new ArrayList<>();

    private ProjectVo mainProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_project_select);
        // initView must run first because initData uses pLvSubProject, which initView looks up.
        // setWidgetListener needs tvAddProject and the adapter, so it runs last.
        initView();
        initData();
        setWidgetListener();
    }

    private void initTitlebar() {
        mToolbar = (Toolbar) findViewById(R.id.titlebar);
        mToolbar.setTitle(getString(R.string.tt_pm_sub_project_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar back goes through onBackPressed, so it also returns the updated main
                // project.
                onBackPressed();
            }
        });
    }

    private void initData() {
        // The Intent must carry the main project, since the code below dereferences it directly.
        mainProject = (ProjectVo) getIntent().getSerializableExtra("MAINPROJECT");
        // Only pulling from the end of the list is allowed on this list.
        pLvSubProject.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ArrayList<ProjectVo> subProjectList=(ArrayList<ProjectVo>)mainProject.getSubProject();
        // A null or empty sub-project list is replaced by a fresh list, so the adapter and later
        // inserts always have a non-null list. A non-empty list is used as is, not copied.
        if (subProjectList != null && subProjectList.size() > 0) {
            mProjectList = subProjectList;
        } else {
            mProjectList = new ArrayList<>();
        }
        mSubProjectAdapter = new MainProjectAdapter(this, mProjectList);
        pLvSubProject.setAdapter(mSubProjectAdapter);
    }

    private void initView() {
        initTitlebar();
        tvAddProject = (TextView) findViewById(R.id.addproject);
        findViewById(R.id.search).setVisibility(View.GONE);
        pLvSubProject = (PullToRefreshListView) findViewById(R.id.mainProjectList);
    }

    /**
     * 注册监听事件
     */
    private void setWidgetListener() {
        tvAddProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PROJECT_STATE_DONE is shown as "已完成" by MainProjectAdapter; new sub-projects
                // may only be added while the main project is not in that state.
                if(mainProject.getState()==Const.PROJECT_STATE_DONE){//主项目已结束
                    ToastUtils.showToast(SubProjectListActivity.this,"项目已结束不能再新建子项目！");
                }else {//主项目还未结束
                    /**
                     * 跳转到子项目编辑界面
                     */
                    goToAddProjectActivity();
                }

            }
        });

        pLvSubProject.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with one header view, a tap on adapter row 0 arrives as position 1,
                // giving pos 0.
                int headCount = pLvSubProject.getRefreshableView().getHeaderViewsCount();
                //条例句点击的时候去除Header position的偏移量，才是正确的postion
                int pos=position - headCount;

                /**
                         * 跳转到选择的项目
                         */
                        goToProjectDetailActivity(pos);
            }
        });

    }

    /**
     * Called from onBackPressed before the activity finishes. It stores the current list and its
     * size on mainProject and sets that project as the RESULT_OK payload under
     * INTENT_PARAM_PROJECT.
     */
    private void updateMainProject(){
        Intent it = new Intent();
        if(mProjectList!=null){
            int subSum=mProjectList.size();
            mainProject.setSubProject(mProjectList);
            mainProject.setSubProjectCount(subSum);
        }
        it.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT, mainProject);
        setResult(RESULT_OK, it);
    }

    /**
     * 跳转到项目编辑界面
     */
    private void goToAddProjectActivity() {
        Intent intent = new Intent(this, ProjectEditActivity.class);
        // The add screen gets only the parent's name and id, not the whole project.
        intent.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT_NAME, mainProject.getProjectName());
        intent.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT_ID, mainProject.getProjectId());
        startActivityForResult(intent, SKIP_TO_PROJECT_DETAIL_CODE);
    }

    /**
     * 跳转到项目详情界面
     */
    private void goToProjectDetailActivity(int clickPos) {
        Intent intent = new Intent(this, ProjectDetailActivity.class);
        // clickPos is already header-adjusted, so it indexes the adapter's data directly.
        intent.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT, (ProjectVo) mSubProjectAdapter.getItem(clickPos));
        startActivityForResult(intent, 0);
    }

    /**
     * 点击事件获取返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, not the request code, so any child screen that returns
        // INTENT_PARAM_ADD_CODE or INTENT_ACTIVITY_PROJECT_CODE with data updates this list.
        if (data != null) {
            // 获取项目
            if (resultCode == ProjectEditActivity.INTENT_PARAM_ADD_CODE) {
                ProjectVo addProject = (ProjectVo) data.getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
                // New sub-projects go to index 0, so the newest appears at the top. This also
                // grows the list that updateMainProject later counts.
                mProjectList.add(0, addProject);
                mSubProjectAdapter.notifyDataSetChanged();
            }

            // 项目更新后
            if(resultCode==ProjectDetailActivity.INTENT_ACTIVITY_PROJECT_CODE){
                ProjectVo newProjectVo=(ProjectVo)data.getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
                ArrayList<ProjectVo> mData=mSubProjectAdapter.getData();
                // Linear search by projectId: the first match is replaced at the same index and
                // the method returns, and if nothing matches the list is left unchanged. Example:
                // with ids [a, b, c] and a returned project with id b, index 1 is removed and the
                // new object is inserted there.
                for(int i=0;i<mData.size();i++){
                    ProjectVo projectVo=mData.get(i);
                    if(projectVo.getProjectId().equals(newProjectVo.getProjectId())){
                        mData.remove(i);
                        mData.add(i,newProjectVo);
                        mSubProjectAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        updateMainProject();
        // The result is set first so that it is in place before super.onBackPressed finishes the
        // activity.
        super.onBackPressed();
    }
}
