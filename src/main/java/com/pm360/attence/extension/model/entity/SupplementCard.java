/*
 * Holds one card-supplement request read from JSON: user, rule and project ids and names, date and
 * time strings, an on-work flag, a location, a remark, pictures, one approver and a list of copied
 * users. fromJson fills every field. It builds the LocationPo and the BaseUser values itself, and
 * it takes the picture list from the inherited getList helper. The remaining methods are plain
 * accessors. The approver and the copied-user list start as empty instances, and fromJson writes
 * into both of them rather than replacing them.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.network.common.BaseJsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplementCard extends BaseJsonConvert implements Serializable{
    //补卡人
    private String userId;
    //补卡人
    private String userName;
    //补卡规则
    private String ruleId;
    //补卡规则名称
    private String ruleName;
    //项目
    private String projectId;
    //项目名称
    private String projectName;
    //是否是上班补卡
    private Boolean isOnWorkSupplementCard;
    //补卡日期
    private String cardDate;
    //规定上下班时间
    private String ruleTime;
    //实际补卡时间
    private String cardTime;
    //附加定位
    private LocationPo cardLocation;
    //备注 补卡原因
    private String cardMark;
    //附录图片列表
    private List<Picture> pictures=new ArrayList<>();
    //审批人
    private BaseUser approvers=new BaseUser();
    //抄送人列表
    private List<BaseUser> ccs=new ArrayList<>();

    /**
     * Plain strings and the boolean use opt reads, so an absent key gives the library default
     * instead of an exception. The approvers and cardLocation objects are preconditions, because
     * their contents are read straight off the returned objects.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        this.userId = jsonObject.optString("userId");
        this.userName = jsonObject.optString("userName");
        this.ruleId = jsonObject.optString("ruleId");
        this.ruleName = jsonObject.optString("ruleName");
        this.projectId = jsonObject.optString("projectId");
        this.projectName = jsonObject.optString("projectName");
        this.cardDate = jsonObject.optString("cardDate");
        this.ruleTime = jsonObject.optString("ruleTime");
        this.cardTime = jsonObject.optString("cardTime");
        this.cardMark = jsonObject.optString("cardMark");
        this.isOnWorkSupplementCard =jsonObject.optBoolean("isOnWorkSupplementCard");

        JSONObject approObject = jsonObject.optJSONObject("approvers");
        // Unlike the opt reads above, getString throws JSONException when userId or userName is
        // absent. The parse then stops with the scalar fields already assigned and the location,
        // pictures and ccs untouched.
        this.approvers.setUserId(approObject.getString("userId"));
        this.approvers.setUserName(approObject.getString("userName"));

        JSONObject object=jsonObject.optJSONObject("cardLocation");
        // A new LocationPo is built on every parse, so the location holds only what this JSON
        // supplies.
        this.cardLocation=new LocationPo();
        this.cardLocation.setAddress(object.optString("address"));
        this.cardLocation.setName(object.optString("name"));

        // Each element becomes a Double in array order; for example, [1.5, 2.5] gives a
        // two-element list [1.5, 2.5]. optDouble turns a non-numeric element into NaN, and a
        // missing or empty array leaves an empty list, not null.
        JSONArray array =object.optJSONArray("location");
        ArrayList<Double> _location=new ArrayList<>();
        if(array!=null&&array.length()!=0){
            for(int i=0;i<array.length();i++){
                Double aDouble=array.optDouble(i);
                _location.add(aDouble);
            }
        }
        this.cardLocation.setLocationList(_location);
        // The Picture list built by the inherited getList helper replaces the empty list the field
        // started with.
        this.pictures=this.getList("pictures",jsonObject,Picture.class);

        // Copied users are appended to the list already held, which is empty on a fresh instance,
        // so parsing the same instance twice doubles the entries. A missing or empty ccs array
        // leaves the list as it was.
        JSONArray cAarray =jsonObject.optJSONArray("ccs");
        if(cAarray!=null&&cAarray.length()!=0){
            for(int i=0;i<cAarray.length();i++){
                // Every element is expected to be an object, because its userId and userName are
                // read directly from the result of optJSONObject.
                JSONObject cAObject=cAarray.optJSONObject(i);
                BaseUser cub=new BaseUser();
                cub.setUserId(cAObject.optString("userId"));
                cub.setUserName(cAObject.optString("userName"));
                this.ccs.add(cub);
            }
        }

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

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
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

    /**
     * The flag is a boxed Boolean and is null on a fresh instance. After fromJson it is always
     * true or false, because optBoolean returns a primitive.
     */
    public Boolean getIsOnWorkSupplementCard() {
        return isOnWorkSupplementCard;
    }

    public void setIsOnWorkSupplementCard(Boolean onWorkSupplementCard) {
        isOnWorkSupplementCard = onWorkSupplementCard;
    }

    public String getCardDate() {
        return cardDate;
    }

    public void setCardDate(String cardDate) {
        this.cardDate = cardDate;
    }

    public String getRuleTime() {
        return ruleTime;
    }

    public void setRuleTime(String ruleTime) {
        this.ruleTime = ruleTime;
    }

    public String getCardTime() {
        return cardTime;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public LocationPo getCardLocation() {
        return cardLocation;
    }

    public void setCardLocation(LocationPo cardLocation) {
        this.cardLocation = cardLocation;
    }

    public String getCardMark() {
        return cardMark;
    }

    public void setCardMark(String cardMark) {
        this.cardMark = cardMark;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public BaseUser getApprovers() {
        return approvers;
    }

    public void setApprovers(BaseUser approvers) {
        this.approvers = approvers;
    }

    public List<BaseUser> getCcs() {
        return ccs;
    }

    public void setCcs(List<BaseUser> ccs) {
        this.ccs = ccs;
    }

}
