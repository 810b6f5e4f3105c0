/*
 * A clock-out record. fromJson reads the record id, rule time and clock time as strings. It then
 * fills a LocationPo from the nested "offworkLocation" object with its address, name and
 * coordinate list, matching the location parsing in OnWork.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffWork implements JsonConvert, Serializable {
    private LocationPo offworkLocation;
    private String offworkRuleTime;
    private String offworkclockTime;
    private String recordingId;

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public String getOffworkRuleTime() {
        return offworkRuleTime;
    }

    public void setOffworkRuleTime(String offworkRuleTime) {
        this.offworkRuleTime = offworkRuleTime;
    }

    public String getOffworkclockTime() {
        return offworkclockTime;
    }

    public void setOffworkclockTime(String offworkclockTime) {
        this.offworkclockTime = offworkclockTime;
    }

    public LocationPo getOffworkLocation() {
        return offworkLocation;
    }

    public void setOffworkLocation(LocationPo offworkLocation) {
        this.offworkLocation = offworkLocation;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        recordingId = jsonObject.optString("recordingId");
        offworkRuleTime = jsonObject.optString("offworkRuleTime");
        offworkclockTime = jsonObject.optString("offworkclockTime");
        // The method fills an already assigned offworkLocation in place, or creates one when it is
        // not assigned.
        if (offworkLocation == null) {
            offworkLocation = new LocationPo();
        }
        // optJSONObject returns null when the key is missing or not an object, and the next line
        // dereferences the result, so the payload must contain this object.
        JSONObject jsonObject1 = jsonObject.optJSONObject("offworkLocation");
        offworkLocation.setAddress(jsonObject1.optString("address"));
        offworkLocation.setName(jsonObject1.optString("name"));
        JSONArray jsonArray = jsonObject1.optJSONArray("location");
        // A fresh list replaces the old coordinates on every parse, and it stays empty when
        // "location" is missing or empty.
        ArrayList<Double> doubles = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() != 0) {

            for (int i = 0; i < jsonArray.length(); i++) {
                // optDouble yields NaN for a non-numeric element rather than skipping it, so
                // positions in the list match the JSON array.
                Double data = jsonArray.optDouble(i);
                doubles.add(data);
            }
        }
        offworkLocation.setLocationList(doubles);
    }
}
