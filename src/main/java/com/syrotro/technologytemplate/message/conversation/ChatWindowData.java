/*
 * Holds the state of one chat window as a serializable bean: the person, group or topic it shows,
 * its title, unread count, member list, permission flags and display options. Every field goes
 * through plain getters and setters with no checks. ChatWindowLoadingData2 reads the topic, group
 * and user ids, the unread count, the conversation type and the circle fields. It writes back the
 * topic id, the member list and the manager flag as server replies arrive.
 */
package com.syrotro.technologytemplate.message.conversation;

import com.syrotro.tt.contacts.vo.MessageContact;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes userList, so it only succeeds when the list and its
 * MessageContact elements are serializable.
 */
public class ChatWindowData implements Serializable {

	private String userId; // 对方人员id
	private String sessionName; // 聊天对话框顶部标题
	private String groupId; // groupId
	private String topicId; // topicId
	private String topicGlobalId; 
	private String tempData; // 最近的聊天内容
	private List<MessageContact> userList; // 成员列表
	/**
	 * Starts at -1 until setConversationType is called; the loader compares it with
	 * ConversationType codes to choose between person, group and temporary-group requests.
	 */
	private int conversationType = -1; // 会话的类型
	private boolean isNeedToRefreshMsg = false;//是否需要刷新未读信息
	private boolean isFromSearch = false;//是否從搜索頁麵進入
	private int countNotRead = 0; // 未读信息
	private boolean isSticky = false; //是否置顶
	/**
	 * A wrapper Boolean that starts at true; the setter takes a primitive, so this class never
	 * stores null here, and isSound returns the wrapper itself.
	 */
	private Boolean isSound = true;//是否免打扰
	private boolean isCollected = false;//当前群聊是否是收藏
	private String appId;//管理员的userId(用来标示是否是客服)
	private String groupPicId;//群头像，用来点击时添加收藏用
	private boolean isManager = false;//是否是管理员
	private boolean isDeleteConversationPwoer = false;//是否有解散群组权限(顶级组织管理员或管理员)
	private String msgClassify;//消息来源
	private long latestSessionTime;//会话最后一条消息时间
	private String buzzId;//所属圈子的ID
	private String buzzType;//所属圈子的类型
	private int pwoer;//消息权限
	private boolean isNeedGroupQr = true;//是否需要显示群二维码
	private boolean forceReload = false;

	public boolean isForceReload() {
		return forceReload;
	}

	public void setForceReload(boolean forceReload) {
		this.forceReload = forceReload;
	}

	public String getTopicId() {
		return topicId;
	}

	/**
	 * The loader treats a null or empty topic id as a conversation not yet resolved, and fills it
	 * in from the first server reply that carries one.
	 */
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicGlobalId() {
		return topicGlobalId;
	}

	public void setTopicGlobalId(String topicGlobalId) {
		this.topicGlobalId = topicGlobalId;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getConversationType() {
		return conversationType;
	}

	public void setConversationType(int conversationType) {
		this.conversationType = conversationType;
	}

	/**
	 * 是否是临时群聊
	 */
	public boolean isTempConversation() {

		// The loader uses the same comparison to send no network request for a temporary group
		// that has no topic id yet.
		return this.conversationType == ConversationType.tempGroup.getCode();
	}


	public boolean isNeedToRefreshMsg() {
		return isNeedToRefreshMsg;
	}

	public void setNeedToRefreshMsg(boolean isNeedToRefreshMsg) {
		this.isNeedToRefreshMsg = isNeedToRefreshMsg;
	}

	public boolean isFromSearch() {
		return isFromSearch;
	}

	public void setFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}
	
	public String getTempData() {
		return tempData;
	}

	public void setTempData(String tempData) {
		this.tempData = tempData;
	}

	public List<MessageContact> getUserList() {
		return userList;
	}

	/**
	 * The list is stored and returned as the same reference, so a caller's later changes to it
	 * show here; the loader only sets it when ListUtils.isNull reports the current one.
	 */
	public void setUserList(List<MessageContact> userList) {
		this.userList = userList;
	}
	public int getCountNotRead() {
		return countNotRead;
	}

	/**
	 * Values above 20 enlarge the page size of the loader's local and topic-based network reads,
	 * e.g. 35 unread gives a page of 35 and 10 unread keeps 20.
	 */
	public void setCountNotRead(int countNotRead) {
		this.countNotRead = countNotRead;
	}
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public boolean isSticky() {
		return isSticky;
	}

	public void setSticky(boolean isSticky) {
		this.isSticky = isSticky;
	}

	public Boolean isSound() {
		return isSound;
	}

	public void setSound(boolean isSound) {
		this.isSound = isSound;
	}
	
    public boolean isCollected() {
    	return isCollected;
    }

    public void setCollected(boolean isCollected) {
    	 this.isCollected = isCollected;
    }

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getPwoer() {
		return pwoer;
	}

	public void setPwoer(int pwoer) {
		this.pwoer = pwoer;
	}

	public String getGroupPicId() {
		return groupPicId;
	}

	public void setGroupPicId(String groupPicId) {
		this.groupPicId = groupPicId;
	}

	public boolean isManager() {
		return isManager;
	}

	/**
	 * Set by the loader from the participant reply: true when that reply's isManager value is 1.
	 */
	public void setManager(boolean manager) {
		isManager = manager;
	}

	public boolean isDeleteConversationPwoer() {
		return isDeleteConversationPwoer;
	}

	public void setDeleteConversationPwoer(boolean deleteConversationPwoer) {
		isDeleteConversationPwoer = deleteConversationPwoer;
	}

	public boolean isNeedGroupQr() {
		return isNeedGroupQr;
	}

	public void setNeedGroupQr(boolean needGroupQr) {
		isNeedGroupQr = needGroupQr;
	}

	public String getMsgClassify() {
		return msgClassify;
	}

	public void setMsgClassify(String msgClassify) {
		this.msgClassify = msgClassify;
	}

	public long getLatestSessionTime() {
		return latestSessionTime;
	}

	public void setLatestSessionTime(long latestSessionTime) {
		this.latestSessionTime = latestSessionTime;
	}

	/**
	 * Copied together with buzzType into the conversation entry that the loader creates for a new
	 * group chat without dialogues.
	 */
	public String getBuzzId() {
		return buzzId;
	}

	public String getBuzzType() {
		return buzzType;
	}

	public void setBuzzId(String buzzId) {
		this.buzzId = buzzId;
	}

	public void setBuzzType(String buzzType) {
		this.buzzType = buzzType;
	}
}
