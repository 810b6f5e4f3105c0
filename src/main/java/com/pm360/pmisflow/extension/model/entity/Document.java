/*
 * Holds a document attached to a flow item, read from JSON: title, type, address and creation
 * date, all as strings. The class is Serializable, with plain accessors.
 */
package com.pm360.pmisflow.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A document attached to a flow item.
 */
public class Document implements JsonConvert, Serializable {
    private String title;
    private String docType;
    private String docUrl;
    /**
     * The date is kept as the server's text and is not parsed.
     */
    private String createDate;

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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object changes nothing. Otherwise each missing key becomes an empty string
        // through optString, so a parsed object never holds null strings.
        if (jsonObject == null) {
            return;
        }
        title = jsonObject.optString("title");
        docType = jsonObject.optString("docType");
        docUrl = jsonObject.optString("docUrl");
        createDate = jsonObject.optString("createDate");
    }
}
