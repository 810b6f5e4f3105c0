/*
 * Data holder for one attention relation record: a relation id, the user and attend-user ids and
 * names, three long timestamps and an int status. fromJson fills every field from a server JSON
 * object, and AttentionMePager names this class as the item type of its content list.
 * RemoteProjectLogService.attentionApproval sends an instance as its POST body, and Serializable
 * lets the whole record be stored or passed as one object.
 */
package com.pm360.dailyrecord.extension.model.entity;

import com.google.gson.annotations.Expose;
import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

public class AttentionMe implements JsonConvert, Serializable {

    private String relationId;
    /**
     * serialize = false matters only to a Gson built to honour Expose; there it keeps this and the
     * other marked fields out of written JSON while still letting them be read. relationId and
     * status carry no Expose at all, and fromJson reads with org.json, so these marks never affect
     * it.
     */
    @Expose(serialize = false)
    private String userId;
    @Expose(serialize = false)
    private String userName;
    @Expose(serialize = false)
    private String attendUserId;
    @Expose(serialize = false)
    private String attendUserName;
    @Expose(serialize = false)
    private long createDate;
    @Expose(serialize = false)
    private long confirmDate;
    @Expose(serialize = false)
    private long cancelDate;
    private int status;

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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(long confirmDate) {
        this.confirmDate = confirmDate;
    }

    public long getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(long cancelDate) {
        this.cancelDate = cancelDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Lists every field for logging; ids and names are wrapped in quotes, the numbers are not.
     */
    @Override
    public String toString() {
        return "AttentionMe{" +
                "relationId='" + relationId + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", attendUserId='" + attendUserId + '\'' +
                ", attendUserName='" + attendUserName + '\'' +
                ", createDate=" + createDate +
                ", confirmDate=" + confirmDate +
                ", cancelDate=" + cancelDate +
                ", status=" + status +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Each field is overwritten, so no earlier value survives: a missing key gives an empty
        // string for the text fields and 0 for the long and int ones. An absent date therefore
        // cannot be told apart from a zero one.
        relationId = jsonObject.optString("relationId");
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        attendUserId = jsonObject.optString("attendUserId");
        attendUserName = jsonObject.optString("attendUserName");
        createDate = jsonObject.optLong("createDate");
        confirmDate = jsonObject.optLong("confirmDate");
        cancelDate = jsonObject.optLong("cancelDate");
        status = jsonObject.optInt("status");
    }
}
