/*
 * Describes one user notification: its sender, dates, the task or discussion it concerns, its
 * type, read state, related ids and a link. The type is an int that is checked against the
 * NOTE_TYPE_* constants, and the read state is an int checked against the STATE_* constants.
 * isTaskReminder and isRead turn those two ints into booleans. messageType is a separate String
 * code. Every other member just stores or returns a value.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 通知VO
 */
public class UserNoteVo implements Serializable{
    //任务提醒 类型为1
    public static final int NOTE_TYPE_REMINDER = 1;
    //任务  类型为2
    public static final int NOTE_TYPE_TASK = 2;
    /**
     * The declared type codes are 1, 2, 4, 5, 6, 7 and 9, so there is no 3 or 8. Code that
     * switches on noteType must not assume a dense range.
     */
    public static final int NOTE_TYPE_HANDLE_BILL = 9;

    //同事动态  类型为4
    public static final int NOTE_TYPE_COLLEAGUE = 4;
    //空间消息类型为5
    public static final int NOTE_TYPE_ZONE = 5;
    
    // 频道评论提醒
    public final static int NOTE_TYPE_CHANNEL_COMMENT = 6;
    
    // 任务回复
    public final static int NOTE_TYPE_TASK_REPLY = 7;
    
    /**
     * This code is a String, like messageType, so compare it with equals rather than ==.
     */
    public final static String MESSAGE_TYPE_UNLOCK_BILL = "54";

    
    private String taskName;
    private int taskState;
    private String noteInfo;
    private String discussionTopicId;
    private String fromUserId;
    private String fromUserName;
    private Date noteDate;
    /**
     * Defaults to 0, which matches no NOTE_TYPE_* constant. A note whose type was never set is
     * therefore not a task reminder.
     */
    private int noteType;
    private String contextId;
    /**
     * A String code kept apart from noteType. Nothing here keeps the two consistent.
     */
    private String messageType;
    // 任务动态
    private List<TaskDynamicVo> taskDynamic;

    //标记阅读状态，0 未读、1 已读
    private int readState;
    /**
     * readState defaults to 0, which equals STATE_TO_BE_READ. A new note therefore counts as
     * unread until setReadState(STATE_READ) is called.
     */
    public static final int STATE_TO_BE_READ = 0;
    public static final int STATE_READ = 1;
    //排序日期
    private Date orderDate;

    //类型为1的任务提醒id
    private String noteId;

    private String spaceId;

    private String relateItemId;

    public String getFromUserId() {
        return fromUserId;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    /**
     * True only when noteType is exactly 1. Type 7, or an unset type of 0, gives false.
     */
    public boolean isTaskReminder() {
        return noteType == NOTE_TYPE_REMINDER;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public Date getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(Date noteDate) {
        this.noteDate = noteDate;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this note. It is null
     * until a list is set.
     */
    public List<TaskDynamicVo> getTaskDynamic() {
        return taskDynamic;
    }

    public void setTaskDynamic(List<TaskDynamicVo> taskDynamic) {
        this.taskDynamic = taskDynamic;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getContextId() {
		return contextId;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(String noteInfo) {
        this.noteInfo = noteInfo;
    }

    public String getDiscussionTopicId() {
        return discussionTopicId;
    }

    public void setDiscussionTopicId(String discussionTopicId) {
        this.discussionTopicId = discussionTopicId;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    /**
     * Only a readState of exactly 1 gives true. Any other value, for example 0 or 2, counts as
     * unread.
     */
    public boolean isRead() {
        return readState == UserNoteVo.STATE_READ;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

	public String getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public String getRelateItemId() {
		return relateItemId;
	}

	public void setRelateItemId(String relateItemId) {
		this.relateItemId = relateItemId;
	}

	/**
	 * An ordinary field like the others, even though it is declared after the accessors. It is
	 * null until setNoteUrl is called.
	 */
	private String noteUrl;

	public String getNoteUrl() {
		return noteUrl;
	}

	public void setNoteUrl(String noteUrl) {
		this.noteUrl = noteUrl;
	}

    
}
