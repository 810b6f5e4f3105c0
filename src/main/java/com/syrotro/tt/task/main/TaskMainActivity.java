/*
 * Hosts the task home fragment and wires a new TaskMainPresenter to it on each creation. When the
 * activity is recreated, the fragment already held by the fragment manager is reused instead of
 * adding a second one. The presenter is set before any commit, so the fragment has it when its
 * view is built. Back presses go to the fragment first.
 */
package com.syrotro.tt.task.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.syrotro.tt.task.R;

/**
 * 任务首页
 */
public class TaskMainActivity extends AppCompatActivity {

    /**
     * 首页
     */
    private TaskMainFragment mTaskMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_main);
        //View
        FragmentManager fm = getSupportFragmentManager();
        mTaskMainFragment = (TaskMainFragment) fm.findFragmentById(R.id.activity_task_main_frame_layout);
        boolean isNewFragment = mTaskMainFragment == null;
        if (isNewFragment) {
            mTaskMainFragment = TaskMainFragment.newInstance();
        }
        //Presenter
        TaskMainPresenter mPresenter = new TaskMainPresenter(this, mTaskMainFragment);
        mTaskMainFragment.setPresenter(mPresenter);
        //Frame
        if (isNewFragment) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.activity_task_main_frame_layout, mTaskMainFragment);
            // The fragment is added only when no restored fragment is in the container.
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // True means the fragment closed its open filter, so the press is used up and the activity
        // stays open.
        if (mTaskMainFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
