/*
 * Holds one inspection record and fills it from a JSON object through fromJson, with a plain
 * getter and setter for each field. Scalar fields read missing keys as empty strings, 0 or false.
 * String lists are rebuilt from JSON arrays and stay empty when the array is absent, while the
 * picture, rectifier and reviewer lists come from GenericityUtil.getGenericList. The location is
 * built only when its object is present. Setters store the given values and lists by reference,
 * and getters return those same references.
 */
package com.pm360.xcc.extension.model.entity;

import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.entity.Location;
import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One inspection record (its current detail): project, inspector, content, voice, pictures, attachments, place, types, status and the rectifiers and reviewers.
 */
public class Inspection implements JsonConvert, Serializable {
    private String inspectId;
    private String projectId;
    private String projectName;
    private String inspectorId;
    private String inspectorName;
    private String inspectorOrgId;
    private String inspectorOrgName;
    private String inspectDetailContent;
    private String inspectDetailVoice;
    /**
     * Filled in fromJson from the inspectDetailPictures key by GenericityUtil.getGenericList,
     * which decides its content and what an absent key gives.
     */
    private List<Picture> inspectDetailPictures;
    /**
     * Attachment entries kept as strings, in the order of the JSON array, one per element.
     */
    private List<String> inspectDetailAttachmentes;
    /**
     * Read with optLong, so it is 0 when the key is absent.
     */
    private long inspectDetailTime;
    /**
     * Read with optInt, so it is 0 when the key is absent or not numeric.
     */
    private int inspectDetailStatus;
    private boolean inspectDetailIsLast;
    private boolean inspectDetailIsDefect;
    private List<String> inspectionType;
    private int defectType;
    private String parts;
    /**
     * Keeps its previous value, null on a new instance, when the JSON has no location object.
     */
    private Location location;
    private List<Rector> rectmans;
    private List<Reviewer> reviewers;

    public String getInspectId() {
        return inspectId;
    }

