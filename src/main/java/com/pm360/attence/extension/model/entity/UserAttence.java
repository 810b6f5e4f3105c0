/*
 * Holds one day's attendance record for a user. It has ids and names for the user, project and
 * rule, and the date. For both going on and going off work, it has the rule time, the actual clock
 * time, a LocationPo and an integer status. fromJson copies the scalar fields with opt reads, then
 * builds two LocationPo objects from nested JSON objects in the same pattern: address, name and a
 * list of Doubles. The two location blocks differ only in how they guard the address and name
 * reads. Getters and setters give plain field access.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAttence implements JsonConvert,Serializable{

    //记录ID
    private String recordingId;
    //用户ID
    private String userId;
    //用户名
    private String userName;
    //项目ID
    private String projectId;
    //项目名
    private String projectName;
    //考勤规则ID
    private String ruleId;
    //考勤规则名
    private String ruleName;
    //考勤时间
    private String clockDate;
    //规定上班时间
    private String onworkRuleTime;
    //上班考勤时间
    private String onworkclockTime;
    //上班信息
    private LocationPo onworkLocation;
    //上班考勤结果
    private int onworkClockStatus;
    //规定下班时间
    private String offworkRuleTime;
    //下班考勤时间
    private String offworkclockTime;
    //下班信息
    private LocationPo offworkLocation;
    //下班考勤结果
    private int offworkClockStatus;

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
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

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public String getOnworkRuleTime() {
        return onworkRuleTime;
    }

    public void setOnworkRuleTime(String onworkRuleTime) {
        this.onworkRuleTime = onworkRuleTime;
    }

    public String getOnworkclockTime() {
        return onworkclockTime;
    }

    public void setOnworkclockTime(String onworkclockTime) {
        this.onworkclockTime = onworkclockTime;
    }

    public LocationPo getOnworkLocation() {
        return onworkLocation;
    }

    public void setOnworkLocation(LocationPo onworkLocation) {
        this.onworkLocation = onworkLocation;
    }

    public int getOnworkClockStatus() {
        return onworkClockStatus;
    }

    public void setOnworkClockStatus(int onworkClockStatus) {
        this.onworkClockStatus = onworkClockStatus;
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

    public int getOffworkClockStatus() {
        return offworkClockStatus;
    }

    public void setOffworkClockStatus(int offworkClockStatus) {
        this.offworkClockStatus = offworkClockStatus;
    }

    public LocationPo getOffworkLocation() {
        return offworkLocation;
    }

    public void setOffworkLocation(LocationPo offworkLocation) {
        this.offworkLocation = offworkLocation;
    }


    /**
     * None of the reads below throws for a missing key. Strings fall back to the library default,
     * and both status ints fall back to 0.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        this.recordingId=jsonObject.optString("recordingId");
        this.userId=jsonObject.optString("userId");
        this.userName=jsonObject.optString("userName");
        this.ruleId=jsonObject.optString("ruleId");
        this.ruleName=jsonObject.optString("ruleName");
        this.clockDate=jsonObject.optString("clockDate");
        this.projectId=jsonObject.optString("projectId");
        this.projectName=jsonObject.optString("projectName");

        this.onworkRuleTime=jsonObject.optString("onworkRuleTime");
        this.onworkclockTime=jsonObject.optString("onworkclockTime");
        this.onworkRuleTime=jsonObject.optString("onworkRuleTime");
        this.onworkclockTime=jsonObject.optString("onworkclockTime");
        // The status values are plain ints read with optInt, so an absent or non-numeric value
        // becomes 0.
        this.onworkClockStatus=jsonObject.optInt("onworkClockStatus");

        this.offworkRuleTime=jsonObject.optString("offworkRuleTime");
        this.offworkclockTime=jsonObject.optString("offworkclockTime");
        this.offworkClockStatus=jsonObject.optInt("offworkClockStatus");
        // A LocationPo is always created, even when onworkLocation is missing, so
        // getOnworkLocation returns a non-null object after parsing. In that case only its fields
        // stay at their defaults.
        JSONObject object = jsonObject.optJSONObject("onworkLocation");
        this.onworkLocation=new LocationPo();
        if(object!=null){
            // Address and name are copied only when their keys exist; otherwise the values
            // LocationPo already holds stay in place.
            if(object.has("address")&&object.optString("address")!=null){
                this.onworkLocation.setAddress(object.optString("address"));
            }
            if(object.has("name")&&object.optString("name")!=null){
                this.onworkLocation.setName(object.optString("name"));
            }
            // Coordinates are copied in order as Doubles; for example, [1.5, 2.5] gives [1.5,
            // 2.5]. A non-numeric element becomes NaN through optDouble, and a missing or empty
            // array yields an empty list.
            JSONArray array=object.optJSONArray("location");
            ArrayList<Double> doubleList =new ArrayList<>();
            if(array!=null&&array.length()!=0){
                for(int i=0;i<array.length();i++){
                    Double aDouble=array.optDouble(i);
                    doubleList.add(aDouble);
                }
            }
            // The list is set only inside this branch, so when the onworkLocation object is absent
            // setLocationList is never called.
            this.onworkLocation.setLocationList(doubleList);
        }


        // The off-work location is always constructed as well, so it too is non-null after parsing
        // whether or not the key exists.
        JSONObject offObject = jsonObject.optJSONObject("offworkLocation");
        this.offworkLocation=new LocationPo();
        if(offObject!=null){
            // Unlike the on-work block, address and name are written without a has check. A
            // missing key therefore stores optString's default instead of leaving the LocationPo
            // value.
            this.offworkLocation.setAddress(offObject.optString("address"));
            this.offworkLocation.setName(offObject.optString("name"));
            JSONArray offArray=offObject.optJSONArray("location");
            ArrayList<Double> offDoubleList =new ArrayList<>();
            // This is the same ordered coordinate copy as the on-work list. It gives an empty list
            // when the array is missing or empty.
            if(offArray!=null&&offArray.length()!=0){
                for(int i=0;i<offArray.length();i++){
                    Double aDouble=offArray.optDouble(i);
                    offDoubleList.add(aDouble);;
                }
            }
            this.offworkLocation.setLocationList(offDoubleList);;
        }
    }
}
