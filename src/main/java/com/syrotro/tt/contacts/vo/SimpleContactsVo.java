/*
 * Serializable bean for one contact in a list, with ids, name, two picture fields, sex, several
 * phone numbers, fax, email, address, post, two org strings, a list of OrgDbVo and a link time.
 * All fields but linkTime also appear in ContactsDbVo under the same names and types, but nothing
 * here converts between the two, and every accessor only reads or writes its own field. Unset
 * strings, the list and the date read as null, and sex reads as 0.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A contact in the recent and favourite lists, as the server sends it.
 */
public class SimpleContactsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPicId;
    /**
     * userPicId and userPic are separate fields; setting one does not fill the other.
     */
    private String userPic;
    private int sex;
    /**
     * mobile, shortMobile, tel and telExtension are four independent strings, so a caller that
     * wants the extension with the number has to join tel and telExtension itself.
     */
    private String mobile;
    private String shortMobile;
    private String tel;
    private String telExtension;
    private String fax;
    private String email;
    private String address;
    private String post;
    private String userOrgInfo;
    private String userDestoin;
    /**
     * The list is held by reference, not copied, so changes made through the getter alter this
     * contact's orgs.
     */
    private List<OrgDbVo> userOrg;
    /**
     * A Date held by reference and null until set, so sorting by it needs a null check.
     */
    private Date linkTime;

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

    public List<OrgDbVo> getUserOrg() {
        return userOrg;
    }

    public void setUserOrg(List<OrgDbVo> userOrg) {
        this.userOrg = userOrg;
    }

    public Date getLinkTime() {
        return linkTime;
    }

    public void setLinkTime(Date linkTime) {
        this.linkTime = linkTime;
    }
}
