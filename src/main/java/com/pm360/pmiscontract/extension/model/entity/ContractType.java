/*
 * Holds the code and name of a contract type, read from JSON by fromJson. The class is
 * Serializable.
 */
package com.pm360.pmiscontract.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A contract type: its code and name.
 */
public class ContractType implements JsonConvert, Serializable {
    private String code;
    private String codeName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input leaves both fields as they were. Otherwise absent keys read as empty strings
        // through optString.
        if (jsonObject == null) {
            return;
        }
        code = jsonObject.optString("code");
        codeName = jsonObject.optString("codeName");
    }
}
