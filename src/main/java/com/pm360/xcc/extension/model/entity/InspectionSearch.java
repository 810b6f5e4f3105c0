/*
 * Turns a filter Condition into the query sent for inspections; InspectionSearchTypeAdapter, named
 * in the annotation, writes its JSON form. The one-argument fromCondition copies only the filter
 * fields. The five-argument one calls it, then adds status, reporter user and paging. The
 * four-argument one calls the five-argument one with no user and sets meParticipating. Apart from
 * setUserId, fields are set only in these factories.
 */
package com.pm360.xcc.extension.model.entity;

import com.google.gson.annotations.JsonAdapter;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.utility.utils.DateUtil;
import com.pm360.xcc.extension.helper.InspectionSearchTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search of inspections built from the filter condition: project, inspection types, problem
 * (defect) type, reporters, date range, status, paging, and whether only inspections the user
 * takes part in are wanted.
 */
@JsonAdapter(InspectionSearchTypeAdapter.class)
public class InspectionSearch implements Serializable {

    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000. It is added to the end date so the
     * whole last day is covered.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private String projId;
    private List<String> inspectionTypes;
    /**
     * Stays null when no problem type is chosen, so no defect filter is set.
     */
    private Integer defectType;
    private List<String> reporters;
    /**
     * Null means any status; the five-argument factory maps negative values to null.
     */
    private Integer status;
    /**
     * Both stay 0 when the condition has no date range containing a comma.
     */
    private long startDate;
    private long endDate;
    private String userId;
    private int pageSize;
    private int currentPageNum;
    private boolean meParticipating;

    /**
     * The condition alone, as the statistics page sends it.
     */
    public static InspectionSearch fromCondition(Condition condition) {
        InspectionSearch search = new InspectionSearch();
        if (condition.getProject() != null) {
            search.projId = condition.getProject().getProjId();
        }
        // A missing or empty selection leaves the list null rather than empty; the same holds for
        // reporters below.
        if (condition.getInspectTypeList() != null && !condition.getInspectTypeList().isEmpty()) {
            search.inspectionTypes = new ArrayList<>();
            for (CommonType type : condition.getInspectTypeList()) {
                search.inspectionTypes.add(type.getId());
            }
        }
        if (condition.getProblemType() != null) {
            // The problem type id must be a decimal string, such as the 1-based position ids made
            // by the problem type picker; any other text throws NumberFormatException.
            search.defectType = Integer.valueOf(condition.getProblemType().getId());
        }
        if (condition.getInitiatorList() != null && !condition.getInitiatorList().isEmpty()) {
            search.reporters = new ArrayList<>();
            for (Contact contact : condition.getInitiatorList()) {
                search.reporters.add(contact.getId());
            }
        }
        // The range is "start,end" in days; the end day is included whole.
        String between = condition.getBetweenInspectionDate();
        if (between != null && between.contains(",")) {
            // split drops a trailing empty part, so the text needs a non-empty end day after the
            // comma for dates[1] to exist. Any part after the second is ignored.
            String[] dates = between.split(",");
            search.startDate = DateUtil.dateToMills(DateUtil.FORMAT_SHORT, dates[0]);
            // If the end day starts at millisecond E, endDate becomes E + 86,400,000 − 1 = E +
            // 86,399,999, the last millisecond of that day.
            search.endDate = DateUtil.dateToMills(DateUtil.FORMAT_SHORT, dates[1]) + ONE_DAY - 1;
        }
        return search;
    }

    /**
     * A page of the home tabs: the user's own inspections in one status, or all of them for -1.
     */
    public static InspectionSearch fromCondition(Condition condition, int status, int pageSize, int currentPageNum) {
        // A null userId means no reporter limit. meParticipating is set afterwards, so only this
        // overload asks for the user's own inspections.
        InspectionSearch search = fromCondition(condition, status, null, pageSize, currentPageNum);
        search.meParticipating = true;
        return search;
    }

    /**
     * A page of the filter results, limited to the inspections reported by userId when given.
     */
    public static InspectionSearch fromCondition(Condition condition, int status, String userId, int pageSize, int currentPageNum) {
        InspectionSearch search = fromCondition(condition);
        // Any negative status, such as -1 for the all tab, becomes null so no status filter is
        // set; 0 and above are kept as given.
        search.status = status < 0 ? null : status;
        search.userId = userId;
        search.pageSize = pageSize;
        // Paging is set only here; the one-argument factory leaves pageSize and currentPageNum at
        // 0.
        search.currentPageNum = currentPageNum;
        return search;
    }

    public String getProjId() {
        return projId;
    }

    public List<String> getInspectionTypes() {
        return inspectionTypes;
    }

    public Integer getDefectType() {
        return defectType;
    }

    public List<String> getReporters() {
        return reporters;
    }

    public Integer getStatus() {
        return status;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public boolean isMeParticipating() {
        return meParticipating;
    }

    @Override
    public String toString() {
        return "InspectionSearch{projId='" + projId + "', inspectionTypes=" + inspectionTypes
                + ", defectType=" + defectType + ", reporters=" + reporters + ", status=" + status
                + ", startDate=" + startDate + ", endDate=" + endDate + ", userId='" + userId
                + "', pageSize=" + pageSize + ", currentPageNum=" + currentPageNum
                + ", meParticipating=" + meParticipating + '}';
    }
}
