/*
 * Holds one project or task row as a serializable value: dates, id, names, code, level, state, a
 * child list with a separate count, and a selection flag. The only logic is isMainProject, which
 * compares level with LEVEL_MAIN, and equals and hashCode, which both key on projectId. Because of
 * that, a set or map holds at most one entry per projectId. Getters and setters store and return
 * the given references as they are.
 */
package com.syrotro.community.function.contact.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 
 * Project View Object
 *
 */
public class ProjectVo implements Serializable {
    
    /** 创建日期 */
    private Date createDate;

    private int isNewProject;
    private String projectId;
    private String projectName;
    private String projectPName;
    /**
     * The element type is the same-named ProjectVo class from another package, not this class.
     */
    private List<com.syrotro.technologytemplate.pm.vo.ProjectVo> subProject; /** 子项目*/ 
    private String projectCode; /** 任务编码 */
    private Date actualEndDate;
    private int level; /** 层级:0:主任务*/
    /**
     * Set on its own; neither setter derives this count from the size of subProject, so callers
     * must keep the two in step.
     */
    private int subProjectCount; /** 子项目任务的数量。*/
    private int state; /** 任务状态*/
    
    /** Contact选中标记*/
    private boolean selected;
    
    /**
     * The level value that marks a main project; isMainProject compares against it.
     */
    private static final int LEVEL_MAIN = 0;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
    

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }

    
    public String getProjectPName() {
        return projectPName;
    }

    
    public void setProjectPName(String projectPName) {
        this.projectPName = projectPName;
    }

    
    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<com.syrotro.technologytemplate.pm.vo.ProjectVo> getSubProject() {
        return subProject;
    }

    
    public void setSubProject(List<com.syrotro.technologytemplate.pm.vo.ProjectVo> subProject) {
        this.subProject = subProject;
    }

    
    public int getSubProjectCount() {
        return subProjectCount;
    }

    
    public void setSubProjectCount(int subProjectCount) {
        this.subProjectCount = subProjectCount;
    }

    
    public int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }

    
    /**
     * Example: level 0 gives true, while level 1 or 2 gives false.
     */
    public boolean isMainProject() {
        return level == LEVEL_MAIN;
    }

    
    public boolean isSelected() {
        return selected;
    }

    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    
    public int getIsNewProject() {
        return isNewProject;
    }

    
    public void setIsNewProject(int isNewProject) {
        this.isNewProject = isNewProject;
    }

    
    public Date getActualEndDate() {
        return actualEndDate;
    }

    
    public void setActualEndDate(Date actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    /**
     * Equality rests on projectId alone. Only this ProjectVo type is accepted as
     * the other side. Two null projectIds are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        // instanceof is false for null, so equals(null) returns false.
        if (o instanceof ProjectVo) {
            ProjectVo temp = (ProjectVo) o;
            // Traced: "A" against "A" gives true, null against null gives true, and null against
            // "A" gives false.
            equals = projectId == null ? temp.getProjectId() == null : projectId.equals(temp.getProjectId());
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal projectIds give equal hashes, and a null id hashes to 0. Set
        // projectId before putting the object into a hash set or map, because the hash moves
        // whenever the id changes.
        return projectId == null ? 0 : projectId.hashCode();
    }
    
}
