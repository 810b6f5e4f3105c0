/*
 * Carries one contacts sync result: an update flag, organization counts, channel, group and user
 * counts, edit info, the user records and the ids of users to remove. getOrgCounts is the only
 * accessor that does more than read or write its field.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactListVo implements Serializable
{
	private int isUpdate;
	private List<OrgDbVo> orgCounts;
	private long channelCount;
	private long groupCount;
	private long userCount;
	private String editInfo;
	private List<ContactsDbVo> users;
	private List<String> removeUserIds;
	
	public List<String> getRemoveUserIds() {
		return removeUserIds;
	}

	public void setRemoveUserIds(List<String> removeUserIds) {
		this.removeUserIds = removeUserIds;
	}

	public long getGroupCount() {
		return groupCount;
	}

	public List<ContactsDbVo> getUsers() {
		return users;
	}

	public void setUsers(List<ContactsDbVo> users) {
		this.users = users;
	}

	public void setGroupCount(long groupCount) {
		this.groupCount = groupCount;
	}
	
	public long getChannelCount() {
		return channelCount;
	}
	public void setChannelCount(long channelCount) {
		this.channelCount = channelCount;
	}
	public List<OrgDbVo> getOrgCounts() {
		// Creates and keeps an empty list when none was set, so callers can iterate or add to it
		// without a null check. After setOrgCounts(null), the next read creates a new list.
		if(orgCounts == null) {
			orgCounts = new ArrayList<OrgDbVo>();
		}
		return orgCounts;
	}
	public void setOrgCounts(List<OrgDbVo> orgCounts) {
		this.orgCounts = orgCounts;
	}
	public long getUserCount() {
		return userCount;
	}
	public void setUserCount(long userCount) {
		this.userCount = userCount;
	}
	public String getEditInfo() {
		return editInfo;
	}
	public void setEditInfo(String editInfo) {
		this.editInfo = editInfo;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}
	
}
