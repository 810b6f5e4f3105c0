/*
 * Holds the logged-in user's profile and permission flags as one process-wide instance, also
 * stored in shared preferences under SP_LOGIN_CONFIG. initLoginConfig copies a UserVo into it
 * after login, getInstance restores it from preferences when the static is empty, and
 * saveLoginConfig replaces it. Each path that sets the instance also copies key fields into
 * TTCoreUserInfo, decrypting the stored password on the way. Helper getters derive the current
 * company name, the first organization, and a contacts group id and name from the user type.
 */
package com.syrotro.community.function.login;

import com.syrotro.community.CommunityApplication;
import com.syrotro.community.model.UserVo;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.login.utils.LoginUtils;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.LabelVo;
import com.syrotro.tt.core.vo.CompanyCodeVo;
import com.syrotro.tt.core.vo.OrganizationVo;

import java.io.Serializable;
import java.util.List;

public class LoginConfig implements Serializable {
	/**
	 * Null until initLoginConfig, saveLoginConfig or a successful restore in getInstance sets it.
	 */
	private static LoginConfig sLoginConfig;
	/**
	 * Preferences key under which the whole object is written and read back.
	 */
	public static String SHARE_PREFERENCES_LOGIN_CONFIG = "SP_LOGIN_CONFIG";
	
	private String userId;
	private String loginName;
	private String userName;
	/**
	 * In the login flow this holds the encrypted password. setTTCoreUserInfo decrypts it with
	 * loginName.
	 */
	private String password;
	private boolean isEnableCreateTask = false;
	private boolean isEnableCreateChannel = false;
	private boolean isEnableCreateGroup = false;
	private boolean isEnablePublishChannel = false;
	private long loginTime;
	private String userPicId;
	/**
	 * userOrg is the organization list read by the first-organization getters. userOrgs is a
	 * separate string passed on to TTCoreUserInfo.
	 */
	private List<OrganizationVo> userOrg;
	private String mobile;
	private String shortMobile;
	private String email;
	private String tel;
	private String telExtension;
	private String fax;
	private String address;
	private String otherContactWay;
	private String userOrgs;
	private int sex;
	private List<CompanyCodeVo> companyCodeVos;
	/**
	 * Matched against companyCodeVos to look up the current company name.
	 */
	private String currentCompanyCode;
	private boolean isAuthenticated;
	private String accessToken;
	private boolean isEditInfo;
	private boolean downloadFile;
	
	private List<LabelVo> labels;
	/**
	 * Chooses the contacts group: 4 and 5 map to their own groups, and any other value maps to the
	 * default group.
	 */
	private int userType;

	/**
	 * Private, so code outside the class cannot construct one; initLoginConfig creates the shared
	 * instance.
	 */
	private LoginConfig() {

	}

	public static void initLoginConfig(UserVo userVo) {
		// An existing instance is reused and overwritten field by field, so any code already
		// holding it sees the new values.
		if (sLoginConfig == null) {
			sLoginConfig = new LoginConfig();
		}
		sLoginConfig.setUserId(userVo.getUserId());
		sLoginConfig.setLoginName(userVo.getLoginName());
		sLoginConfig.setUserName(userVo.getUserName());
		sLoginConfig.setPassword(userVo.getPassword());
		sLoginConfig.setIsEnableCreateTask(userVo.isCreateTask());
		sLoginConfig.setIsEnableCreateChannel(userVo.isCreateChannel());
		sLoginConfig.setIsEnableCreateGroup(userVo.isCreateGroup());
		sLoginConfig.setIsEnablePublishChannel(userVo.isManageChannel());
		sLoginConfig.setLoginTime(userVo.getLoginTime());

		sLoginConfig.setUserPicId(userVo.getUserPicId());
		sLoginConfig.setUserOrg(userVo.getUserOrg());
		sLoginConfig.setMobile(userVo.getMobile());
		sLoginConfig.setShortMobile(userVo.getShortMobile());
		sLoginConfig.setEmail(userVo.getEmail());
		sLoginConfig.setTel(userVo.getTel());
		sLoginConfig.setTelExtension(userVo.getTelExtension());
		sLoginConfig.setFax(userVo.getFax());
		sLoginConfig.setAddress(userVo.getAddress());
		sLoginConfig.setOtherContactWay(userVo.getOtherContactWay());
		sLoginConfig.setUserOrgs(userVo.getUserOrgs());
		sLoginConfig.setCompanyCodeVos(userVo.getCompanyCodeVos());
		sLoginConfig.setCurrentCompanyCode(userVo.getCurrentCompanyCode());

		sLoginConfig.setSex(userVo.getSex());
		sLoginConfig.setAuthenticated(userVo.isAuthenticated());
		sLoginConfig.setAccessToken(userVo.getAccessToken());
		sLoginConfig.setEditInfo(userVo.isEditInfo());
		sLoginConfig.setDownloadFile(userVo.isDownloadFile());
		sLoginConfig.setLabels(userVo.getLabels());
		sLoginConfig.setUserType(userVo.getUserType());
		// TTCoreUserInfo is updated first, then the same object is written to preferences, so both
		// hold the same values.
		setTTCoreUserInfo();
		SharedPreferencesUtils.getSharedPreferencesUtils().put(SHARE_PREFERENCES_LOGIN_CONFIG, sLoginConfig);
	}

