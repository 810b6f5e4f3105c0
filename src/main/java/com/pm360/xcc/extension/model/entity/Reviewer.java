/*
 * Holds a reviewer's id and name, read from the "reviewerId" and "reviewerName" keys.
 */
package com.pm360.xcc.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A reviewer of an inspection.
 */
public class Reviewer implements JsonConvert, Serializable {
    private String reviewerId;
    private String reviewerName;

    public String getReviewerId() {
        return reviewerId;
    }

    public void setReviewerId(String reviewerId) {
        this.reviewerId = reviewerId;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves both fields as they were.
        if (jsonObject == null) {
            return;
        }
        // optString turns a missing key into an empty string, so both fields are non-null after
        // parsing.
        reviewerId = jsonObject.optString("reviewerId");
        reviewerName = jsonObject.optString("reviewerName");
    }
}
