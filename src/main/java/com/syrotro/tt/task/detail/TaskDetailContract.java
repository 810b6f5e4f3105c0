/*
 * Declares the presenter and view pair for the task detail screen. Each extends its task-add
 * counterpart, so the detail screen reuses the add flow's selection and display calls. It adds
 * calls for finishing, percentage, attachments, state changes and edit mode.
 */
package com.syrotro.tt.task.detail;

import com.syrotro.tt.task.add.TaskAddContract;

public interface TaskDetailContract {

    interface ITaskDetailPresenter extends TaskAddContract.ITaskAddPresenter{
        void showStatusDialog();
        String getTaskId();
        void doRequest();
        void doFinish();
        /**
         * The fragment passes true when the seek bar is dragged. It passes false from
         * changePercent, which then moves the seek bar itself.
         */
        void doPercentage(int percent, boolean updateUI);
        void doAttachment(Object obj);
        void updateState(int state);
        void doFocusChange();
        void cancelChange();
        boolean saveChange();
        @Override
        void selectAttachment();
    }

    interface ITaskDetailView <T> extends TaskAddContract.ITaskAddView<T>{
        void showFinish(boolean finish);
        void changePercent(int percent);
        void cancelEdit();
        void editEnable(boolean enable);
        void clearFocus();
        void showTaskWBS(String wbs);
        void showTaskName(String obj);
        void showDateline(String dateline);
        @Override
        void showAttachment(String s);
    }


}
