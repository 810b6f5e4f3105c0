/*
 * Hosts the task detail screen. It reads the task id from the Intent, reuses the fragment the
 * FragmentManager already holds or creates one, and builds a new TaskDetailPresenter linked to
 * that fragment. The activity's result and back events are passed on to the presenter and the
 * fragment.
 */
package com.syrotro.tt.task.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.syrotro.tt.task.R;

/**
 * 任务详情页面，任务ID由Intent的"taskId"传入
 */
public class TaskDetailActivity extends AppCompatActivity {

    public static final String INTENT_TASK_ID = "taskId";

    private TaskDetailFragment mTaskDetailFragment;
    private TaskDetailPresenter mTaskDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);

        String taskId = getIntent().getStringExtra(INTENT_TASK_ID);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation, such as rotation, the FragmentManager has already restored the
        // fragment, so it is looked up before a new one is made.
        mTaskDetailFragment = (TaskDetailFragment) fragmentManager.findFragmentById(R.id.activity_task_detail_layout);
        boolean isNewFragment = mTaskDetailFragment == null;
        if (isNewFragment) {
            mTaskDetailFragment = TaskDetailFragment.newInstance();
        }
        // A fresh presenter is built on every creation and attached to whichever fragment is used,
        // because the old presenter does not survive.
        mTaskDetailPresenter = new TaskDetailPresenter(this, mTaskDetailFragment, taskId);
        mTaskDetailFragment.setPresenter(mTaskDetailPresenter);

        // The fragment is added only when it is new; adding a restored one again would put a
        // second copy in the layout.
        if (isNewFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.activity_task_detail_layout, mTaskDetailFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter, which must ignore request codes that are not
        // its own.
        mTaskDetailPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 有未保存的修改时由详情页决定是否放弃修改
        mTaskDetailFragment.exitLogic();
    }
}
