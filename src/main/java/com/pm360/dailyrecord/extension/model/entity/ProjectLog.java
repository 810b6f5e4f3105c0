/*
 * Holds one project log entry for a day. It is Serializable, so it can be passed whole in an
 * Intent or a Bundle. fromJson fills the fields by key with the lenient opt getters, so missing
 * keys give defaults rather than exceptions.
 */
package com.pm360.dailyrecord.extension.model.entity;

import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A day's project log: date, project, weather, idle time (stopWork), the work record and pictures.
 */
public class ProjectLog implements JsonConvert, Serializable {
    private String id;
    private String userId;
    private String userName;
    private String date;
    private String projectId;
    private String projectName;
    private String weather;
    private String temperature;
    private String windPower;
    private String windDirection;
    /**
     * optInt gives 0 when the key is missing or the value is not a number.
     */
    private int stopWork;
    private String workRecord;
    private List<Picture> pictures;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWindPower() {
        return windPower;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public int getStopWork() {
        return stopWork;
    }

    public void setStopWork(int stopWork) {
        this.stopWork = stopWork;
    }

    public String getWorkRecord() {
        return workRecord;
    }

    public void setWorkRecord(String workRecord) {
        this.workRecord = workRecord;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object returns at once and leaves every field unchanged.
        if (jsonObject == null) {
            return;
        }
        // optString turns a missing key into an empty string, not null.
        id = jsonObject.optString("id");
        userId = jsonObject.optString("userId");
        date = jsonObject.optString("date");
        projectId = jsonObject.optString("projectId");
        projectName = jsonObject.optString("projectName");
        weather = jsonObject.optString("weather");
        temperature = jsonObject.optString("temperature");
        windPower = jsonObject.optString("windPower");
        windDirection = jsonObject.optString("windDirection");
        stopWork = jsonObject.optInt("stopWork");
        workRecord = jsonObject.optString("workRecord");
        // The picture list is built by GenericityUtil from the "pictures" key, as Picture objects.
        pictures = GenericityUtil.getGenericList("pictures", jsonObject, Picture.class);
    }
}
