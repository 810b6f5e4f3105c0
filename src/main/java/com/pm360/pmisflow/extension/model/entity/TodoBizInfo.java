package com.pm360.pmisflow.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待办具体业务信息
 */
public class TodoBizInfo implements JsonConvert, Serializable {

    private String bizData;
    private String approvalLog;
    /**
     * Starts as an empty list, so getDocuments returns an empty list rather than null when the
     * response has no docList.
     */
    private List<Document> documents = new ArrayList<>();

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public String getApprovalLog() {
        return approvalLog;
    }

    public void setApprovalLog(String approvalLog) {
        this.approvalLog = approvalLog;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    /**
     * Replaces the list object; a later fromJson appends to whatever list was set here.
     */
    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    @Override
    public String toString() {
        return "TodoBizInfo{" +
                "bizData='" + bizData + '\'' +
                ", approvalLog='" + approvalLog + '\'' +
                ", documents=" + documents +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

        bizData = jsonObject.optString("bizData");
        // The JSON key is operateLog, although the field and getter use the name approvalLog.
        approvalLog = jsonObject.optString("operateLog");

        // optJSONArray gives null both when docList is absent and when it is not an array, which
        // the check below turns into "no documents".
        JSONArray docArray = jsonObject.optJSONArray("docList");
        if( docArray!= null) {
            for (int i = 0; i < docArray.length(); i++) {
                Document document = new Document();
                document.fromJson(docArray.optJSONObject(i));
                // Elements are appended in array order and the list is never cleared, so calling
                // fromJson twice on one instance leaves both sets of documents in the list.
                documents.add(document);
            }
        }
    }
}
