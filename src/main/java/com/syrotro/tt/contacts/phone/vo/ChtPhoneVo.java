package com.syrotro.tt.contacts.phone.vo;

import java.io.Serializable;
import java.util.List;

/**
 * What the phone service needs to place a call or a meeting.
 */
public class ChtPhoneVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String companyCode;
    private String userId;
    private String conferenceName;
    private int conferenceType;
    private List<ChtPhoneMemberVo> memberList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public int getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(int conferenceType) {
        this.conferenceType = conferenceType;
    }

    public List<ChtPhoneMemberVo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ChtPhoneMemberVo> memberList) {
        this.memberList = memberList;
    }
}
