/*
 * Represents a project as a serializable value object with identity, parent identifiers, schedule
 * dates, site and client details, and a selection flag; isMainProject treats it as main when its
 * level is 0. Apart from isMainProject, every member only reads or writes its own field. Nothing
 * fills the parent fields or counts sub-projects, so callers must keep projectPId, projectPName
 * and subProjectCount consistent.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.Date;

public class TaskProjectVo implements Serializable{
    private String projectId;

    private String projectName;

    /**
     * Defaults to 0, which equals LEVEL_MAIN, so a newly built project counts as a main project
     * until setLevel is given another value.
     */
    private int level;

    private Date createDate;
    
    private int state;
    
    private int subProjectCount;
    
    private String projectPName;
    
    private String projectCode;
    
    private String projectPId;
    
    /**
     * Defaults to false; it is not tied to any other field and is changed only through
     * setSelected.
     */
    private boolean selected;
    
    private String positionTude;

    /**
     * The only level value that isMainProject treats as main; any other level, negative or
     * positive, means not main.
     */
    private static final int LEVEL_MAIN = 0;
    
    private int isNewProject;
    
    private Date actualEndDate;
    
    private String projectPicId;
    
    private String processOrg;
    
    /**
     * Kept as a String, so any numeric formatting or arithmetic on the cost is left to callers.
     */
    private String cost;
    
    private String area;
    
    private String position;
    
    private String client;

    private String buzzType;
    
    private Date planStartDate;
    
    private Date planEndDate;

    private Date actualStartDate;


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

	/**
	 * Returns only the number last set; it does not count projects whose projectPId points here.
	 */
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
	 * Compares level with LEVEL_MAIN: level 0 gives true, while level 1 or -1 gives false.
	 */
	public boolean isMainProject(){
		return this.level==LEVEL_MAIN;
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
	 * The setters from here to setClient come before their getters, which start at
	 * getProjectPicId; each pair still acts on one field.
	 */
	public void setProjectPicId(String projectPicId) {
		this.projectPicId = projectPicId;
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

	public void setPositionTude(String positionTude) {
		this.positionTude = positionTude;
	}
}
