/*
 * Data holder for one attention relation, used as the item type of MyAttentionPager and sent in
 * lists by RemoteProjectLogService.attentionNew as a POST body. fromJson fills it from a server
 * JSON object. Compared with AttentionMe it has no create, confirm or cancel timestamps but adds
 * attendUserLastProjLogDate, and here only status and that date are marked serialize = false.
 */
package com.pm360.dailyrecord.extension.model.entity;

import com.google.gson.annotations.Expose;
import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

public class MyAttention implements JsonConvert, Serializable {

    private String relationId;
    private String userId;
    private String userName;
    private String attendUserId;
    private String attendUserName;
    /**
     * These two marks take effect only under a Gson that honours Expose; there they keep status
     * and the last-log date out of written JSON. The five id and name fields carry no Expose, so
     * they fall under that Gson's handling of unannotated fields.
     */
    @Expose(serialize = false)
    private int status;
    @Expose(serialize = false)
    private long attendUserLastProjLogDate;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAttendUserId() {
        return attendUserId;
    }

    public void setAttendUserId(String attendUserId) {
        this.attendUserId = attendUserId;
    }

    public String getAttendUserName() {
        return attendUserName;
    }

    public void setAttendUserName(String attendUserName) {
        this.attendUserName = attendUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAttendUserLastProjLogDate() {
        return attendUserLastProjLogDate;
    }

    public void setAttendUserLastProjLogDate(long attendUserLastProjLogDate) {
        this.attendUserLastProjLogDate = attendUserLastProjLogDate;
    }

    @Override
    public String toString() {
        return "MyAttention{" +
                "relationId='" + relationId + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", attendUserId='" + attendUserId + '\'' +
                ", attendUserName='" + attendUserName + '\'' +
                ", status=" + status +
                ", attendUserLastProjLogDate=" + attendUserLastProjLogDate +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Missing keys become empty strings or 0 and replace any earlier value; a 0
        // attendUserLastProjLogDate is how an absent date shows up.
        relationId = jsonObject.optString("relationId");
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        attendUserId = jsonObject.optString("attendUserId");
        attendUserName = jsonObject.optString("attendUserName");
        status = jsonObject.optInt("status");
        attendUserLastProjLogDate = jsonObject.optLong("attendUserLastProjLogDate");
    }
}
