/*
 * Carries one rectification feedback for an inspection. fromJson fills every field from a JSON
 * object: text fields through optString, pictures and reviewers through
 * GenericityUtil.getGenericList with Picture and Rector as element types, and attachmentes by
 * copying a string array by hand. Reviewers are held as Rector, the contact subtype that Review
 * uses for its rectifiers.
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
 * A rectification feedback: content, voice, pictures and attachments, and the reviewers it goes to.
 */
public class Rectification implements JsonConvert, Serializable {
    private String inspectId;
    private String creatorId;
    private String creatorName;
    private String creatorOrgId;
    private String creatorOrgName;
    private String content;
    private String voice;
    private List<Picture> pictures;
    /**
     * The name matches the JSON key "attachmentes" that fromJson reads.
     */
    private List<String> attachmentes;
    /**
     * Reviewers are kept as Rector objects, not as the separate Reviewer type.
     */
    private List<Rector> reviewers;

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

    public List<Rector> getReviewers() {
        return reviewers;
    }

    public void setReviewers(List<Rector> reviewers) {
        this.reviewers = reviewers;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object returns at once and leaves all fields unchanged.
        if (jsonObject == null) {
            return;
        }
        // optString returns an empty string, not null, for a missing key, so these text fields are
        // non-null after parsing.
        inspectId = jsonObject.optString("inspectId");
        creatorId = jsonObject.optString("creatorId");
        creatorName = jsonObject.optString("creatorName");
        creatorOrgId = jsonObject.optString("creatorOrgId");
        creatorOrgName = jsonObject.optString("creatorOrgName");
        content = jsonObject.optString("content");
        voice = jsonObject.optString("voice");
        // Pictures and reviewers come from the lists named "pictures" and "reviewers";
        // getGenericList decides what an absent key gives.
        pictures = GenericityUtil.getGenericList("pictures", jsonObject, Picture.class);
        // A new list on each call, so earlier attachments are dropped, and a missing or non-array
        // key leaves an empty list rather than null.
        attachmentes = new ArrayList<>();
        JSONArray attachmentesArray = jsonObject.optJSONArray("attachmentes");
        if (attachmentesArray != null) {
            for (int i = 0; i < attachmentesArray.length(); i++) {
                // Each element is taken as text through optString, whatever its JSON type.
                attachmentes.add(attachmentesArray.optString(i));
            }
        }
        reviewers = GenericityUtil.getGenericList("reviewers", jsonObject, Rector.class);
    }
}
