/*
 * Describes one organization node in a tree: its ID, name and parent ID, whether it has children,
 * a selection flag, post name, parent path, level, order, company code, a count and a permission
 * flag. It can be Java-serialized or passed between Android components as a Parcelable. For the
 * Parcelable path, the Parcel constructor and writeToParcel must agree on field order and types.
 * The object has no logic beyond its accessors and the parcel code.
 */
package com.syrotro.technologytemplate.pm.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @description 组织数据
 */
public class OrgVo implements Serializable,Parcelable{

    /**
     * 部门编码（项目中为项目ID）
     */
    private String orgId;
    /**
     * 部门名称（项目中为项目名称）
     */
    private String orgName;
    /**
     * 父ID
     */
    private String orgPid;
    /**
     *是否有子组织
     */
    private boolean subOrg;
    /**
     * 是否被选中
     */
    private boolean isSelect;
    /**
     * 岗位名称（项目中为项目编号）
     */
    private String postName;
    /**
     * 父全路径名称
     */
    private String parentOrgs;

    /**
     * 树level
     */
    private int orgType;
    /**
     * 顺序
     */
    private int orderNo;

    /**
     * 公司编码
     */
    private String companyCode;

    /**
     * 下级部门还是 或者项目数
     */
    private int nums;
    /**
     * 二维码扫描装填（1：有权限，2：无权限）
     */
    private int openPermissionFlag;

    /**
     * Leaves strings null, booleans false and numbers 0, for code that fills the fields through
     * setters.
     */
    public OrgVo(){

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

    public boolean isSubOrg() {
        return subOrg;
    }

    public void setSubOrg(boolean subOrg) {
        this.subOrg = subOrg;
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

    /**
     * The selection state is stored on the object and goes into the parcel, so a copy rebuilt from
     * a parcel keeps the same selection.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getParentOrgs() {
        return parentOrgs;
    }

    public void setParentOrgs(String parentOrgs) {
        this.parentOrgs = parentOrgs;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getOpenPermissionFlag() {
        return openPermissionFlag;
    }

    public void setOpenPermissionFlag(int openPermissionFlag) {
        this.openPermissionFlag = openPermissionFlag;
    }

    /**
     * Reads fields in the same order and with the same types that writeToParcel uses. Both
     * booleans come back from single bytes, where any nonzero byte means true.
     */
    protected OrgVo(Parcel in) {
        orgId = in.readString();
        orgName = in.readString();
        orgPid = in.readString();
        subOrg = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        postName = in.readString();
        parentOrgs = in.readString();
        orgType = in.readInt();
        orderNo = in.readInt();
        companyCode = in.readString();
        nums = in.readInt();
        openPermissionFlag = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values in a fixed order. subOrg and isSelect become bytes 1 or 0, and every
     * other field uses the write call that matches its Java type. A field added here must be read
     * at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(orgPid);
        dest.writeByte((byte) (subOrg ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(postName);
        dest.writeString(parentOrgs);
        dest.writeInt(orgType);
        dest.writeInt(orderNo);
        dest.writeString(companyCode);
        dest.writeInt(nums);
        dest.writeInt(openPermissionFlag);
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds an OrgVo from a parcel. newArray
     * returns an array of the given size with every slot null.
     */
    @SuppressWarnings("unused")
    public static final Creator<OrgVo> CREATOR = new Creator<OrgVo>() {
        @Override
        public OrgVo createFromParcel(Parcel in) {
            return new OrgVo(in);
        }

        @Override
        public OrgVo[] newArray(int size) {
            return new OrgVo[size];
        }
    };
}
