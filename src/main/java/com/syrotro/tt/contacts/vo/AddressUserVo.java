/*
 * Describes one contact person: ids, name, contact details, organization path, posts and the
 * organizations the person belongs to. Equality and hashing use only userId, so two instances with
 * the same id count as one in sets and maps even when other fields differ. getOrgTips builds its
 * text from userOrg on every call and ignores the stored orgTips value.
 */
package com.syrotro.tt.contacts.vo;

import com.syrotro.tt.core.vo.SimpleOrgVo;

import java.io.Serializable;
import java.util.List;

public class AddressUserVo implements Serializable
{
	private int orderNo;
	private String userId;
	private String userName;
	private String level;
	private String userPicId;
	private String mobile;
	private String email;
	private String tel;
	private String  userOrgPath;
    /**
     * Set by setOrgTips but never read in this class, because getOrgTips computes its text from
     * userOrg.
     */
    private String orgTips;
    private List<String> postList;
	private int sex;
    private List<SimpleOrgVo> userOrg;
	private boolean isSpaceManager;
    private String userOrgInfo;
    private String companyCode;

    public AddressUserVo() {
        super();
    }


    public String getUserOrgInfo() {
        return userOrgInfo;
    }

    public void setUserOrgInfo(String userOrgInfo) {
        this.userOrgInfo = userOrgInfo;
    }

    public int getOrderNo() {
		return orderNo;
	}


	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}


	public String getUserPicId() {
		return userPicId;
	}
	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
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
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public List<SimpleOrgVo> getUserOrg() {
		return userOrg;
	}
	public void setUserOrg(List<SimpleOrgVo> userOrg) {
		this.userOrg = userOrg;
	}

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public boolean isSpaceManager() {
		return isSpaceManager;
	}
	public void setSpaceManager(boolean isSpaceManager) {
		this.isSpaceManager = isSpaceManager;
	}


	// 使用userId的hashcode
	@Override
	public int hashCode() {
        // Adds 1127 to userId's hash, which keeps hashing consistent with equals. userId must be
        // non-null here and in equals.
        int hash = 1127 + this.userId.hashCode();
		return hash;
	}
	//使用userId判断是否相等
	@Override
	public boolean equals(Object obj) {
		// obj must be a non-null AddressUserVo, or the cast or the field read throws. Only userId
		// is compared.
		AddressUserVo addressUserVo = (AddressUserVo) obj;
		return this.userId.equals(addressUserVo.userId);

	}

	public String getUserOrgPath() {
		return userOrgPath;
	}

	public void setUserOrgPath(String userOrgPath) {
		this.userOrgPath = userOrgPath;
	}

	public List<String> getPostList() {
		return postList;
	}

	public void setPostList(List<String> postList) {
		this.postList = postList;
	}

    public String getOrgTips() {
		// Joins the post name of each userOrg entry with "、". Posts A, B and C give "A、B、C", one
		// entry gives "A", and an empty list gives "". userOrg must not be null.
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i < userOrg.size();i ++) {
			sb.append(userOrg.get(i).getPostName());
			if(i <  userOrg.size() - 1) {
				sb.append("、");
			}
		}
		return sb.toString();
    }

    public void setOrgTips(String orgTips) {
        this.orgTips = orgTips;
    }

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
}
