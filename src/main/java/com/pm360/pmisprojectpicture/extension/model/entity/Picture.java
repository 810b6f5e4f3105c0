/*
 * Describes one picture as four strings (id, title, url and creation date) and fills them from a
 * JSON object.
 */
package com.pm360.pmisprojectpicture.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A project picture.
 */
public class Picture implements JsonConvert, Serializable {
    private String id;
    private String title;
    private String url;
    /**
     * Kept as the raw string from the JSON; it is not parsed into a date here.
     */
    private String createDate;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object is ignored, so earlier values stay as they were.
        if (jsonObject == null) {
            return;
        }
        // org.json's optString returns a default string rather than null for a missing key, so
        // these fields are non-null after a parse.
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        url = jsonObject.optString("url");
        createDate = jsonObject.optString("createDate");
    }
}
