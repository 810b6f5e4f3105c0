/*
 * Holds one project document read from JSON by fromJson, with an accessor for each field, and is
 * Serializable. The download flag comes from the same JSON, and it can be changed later through
 * setIsDown.
 */
package com.pm360.pmisdoc.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A project document: title, type (file extension), address, creator and date; isDown is set when it is on this device.
 */
public class Document implements JsonConvert, Serializable {
    private String id;
    private String title;
    private String docType;
    private String docUrl;
    private String createBy;
    private String createDate;
    /**
     * Read with optBoolean, so a missing key means false, and the string "true" also reads as
     * true.
     */
    private boolean isDown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean getIsDown() {
        return isDown;
    }

    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // With null input every field keeps its value, so isDown stays false on a fresh object.
        if (jsonObject == null) {
            return;
        }
        // optString turns each absent key into an empty string, so string fields stay null only
        // when the argument is null.
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        docType = jsonObject.optString("docType");
        docUrl = jsonObject.optString("docUrl");
        createBy = jsonObject.optString("createBy");
        createDate = jsonObject.optString("createDate");
        isDown = jsonObject.optBoolean("isDown");
    }
}
