/*
 * Collects the details of a single task in one serializable bean: identity and text, state and
 * schedule, dates, people lists, urges, overdue reasons, attachments, the owning space, board and
 * board list, and nested subtasks. Subtasks are themselves VerboseTaskVo instances in subTaskVo,
 * so one object can hold a whole task tree, and serializing it walks every level. Accessors read
 * or write fields directly. Counts and flags such as subTaskNum, taskTopicNum and hasSubTaskPassed
 * are stored values, not computed from the lists, so whoever builds the object must keep them in
 * step.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 
 * <pre>
 * 描述：Verbose任务信息
 * </pre>
 *
 */
public class VerboseTaskVo implements Serializable {
  /**
   * Pinned so serialized copies stay compatible when fields change. For a filled object to
   * serialize, the elements of every non-empty list must also be Serializable.
   */
  private static final long serialVersionUID = -9110439063911683963L;
  /**
   * externalUsers, taskUsers, members, verifiers, others and owners are independent TaskUserVo
   * lists; nothing here removes a user who appears in more than one of them.
   */
  private List<TaskUserVo> externalUsers;
  private Date scheduOperDate;
  /**
   * scheduOperUser is a single plain string, unlike the TaskUserVo lists, and it is not split into
   * an id and a name.
   */
  private String scheduOperUser;
  /**
   * 任务标识
   */
  private String taskId;
  /**
   * Like every list field here, this is null until set, so readers must handle null as well as an
   * empty list.
   */
  private List<AttachmentVo> attachsVo;
  /**
   * 任务话题数
   */
  private int taskTopicNum;

  /**
   * 子任务数
   */
  private int subTaskNum;

  /**
   * 子任务信息
   */
  private List<VerboseTaskVo> subTaskVo;
  /**
   * 任务名称
   */
  private String taskName;
  /**
   * 任务信息
   */
  private String taskInfo;
  /**
   * 任务状态
   */

  private int taskState;
  /**
   * 结束日期
   */
  private Date endDate;

  /**
   * No range is enforced on taskSchedule here. VerifyResultVo carries a field of the same name for
   * a verify outcome.
   */
  private int taskSchedule;

  /**
   * Starts at -1 rather than 0, so a reader can tell a level that was never set from an explicit
   * level 0.
   */
  private int importantLevel = -1;

  /**
   * 任务空间名称
   */
  private String spaceName;

  /**
   * Id and name are held as separate strings here and for director and creator below. No setter
   * updates the other half of a pair, so callers must set both.
   */
  private String taskPid;
  private String taskPname;

  private String directorId;
  private String directorName;

  private String creatorId;
  private String creatorName;

  /**
   * 代办时间（创建时间）
   */
  private Date createDate;

  /**
   * 参与人
   */
  private List<TaskUserVo> taskUsers;

  /**
   * 任务催办信息Vo
   */
  private List<UrgeVo> urges;

  /**
   * 负责人信息
   */
  private List<TaskUserVo> members;

  /**
   * 审核人信息
   */
  private List<TaskUserVo> verifiers;

  /**
   * 您负责的人信息
   */
  private List<TaskUserVo> others;

  /**
   * 是否虚拟模式登陆
   */
  private boolean isOpen;

  /**
   * 所属空间标识
   */
  private String spaceId;

  /**
   * 所属项目标识
   */
  private String boardId;

  /**
   * 所属项目名称
   */
  private String boardName;

  /**
   * 所属任务组标识
   */
  private String boardListId;

  /**
   * 所属任务组名称
   */
  private String boardListName;

  /**
   * 开始时间
   */
  private Date startDate;
  
  /**
   * 逾期原因一览
   */
  private List<TaskOverdueVo> overdueReasonList;
  
  /**
   * 子任务中， 是否包含已通过审批的
   */
  private boolean hasSubTaskPassed;
  
  /**
   * 实际完成时间
   */
  private Date finishDate;
  
  /**
   * 路径描述
   */
  private String taskPath;
  
  /**
   * 空间状态
   */
  private int spaceState;
  
  /**
   * This is a separate int from taskState and taskSchedule; no accessor derives one from another.
   */
  private int taskProgressState;
  
  private String role;
  
  /**
   * ownerId and ownerName describe a single owner while owners holds a list; nothing here keeps
   * the pair and the list consistent.
   */
  private String ownerId;
  
  private String ownerName;
  
  
  /**
   * 任务hash, 最低颗粒度
   */
  private String checkString;
  
  private List<TaskUserVo> owners;
  
  /**
   * Like the other date fields, this is null when unset.
   */
  private Date taskPendDate;
  
  /**
   * taskType and subType default to 0, so an unset value reads the same as an explicit 0.
   */
  private int taskType;
  
  private int subType;
  
  
  
