/*
 * Collects a new task's form values before they are sent; TaskUtils.cloneNewTaskVoToMain later
 * copies them into a list item and adds the task id and project name from outside.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 新建任务时提交的数据
 */
public class NewTaskVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskName;
    /** 开始时间（里程碑任务为空） */
    private Date startDate;
    /** 结束时间 */
    private Date endDate;
    /**
     * Copied unchanged by cloneNewTaskVoToMain into the list item's create date, so it stays null
     * there if it is never set here.
     */
    private Date createDate;
    /** 是否里程碑：1是，0否 */
    private int isMileston;
    /** 负责人ID列表 */
    private List<String> members;
    /** 所属项目ID */
    private String spaceId;
    /** WBS名称 */
    private String wbs;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the int as stored; the 1/0 meaning in the field comment is not enforced, and 0 is
     * also the value when the field was never set.
     */
    public int getIsMileston() {
        return isMileston;
    }

    public void setIsMileston(int isMileston) {
        this.isMileston = isMileston;
    }

    public List<String> getMembers() {
        return members;
    }

    /**
     * When this is filled from TaskUtils.getUserIds, an empty selection arrives as null rather
     * than as an empty list.
     */
    public void setMembers(List<String> members) {
        this.members = members;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getWbs() {
        return wbs;
    }

    public void setWbs(String wbs) {
        this.wbs = wbs;
    }
}
