/*
 * Carries the full detail of one task as a plain Serializable value object. It holds identifiers
 * and names for the task, its parent, space, board and board list, along with state, type and
 * progress numbers, key dates, and lists of related users, urges, overdue reasons and attachments.
 * subTaskVo nests further instances of this class, so one object can hold a tree of subtasks that
 * is serialized together with it. The class has no logic of its own: every accessor stores or
 * returns a field unchanged, and no field is derived from another.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class VerboseTaskVo implements Serializable {

	/**
	 * Fixed version id for Java serialization. Changing it makes data serialized under the old
	 * value fail to deserialize with InvalidClassException, while adding or removing fields leaves
	 * this id unchanged.
	 */
	private static final long serialVersionUID = -9110439063911683963L;

	// 添加重要程度
	private int importantLevel = -1;

	private String taskId;

	// 任务状态
	private int taskState;

	// 任务类型
	private int taskType;

	// 子任务的个数 = 总个数
	private int subTaskNum;

	// 任务总讨论数
	private int taskTopicNum;

	// 任务进度
	private int taskSchedule;

	/**
	 * Holds subtasks as nested instances of this same class and stays null until setSubTaskVo is
	 * called. Nothing ties its size to subTaskNum. Serializing a parent writes this whole nested
	 * list, so a deep tree produces a deep serialization.
	 */
	private List<VerboseTaskVo> subTaskVo;

	private int taskProgressState;

	// 空间状态
	private int spaceState;

	// 任务名称
	private String taskName;

	private String spaceName;

	// 任务信息
	private String taskInfo;

	// 结束时间
	private Date endDate;

	// 空间Id
	private String spaceId;

	// board id
	private String boardId;

	// board name
	private String boardName;

	// list id
	private String boardListId;

	// list name
	private String boardListName;

	// 任务开始时间
	private Date startDate;

	// 任务完成时间
	private Date finishDate;

	// 任务暂停时间
	private Date taskPendDate;

	// 父任务id
	private String taskPid;

	// 父任务名称
	private String taskPname;

	// 负责人id
	private String directorId;

	// 负责人姓名
	private String directorName;
	
	/**
	 * owners, ownerId and ownerName are set independently, and no accessor here keeps the single
	 * id and name in step with the list.
	 */
	private List<TaskUserVo> owners;
	private String ownerId;
	private String ownerName;

	// 创建人id
	private String creatorId;

	// 创建人姓名
	private String creatorName;
	
	private String checkString;
	
	public String getCheckString() {
		return checkString;
	}

	public void setCheckString(String checkString) {
		this.checkString = checkString;
	}

	private List<AttachmentVo> attachsVo;

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to or removes from it changes this
	 * object; the other list getters here behave the same way.
	 */
	public List<TaskUserVo> getOwners() {
		return owners;
	}

	public void setOwners(List<TaskUserVo> owners) {
		this.owners = owners;
	}

	// 创建时间
	private Date createDate;

	// 预执行人
	private List<TaskUserVo> taskUsers;

	// 催办
	private List<UrgeVo> urges;

	/**
	 * Java serialization writes the elements of every list field along with this object. The
	 * element objects and the list implementations must therefore be Serializable, or writing
	 * fails with NotSerializableException.
	 */
	private List<TaskUserVo> members;

	private List<TaskUserVo> others;

	private List<TaskUserVo> externalUsers;

	// 任务超期情况
	private List<TaskOverdueVo> overdueReasonList;

	private boolean hasSubTaskPassed;

	private boolean isOpen;
	
	private List<TaskUserVo> verifiers;

	private int isMileston;
	
	private String wbs;
	
	private String role;

	
	
	public String getWbs() {
		return wbs;
	}

	public void setWbs(String wbs) {
		this.wbs = wbs;
	}

	public int getIsMileston() {
		return isMileston;
	}

	public void setIsMileston(int isMileston) {
		this.isMileston = isMileston;
	}

	public List<TaskUserVo> getExternalUsers() {
		return externalUsers;
	}

	public void setExternalUsers(List<TaskUserVo> externalUsers) {
		this.externalUsers = externalUsers;
	}

	// 延期操作用户
	private String scheduOperUser;

	// 延期操作时间
	private Date scheduOperDate;

	/**
	 * Returns the stored Date instance itself, so mutating it in the caller changes the value held
	 * here; the other Date getters behave the same way.
	 */
	public Date getScheduOperDate() {
		return scheduOperDate;
	}

	public void setScheduOperDate(Date scheduOperDate) {
		this.scheduOperDate = scheduOperDate;
	}

	public String getScheduOperUser() {
		return scheduOperUser;
	}

	public void setScheduOperUser(String scheduOperUser) {
		this.scheduOperUser = scheduOperUser;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public List<AttachmentVo> getAttachsVo() {
		return attachsVo;
	}

	public void setAttachsVo(List<AttachmentVo> attachsVo) {
		this.attachsVo = attachsVo;
	}

	public int getTaskTopicNum() {
		return taskTopicNum;
	}

	public void setTaskTopicNum(int taskTopicNum) {
		this.taskTopicNum = taskTopicNum;
	}

	/**
	 * Returns only the stored count, which is set separately and is not computed from the length
	 * of subTaskVo.
	 */
	public int getSubTaskNum() {
		return subTaskNum;
	}

	public void setSubTaskNum(int subTaskNum) {
		this.subTaskNum = subTaskNum;
	}

	public List<VerboseTaskVo> getSubTaskVo() {
		return subTaskVo;
	}

	public void setSubTaskVo(List<VerboseTaskVo> subTaskVo) {
		this.subTaskVo = subTaskVo;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(String taskInfo) {
		this.taskInfo = taskInfo;
	}

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getTaskSchedule() {
		return taskSchedule;
	}

	public void setTaskSchedule(int taskSchedule) {
		this.taskSchedule = taskSchedule;
	}

	/**
	 * Returns -1 for an instance whose setter was never called, because the field starts at -1
	 * instead of the int default 0.
	 */
	public int getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public String getTaskPid() {
		return taskPid;
	}

	public void setTaskPid(String taskPid) {
		this.taskPid = taskPid;
	}

	public String getTaskPname() {
		return taskPname;
	}

	public void setTaskPname(String taskPname) {
		this.taskPname = taskPname;
	}

	public String getDirectorId() {
		return directorId;
	}

	public void setDirectorId(String directorId) {
		this.directorId = directorId;
	}

	public String getDirectorName() {
		return directorName;
	}

	public void setDirectorName(String directorName) {
		this.directorName = directorName;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public List<TaskUserVo> getTaskUsers() {
		return taskUsers;
	}

	public void setTaskUsers(List<TaskUserVo> taskUsers) {
		this.taskUsers = taskUsers;
	}

	public List<UrgeVo> getUrges() {
		return urges;
	}

	public void setUrges(List<UrgeVo> urges) {
		this.urges = urges;
	}

	public List<TaskUserVo> getMembers() {
		return members;
	}

	public void setMembers(List<TaskUserVo> members) {
		this.members = members;
	}

	public List<TaskUserVo> getOthers() {
		return others;
	}

	public void setOthers(List<TaskUserVo> others) {
		this.others = others;
	}

	/**
	 * Because the accessors are named isOpen and setOpen, JavaBeans introspection sees this
	 * property as open, not isOpen.
	 */
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public String getBoardListId() {
		return boardListId;
	}

	public void setBoardListId(String boardListId) {
		this.boardListId = boardListId;
	}

	public String getBoardListName() {
		return boardListName;
	}

	public void setBoardListName(String boardListName) {
		this.boardListName = boardListName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public List<TaskOverdueVo> getOverdueReasonList() {
		return overdueReasonList;
	}

	public void setOverdueReasonList(List<TaskOverdueVo> overdueReasonList) {
		this.overdueReasonList = overdueReasonList;
	}

	/**
	 * Returns false until setHasSubTaskPassed(true) is called, since the primitive field defaults
	 * to false.
	 */
	public boolean isHasSubTaskPassed() {
		return hasSubTaskPassed;
	}

	public void setHasSubTaskPassed(boolean hasSubTaskPassed) {
		this.hasSubTaskPassed = hasSubTaskPassed;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	/**
	 * taskPath is declared below its accessors; where a field is declared in the class does not
	 * affect these methods.
	 */
	public String getTaskPath() {
		return taskPath;
	}

	public void setTaskPath(String taskPath) {
		this.taskPath = taskPath;
	}

	private String taskPath;

	public int getSpaceState() {
		return spaceState;
	}

	public void setSpaceState(int spaceState) {
		this.spaceState = spaceState;
	}

	public int getTaskProgressState() {
		return taskProgressState;
	}

	public void setTaskProgressState(int taskProgressState) {
		this.taskProgressState = taskProgressState;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public List<TaskUserVo> getVerifiers() {
		return verifiers;
	}

	public void setVerifiers(List<TaskUserVo> verifiers) {
		this.verifiers = verifiers;
	}


	public Date getTaskPendDate() {
		return taskPendDate;
	}

	public void setTaskPendDate(Date taskPendDate) {
		this.taskPendDate = taskPendDate;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	/**
	 * Starts at 0 like the other int fields without an initialiser, so a stored 0 cannot be told
	 * apart from a value that was never set.
	 */
	private int subType;
	
	public int getSubType() {
		return subType; 
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}
	
	
}
