/*
 * Callback that returns true for each position to show selected initially.
 */
package com.syrotro.technologytemplate.externalcontacts.widget;

/**
 * 初始化时选中指定位置...
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
