/*
 * Serializable place record holding a name, an address and a two-element [longitude, latitude]
 * list. It converts to and from MapLocation, which keeps the coordinates as one comma-joined
 * string, and fills itself from a JSON object.
 */
package com.pm360.utility.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 位置信息
 */
public class Location implements JsonConvert, Serializable{

	private List<String> location;// 关联location[经度，纬度]
	private String address;// 具体地址
	private String name;// 名称

    public static Location fromMapLocation(MapLocation mapLocation) {
        Location location;
        if (mapLocation != null) {
            location = new Location();
            location.setAddress(mapLocation.getAddress());
            location.setName(mapLocation.getName());
            // The map string is split on commas in order, so "lng,lat" gives [lng, lat]. A null
            // map location string leaves the location list unset.
            if (mapLocation.getLocation() != null) {
                // Arrays.asList returns a fixed-size list backed by the split array, so adding to
                // or removing from this list fails.
                location.setLocation(Arrays.asList(mapLocation.getLocation().split(",")));
            }
        }else {
            location = new Location();
        }

        return location;
    }

    public List<String> getLocation() {
		return location;
	}

	public void setLocation(List<String> location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Location{" +
				"location='" + location + '\'' +
				", address='" + address + '\'' +
				", name='" + name + '\'' +
				'}';
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		this.address = jsonObject.optString("address");
		this.name = jsonObject.optString("name");
		// The list is always replaced with a new one, left empty when the "location" array is
		// absent; missing "address" or "name" keys become "" through optString.
		this.location = new ArrayList<String>();
		JSONArray locationJson = jsonObject.optJSONArray("location");
		if (locationJson != null) {
			for(int i=0; i < locationJson.length();i++){
				this.location.add(locationJson.optString(i));
			}
		}
	}

    public MapLocation toMapLocation() {
        MapLocation mapLocation = new MapLocation();
        mapLocation.setAddress(address);
        mapLocation.setName(name);
        // Only the first two entries are joined: ["116.4","39.9"] gives "116.4,39.9". A null or
        // empty list leaves the MapLocation location unset.
        if (location != null && !location.isEmpty()) {
            mapLocation.setLocation(location.get(0) + "," + location.get(1));
        }

        return mapLocation;
    }
}
