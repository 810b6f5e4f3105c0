/*
 * Carries one review of a rectification for an inspection. status holds the outcome as text, and
 * rectmans lists the rectifiers for another round. fromJson parses the same way as Rectification:
 * plain fields through optString, pictures and rectmans through GenericityUtil.getGenericList, and
 * attachmentes by copying a string array by hand.
 */
package com.pm360.xcc.extension.model.entity;

import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A review of a rectification: status (pass or rectify again), content, voice, pictures, attachments and the rectifiers for another round.
 */
public class Review implements JsonConvert, Serializable {
    private String inspectId;
    private String creatorId;
    private String creatorName;
    private String creatorOrgId;
    private String creatorOrgName;
    /**
     * Kept as the raw text of the "status" key; nothing here checks its value.
     */
    private String status;
    private String content;
    private String voice;
    private List<Picture> pictures;
    private List<String> attachmentes;
    /**
     * Named after the JSON key "rectmans"; its elements are Rector contacts.
     */
    private List<Rector> rectmans;

    public String getInspectId() {
        return inspectId;
    }

    public void setInspectId(String inspectId) {
        this.inspectId = inspectId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorOrgId() {
        return creatorOrgId;
    }

    public void setCreatorOrgId(String creatorOrgId) {
        this.creatorOrgId = creatorOrgId;
    }

    public String getCreatorOrgName() {
        return creatorOrgName;
    }

    public void setCreatorOrgName(String creatorOrgName) {
        this.creatorOrgName = creatorOrgName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<String> getAttachmentes() {
        return attachmentes;
    }

    public void setAttachmentes(List<String> attachmentes) {
        this.attachmentes = attachmentes;
    }

    public List<Rector> getRectmans() {
        return rectmans;
    }

    public void setRectmans(List<Rector> rectmans) {
        this.rectmans = rectmans;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object returns at once and leaves all fields unchanged.
        if (jsonObject == null) {
            return;
        }
        // optString gives an empty string for a missing key, so these fields, status included, are
        // non-null after parsing.
        inspectId = jsonObject.optString("inspectId");
        creatorId = jsonObject.optString("creatorId");
        creatorName = jsonObject.optString("creatorName");
        creatorOrgId = jsonObject.optString("creatorOrgId");
        creatorOrgName = jsonObject.optString("creatorOrgName");
        status = jsonObject.optString("status");
        content = jsonObject.optString("content");
        voice = jsonObject.optString("voice");
        pictures = GenericityUtil.getGenericList("pictures", jsonObject, Picture.class);
        // A fresh list on each call; a missing or non-array key leaves it empty rather than null.
        attachmentes = new ArrayList<>();
        JSONArray attachmentesArray = jsonObject.optJSONArray("attachmentes");
        if (attachmentesArray != null) {
            for (int i = 0; i < attachmentesArray.length(); i++) {
                // Each element is kept as text through optString.
                attachmentes.add(attachmentesArray.optString(i));
            }
        }
        // Read under "rectmans", where Rectification reads "reviewers", so the JSON key decides
        // which list gets filled.
        rectmans = GenericityUtil.getGenericList("rectmans", jsonObject, Rector.class);
    }
}
