/*
 * Represents a contact on messaging screens, identified by userId. Its constructors copy what they
 * need from another MessageContact, a UserSearchVo, MobileUsersVo, AddressUserVo, CurrentUserVo or
 * ContactUserVo. Each constructor fills only some fields, and the rest keep their defaults (null,
 * 0 or false). equals and hashCode use userId alone, so contacts built from different sources for
 * the same user match in sets and maps.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

public class MessageContact implements Serializable{

	private String userId;
	
	private String userName;

	private String userPicId;
	
	private String sortLetters;
	
	private int isManager;
	
	private boolean isKey;
	
	private String userPost;
	
	private String userAllOrg;
	
	private String letters;
	
	private int sex;
	
	private String number;
	
	private String email;

	private int isOnline;
	
	public MessageContact() {
		
	}
	
	/**
	 * Copies the assigned fields from mc; isManager and letters are not copied and stay 0 and
	 * null. mc must not be null.
	 */
	public MessageContact(MessageContact mc){
		this.userId = mc.getUserId();
		this.userName = mc.getUserName();
		this.userPicId = mc.getUserPicId();
		this.sortLetters = mc.getSortLetters();
		this.isKey = mc.isKey();
		this.userPost = mc.getUserPost();
		this.userAllOrg = mc.getUserAllOrg();
		this.number = mc.getNumber();
		this.email = mc.getEmail();
		this.sex = mc.getSex();
		this.isOnline = mc.getIsOnline();
	}
	
	/**
	 * The mobile value from usv is stored in number.
	 */
	public MessageContact(UserSearchVo usv) {
		this.userId = usv.getUserId();
		this.userName = usv.getUserName();
		this.userPicId = usv.getUserPicId();
		this.sortLetters = usv.getSortLetters();
		this.userPost=usv.getUserPost();
		this.userAllOrg=usv.getUserAllOrg();
		this.sex = usv.getSex();
		this.email = usv.getEmail();
		this.number = usv.getMobile();
		this.isOnline = usv.getIsOnline();
	}

	/**
	 * Sets only userId, userName and userPicId; every other field keeps its default.
	 */
	public MessageContact(MobileUsersVo muv) {
		this.userId = muv.getUserId();
		this.userName = muv.getUserName();
		this.userPicId = muv.getUserId();
	}
	
	/**
	 * The org info from auv is stored in userAllOrg and its mobile in number.
	 */
	public MessageContact(AddressUserVo auv) {
		this.userId = auv.getUserId();
		this.userName = auv.getUserName();
		this.userPicId = auv.getUserPicId();
		this.sex = auv.getSex();
		this.number = auv.getMobile();
		this.email = auv.getEmail();
		this.userAllOrg = auv.getUserOrgInfo();
	}
	
	/**
	 * userPicId comes from the user's getUserPic; sortLetters, userPost and userAllOrg stay null.
	 */
	public MessageContact(CurrentUserVo userVo) {
		this.userId = userVo.getUserId();
		this.userName = userVo.getUserName();
		this.userPicId = userVo.getUserPic();
		this.sex = userVo.getSex();
		this.number = userVo.getMobile();
		this.email = userVo.getEmail();
	}

	/**
	 * The only constructor that sets isManager; it fills userId, userName, userPicId, isManager
	 * and sex.
	 */
	public MessageContact(ContactUserVo muv) {
		this.userId = muv.getUserId();
		this.userName = muv.getUserName();
		this.userPicId = muv.getUserId();
		this.isManager = muv.getIsManager();
		this.sex = muv.getSex();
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

	public String getUserPicId() {
		return userPicId;
	}

	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	public int getIsManager() {
		return isManager;
	}
	
	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}

	public boolean isKey() {
		return isKey;
	}

	public void setKey(boolean isKey) {
		this.isKey = isKey;
	}

	public String getUserPost() {
		return userPost;
	}

	public void setUserPost(String userPost) {
		this.userPost = userPost;
	}

	public String getUserAllOrg() {
		return userAllOrg;
	}

	public void setUserAllOrg(String userAllOrg) {
		this.userAllOrg = userAllOrg;
	}

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Because getClass is compared, a subclass instance never equals a MessageContact.
		if (o == null || getClass() != o.getClass())
			return false;

		MessageContact that = (MessageContact) o;

		// Null-safe: two null userIds are equal, otherwise String.equals on userId decides, and
		// every other field is ignored.
		if (userId != null ? !userId.equals(that.userId) : that.userId != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Matches equals: 0 for a null userId, else the String hash.
		int result = userId != null ? userId.hashCode() : 0;

		return result;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
}
