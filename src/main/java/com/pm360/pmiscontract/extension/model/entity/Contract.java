/*
 * Holds one contract as the server returns it: ids, project, money figures and date kept as
 * strings, the second company, a type, a payment flag and a list of ContractPay entries. fromJson
 * fills every field from upper-case server keys and rebuilds the pay list from the "payList"
 * array. Plain getters and setters expose each field, and toString prints them all.
 */
package com.pm360.pmiscontract.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contract implements JsonConvert, Serializable {

    private String id;
    private String name;

    private String projectId;
    private String projectName;

    /**
     * These amounts and the rate are kept as the raw strings from the server; nothing in this
     * class parses or checks them.
     */
    private String account;
    private String sumPayAccount;
    private String payRate;
    private String sumCharge;
    private String dateStr;

    private String secondCompany;
    private String contractType;

    /**
     * Null on a new object until fromJson or setContractPayList runs; after fromJson it is always
     * a list, possibly empty.
     */
    private List<ContractPay> contractPayList;
    /**
     * A new object starts at false, but fromJson sets true when ISPAYMENT is absent or cannot be
     * read as a boolean.
     */
    private boolean isPayment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSumPayAccount() {
        return sumPayAccount;
    }

    public void setSumPayAccount(String sumPayAccount) {
        this.sumPayAccount = sumPayAccount;
    }

    public String getPayRate() {
        return payRate;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public String getSumCharge() {
        return sumCharge;
    }

    public void setSumCharge(String sumCharge) {
        this.sumCharge = sumCharge;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getSecondCompany() {
        return secondCompany;
    }

    public void setSecondCompany(String secondCompany) {
        this.secondCompany = secondCompany;
    }

    public List<ContractPay> getContractPayList() {
        return contractPayList;
    }

    public void setContractPayList(List<ContractPay> contractPayList) {
        this.contractPayList = contractPayList;
    }

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public boolean isPayment() {
        return isPayment;
    }

    public void setPayment(boolean payment) {
        isPayment = payment;
    }

    /**
     * The pay list is printed through the list's own toString, so each ContractPay appears in
     * whatever form its toString gives.
     */
    @Override
    public String toString() {
        return "Contract{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", account='" + account + '\'' +
                ", sumPayAccount='" + sumPayAccount + '\'' +
                ", payRate='" + payRate + '\'' +
                ", sumCharge='" + sumCharge + '\'' +
                ", dateStr='" + dateStr + '\'' +
                ", secondCompany='" + secondCompany + '\'' +
                ", contractType='" + contractType + '\'' +
                ", contractPayList=" + contractPayList +
                ", isPayment=" + isPayment +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObj) {
        // optString returns "" for a missing key, so every string field set here is non-null
        // afterwards even when the server leaves a key out.
        this.id = jsonObj.optString("CNMTID");
        this.secondCompany = jsonObj.optString("SECONDCOMPANY");
        this.payRate = jsonObj.optString("PAYRATE");
        this.sumPayAccount = jsonObj.optString("SUMPAYACCOUNT");
        this.sumCharge = jsonObj.optString("SUMCHARGE");
        this.name = jsonObj.optString("CONTRACTNAME");
        this.dateStr = jsonObj.optString("CONTRACTDATE");
        this.projectName = jsonObj.optString("PROJNAME");
        this.projectId = jsonObj.optString("PROJID");
        this.account = jsonObj.optString("ACCOUNT");
        this.contractType = jsonObj.optString("CONTRACTTYPE");
        // The fallback of true matters: {"ISPAYMENT":false} yields false, while a JSON object
        // without the key yields true.
        this.isPayment = jsonObj.optBoolean("ISPAYMENT", true);

        // A fresh list replaces any earlier one, so calling fromJson twice does not append to the
        // old pay entries.
        contractPayList = new ArrayList<>();
        JSONArray payJSONArray = jsonObj.optJSONArray("payList");
        if (payJSONArray != null) {
            for (int i = 0; i < payJSONArray.length(); i++) {
                ContractPay contractPay = new ContractPay();
                // Array items that are not JSON objects make optJSONObject return null and are
                // skipped, so [{...}, 5, {...}] yields two ContractPay entries.
                JSONObject jsonObject = payJSONArray.optJSONObject(i);
                if (jsonObject != null) {
                    contractPay.fromJson(jsonObject);
                    contractPayList.add(contractPay);
                }
            }
        }
    }


}
