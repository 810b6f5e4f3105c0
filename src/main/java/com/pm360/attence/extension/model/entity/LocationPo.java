/*
 * Holds a place's name, address and coordinate list. fromJson reads them from a JSON object and
 * rebuilds the list on each call. The @SerializedName annotation maps Gson's "location" key onto
 * locationList when Gson converts this class.
 */
package com.pm360.attence.extension.model.entity;

import com.google.gson.annotations.SerializedName;
import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A named place with its address and its [latitude, longitude] pair.
 */
public class LocationPo implements JsonConvert, Serializable {
    private String name;
    private String address;
    @SerializedName("location")
    private ArrayList<Double> locationList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<Double> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<Double> locationList) {
        this.locationList = locationList;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        name = jsonObject.optString("name");
        address = jsonObject.optString("address");
        // A fresh list is made on each call, so a missing or non-array "location" gives an empty
        // list instead of keeping older values.
        locationList = new ArrayList<>();
        JSONArray locationListArray = jsonObject.optJSONArray("location");
        if (locationListArray != null) {
            for (int i = 0; i < locationListArray.length(); i++) {
                // optDouble yields NaN for an entry that is not a number, so ["a", 2.5] becomes
                // [NaN, 2.5]. Entry order is kept.
                locationList.add(locationListArray.optDouble(i));
            }
        }
    }
}
