/*
 * Holds one project: identifiers, name, code, tree level, parent reference, planned and actual
 * dates, descriptive text, state flags, sub-projects, members and creator. Projects form a tree:
 * projectPId and projectPName point upward, and the subProject list points downward. Level 0 marks
 * a top-level project. Equality depends on projectId alone. getBasePropertyString flattens most
 * scalar fields into one line of text, leaving out the plan and actual dates, selected,
 * subProject, subProjectCount, members and createdBy.
 */
package com.syrotro.technologytemplate.pm.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 项目实体类
 */
public class ProjectVo implements Serializable {

    /**
     * Level value of a top-level project, checked by isMainProject.
     */
    private static final int LEVEL_MAIN = 0;//主项目

    private String buzzType;
    private String projectId; //项目id
    private String projectName;//项目名称
    /**
     * The only date that getBasePropertyString includes, printed with Date.toString().
     */
    private Date createDate; //项目创建日期

    private String projectCode;//项目编码
    /**
     * Compared against LEVEL_MAIN to decide whether this is a top-level project.
     * getBasePropertyString prints the raw number.
     */
    private int level; //层级

    private String projectPicId;//项目封面
    private String description;//项目描述
    private String processOrg;//负责部门
    private String cost;//项目预算
    private String area;//项目面积
    private String position;//项目地址
    private String client;//客户
    private Date planStartDate;//计划开始日期
    private Date planEndDate;//计划结束日期
    private Date actualEndDate;//实际结束日期
    private Date actualStartDate;//实际开始日期
    /**
     * Parent link, paired with projectPName. The downward link is the subProject list, and nothing
     * here keeps the two directions in step.
     */
    private String projectPId;//父项目Id
    private String projectPName;//父项目名称
    private int state;//父项目状态
    private boolean selected;//子项目是否选中
    /**
     * Held as a raw int and printed as a number in getBasePropertyString. No code here gives its
     * values any meaning.
     */
    private int isNewProject;
    private List<ProjectVo> subProject;//子项目(仅当子项目全选时，父项目才是选中值)
    /**
     * Set on its own. Nothing here computes it from subProject, so callers keep the two
     * consistent.
     */
    private int subProjectCount;//子项目个数
    private List<SpaceUserVo> members;
    private String positionTude;//标注经纬度
    private SimpleUser createdBy;

    public String getBuzzType() {
        return buzzType;
    }

    public void setBuzzType(String buzzType) {
        this.buzzType = buzzType;
    }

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

    public List<ProjectVo> getSubProject() {
        return subProject;
    }

    public void setSubProject(List<ProjectVo> subProject) {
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
     * True only when level is exactly 0. Any other level, including a negative one, counts as not
     * main.
     */
    public boolean isMainProject(){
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

    public void setProjectPicId(String projectPicId) {
        this.projectPicId = projectPicId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlanStartDate(Date planStartDate) {
        this.planStartDate = planStartDate;
    }

    public void setPlanEndDate(Date planEndDate) {
        this.planEndDate = planEndDate;
    }

    public void setActualStartDate(Date actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public void setProcessOrg(String processOrg) {
        this.processOrg = processOrg;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getProjectPicId() {
        return projectPicId;
    }

    public String getDescription() {
        return description;
    }

    public Date getPlanStartDate() {
        return planStartDate;
    }

    public Date getPlanEndDate() {
        return planEndDate;
    }

    public Date getActualStartDate() {
        return actualStartDate;
    }

    public String getProcessOrg() {
        return processOrg;
    }

    public String getCost() {
        return cost;
    }

    public String getArea() {
        return area;
    }

    public String getPosition() {
        return position;
    }

    public String getClient() {
        return client;
    }

    public String getProjectPId() {
        return projectPId;
    }

    public void setProjectPId(String projectPId) {
        this.projectPId = projectPId;
    }

    public String getPositionTude() {
        return positionTude;
    }

    public SimpleUser getCreatedBy() {
        return createdBy;
    }

    public List<SpaceUserVo> getMembers() {
        return members;
    }

    public void setPositionTude(String positionTude) {
        this.positionTude = positionTude;
    }

    public void setCreatedBy(SimpleUser createdBy) {
        this.createdBy = createdBy;
    }

    public void setMembers(List<SpaceUserVo> members) {
        this.members = members;
    }

    /**
     * Two projects are equal when their projectIds are equal. Any object that is not a ProjectVo,
     * including null, is unequal. The argument's projectId is the receiver of the String
     * comparison, so it must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ProjectVo){
            ProjectVo temp = (ProjectVo) o;
            return temp.getProjectId().equals(projectId);
        }
        return false;
    }


    /**
     * Builds "Key:value" pairs joined by "-" in a fixed order, starting with ProjectId. Null
     * fields appear as the text "null" and numbers in decimal. For example, a project with ID p1
     * and no picture begins "ProjectId:p1-ProjectPicId:null-ProjectName:".
     */
    public String getBasePropertyString() {
        return "ProjectId:" + getProjectId() +
        "-ProjectPicId:" + getProjectPicId() +
        "-ProjectName:" + getProjectName() +
        "-Description:" + getDescription() +
        "-ProcessOrg:" + getProcessOrg() +
        "-Cost:" + getCost() +
        "-Area:" + getArea() +
        "-Position:" + getPosition() +
        "-Client" + getClient() +
        "-CreateDate:" + getCreateDate() +
        "-ProjectCode:" + getProjectCode() +
        "-Level:" + getLevel() +
        "-ProjectPId:" + getProjectPId() +
        "-ProjectPName:" + getProjectPName() +
        "-State:" + getState()+
        "-IsNewProject:"+getIsNewProject()+
        "-BuzzType:"+getBuzzType()+
                "-PositionTude:"+getPositionTude();
    }
}
