/*
 * Holds the filter choices for an inspection list (project, inspection types, problem type,
 * initiators and a date range) and tracks whether the list must reload. from() copies another
 * condition in only when it differs, and records the outcome in refreshFlag for needRefresh().
 * isFilterReset reads static state on XccHomeActivity, so its answer also depends on how the home
 * screen was entered.
 */
package com.pm360.xcc.extension.model.entity;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Project;
import com.pm360.xcc.main.home.XccHomeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Condition implements Serializable {
    private Project project;

    /**
     * The lists start empty rather than null because isReset, isFilterReset and sameTo call
     * isEmpty and size on them without null checks.
     */
    private List<CommonType> inspectTypeList = new ArrayList<>();

    // 问题类型
    private CommonType problemType;
    // 检查人
    private List<Contact> initiatorList = new ArrayList<>();
    // 检查时间段
    private String betweenInspectionDate;

    // 是否需要刷新
    private boolean refreshFlag;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public List<CommonType> getInspectTypeList() {
        return inspectTypeList;
    }

    public void setInspectTypeList(List<CommonType> inspectTypeList) {
        this.inspectTypeList = inspectTypeList;
    }

    /**
     * 问题类型
     */
    public CommonType getProblemType() {
        return problemType;
    }

    public void setProblemType(CommonType problemType) {
        this.problemType = problemType;
    }

    public List<Contact> getInitiatorList() {
        return initiatorList;
    }

    public void setInitiatorList(List<Contact> initiatorList) {
        this.initiatorList = initiatorList;
    }

    /**
     * 检查时间段
     */
    public String getBetweenInspectionDate() {
        return betweenInspectionDate;
    }

    public void setBetweenInspectionDate(String betweenInspectionDate) {
        this.betweenInspectionDate = betweenInspectionDate;
    }

    public boolean needRefresh() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    /**
     * refreshFlag is not part of this test. A condition counts as reset when all five filter
     * fields are empty or null.
     */
    public boolean isReset() {
        return project == null && problemType == null && inspectTypeList.isEmpty()
                && initiatorList.isEmpty() && betweenInspectionDate == null;
    }

    public boolean isFilterReset() {
        boolean filterReset = true;
        // When the home screen was entered by type, the inspection types are left out of the test.
        // The first type in the shared sCondition must exist, or get(0) throws.
        if (XccHomeActivity.mIsTypeEnter) {
            CommonType mCommonType = XccHomeActivity.sCondition.getInspectTypeList().get(0);
            // problemType still counts only for ids a and b; for any other id it is ignored too.
            if (mCommonType.getId().equals("a") || mCommonType.getId().equals("b")) {
                if (project == null && problemType == null && initiatorList.isEmpty()
                        && betweenInspectionDate == null) {
                    filterReset = true;
                } else {
                    filterReset = false;
                }
            } else {
                if (project == null && initiatorList.isEmpty()
                        && betweenInspectionDate == null) {
                    filterReset = true;
                } else {
                    filterReset = false;
                }
            }
        } else {
            if (project == null && problemType == null && inspectTypeList.isEmpty() && initiatorList.isEmpty()
                    && betweenInspectionDate == null) {
                filterReset = true;
            } else {
                filterReset = false;
            }
        }
        return filterReset;
    }

    public void from(Condition mCondition) {
        // Outcomes: both reset gives false, one reset and the other not gives true, and both set
        // gives true only when sameTo finds a difference.
        if (mCondition.isReset()) {
            refreshFlag = isReset() ? false : true;
        } else {
            refreshFlag = isReset() || !sameTo(mCondition) ? true : false;
        }
        // The fields are copied by reference, so the two conditions then share the same list
        // objects. When nothing changed, the old values stay.
        if (refreshFlag) {
            this.project = mCondition.project;
            this.problemType = mCondition.problemType;
            this.initiatorList = mCondition.initiatorList;
            this.inspectTypeList = mCondition.inspectTypeList;
            this.betweenInspectionDate = mCondition.betweenInspectionDate;
        }
    }

    /**
     * Compares the entries by calling equals on their ids rather than on the objects, so those ids
     * must be non-null.
     */
    private boolean sameTo(Condition mCondition) {
        if (project == null) {
            if (mCondition.project != null) return false;
        } else {
            if (mCondition.project == null) return false;
            if (!mCondition.project.getId().equals(project.getId())) return false;
        }

        if (problemType == null) {
            if (mCondition.problemType != null) return false;
        } else {
            if (mCondition.problemType == null) return false;
            if (!mCondition.problemType.getId().equals(problemType.getId()))
                return false;
        }

        // List order matters: [A, B] and [B, A] count as different, which forces a refresh.
        if (inspectTypeList.size() == mCondition.inspectTypeList.size()) {
            for (int i = 0; i < inspectTypeList.size(); i++) {
                if (!inspectTypeList.get(i).getId().equals(mCondition.inspectTypeList.get(i).getId()))
                    return false;
            }
        } else {
            return false;
        }

        // Initiators are compared the same way, first by size and then by id at each index.
        if (initiatorList.size() != mCondition.initiatorList.size()) return false;
        else {
            for (int i = 0; i < initiatorList.size(); i++) {
                if (!initiatorList.get(i).getId().equals(mCondition.initiatorList.get(i).getId()))
                    return false;
            }
        }

        // The date range is compared as text, and null is equal only to null.
        if (betweenInspectionDate == null) {
            if (mCondition.betweenInspectionDate != null) return false;
        } else {
            if (mCondition.betweenInspectionDate == null) return false;
            if (!mCondition.betweenInspectionDate.equals(betweenInspectionDate)) return false;
        }

        return true;
    }


    @Override
    public String toString() {
        return "Condition{" +
                "project=" + project +
                ", inspectTypeList=" + inspectTypeList +
                ", problemType=" + problemType +
                ", initiatorList=" + initiatorList +
                ", betweenInspectionDate='" + betweenInspectionDate + '\'' +
                ", refreshFlag=" + refreshFlag +
                '}';
    }

}
