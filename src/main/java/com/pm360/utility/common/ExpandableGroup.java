/*
 * Immutable holder for one group header of an expandable list. It carries an image resource id,
 * the name and the action text, all set once in the constructor and only readable afterwards.
 */
package com.pm360.utility.common;

import java.io.Serializable;

/**
 * 可展开列表的分组：图标、名称和右侧的操作文字
 */
public class ExpandableGroup implements Serializable {

    private int groupImageId;
    private String groupName;
    private String groupAction;

    public ExpandableGroup(int groupImageId, String groupName, String groupAction) {
        this.groupImageId = groupImageId;
        this.groupName = groupName;
        this.groupAction = groupAction;
    }

    public int getGroupImageId() {
        return groupImageId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAction() {
        return groupAction;
    }
}