  public int getSubType() {
    return subType;
  }
  public void setSubType(int subType) {
    this.subType = subType;
  }
  public int getTaskType() {
    return taskType;
  }
  public void setTaskType(int taskType) {
    this.taskType = taskType;
  }
  public Date getTaskPendDate() {
    return taskPendDate;
  }
  public void setTaskPendDate(Date taskPendDate) {
    this.taskPendDate = taskPendDate;
  }
  public List<TaskUserVo> getOwners() {
    return owners;
  }
  public void setOwners(List<TaskUserVo> owners) {
    this.owners = owners;
  }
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
  public List<TaskUserVo> getVerifiers() {
    return verifiers;
  }
  public void setVerifiers(List<TaskUserVo> verifiers) {
    this.verifiers = verifiers;
  }
  public String getRole() {
    return role;
  }
  public void setRole(String role) {
    this.role = role;
  }
  public int getTaskProgressState() {
    return taskProgressState;
  }
  public void setTaskProgressState(int taskProgressState) {
    this.taskProgressState = taskProgressState;
  }
  public int getSpaceState() {
    return spaceState;
  }
  public void setSpaceState(int spaceState) {
    this.spaceState = spaceState;
  }
  public String getTaskPath() {
    return taskPath;
  }
  public void setTaskPath(String taskPath) {
    this.taskPath = taskPath;
  }
  public Date getFinishDate() {
    return finishDate;
  }
  public void setFinishDate(Date finishDate) {
    this.finishDate = finishDate;
  }
  /**
   * The is prefix on a field already named has... means JavaBeans-based mappers see the property
   * as hasSubTaskPassed.
   */
  public boolean isHasSubTaskPassed() {
    return hasSubTaskPassed;
  }
  public void setHasSubTaskPassed(boolean hasSubTaskPassed) {
    this.hasSubTaskPassed = hasSubTaskPassed;
  }
  public List<TaskOverdueVo> getOverdueReasonList() {
    return overdueReasonList;
  }
  public void setOverdueReasonList(List<TaskOverdueVo> overdueReasonList) {
    this.overdueReasonList = overdueReasonList;
  }
  public Date getStartDate() {
    return startDate;
  }
  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }
  public String getBoardListName() {
    return boardListName;
  }
  public void setBoardListName(String boardListName) {
    this.boardListName = boardListName;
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
  public String getSpaceId() {
    return spaceId;
  }
  public void setSpaceId(String spaceId) {
    this.spaceId = spaceId;
  }
  /**
   * Because the getter is isOpen and the setter is setOpen, JavaBeans naming makes the property
   * open, not isOpen. Binding by the name isOpen finds no matching setter.
   */
  public boolean isOpen() {
    return isOpen;
  }
  public void setOpen(boolean isOpen) {
    this.isOpen = isOpen;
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
  public List<UrgeVo> getUrges() {
    return urges;
  }
  public void setUrges(List<UrgeVo> urges) {
    this.urges = urges;
  }
  public List<TaskUserVo> getTaskUsers() {
    return taskUsers;
  }
  public void setTaskUsers(List<TaskUserVo> taskUsers) {
    this.taskUsers = taskUsers;
  }
  public Date getCreateDate() {
    return createDate;
  }
  public void setCreateDate(Date createDate) {
    this.createDate = createDate;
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
  public String getSpaceName() {
    return spaceName;
  }
  public void setSpaceName(String spaceName) {
    this.spaceName = spaceName;
  }
  public int getImportantLevel() {
    return importantLevel;
  }
  /**
   * Accepts any int, including negatives; only the field's default marks the unset case with -1.
   */
  public void setImportantLevel(int importantLevel) {
    this.importantLevel = importantLevel;
  }
  public int getTaskSchedule() {
    return taskSchedule;
  }
  public void setTaskSchedule(int taskSchedule) {
    this.taskSchedule = taskSchedule;
  }
  public Date getEndDate() {
    return endDate;
  }
  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }
  public int getTaskState() {
    return taskState;
  }
  public void setTaskState(int taskState) {
    this.taskState = taskState;
  }
  public String getTaskInfo() {
    return taskInfo;
  }
  public void setTaskInfo(String taskInfo) {
    this.taskInfo = taskInfo;
  }
  public String getTaskName() {
    return taskName;
  }
  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public List<VerboseTaskVo> getSubTaskVo() {
    return subTaskVo;
  }
  /**
   * Stores the caller's list itself, so later edits to it change this task's subtasks. subTaskNum
   * is not updated here and must be set separately.
   */
  public void setSubTaskVo(List<VerboseTaskVo> subTaskVo) {
    this.subTaskVo = subTaskVo;
  }
  public int getSubTaskNum() {
    return subTaskNum;
  }
  public void setSubTaskNum(int subTaskNum) {
    this.subTaskNum = subTaskNum;
  }
  public int getTaskTopicNum() {
    return taskTopicNum;
  }
  public void setTaskTopicNum(int taskTopicNum) {
    this.taskTopicNum = taskTopicNum;
  }
  public List<AttachmentVo> getAttachsVo() {
    return attachsVo;
  }
  public void setAttachsVo(List<AttachmentVo> attachsVo) {
    this.attachsVo = attachsVo;
  }
  public String getTaskId() {
    return taskId;
  }
  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }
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
  public String getCheckString() {
    return checkString;
  }
  /**
   * Stored as given; nothing in this class computes or compares it.
   */
  public void setCheckString(String checkString) {
    this.checkString = checkString;
  }
  public List<TaskUserVo> getExternalUsers() {
    return externalUsers;
  }
  public void setExternalUsers(List<TaskUserVo> externalUsers) {
    this.externalUsers = externalUsers;
  }
  
}
