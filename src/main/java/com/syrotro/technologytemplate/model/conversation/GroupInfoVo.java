/*
 * Serializable request object for editing a group: it holds the group id and name plus two lists
 * of contact users, one to add and one to remove. The getters return the stored list references
 * directly, so callers share the same list objects.
 */
package com.syrotro.technologytemplate.model.conversation;

import com.syrotro.tt.contacts.vo.ContactUserVo;

import java.io.Serializable;
import java.util.List;

/**
 * 修改群组信息VO对象
 * 
 */
public class GroupInfoVo implements Serializable {
	/** 群组id */
	private String groupId;

	/** 群组名称 */
	private String groupName;

	/** 添加人员集合 */
	private List<ContactUserVo> addUsers;

	/**
	 * People to take out of the group, the counterpart of addUsers; it stays null until set.
	 */
	private List<ContactUserVo> removeUsers;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List<ContactUserVo> getAddUsers() {
		return addUsers;
	}

	public void setAddUsers(List<ContactUserVo> addUsers) {
		this.addUsers = addUsers;
	}

	public List<ContactUserVo> getRemoveUsers() {
		return removeUsers;
	}

	public void setRemoveUsers(List<ContactUserVo> removeUsers) {
		this.removeUsers = removeUsers;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
