package com.syrotro.tt.colleague.model;

import java.io.Serializable;

/**
 * A project the user can share into.
 */
public class SpaceProjectVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectId;
    private String projectName;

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
}
