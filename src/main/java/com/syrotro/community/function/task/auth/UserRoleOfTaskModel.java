/*
 * Holds 25 Boolean task-permission flags, each false until a setter or a parcel sets it, and
 * carries them between Android components as a Parcelable. writeToParcel writes each flag as an
 * int, 1 for true and 0 for false. The private Parcel constructor reads them back in the same
 * fixed order, and CREATOR lets the platform call that constructor. The write order and the read
 * order must stay identical, because a parcel holds no field names: inserting a field in only one
 * of them shifts every later flag onto the wrong field.
 */
package com.syrotro.community.function.task.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRoleOfTaskModel implements Parcelable{
	
	private Boolean start_Task = false;//开始任务(resume)
	private Boolean urge_Task = false; //催一下(press)
	private Boolean stop_Task = false; //暂停任务(stop)
	private Boolean delect_Task = false; //删除任务
	private Boolean apply_overtime_Task = false; //申请逾期
	private Boolean calcen_task =false; //取消任务(cancel)
	private Boolean task_title = false; //修改标题(updateTaskInfo)
	private Boolean task_main_content = false; //修改主题内容(updateTaskInfo)
	private Boolean change_task_schedule = false;//修改进度(schedule)
	private Boolean canApprovalSuccess = false;//是否可通过(schedulePass)
	private Boolean canReturnToDoing = false;//是否可被退回(returnDoingProcess)
	private Boolean task_overdue = false;//任务逾期
	private Boolean discussion = false; //（讨论）
	private Boolean fujian = false; //(attachment)
	private Boolean child_task = false; //创建子任务（subTask）
	private Boolean add_members = false; //(updateExecuter)
	private Boolean add_notifier = false; //(updateParticipater)
	private Boolean add_approval = false; //(updateVerifier)
	private Boolean owner_Task = false;//任务负责人（updateOwner）
	private Boolean start_time = false;//起始时间（updateTaskInfo）
	private Boolean end_time = false;//结束时间（updateTaskInfo）
	private Boolean important_level = false;//重要程度（updateTaskInfo）
	private Boolean fabufanwei = false;//（adjustSpace）
	/**
	 * This flag and fanishApproval are not set by any permission code in UserRoleOfTaskControllor;
	 * they change only through their setters or a parcel.
	 */
	private Boolean firstApproval = false;
	private Boolean fanishApproval = false;
	
	public Boolean getFanishApproval() {
		return fanishApproval;
	}

	public void setFanishApproval(Boolean fanishApproval) {
		this.fanishApproval = fanishApproval;
	}

	public Boolean getFirstApproval() {
		return firstApproval;
	}

	public void setFirstApproval(Boolean firstApproval) {
		this.firstApproval = firstApproval;
	}

	/**
	 * Leaves every flag false. UserRoleOfTaskControllor starts from this state and only switches
	 * flags on.
	 */
	public UserRoleOfTaskModel(){
		
	}
	
	/**
	 * Each int is read in writeToParcel's order. 1 becomes true and any other value becomes false,
	 * so an int of 2 would read as false rather than fail.
	 */
	private UserRoleOfTaskModel(Parcel in){
		start_Task = in.readInt() == 1 ? true : false;
		urge_Task = in.readInt() == 1 ? true : false;
		stop_Task = in.readInt() == 1 ? true : false;
		delect_Task = in.readInt() == 1 ? true : false;
		apply_overtime_Task = in.readInt() == 1 ? true : false;
		calcen_task =in.readInt() == 1 ? true : false;
		task_title = in.readInt() == 1 ? true : false;
		task_main_content = in.readInt() == 1 ? true : false;
		change_task_schedule = in.readInt() == 1 ? true: false;
		canApprovalSuccess = in.readInt() == 1 ? true: false;
		canReturnToDoing = in.readInt() == 1 ? true: false;
		task_overdue = in.readInt() == 1 ? true : false;
		discussion = in.readInt() == 1 ? true : false;
		fujian = in.readInt() == 1 ? true : false;
		child_task = in.readInt() == 1 ? true : false;
		add_members = in.readInt() == 1 ? true : false;
		add_notifier = in.readInt() == 1 ? true : false;
		add_approval = in.readInt() == 1 ? true : false;
		owner_Task = in.readInt() == 1 ? true : false;
		start_time = in.readInt() == 1 ? true : false;
		end_time = in.readInt() == 1 ? true : false;
		important_level = in.readInt() == 1 ? true : false;
		fabufanwei = in.readInt() == 1 ? true : false;
		firstApproval = in.readInt() == 1 ? true : false;
		fanishApproval = in.readInt() == 1 ? true : false;
		
	}
	/**
	 * Getters return the boxed field, which is null only if null was passed to the matching
	 * setter.
	 */
	public Boolean getStart_Task() {
		return start_Task;
	}

	/**
	 * Setters accept null, but a null flag makes writeToParcel throw NullPointerException when it
	 * unboxes the value.
	 */
	public void setStart_Task(Boolean start_Task) {
		this.start_Task = start_Task;
	}

	public Boolean getUrge_Task() {
		return urge_Task;
	}

	public void setUrge_Task(Boolean urge_Task) {
		this.urge_Task = urge_Task;
	}

	public Boolean getStop_Task() {
		return stop_Task;
	}

	public void setStop_Task(Boolean stop_Task) {
		this.stop_Task = stop_Task;
	}

	public Boolean getDelect_Task() {
		return delect_Task;
	}

	public void setDelect_Task(Boolean delect_Task) {
		this.delect_Task = delect_Task;
	}

	/**
	 * No code in UserRoleOfTaskControllor sets this flag, but it still takes part in parceling at
	 * the fifth position.
	 */
	public Boolean getApply_overtime_Task() {
		return apply_overtime_Task;
	}

	public void setApply_overtime_Task(Boolean apply_overtime_Task) {
		this.apply_overtime_Task = apply_overtime_Task;
	}

	public Boolean getCalcen_task() {
		return calcen_task;
	}

	public void setCalcen_task(Boolean calcen_task) {
		this.calcen_task = calcen_task;
	}

	public Boolean getTask_title() {
		return task_title;
	}

	public void setTask_title(Boolean task_title) {
		this.task_title = task_title;
	}

	public Boolean getTask_main_content() {
		return task_main_content;
	}

	public void setTask_main_content(Boolean task_main_content) {
		this.task_main_content = task_main_content;
	}

	public Boolean getChange_task_schedule() {
		return change_task_schedule;
	}

	public void setChange_task_schedule(Boolean change_task_schedule) {
		this.change_task_schedule = change_task_schedule;
	}

	/**
	 * Like apply_overtime_Task, this flag is not mapped from any permission code and is still
	 * parceled, at the twelfth position.
	 */
	public Boolean getTask_overdue() {
		return task_overdue;
	}

	public void setTask_overdue(Boolean task_overdue) {
		this.task_overdue = task_overdue;
	}

	public Boolean getDiscussion() {
		return discussion;
	}

	public void setDiscussion(Boolean discussion) {
		this.discussion = discussion;
	}

	public Boolean getFujian() {
		return fujian;
	}

	public void setFujian(Boolean fujian) {
		this.fujian = fujian;
	}

	public Boolean getChild_task() {
		return child_task;
	}

	public void setChild_task(Boolean child_task) {
		this.child_task = child_task;
	}

	public Boolean getAdd_members() {
		return add_members;
	}

	public void setAdd_members(Boolean add_members) {
		this.add_members = add_members;
	}

	public Boolean getAdd_notifier() {
		return add_notifier;
	}

	public void setAdd_notifier(Boolean add_notifier) {
		this.add_notifier = add_notifier;
	}

	public Boolean getAdd_approval() {
		return add_approval;
	}

	public void setAdd_approval(Boolean add_approval) {
		this.add_approval = add_approval;
	}

	public Boolean getOwner_Task() {
		return owner_Task;
	}

	public void setOwner_Task(Boolean owner_Task) {
		this.owner_Task = owner_Task;
	}

	public Boolean getStart_time() {
		return start_time;
	}

	public void setStart_time(Boolean start_time) {
		this.start_time = start_time;
	}



	public Boolean getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Boolean end_time) {
		this.end_time = end_time;
	}

	public Boolean getImportant_level() {
		return important_level;
	}

	public void setImportant_level(Boolean important_level) {
		this.important_level = important_level;
	}
	public Boolean getFabufanwei() {
		return fabufanwei;
	}

	public void setFabufanwei(Boolean fabufanwei) {
		this.fabufanwei = fabufanwei;
	}
	

	public Boolean getCanApprovalSuccess() {
		return canApprovalSuccess;
	}

	public void setCanApprovalSuccess(Boolean canApprovalSuccess) {
		this.canApprovalSuccess = canApprovalSuccess;
	}

	public Boolean getCanReturnToDoing() {
		return canReturnToDoing;
	}

	public void setCanReturnToDoing(Boolean canReturnToDoing) {
		this.canReturnToDoing = canReturnToDoing;
	}


	/**
	 * Returns 0 because the parcel holds only ints and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The nth write here is read back by the nth readInt in the Parcel constructor. For
		// example, start_Task is the first int and fanishApproval is the 25th.
		out.writeInt(start_Task?1:0);
		out.writeInt(urge_Task?1:0);
		out.writeInt(stop_Task?1:0);
		out.writeInt(delect_Task?1:0);
		out.writeInt(apply_overtime_Task?1:0);
		out.writeInt(calcen_task?1:0);
		out.writeInt(task_title?1:0);
		out.writeInt(task_main_content?1:0);
		out.writeInt(change_task_schedule?1:0);
		out.writeInt(canApprovalSuccess?1:0);
		out.writeInt(canReturnToDoing?1:0);
		out.writeInt(task_overdue?1:0);
		out.writeInt(discussion?1:0);
		out.writeInt(fujian?1:0);
		out.writeInt(child_task?1:0);
		out.writeInt(add_members?1:0);
		out.writeInt(add_notifier?1:0);
		out.writeInt(add_approval?1:0);
		out.writeInt(owner_Task?1:0);
		out.writeInt(start_time?1:0);
		out.writeInt(end_time?1:0);
		out.writeInt(important_level?1:0);
		out.writeInt(fabufanwei?1:0);
		out.writeInt(firstApproval?1:0);
		out.writeInt(fanishApproval?1:0);
	}
	
	 /**
	  * Parcelable types must expose a static CREATOR. createFromParcel hands the parcel to the
	  * private constructor, and newArray returns an array of nulls of the requested size.
	  */
	 public static final Parcelable.Creator<UserRoleOfTaskModel> CREATOR = new Creator<UserRoleOfTaskModel>() {

		@Override
		public UserRoleOfTaskModel createFromParcel(Parcel source) {
			return new UserRoleOfTaskModel(source);
		}

		@Override
		public UserRoleOfTaskModel[] newArray(int size) {
			return new UserRoleOfTaskModel[size];
		}
	};

}
