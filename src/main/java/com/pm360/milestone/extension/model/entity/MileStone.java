/*
 * Models one project milestone as exchanged with the milestone REST endpoints. It carries an id
 * and project id, plan and finish times as longs, a description and a finished flag held as an
 * int. It also holds creator and processor names with their ids, image references and comments.
 * fromJson fills the server fields from an org.json object, while Gson reading and writing go
 * through the adapter named in @JsonAdapter. The four booleans marked @Expose(serialize = false)
 * are client-side flags that fromJson never sets.
 */
package com.pm360.milestone.extension.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.pm360.milestone.extension.common.MilestoneTypeAdapter;
import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson delegates both reading and writing of this type to MilestoneTypeAdapter instead of its
 * reflective field mapping.
 */
@JsonAdapter(MilestoneTypeAdapter.class)
public class MileStone implements JsonConvert, Serializable {

    private String id;
    private String projectId;
    //计划完成时间
    private long planDate;
    private long finishedDate;
    private String desc;
    /**
     * Held as an int and read with optInt, so a missing key gives 0.
     */
    private int finished;
    private String createdBy;
    private String createdById;

    private long createdAt;
    private String processBy;
    private String processById;
    /**
     * This flag and the three marked the same way below are not assigned by fromJson, so on a
     * freshly parsed object they stay false until a setter changes them.
     */
    @Expose(serialize = false)
    private boolean finishEdit;
    /**
     * Null on a new object; fromJson always replaces it with a fresh list, which is empty when the
     * JSON has no images array.
     */
    private List<String> images;
    /**
     * Starts as an empty list and is not filled by fromJson, so comments arrive only through
     * setComments or by adding to the list returned by getComments.
     */
    private List<MileStoneComment> comments = new ArrayList<>();
    @Expose(serialize = false)
    private boolean firstUnfinished;
    @Expose(serialize = false)
    private boolean isUpdate;
    @Expose(serialize = false)
    private boolean isExpandable;

    public List<MileStoneComment> getComments() {
        return comments;
    }

    public void setComments(List<MileStoneComment> comments) {
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getPlanDate() {
        return planDate;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public long getFinishedDate() {
        return finishedDate;
    }

    public void setFinishedDate(long finishedDate) {
        this.finishedDate = finishedDate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getProcessBy() {
        return processBy;
    }

    public void setProcessBy(String processBy) {
        this.processBy = processBy;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
    }

    public boolean isFirstUnfinished() {
        return firstUnfinished;
    }

    public void setFirstUnfinished(boolean firstUnfinished) {
        this.firstUnfinished = firstUnfinished;
    }

    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }

    public String getProcessById() {
        return processById;
    }

    public void setProcessById(String processById) {
        this.processById = processById;
    }

    public boolean isFinishEdit() {
        return finishEdit;
    }

    public void setFinishEdit(boolean finishEdit) {
        this.finishEdit = finishEdit;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    @Override
    public String toString() {
        // Leaves out comments and isUpdate.
        return "MileStone{" +
                "id='" + id + '\'' +
                ", projectId='" + projectId + '\'' +
                ", planDate=" + planDate +
                ", finishedDate=" + finishedDate +
                ", desc='" + desc + '\'' +
                ", finished=" + finished +
                ", createdBy='" + createdBy + '\'' +
                ", createdById='" + createdById + '\'' +
                ", createdAt=" + createdAt +
                ", processBy='" + processBy + '\'' +
                ", processById='" + processById + '\'' +
                ", finishEdit=" + finishEdit +
                ", images=" + images +
                ", firstUnfinished=" + firstUnfinished +
                ", isExpandable=" + isExpandable +
                '}';
    }

    @Override
    public void fromJson(JSONObject obj) throws JSONException {
        // Each opt call falls back to a default when its key is missing: an empty string for text
        // and 0 for numbers, so a missing planDate reads as 0.
        id = obj.optString("id");
        projectId = obj.optString("projectId");
        planDate = obj.optLong("planDate");
        finishedDate = obj.optLong("finishedDate");
        desc = obj.optString("desc");
        finished = obj.optInt("finished");
        createdBy = obj.optString("createdBy");
        createdById = obj.optString("createdById");
        processById = obj.optString("processById");
        processBy = obj.optString("processBy");
        createdAt = obj.optLong("createdAt");

        // A new list replaces any earlier one, so calling fromJson again does not append to images
        // from a previous call.
        images = new ArrayList<>();
        JSONArray array = obj.optJSONArray("images");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                images.add(array.optString(i));
            }

        }

    }
}
