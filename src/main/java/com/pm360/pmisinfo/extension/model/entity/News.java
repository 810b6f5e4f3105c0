/*
 * Holds one news item read from JSON by fromJson: id, title, picture address, content and update
 * date, all strings. The class is Serializable, with accessors.
 */
package com.pm360.pmisinfo.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A project news item with its picture.
 */
public class News implements JsonConvert, Serializable {
    private String id;
    private String title;
    private String picUrl;
    /**
     * The content text is stored as received, with nothing stripped or changed.
     */
    private String content;
    /**
     * The date is kept as unparsed text.
     */
    private String updateDate;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves every field unchanged.
        if (jsonObject == null) {
            return;
        }
        // optString gives empty strings for missing keys, so a news item sent without a picture
        // has picUrl "" instead of null.
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        picUrl = jsonObject.optString("picUrl");
        content = jsonObject.optString("content");
        updateDate = jsonObject.optString("updateDate");
    }
}
