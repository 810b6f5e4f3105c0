package com.syrotro.tt.task.main;

import java.util.List;
import java.util.Map;

/**
 * 任务首页
 */
public interface TaskMainContract {

    /**
     * T is the presenter type this view is given through setPresenter.
     */
    interface ITaskMainView<T> {

        /**
         * 设置Presenter
         *
         * @param presenter Presenter
         */
        void setPresenter(T presenter);

        /**
         * 显示当前主类型
         */
        void showMainType();

        /**
         * 显示筛选数据
         */
        void showFilterData();

        /**
         * 清除筛选
         */
        void clearFilter();

    }

    /**
     * E is the list item type. It is passed in by doPublishAdd and doDetailUpdate and returned by
     * getDataList.
     */
    interface ITaskMainPresenter<E> {

        /**
         * 改变界面主显示
         *
         * @param mainType 主显示类型（0 时间 1状态）
         */
        void doChangeMainType(int mainType);

        /**
         * 发布新增任务
         *
         * @param item TaskMainItem
         */
        void doPublishAdd(E item);

        /**
         * 任务详情更新处理
         *
         * @param item TaskMainItem
         */
        void doDetailUpdate(E item);

        /**
         * 任务详情删除处理
         *
         * @param taskId 任务Id
         */
        void doDetailDelete(String taskId);

        /**
         * 任务详情暂停
         *
         * @param taskId 任务Id
         */
        void doDetailPause(String taskId);

        /**
         * 结束任务
         *
         * @param taskId 任务Id
         */
        void doFinish(String taskId);

        /**
         * 撤销任务
         *
         * @param taskId 任务Id
         */
        void doDetailCancel(String taskId);

        /**
         * 重启任务
         *
         * @param taskId 任务Id
         */
        void doRestart(String taskId);

        /**
         * 资源释放
         */
        void releasePresenter();

        /**
         * 获取当前数据列表
         *
         * @return List<TaskMainItem>
         */
        List<E> getDataList();

        /**
         * 数据过滤
         *
         * @param dateStart       过滤开始日期
         * @param dateEnd         过滤结束日期
         * @param taskStateList   过滤状态列表
         * @param taskProjectList 过滤项目列表
         */
        void doFilterData(long dateStart
                , long dateEnd
                , Map<String, String> taskStateList
                , Map<String, String> taskProjectList);

    }

}
