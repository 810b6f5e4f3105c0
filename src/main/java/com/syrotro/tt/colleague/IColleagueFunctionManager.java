package com.syrotro.tt.colleague;

import android.content.Context;

/**
 * Supplies the layouts, checkbox drawables and options that differ between host apps.
 */
public interface IColleagueFunctionManager {
    /**
     * 获取分享项目列表 布局文件
     */
    int getShareTopicListActivityLayout();

    /**
     * 列表项 checkbox 样式
     */
    int getDepartmentCheckboxSelector();

    /**
     * 允许全员 checkbox 选中时的样式
     */
    int getDepartmentCheckboxSelectorTrue();
    /**
     * 允许全员 checkbox 未选中时的样式
     */
    int getDepartmentCheckboxSelectorFalse();

    /**
     * 可见范围 checkbox 的样式
     */
    int getDepartmentDepartmentVisibleSelector();

    /**
     * 是否获取项目数据, 如果返回true, 则获取项目数据. 否则获取空间数据
     */
    boolean getFilterDataFromProject();

    /**
     * 返回APP名称
     */
    String getAppName(Context context);

    /**
     * 是否禁用同事圈圈子选项
     */
    boolean disableZoneOptions();
}
