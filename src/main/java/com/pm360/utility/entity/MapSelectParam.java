/*
 * Serializable holder for one starting coordinate string, in the same longitude,latitude order as
 * MapLocation's location.
 */
package com.pm360.utility.entity;

import java.io.Serializable;

/**
 * 发起地图选址的页面传给地图的参数：初始 "经度,纬度" 坐标
 */
public class MapSelectParam implements Serializable {

    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
