/*
 * A contact entry for a sortable list. fromJson reads rectmanId and rectmanName and copies them
 * into the id and name inherited from SortModel, so code working on the base class sees the same
 * values. isChecked and indexTag are not touched by parsing.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.sortlistview.SortModel;
import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Contacts extends SortModel implements JsonConvert, Serializable {
    private String rectmanId;
    private String rectmanName;
    private Boolean isChecked;
    private String indexTag;

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public String getRectmanId() {
        return rectmanId;
    }

    public void setRectmanId(String rectmanId) {
        this.rectmanId = rectmanId;
    }

    public String getRectmanName() {
        return rectmanName;
    }

    public void setRectmanName(String rectmanName) {
        this.rectmanName = rectmanName;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // optString returns an empty string for a missing key, so both fields are non-null after
        // parsing.
        rectmanId = jsonObject.optString("rectmanId");
        rectmanName = jsonObject.optString("rectmanName");
        setId(rectmanId);
        setName(rectmanName);
    }
}
