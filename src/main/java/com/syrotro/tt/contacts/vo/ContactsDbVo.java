/*
 * LitePal-backed contact record that also serves as a plain serializable bean: most members are
 * direct field accessors, while init and clone are the two ways to copy one record into another.
 * init overwrites the contact fields of an existing instance from a source but leaves its own id,
 * orgPid, ownerId and createDate alone, whereas clone makes a new shallow copy that carries every
 * field of this class, id included. In both paths the lists and the Date are shared by reference,
 * so changes to one record's lists show through the other.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * LitePal row of one contact in the local contacts cache; the server sends the same fields as JSON.
 */
public class ContactsDbVo extends DataSupport implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPicId;
    private String userPic;
    private int sex;
    private String mobile;
    private String shortMobile;
    private String tel;
    private String telExtension;
    private String dorm_tel;
    private String fax;
    private String email;
    private String address;
    private String post;
    private String projectCcPost;
    private String userOrgInfo;
    private String userDestoin;
    private String orgId;
    private String orgName;
    private String orgPid;
    private String ownerId;
    private int isFocus;
    /**
     * Defaults to false, so a record built without calling setVisible reads as not visible.
     */
    private boolean visible;
    private Date createDate;
    /**
     * The three lists start null and their setters keep the caller's list itself; getters hand
     * back that same list, so callers that add or remove entries change this record's contents.
     */
    private List<OrgDbVo> userOrg;
    private List<LabelVo> labelVos;
    private List<LabelVo> labels;
    private List<String> sharePicIds;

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

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShortMobile() {
        return shortMobile;
    }

    public void setShortMobile(String shortMobile) {
        this.shortMobile = shortMobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelExtension() {
        return telExtension;
    }

    public void setTelExtension(String telExtension) {
        this.telExtension = telExtension;
    }

    public String getDorm_tel() {
        return dorm_tel;
    }

    public void setDorm_tel(String dorm_tel) {
        this.dorm_tel = dorm_tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getProjectCcPost() {
        return projectCcPost;
    }

    public void setProjectCcPost(String projectCcPost) {
        this.projectCcPost = projectCcPost;
    }

    public String getUserOrgInfo() {
        return userOrgInfo;
    }

    public void setUserOrgInfo(String userOrgInfo) {
        this.userOrgInfo = userOrgInfo;
    }

    public String getUserDestoin() {
        return userDestoin;
    }

    public void setUserDestoin(String userDestoin) {
        this.userDestoin = userDestoin;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgPid() {
        return orgPid;
    }

    public void setOrgPid(String orgPid) {
        this.orgPid = orgPid;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<OrgDbVo> getUserOrg() {
        return userOrg;
    }

    public void setUserOrg(List<OrgDbVo> userOrg) {
        this.userOrg = userOrg;
    }

    public List<LabelVo> getLabelVos() {
        return labelVos;
    }

    public void setLabelVos(List<LabelVo> labelVos) {
        this.labelVos = labelVos;
    }

    public List<LabelVo> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelVo> labels) {
        this.labels = labels;
    }

    public List<String> getSharePicIds() {
        return sharePicIds;
    }

    public void setSharePicIds(List<String> sharePicIds) {
        this.sharePicIds = sharePicIds;
    }

    /**
     * LitePal fills this with the row id; LabelVo rows point at it through ContactsDbVo_id.
     */
    private long id;

    /**
     * Reads 0 until LitePal has filled the id.
     */
    public long getDataSupportId() {
        return id;
    }

    /**
     * Copies the contact fields from another instance; orgPid, ownerId and createDate stay as
     * they were.
     */
    public void init(ContactsDbVo src) {
        // Reads every value through the source's getters, so src must not be null or a
        // NullPointerException is thrown here; id is never assigned, so the target keeps its own
        // row id after the copy.
        this.userId = src.getUserId();
        this.userName = src.getUserName();
        this.userPicId = src.getUserPicId();
        this.userPic = src.getUserPic();
        this.sex = src.getSex();
        this.mobile = src.getMobile();
        this.shortMobile = src.getShortMobile();
        this.tel = src.getTel();
        this.telExtension = src.getTelExtension();
        this.dorm_tel = src.getDorm_tel();
        this.fax = src.getFax();
        this.email = src.getEmail();
        this.address = src.getAddress();
        this.post = src.getPost();
        this.projectCcPost = src.getProjectCcPost();
        this.userOrgInfo = src.getUserOrgInfo();
        this.userDestoin = src.getUserDestoin();
        this.orgId = src.getOrgId();
        this.orgName = src.getOrgName();
        // isFocus and visible are copied as values, so later changes on src do not reach them; the
        // strings are immutable, so sharing them only shares the value.
        this.isFocus = src.getIsFocus();
        this.visible = src.isVisible();
        // These assignments copy list references, not the lists: after init both records hold the
        // same List objects, so a later add or remove on one shows in the other.
        this.userOrg = src.getUserOrg();
        this.labelVos = src.getLabelVos();
        this.labels = src.getLabels();
        this.sharePicIds = src.getSharePicIds();
    }

    @Override
    public ContactsDbVo clone() {
        try {
            // super.clone copies each field of this class as it is, id included, so a clone of a
            // saved record carries the same row id; the Date and the lists are shared with the
            // original, not duplicated.
            return (ContactsDbVo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Returns null instead of throwing when cloning is refused, so a caller that chains on
            // clone() without a null check would fail with a NullPointerException.
            return null;
        }
    }
}
