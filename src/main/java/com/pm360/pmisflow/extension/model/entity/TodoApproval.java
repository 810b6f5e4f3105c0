/*
 * Carries the inputs of an approval action as five strings: work id, suggestion, operation type,
 * assistant id and next user ids. Its fromJson leaves every field untouched, so values reach an
 * instance only through the setters, and toString prints all five.
 */
package com.pm360.pmisflow.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

public class TodoApproval implements JsonConvert, Serializable {

    private String workId;
    private String suggestion;
    private String operType;
    private String assistantId;
    /**
     * Several user ids can only be held here as one combined string, because the field is a single
     * String and not a collection.
     */
    private String nextUserIds;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public String getNextUserIds() {
        return nextUserIds;
    }

    public void setNextUserIds(String nextUserIds) {
        this.nextUserIds = nextUserIds;
    }

    @Override
    public String toString() {
        // A field never set prints as 'null' inside the quotes, since string concatenation turns
        // null into that text.
        return "TodoApproval{" +
                "workId='" + workId + '\'' +
                ", suggestion='" + suggestion + '\'' +
                ", operType='" + operType + '\'' +
                ", assistantId='" + assistantId + '\'' +
                ", nextUserIds='" + nextUserIds + '\'' +
                '}';
    }

    // 无操作
    @Override
    public void fromJson(JSONObject jsonObject) {
    }
}
