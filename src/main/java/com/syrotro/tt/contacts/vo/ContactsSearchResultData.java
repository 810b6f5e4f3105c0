/*
 * Wraps one search result row, either a user or an organization, plus flags for drawing a section
 * head and for marking a repeated name.
 */
package com.syrotro.tt.contacts.vo;

public class ContactsSearchResultData {
    /**
     * Values that type is meant to hold. Nothing here links type to whether addressUserVo or orgVo
     * is set.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_ORG = 1;

    /**
     * These fields are package-private, so classes in this package can write them directly without
     * the setters.
     */
    int type;
    AddressUserVo addressUserVo;
    OrgDbVo orgVo;
    boolean isTypeHead;
    boolean isNameRepeat = false;
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public AddressUserVo getAddressUserVo() {
        return addressUserVo;
    }
    public void setAddressUserVo(AddressUserVo addressUserVo) {
        this.addressUserVo = addressUserVo;
    }
    public OrgDbVo getOrgVo() {
        return orgVo;
    }
    public void setOrgVo(OrgDbVo orgVo) {
        this.orgVo = orgVo;
    }
    public boolean isTypeHead() {
        return isTypeHead;
    }
    public void setTypeHead(boolean isTypeHead) {
        this.isTypeHead = isTypeHead;
    }
    public boolean isNameRepeat() {
        return isNameRepeat;
    }
    public void setNameRepeat(boolean isNameRepeat) {
        this.isNameRepeat = isNameRepeat;
    }


}
