/*
 * Callback told which position changed and which positions are now selected.
 */
package com.syrotro.technologytemplate.externalcontacts.widget;

import java.util.List;

/**
 * parent:点击事件触发源；
 * selectedList:包含所有被选中项的list
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList);
}
