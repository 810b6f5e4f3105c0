/*
 * Groups project members into three lists (managers, construction-unit members and ordinary
 * participants), each starting empty, and lets callers pick one by a numeric type code. Setters
 * replace a list with the one passed in, and getters return the held list itself rather than a
 * copy. Adding to a returned list therefore changes this object.
 */
package com.syrotro.technologytemplate.pm.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectMemberListVo implements Serializable {

    private ArrayList<ProjectMemberVo> managerS;//项目负责人
    private ArrayList<ProjectMemberVo> constructionsPersonS;//建设单位
    private ArrayList<ProjectMemberVo> normalPersonS;//项目参于人
    public ProjectMemberListVo(){
        managerS = new ArrayList<>();
        constructionsPersonS = new ArrayList<>();
        normalPersonS = new ArrayList<>();
    }
    public void setManagerS( ArrayList<ProjectMemberVo> managerSList){
        managerS = managerSList;
    }
    public void setConstructionsPersonS(ArrayList<ProjectMemberVo> constructionsPersonSList){
        constructionsPersonS = constructionsPersonSList;
    }
    public void setNormalPersonS(ArrayList<ProjectMemberVo> normalPersonSList){
        normalPersonS = normalPersonSList;
    }

    public ArrayList<ProjectMemberVo> getManagerS(){
        return managerS;
    }

    public ArrayList<ProjectMemberVo> getConstructionsPersonS(){
        return constructionsPersonS;
    }
    public ArrayList<ProjectMemberVo> getNormalPersonS(){
        return normalPersonS;
    }
    /**
     * Type 0 gives managers, 1 construction-unit members and 2 participants. Any other value
     * returns a new empty list that is not tied to this object, so adding to it changes nothing
     * here.
     */
    public ArrayList<ProjectMemberVo> getProjectMemberVoList(int type){
        ArrayList<ProjectMemberVo> mProjectMemberVos = new ArrayList<>();
        switch (type){
            case 0:
                mProjectMemberVos = getManagerS();
                break;
            case 1:
                mProjectMemberVos = getConstructionsPersonS();
                break;
            case 2:
                mProjectMemberVos = getNormalPersonS();
                break;
        }
        return mProjectMemberVos;
    }
}
