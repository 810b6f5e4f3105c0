/*
 * One team in a task's scope, forming a tree: teamList holds child teams of the same type, and
 * selected records whether this team is picked.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务范围中的一个团队，可含下级团队。
 */
public class Team implements Serializable {

    private String name;
    private boolean selected;
    /**
     * Child teams of this node; nothing here initializes it, so it stays null until setTeamList is
     * called.
     */
    private List<Team> teamList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Team> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<Team> teamList) {
        this.teamList = teamList;
    }
}
