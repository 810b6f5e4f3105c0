/*
 * Holds one project notice read from JSON: id, title, content and creation date as strings. The
 * class is Serializable, with accessors.
 */
package com.pm360.pmisinfo.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A project notice.
 */
public class Notice implements JsonConvert, Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * The date is kept as unparsed server text.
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object changes nothing, so on a new instance the fields stay null.
        if (jsonObject == null) {
            return;
        }
        // Missing keys read as empty strings through optString.
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        content = jsonObject.optString("content");
        createDate = jsonObject.optString("createDate");
    }
}
