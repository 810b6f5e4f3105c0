package com.pm360.pmiscontract.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractPay implements JsonConvert, Serializable {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    }
}
