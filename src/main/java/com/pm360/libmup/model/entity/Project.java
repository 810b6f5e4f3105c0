/*
 * Reads a project from JSON in one of two key layouts, chosen by reading
 * Global.sUseSyrotroInterface when fromJson runs. The projId and projName setters copy their
 * values into the SimpleBean id and name, which SelectProjectFragment displays and passes to
 * setSelected. On the flagged layout, child projects are parsed recursively into the same type
 * when subProjectCount is positive. Parsing under one flag value and comparing with objects parsed
 * under the other can give different ids for the same project.
 */
package com.pm360.libmup.model.entity;

import com.pm360.utility.common.Global;
import com.pm360.utility.entity.SimpleBean;
import com.pm360.utility.network.common.JsonConvert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Project read from either interface; which JSON keys are used depends on
 * Global.sUseSyrotroInterface at parse time.
 */
public class Project extends SimpleBean implements JsonConvert
{
    private String projId;
    private String projName;
    private String projShortName;
    private String projNodeFlag;
    private long planStartDate;
    private long planEndDate;
    /**
     * Count as sent by the server; hasSubProjects tests this count, not the size of subProject, so
     * the two can differ when the array is shorter or missing.
     */
    private int subProjectCount;
    /**
     * Filled only by the flagged branch of fromJson, and only when the count is positive and the
     * array exists; otherwise it keeps its previous value, which is null on a fresh object.
     */
    private List<Project> subProject;

    private String projectCode;//中标项目编码
    private long actualStartDate;
    private long actualEndDate;
    private int level;// 层级
    private int state;
    private long createDate;
    private boolean isNewProject;//是否是新项目

    public String getProjId()
    {
        return projId;
    }

    /**
     * Also sets the SimpleBean id, so code using getId sees the same value. Assigning projId
     * directly would leave the two out of step.
     */
    public void setProjId(String projId)
    {
        this.projId = projId;
        setId(projId);
    }

    public String getProjName()
    {
        return projName;
    }

    /**
     * Mirrors the value into the SimpleBean name, which is the text the selection list shows.
     */
    public void setProjName(String projName)
    {
        this.projName = projName;
        setName(projName);
    }

    public String getProjShortName()
    {
        return projShortName;
    }

    public void setProjShortName(String projShortName)
    {
        this.projShortName = projShortName;
    }

    public String getProjNodeFlag()
    {
        return projNodeFlag;
    }

    public void setProjNodeFlag(String projNodeFlag)
    {
        this.projNodeFlag = projNodeFlag;
    }

    public long getPlanStartDate()
    {
        return planStartDate;
    }

    public void setPlanStartDate(long planStartDate)
    {
        this.planStartDate = planStartDate;
    }

    public long getPlanEndDate()
    {
        return planEndDate;
    }

    public void setPlanEndDate(long planEndDate)
    {
        this.planEndDate = planEndDate;
    }

    public int getSubProjectCount()
    {
        return subProjectCount;
    }

    public void setSubProjectCount(int subProjectCount)
    {
        this.subProjectCount = subProjectCount;
    }

    public List<Project> getSubProject()
    {
        return subProject;
    }

    public void setSubProject(List<Project> subProject)
    {
        this.subProject = subProject;
    }

    public boolean hasSubProjects()
    {
        // True whenever the server count is above 0, even if subProject was never filled.
        return subProjectCount > 0;
    }

    public String getProjectCode()
    {
        return projectCode;
    }

    public void setProjectCode(String projectCode)
    {
        this.projectCode = projectCode;
    }

    public long getActualStartDate()
    {
        return actualStartDate;
    }

    public void setActualStartDate(long actualStartDate)
    {
        this.actualStartDate = actualStartDate;
    }

    public long getActualEndDate()
    {
        return actualEndDate;
    }

    public void setActualEndDate(long actualEndDate)
    {
        this.actualEndDate = actualEndDate;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public long getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(long createDate)
    {
        this.createDate = createDate;
    }

    public boolean isNewProject()
    {
        return isNewProject;
    }

    public void setNewProject(boolean newProject)
    {
        isNewProject = newProject;
    }

    @Override
    public String toString()
    {
        return "Project{" +
                "projId='" + projId + '\'' +
                ", projName='" + projName + '\'' +
                ", projShortName='" + projShortName + '\'' +
                ", projNodeFlag='" + projNodeFlag + '\'' +
                ", planStartDate=" + planStartDate +
                ", planEndDate=" + planEndDate +
                ", subProjectCount=" + subProjectCount +
                ", subProject=" + subProject +
                ", projectCode='" + projectCode + '\'' +
                ", actualStartDate=" + actualStartDate +
                ", actualEndDate=" + actualEndDate +
                ", level=" + level +
                ", state=" + state +
                ", createDate=" + createDate +
                ", isNewProject=" + isNewProject +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject)
    {
        // Setters are used for id and name so the values reach SimpleBean too; the other common
        // keys are assigned directly.
        setProjId(jsonObject.optString("projId"));
        setProjName(jsonObject.optString("projName"));
        projShortName = jsonObject.optString("projShortName");
        projNodeFlag = jsonObject.optString("projNodeFlag");
        planStartDate = jsonObject.optLong("planStartDate");
        planEndDate = jsonObject.optLong("planEndDate");

        // With the flag on, id and name come from projectId and projectName and replace the
        // projId/projName values set above. A missing key gives an empty string, so JSON holding
        // only projId "p1" ends with an empty id.
        if (Global.sUseSyrotroInterface)
        {
            setProjId(jsonObject.optString("projectId"));//中标项目编码
            setProjName(jsonObject.optString("projectName"));//项目名称/中标名称
            projectCode = jsonObject.optString("projectCode");//项目编码
            actualStartDate = jsonObject.optLong("actualStartDate");//协同实际开始时间
            actualEndDate = jsonObject.optLong("actualEndDate");//协同实际结束时间
            level = jsonObject.optInt("level");//项目层级
            state = jsonObject.optInt("state");//重大预警
            createDate = jsonObject.optLong("createDate");//立项时间
            isNewProject = jsonObject.optBoolean("isNewProject");//是否增加管理部信息
            subProjectCount = jsonObject.optInt("subProjectCount");
            // Guarded by the count: a count of 0 skips the array even when it is present, and a
            // positive count with no array leaves subProject untouched.
            if (subProjectCount > 0)
            {
                JSONArray arrayListOfChild = jsonObject.optJSONArray("subProject");
                if (arrayListOfChild != null)
                {
                    // A new list replaces any earlier one, so calling fromJson twice on the same
                    // object does not pile up children.
                    subProject = new ArrayList<>();
                    for (int i = 0; i < arrayListOfChild.length(); i++)
                    {
                        JSONObject object = arrayListOfChild.optJSONObject(i);
                        // Each child is a new Project parsed by this same method under the same
                        // flag, so deeper levels are read the same way, as deep as the JSON nests.
                        Project project = new Project();
                        project.fromJson(object);
                        subProject.add(project);
                    }
                }
            }
        }
    }
}