	public static LoginConfig getInstance() {
		// The instance is restored only when the static is empty. If nothing was stored, it stays
		// null and callers receive null.
		if (sLoginConfig == null) {
			sLoginConfig = SharedPreferencesUtils.getSharedPreferencesUtils().getObject(SHARE_PREFERENCES_LOGIN_CONFIG, LoginConfig.class);
			if (sLoginConfig != null) {
				setTTCoreUserInfo();
			}
		}
		return sLoginConfig;
	}
	
	public static void saveLoginConfig(LoginConfig loginConfig) {
		// loginConfig must not be null, because setTTCoreUserInfo reads its fields through the
		// static right away.
		sLoginConfig = loginConfig;
		setTTCoreUserInfo();
		SharedPreferencesUtils.getSharedPreferencesUtils().put(SHARE_PREFERENCES_LOGIN_CONFIG, loginConfig);
	}
	
	private static void setTTCoreUserInfo() {
		// Reads only the static instance, so the instance must be set before this runs. The
		// password goes to TTCoreUserInfo twice: decrypted with the login name, and in its stored
		// encrypted form.
		TTCoreUserInfo.getInstance().setUserId(sLoginConfig.userId);
		TTCoreUserInfo.getInstance().setLoginName(sLoginConfig.loginName);
		TTCoreUserInfo.getInstance().setUserName(sLoginConfig.userName);
		TTCoreUserInfo.getInstance().setAuthenticated(sLoginConfig.isAuthenticated);
		TTCoreUserInfo.getInstance().setSex(sLoginConfig.sex);
		TTCoreUserInfo.getInstance().setLoginUserHeadPicId(sLoginConfig.userPicId);
		TTCoreUserInfo.getInstance().setCurrentCompanyCode(sLoginConfig.currentCompanyCode);
		TTCoreUserInfo.getInstance().setUserOrg(sLoginConfig.userOrgs);
		TTCoreUserInfo.getInstance().setAccessToken(sLoginConfig.accessToken);
		TTCoreUserInfo.getInstance().setEmail(sLoginConfig.email);
		TTCoreUserInfo.getInstance().setPassword(LoginUtils.decryptLoginPassword(sLoginConfig.loginName, sLoginConfig.password));
		TTCoreUserInfo.getInstance().setEncryptPwd(sLoginConfig.password);
	}
	
	public String getCurrentCompanyName() {
		// Returns "" when the list is null or no entry matches, and the first matching entry wins.
		// Example: current code "B" with entries for "A" and "B" returns the name stored on the
		// "B" entry.
		String compId = getCurrentCompanyCode();
		String compName = "";
		List<CompanyCodeVo> companyVos = getCompanyCodeVos();
		if (companyVos != null) {
			for (CompanyCodeVo item : companyVos) {
				if(compId.equals(item.getCompanyCode())) {
					compName = item.getCompanyName();
					break;
				}
			}
		}
		return compName;
	}
	
	//默认取第一个组织id
	public String getFirstOrgId() {
		// Returns an empty string when the organization list is null or empty; otherwise returns
		// the id of entry 0.
		String res = "";
		List<OrganizationVo> orgList = getUserOrg();
		if (ListUtils.isNotNull(orgList)) {
			res = orgList.get(0).getOrgId();
		}
		return res;
	}
	
	//默认取第一个组织的名称
	public String getFirstOrgName() {
		// Follows the same rule as getFirstOrgId, but returns the name of entry 0.
		String res = "";
		List<OrganizationVo> orgList = getUserOrg();
		if (ListUtils.isNotNull(orgList)) {
			res = orgList.get(0).getOrgName();
		}
		return res;
	}
	
	//获取通讯录分组名字
	public String getContactsClassifyName() {
		// Index 1 of the pair holds the group name.
		return userType2ContactsClassify(getUserType())[1];
	}
	
