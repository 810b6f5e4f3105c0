package com.syrotro.community.function.knowledge.model;

import java.io.Serializable;

/**
 * Serializable and has an explicit serialVersionUID; changing that value stops earlier serialized
 * forms from being read.
 */
public class MySpaceVo implements Serializable{
	private static final long serialVersionUID = 9072545781116052524L;
	//空间描述
	private String description;
	//名称
	private String spaceName;
	//看板数量
	private int boardCount;
	//分享数量
	private int shareCount;
	//知识数量
	private int knowCount;
	//空间数量
	private int spaceCount;
	//空间ID
	private String spaceId;  
	//是否是关注的同事圈
	private int isObserver;
	//是否允许创建任务
	private boolean createTask;
    //在空间的分享总数（个人显示空间截止到目前为止分享的总数）
    private int spaceUserShareCount;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the spaceName
	 */
	public String getSpaceName() {
		return spaceName;
	}
	/**
	 * @param spaceName the spaceName to set
	 */
	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}
	/**
	 * @return the boardCount
	 */
	public int getBoardCount() {
		return boardCount;
	}
	/**
	 * @param boardCount the boardCount to set
	 */
	public void setBoardCount(int boardCount) {
		this.boardCount = boardCount;
	}
	/**
	 * @return the shareCount
	 */
	public int getShareCount() {
		return shareCount;
	}
	/**
	 * @param shareCount the shareCount to set
	 */
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	/**
	 * @return the knowCount
	 */
	public int getKnowCount() {
		return knowCount;
	}
	/**
	 * @param knowCount the knowCount to set
	 */
	public void setKnowCount(int knowCount) {
		this.knowCount = knowCount;
	}
	/**
	 * @return the spaceCount
	 */
	public int getSpaceCount() {
		return spaceCount;
	}
	/**
	 * @param spaceCount the spaceCount to set
	 */
	public void setSpaceCount(int spaceCount) {
		this.spaceCount = spaceCount;
	}
	/**
	 * @return the spaceId
	 */
	public String getSpaceId() {
		return spaceId;
	}
	/**
	 * @param spaceId the spaceId to set
	 */
	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}
	/**
	 * @return the isObserver
	 */
	public int getIsObserver() {
		return isObserver;
	}
	/**
	 * @param isObserver the isObserver to set
	 */
	public void setIsObserver(int isObserver) {
		this.isObserver = isObserver;
	}
	/**
	 * @return the createTask
	 */
	public boolean isCreateTask() {
		return createTask;
	}
	/**
	 * @param createTask the createTask to set
	 */
	public void setCreateTask(boolean createTask) {
		this.createTask = createTask;
	}

    public int getSpaceUserShareCount() {
        return spaceUserShareCount;
    }

    public void setSpaceUserShareCount(int spaceUserShareCount) {
        this.spaceUserShareCount = spaceUserShareCount;
    }
}
