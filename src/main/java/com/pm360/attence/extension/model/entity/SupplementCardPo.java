/*
 * Holds a full card-supplement record as returned in JSON: the same request data as
 * SupplementCard, plus an id, a revocable flag, an integer status, an approval code and a creation
 * time. fromJson reads the scalar fields with opt lookups and builds the approver and the location
 * by hand. It takes both the picture list and the copied-user list from the inherited getList
 * helper. All other members give plain get and set access, so an instance can be filled either by
 * parsing or field by field.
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

public class SupplementCardPo extends BaseJsonConvert implements Serializable {


    /**
     * 补卡ID
     */
    private String supplementCardId;
    //用户
    private String userId;
    //用户名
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
    //是否可撤销
    private Boolean isRevocative;
    //补卡状态
    private int status;
    //审批号
    private String approvalCode;
    //  创建补卡时间
    private String createTime;

    /**
     * Order matters on failure. Every scalar field is assigned before the approver is read, so a
     * JSONException there leaves the scalars set while the location, pictures and ccs keep their
     * earlier values.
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
        // optBoolean and optInt return false and 0 for missing keys, so after parsing isRevocative
        // is never null and status is never undefined.
        this.isRevocative=jsonObject.optBoolean("isRevocative");
        this.status=jsonObject.optInt("status");
        this.supplementCardId=jsonObject.optString("supplementCardId");
        this.approvalCode=jsonObject.optString("approvalCode");
        this.createTime=jsonObject.optString("createTime");

        // The approvers object must be present. Its userId and userName are read with getString,
        // which throws JSONException when either key is missing.
        JSONObject approObject = jsonObject.optJSONObject("approvers");
        this.approvers.setUserId(approObject.getString("userId"));
        this.approvers.setUserName(approObject.getString("userName"));

        // The cardLocation object must be present as well. A new LocationPo is built each time,
        // and its address and name fall back through optString.
        JSONObject object=jsonObject.optJSONObject("cardLocation");
        this.cardLocation=new LocationPo();
        this.cardLocation.setAddress(object.optString("address"));
        this.cardLocation.setName(object.optString("name"));

        // Elements are copied in order as Doubles; for example, [1.5, 2.5] gives a two-element
        // list. A non-numeric element becomes NaN, and a missing or empty array gives an empty
        // list.
        JSONArray array =object.optJSONArray("location");
        ArrayList<Double> _location=new ArrayList<>();
        if(array!=null&&array.length()!=0){
            for(int i=0;i<array.length();i++){
                Double aDouble=array.optDouble(i);
                _location.add(aDouble);
            }
        }
        this.cardLocation.setLocationList(_location);
        this.pictures=this.getList("pictures",jsonObject,Picture.class);
        // The ccs list is replaced by the getList result rather than appended to, so any users
        // held before parsing are dropped.
        this.ccs=this.getList("ccs",jsonObject,BaseUser.class);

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
     * The flag is a boxed Boolean: null on a fresh instance, but always set after fromJson.
     */
    public Boolean getOnWorkSupplementCard() {
        return isOnWorkSupplementCard;
    }

    public void setOnWorkSupplementCard(Boolean onWorkSupplementCard) {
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
    /**
     * The revocable flag is boxed in the same way, so it is null until it is set or parsed.
     */
    public Boolean getRevocative() {
        return isRevocative;
    }

    public void setRevocative(Boolean revocative) {
        isRevocative = revocative;
    }

    /**
     * After fromJson the status is the parsed integer, or 0 when the key was missing or not
     * numeric.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSupplementCardId() {
        return supplementCardId;
    }

    public void setSupplementCardId(String supplementCardId) {
        this.supplementCardId = supplementCardId;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
