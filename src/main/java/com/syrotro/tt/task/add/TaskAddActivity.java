/*
 * Hosts the new-task screen. It reuses or creates the form fragment, builds a presenter bound to
 * it, seeds a default executor name from the intent, and hands activity results and back presses
 * to the presenter and the fragment.
 */
package com.syrotro.tt.task.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.syrotro.tt.task.R;

/**
 * 新建任务页面
 */

public class TaskAddActivity extends AppCompatActivity {

    public static final String TASK_ADD_DEFAULT_EXECUTED_MAN = "defaultExecutedMan";

    private TaskAddFragment mTaskAddFragment;
    private TaskAddPresenter mTaskAddPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_add);

        String manString = getIntent().getStringExtra(TASK_ADD_DEFAULT_EXECUTED_MAN);
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment. In that case the
        // fragment is reused and only a new one is added, while the presenter is rebuilt and set
        // either way.
        mTaskAddFragment = (TaskAddFragment) fragmentManager.findFragmentById(R.id.activity_task_add_layout);
        boolean isNewFragment = mTaskAddFragment == null;
        if (isNewFragment) {
            mTaskAddFragment = TaskAddFragment.newInstance();
        }
        mTaskAddPresenter = new TaskAddPresenter(this, mTaskAddFragment);
        mTaskAddFragment.setPresenter(mTaskAddPresenter);
        // This runs before the fragment is attached. The name is null when the intent lacks the
        // extra.
        mTaskAddPresenter.addSelectPerson(manString);

        if (isNewFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.activity_task_add_layout, mTaskAddFragment);
            transaction.commit();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that reaches the activity is handed to the presenter to handle.
        mTaskAddPresenter.onActivityResult(requestCode, resultCode, data);
        
    }

    @Override
    public void onBackPressed() {
        // super is not called here. The fragment decides whether to finish at once or ask for
        // confirmation first.
        mTaskAddFragment.exitLogic();
    }
}
