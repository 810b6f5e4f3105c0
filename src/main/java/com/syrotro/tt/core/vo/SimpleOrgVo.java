package com.syrotro.tt.core.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Supports both Java serialization and Parcel transport; the Parcel format depends on the field
 * order shared by the constructor and writeToParcel.
 */
public class SimpleOrgVo implements Serializable, Parcelable {

	private String orgId;
	private String orgName;
	private String orgPid;
	private boolean subOrg;
	private boolean isSelect;
	private String postName;
	private String parentOrgs;
	/**
	 * Stored as int, so converting from the contacts entity's long narrows the value.
	 */
	private int orgType;	//0由上级为几个0就为多少级试用单位级别判定负责人，1：集团，2：公司，3：部门
	private int orderNo;	//排序
	private String companyCode;
	private int nums;
	private int openPermissionFlag;	//根组织是否对人员可见	1人员可见 2人员不可见
	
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
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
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
	public SimpleOrgVo() {
	}
	/**
	 * Must read the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field on one side only shifts every later value.
	 */
	protected SimpleOrgVo(Parcel in) {
		orgId = in.readString();
		orgName = in.readString();
		orgPid = in.readString();
		// Booleans are written as one byte each, 1 for true and 0 for false; any non-zero byte
		// reads back as true.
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


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each boolean is sent as a single byte because Parcel is used here without a boolean write.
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

	public static final Creator<SimpleOrgVo> CREATOR = new Creator<SimpleOrgVo>() {
		@Override
		public SimpleOrgVo createFromParcel(Parcel in) {
			return new SimpleOrgVo(in);
		}

		@Override
		public SimpleOrgVo[] newArray(int size) {
			return new SimpleOrgVo[size];
		}
	};
}
