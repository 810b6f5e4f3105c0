/*
 * Holds one payment record of a contract, read from JSON by fromJson, with accessors. Every field,
 * the amount included, is kept as text.
 */
package com.pm360.pmiscontract.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One payment (or receipt) of a contract: number, name, approval date and amount.
 */
public class ContractPay implements JsonConvert, Serializable {
    private String id;
    private String name;
    /**
     * The date is kept as the server's string and is not parsed.
     */
    private String approveDate;
    /**
     * The amount arrives as a string and stays one, so any sum or comparison must parse it first.
     */
    private String payAccount;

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

    public String getApproveDate() {
        return approveDate;
    }

    public void setApproveDate(String approveDate) {
        this.approveDate = approveDate;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object changes nothing. Otherwise missing keys become empty strings.
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        approveDate = jsonObject.optString("approveDate");
        payAccount = jsonObject.optString("payAccount");
    }
}
