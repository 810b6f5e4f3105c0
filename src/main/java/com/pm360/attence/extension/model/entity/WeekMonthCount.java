/*
 * Holds four attendance counters, late arrivals and early departures over a week and over a month.
 * fromJson fills them from the JSON keys of the same names, and the getters and setters read and
 * write them directly.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekMonthCount implements JsonConvert,Serializable{
    //一周上班迟到次数
    private int weekOnWorkLateCount;
    //一周下班早退次数
    private int weekOffWorkEarlyCount;
    //一个月上班迟到次数
    private int monthOnWorkLateCount;
    //一个月下班早退次数
    private int monthOffWorkEarlyCount;

    public int getWeekOnWorkLateCount() {
        return weekOnWorkLateCount;
    }

    public void setWeekOnWorkLateCount(int weekOnWorkLateCount) {
        this.weekOnWorkLateCount = weekOnWorkLateCount;
    }

    public int getWeekOffWorkEarlyCount() {
        return weekOffWorkEarlyCount;
    }

    public void setWeekOffWorkEarlyCount(int weekOffWorkEarlyCount) {
        this.weekOffWorkEarlyCount = weekOffWorkEarlyCount;
    }

    public int getMonthOnWorkLateCount() {
        return monthOnWorkLateCount;
    }

    public void setMonthOnWorkLateCount(int monthOnWorkLateCount) {
        this.monthOnWorkLateCount = monthOnWorkLateCount;
    }

    public int getMonthOffWorkEarlyCount() {
        return monthOffWorkEarlyCount;
    }

    public void setMonthOffWorkEarlyCount(int monthOffWorkEarlyCount) {
        this.monthOffWorkEarlyCount = monthOffWorkEarlyCount;
    }

    /**
     * Each counter is read with optInt, so a missing or non-numeric value yields 0 and a counter
     * cannot signal absence. A numeric string such as "3" is coerced to 3, while "x" becomes 0.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        this.weekOnWorkLateCount=jsonObject.optInt("weekOnWorkLateCount");
        this.weekOffWorkEarlyCount = jsonObject.optInt("weekOffWorkEarlyCount");
        this.monthOnWorkLateCount = jsonObject.optInt("monthOnWorkLateCount");
        this.monthOffWorkEarlyCount = jsonObject.optInt("monthOffWorkEarlyCount");
    }
}
