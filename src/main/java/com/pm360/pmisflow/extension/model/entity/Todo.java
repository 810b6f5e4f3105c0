package com.pm360.pmisflow.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

public class Todo implements JsonConvert, Serializable {
    private String id;
    private String bizItemName;
    private String assistantItemId;
    private String operateType;
    private String submitDate;
    private boolean isLast;
    private int isArgee;
    private String procCreate;
    private String flowName;
    private String processDefNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBizItemName() {
        return bizItemName;
    }

    public void setBizItemName(String bizItemName) {
        this.bizItemName = bizItemName;
    }

    public String getAssistantItemId() {
        return assistantItemId;
    }

    public void setAssistantItemId(String assistantItemId) {
        this.assistantItemId = assistantItemId;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public boolean isLast() {
        return isLast;
    }

    /**
     * The setter is named setLast, not setIsLast, to pair with the isLast getter under the boolean
     * getter naming rule.
     */
    public void setLast(boolean last) {
        isLast = last;
    }

    public int getIsArgee() {
        return isArgee;
    }

    public void setIsArgee(int isArgee) {
        this.isArgee = isArgee;
    }

    public String getProcCreate() {
        return procCreate;
    }

    public void setProcCreate(String procCreate) {
        this.procCreate = procCreate;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getProcessDefNo() {
        return processDefNo;
    }

    public void setProcessDefNo(String processDefNo) {
        this.processDefNo = processDefNo;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null, quoted for strings, because string concatenation
        // turns null into "null".
        return "Todo{" +
                "id='" + id + '\'' +
                ", bizItemName='" + bizItemName + '\'' +
                ", assistantItemId='" + assistantItemId + '\'' +
                ", operateType='" + operateType + '\'' +
                ", submitDate='" + submitDate + '\'' +
                ", isLast=" + isLast +
                ", isArgee=" + isArgee +
                ", procCreate='" + procCreate +'\'' +
                ", flowName='" + flowName +'\'' +
                ", processDefNo='" + processDefNo +'\'' +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObj) {
        // The JSON key for id is WORKITEMID, not ID; each key is read independently, so the order
        // of these assignments has no effect.
        id = jsonObj.optString("WORKITEMID");
        assistantItemId = jsonObj.optString("ASSISTANTITEMID");
        submitDate = jsonObj.optString("SUBMITDATE");
        operateType = jsonObj.optString("OPERATETYPE");
        bizItemName = jsonObj.optString("BIZITEMNAME");
        // This is the only lower-case key here; optBoolean yields false when it is missing or
        // cannot be read as a boolean.
        isLast = jsonObj.optBoolean("isLast");

        // These three keys are read the same way as the ones above, so an older response without
        // them leaves empty strings.
        procCreate = jsonObj.optString("PROCCREATE");
        flowName = jsonObj.optString("FLOWNAME");
        processDefNo = jsonObj.optString("PROCESSDEFNO");
    }
}
