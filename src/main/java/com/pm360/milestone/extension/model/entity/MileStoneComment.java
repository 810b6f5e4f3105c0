package com.pm360.milestone.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MileStoneComment implements JsonConvert, Serializable {

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    }
}