    public void setInspectId(String inspectId) {
        this.inspectId = inspectId;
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

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getInspectorOrgId() {
        return inspectorOrgId;
    }

    public void setInspectorOrgId(String inspectorOrgId) {
        this.inspectorOrgId = inspectorOrgId;
    }

    public String getInspectorOrgName() {
        return inspectorOrgName;
    }

    public void setInspectorOrgName(String inspectorOrgName) {
        this.inspectorOrgName = inspectorOrgName;
    }

    public String getInspectDetailContent() {
        return inspectDetailContent;
    }

    public void setInspectDetailContent(String inspectDetailContent) {
        this.inspectDetailContent = inspectDetailContent;
    }

    public String getInspectDetailVoice() {
        return inspectDetailVoice;
    }

    public void setInspectDetailVoice(String inspectDetailVoice) {
        this.inspectDetailVoice = inspectDetailVoice;
    }

    public List<Picture> getInspectDetailPictures() {
        return inspectDetailPictures;
    }

    /**
     * The list is stored as given, so later changes the caller makes to it show through the
     * getter.
     */
    public void setInspectDetailPictures(List<Picture> inspectDetailPictures) {
        this.inspectDetailPictures = inspectDetailPictures;
    }

    public List<String> getInspectDetailAttachmentes() {
        return inspectDetailAttachmentes;
    }

    public void setInspectDetailAttachmentes(List<String> inspectDetailAttachmentes) {
        this.inspectDetailAttachmentes = inspectDetailAttachmentes;
    }

    public long getInspectDetailTime() {
        return inspectDetailTime;
    }

    public void setInspectDetailTime(long inspectDetailTime) {
        this.inspectDetailTime = inspectDetailTime;
    }

    public int getInspectDetailStatus() {
        return inspectDetailStatus;
    }

    public void setInspectDetailStatus(int inspectDetailStatus) {
        this.inspectDetailStatus = inspectDetailStatus;
    }

    public boolean isInspectDetailIsLast() {
        return inspectDetailIsLast;
    }

    public void setInspectDetailIsLast(boolean inspectDetailIsLast) {
        this.inspectDetailIsLast = inspectDetailIsLast;
    }

    public boolean isInspectDetailIsDefect() {
        return inspectDetailIsDefect;
    }

    public void setInspectDetailIsDefect(boolean inspectDetailIsDefect) {
        this.inspectDetailIsDefect = inspectDetailIsDefect;
    }

    public List<String> getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(List<String> inspectionType) {
        this.inspectionType = inspectionType;
    }

    public int getDefectType() {
        return defectType;
    }

    public void setDefectType(int defectType) {
        this.defectType = defectType;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returned by reference. It comes from fromJson or setRectmans and is null before either has
     * run.
     */
    public List<Rector> getRectmans() {
        return rectmans;
    }

    public void setRectmans(List<Rector> rectmans) {
        this.rectmans = rectmans;
    }

    public List<Reviewer> getReviewers() {
        return reviewers;
    }

    public void setReviewers(List<Reviewer> reviewers) {
        this.reviewers = reviewers;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves every field as it was.
        if (jsonObject == null) {
            return;
        }
        // optString never returns null and yields an empty string for a missing key, so these
        // fields are non-null after a parse.
        inspectId = jsonObject.optString("inspectId");
        projectId = jsonObject.optString("projectId");
        projectName = jsonObject.optString("projectName");
        inspectorId = jsonObject.optString("inspectorId");
        inspectorName = jsonObject.optString("inspectorName");
        inspectorOrgId = jsonObject.optString("inspectorOrgId");
        inspectorOrgName = jsonObject.optString("inspectorOrgName");
        inspectDetailContent = jsonObject.optString("inspectDetailContent");
        inspectDetailVoice = jsonObject.optString("inspectDetailVoice");
        inspectDetailPictures = GenericityUtil.getGenericList("inspectDetailPictures", jsonObject, Picture.class);
        // A fresh list replaces any earlier one on each parse, so parsing again does not append.
        // Each element is read with optString, so a number entry becomes its text.
        inspectDetailAttachmentes = new ArrayList<>();
        JSONArray inspectDetailAttachmentesArray = jsonObject.optJSONArray("inspectDetailAttachmentes");
        if (inspectDetailAttachmentesArray != null) {
            for (int i = 0; i < inspectDetailAttachmentesArray.length(); i++) {
                inspectDetailAttachmentes.add(inspectDetailAttachmentesArray.optString(i));
            }
        }
        // Numeric and boolean fields default to 0 and false when their keys are absent.
        inspectDetailTime = jsonObject.optLong("inspectDetailTime");
        inspectDetailStatus = jsonObject.optInt("inspectDetailStatus");
        inspectDetailIsLast = jsonObject.optBoolean("inspectDetailIsLast");
        inspectDetailIsDefect = jsonObject.optBoolean("inspectDetailIsDefect");
        // Built the same way as the attachment list: replaced on each parse and empty when the
        // array is missing.
        inspectionType = new ArrayList<>();
        JSONArray inspectionTypeArray = jsonObject.optJSONArray("inspectionType");
        if (inspectionTypeArray != null) {
            for (int i = 0; i < inspectionTypeArray.length(); i++) {
                inspectionType.add(inspectionTypeArray.optString(i));
            }
        }
        defectType = jsonObject.optInt("defectType");
        parts = jsonObject.optString("parts");
        // Unlike the lists, location is assigned only when present, so parsing into a reused
        // instance keeps the old location if the new JSON lacks one.
        JSONObject locationObject = jsonObject.optJSONObject("location");
        if (locationObject != null) {
            location = new Location();
            location.fromJson(locationObject);
        }
        // Both lists come from GenericityUtil.getGenericList with their element class, in the same
        // way as the pictures.
        rectmans = GenericityUtil.getGenericList("rectmans", jsonObject, Rector.class);
        reviewers = GenericityUtil.getGenericList("reviewers", jsonObject, Reviewer.class);
    }
}
