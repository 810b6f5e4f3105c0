/*
 * Defines the view and presenter roles for task creation. The view displays chosen values and
 * exposes the typed task and WBS text. The presenter handles user actions, activity results and
 * setup.
 */
package com.syrotro.tt.task.add;

import android.content.Intent;

/**
 * Function: 任务新建的接口层
 *
 *
 */
public interface TaskAddContract {

    /**
     * T is the presenter type that the view receives through setPresenter.
     */
    interface ITaskAddView<T>{
        // 更新项目名称
        void showProjectName(String projectName);

        void showStartTime(String time);

        void showEndTime(String pass);

        void showPerson(String persons);

        void showAttachment(String names);

        void setPresenter(T presenter);

        void changeTitleUI();

        void changeMilestoneUI(boolean isOpen);

        String getWBSName();

        String getTaskName();
    }

    interface ITaskAddPresenter{
        void selectProject();

        void selectStartTime();

        void selectEndTime();

        void selectPerson();

        void selectAttachment();

        void publishTask();

        void editChange();

        void openMilestone(boolean state);

        void onActivityResult(int requesCode, int resultCode, Intent data);

        void showSelectPerson();

        void releasePresenter();

        void addSelectPerson(String manName);
    }
}
