/*
 * Serializable value holding a place's name, address and one coordinate string, with plain getters
 * and setters and a toString that prints all three fields.
 */
package com.pm360.utility.entity;

import java.io.Serializable;

/**
 * 地图上的一个地点：名称、地址和 "经度,纬度" 坐标
 */
public class MapLocation implements Serializable {

    private String name;
    private String address;
    /** "经度,纬度" */
    private String location;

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

    /**
     * Returned as stored, longitude first, then latitude, joined by one comma; nothing here checks
     * or parses that format.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "MapLocation{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