	//获取通讯录分组Id
	public String getContactsClassifyId() {
		// Index 0 of the pair holds the group id.
		return userType2ContactsClassify(getUserType())[0];
	}
	
	//根据userType转换成通讯录分组名称以及分组id
	private String[] userType2ContactsClassify(int userType) {
		// Starts with the internal group, id "-1", and overrides it for types 4 and 5. Example:
		// userType 5 gives "-3" with the external contacts name, while userType 0 keeps "-1" with
		// the internal name. Names come from string resources read through the application
		// context.
		String[] resClassify = new String[2];
		resClassify[0] = "-1";
		resClassify[1] = CommunityApplication.getContext().getString(TTContactsConst.INTERNAL_CONTACTS_ORG_NAME);
		switch (userType) {
		case 4:
			resClassify[0] = "-2";
			resClassify[1] = CommunityApplication.getContext().getString(TTContactsConst.PARTNER_CONTACTS_ORG_NAME);
			break;
		case 5:
			resClassify[0] = "-3";
			resClassify[1] = CommunityApplication.getContext().getString(TTContactsConst.EXTERNAL_CONTACTS_ORG_NAME);
			break;
		default:
			break;
		}
		return resClassify;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Setters change only this object. TTCoreUserInfo and the stored preferences change only
	 * through initLoginConfig or saveLoginConfig.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stored as given; the login flow passes the encrypted password.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isEnableCreateTask() {
		return isEnableCreateTask;
	}

	public void setIsEnableCreateTask(boolean isEnableCreateTask) {
		this.isEnableCreateTask = isEnableCreateTask;
	}

	public boolean isEnableCreateChannel() {
		return isEnableCreateChannel;
	}

	public void setIsEnableCreateChannel(boolean isEnableCreateChannel) {
		this.isEnableCreateChannel = isEnableCreateChannel;
	}

	public boolean isEnableCreateGroup() {
		return isEnableCreateGroup;
	}

	public void setIsEnableCreateGroup(boolean isEnableCreateGroup) {
		this.isEnableCreateGroup = isEnableCreateGroup;
	}

	public boolean isEnablePublishChannel() {
		return isEnablePublishChannel;
	}

	public void setIsEnablePublishChannel(boolean isEnablePublishChannel) {
		this.isEnablePublishChannel = isEnablePublishChannel;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public String getUserPicId() {
		return userPicId;
	}

	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}

	public List<OrganizationVo> getUserOrg() {
		return userOrg;
	}

	public void setUserOrg(List<OrganizationVo> userOrg) {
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

	public String getTelExtension() {
		return telExtension;
	}

	public void setTelExtension(String telExtension) {
		this.telExtension = telExtension;
	}

	public String getShortMobile() {
		return shortMobile;
	}

	public void setShortMobile(String shortMobile) {
		this.shortMobile = shortMobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOtherContactWay() {
		return otherContactWay;
	}

	public void setOtherContactWay(String otherContactWay) {
		this.otherContactWay = otherContactWay;
	}
	
	public String getUserOrgs() {
		return userOrgs;
	}

	public void setUserOrgs(String userOrgs) {
		this.userOrgs = userOrgs;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public List<CompanyCodeVo> getCompanyCodeVos() {
		return companyCodeVos;
	}

	public void setCompanyCodeVos(List<CompanyCodeVo> companyCodeVos) {
		this.companyCodeVos = companyCodeVos;
	}

	public String getCurrentCompanyCode() {
		return currentCompanyCode;
	}

	/**
	 * getCurrentCompanyName calls equals on this value, so it must be non-null whenever
	 * companyCodeVos is non-null.
	 */
	public void setCurrentCompanyCode(String currentCompanyCode) {
		this.currentCompanyCode = currentCompanyCode;
	}

	public boolean isAuthenticated() {
		return isAuthenticated;
	}

	public void setAuthenticated(boolean isAuthenticated) {
		this.isAuthenticated = isAuthenticated;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isEditInfo() {
		return isEditInfo;
	}

	public void setEditInfo(boolean isEditInfo) {
		this.isEditInfo = isEditInfo;
	}

	public boolean isDownloadFile() {
		return downloadFile;
	}

	public void setDownloadFile(boolean downloadFile) {
		this.downloadFile = downloadFile;
	}

	public List<LabelVo> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelVo> labels) {
		this.labels = labels;
	}

	public int getUserType() {
		return userType;
	}

	/**
	 * Changing this changes the id and name that getContactsClassifyId and getContactsClassifyName
	 * return.
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
}
