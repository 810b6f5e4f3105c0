/*
 * Holds a set of yes/no permission and state flags for one task and carries them between Android
 * components as a Parcelable. Each flag is a boxed Boolean that starts as false and is read and
 * changed only through its own getter and setter. writeToParcel flattens the flags into one int
 * per flag, 1 for true and 0 for false. The private Parcel constructor, reached through CREATOR,
 * reads them back in the same fixed order. Both sequences must keep the same 25 positions, so a
 * flag added, removed or moved in one must be changed the same way in the other.
 */
package com.syrotro.tt.task.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRoleOfTaskModel implements Parcelable{

	/**
	 * Each flag is a boxed Boolean set to false, so a model built with the no-argument constructor
	 * grants nothing until setters run. A setter can still store null, and writeToParcel cannot
	 * unbox that.
	 */
	private Boolean start_Task =false;				//开始任务
	
	private Boolean urge_Task = false;			//催办任务
	
	private Boolean stop_Task = false;				//终止任务
	
	private Boolean delect_Task = false;				//删除任务
	
	private Boolean apply_overtime_Task= false;		//申请延期

	private Boolean calcen_task= false;		//取消任务
	
	private Boolean task_title= false;		//编辑任务标题
	
	private Boolean task_main_content= false;		//编辑任务正文
	
	private Boolean change_task_schedule= false;		//修改任务进度
	
	private Boolean canApprovalSuccess= false;		//直接审批通过
	
	private Boolean canReturnToDoing= false;		//退回处理中
	
	private Boolean task_overdue= false;		//填写超期原因

	private Boolean discussion= false;   //讨论

	private Boolean fujian= false;//附件
	
	private Boolean child_task= false; //子任务
	
	private Boolean add_members= false; //添加执行人 
	
	private Boolean add_notifier = false;  //添加知会人
	
	private Boolean add_approval= false;  //添加审批人
	
	private Boolean owner_Task= false;  //转让负责人
	
	private Boolean start_time= false;  //开始时间的修改
	
	private Boolean end_time= false;  //结束时间的修改
	
	private Boolean important_level = false;  //重要程度
	
	private Boolean fabufanwei = false;  //发布范围
	
	/**
	 * These two flags sit at the last two positions in both the write order and the read order,
	 * after fabufanwei.
	 */
	private Boolean firstApproval = false;  //任务是否已进入第一次审批
	
	private Boolean fanishApproval = false;  //任务是否已完成审批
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
	public Boolean getStart_Task() {
		return start_Task;
	}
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
	 * Android looks up this public static field by its exact name CREATOR to rebuild the class
	 * from a Parcel, so its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<UserRoleOfTaskModel> CREATOR = new Parcelable.Creator<UserRoleOfTaskModel>() {

		// Delegates to the private constructor, which consumes exactly the 25 ints that
		// writeToParcel produced.
		@Override
		public UserRoleOfTaskModel createFromParcel(Parcel in) {
			return new UserRoleOfTaskModel(in);
		}

		// Returns an array of the requested length whose slots are all null.
		@Override
		public UserRoleOfTaskModel[] newArray(int size) {
			return new UserRoleOfTaskModel[size];
		}
		
	};
	
	/**
	 * Reads the 25 ints in the order writeToParcel wrote them. Only a stored 1 becomes true, so 0
	 * or any other value yields false. Reading fewer or more ints than were written shifts every
	 * later flag and leaves the parcel position wrong for whatever the caller reads next. Example:
	 * a model with only start_Task and fanishApproval true is written as 1, twenty-three 0s, then
	 * 1, and this constructor restores those two as true and all others as false.
	 */
	private UserRoleOfTaskModel(Parcel source) {
		
		start_Task = source.readInt() == 1;				//开始任务
		
		urge_Task = source.readInt() == 1;			//催办任务
		
		stop_Task = source.readInt() == 1;				//终止任务
		
		delect_Task = source.readInt() == 1;				//删除任务
		
		apply_overtime_Task= source.readInt() == 1;		//申请延期

		calcen_task= source.readInt() == 1;		//取消任务
		
		task_title= source.readInt() == 1;		//编辑任务标题
		
		task_main_content= source.readInt() == 1;		//编辑任务正文
		
		change_task_schedule= source.readInt() == 1;		//修改任务进度
		
		canApprovalSuccess= source.readInt() == 1;		//直接审批通过
		
		canReturnToDoing= source.readInt() == 1;		//退回处理中
		
		task_overdue= source.readInt() == 1;		//填写超期原因

		discussion= source.readInt() == 1;   //讨论

		fujian= source.readInt() == 1;//附件
		
		child_task= source.readInt() == 1; //子任务
		
		add_members= source.readInt() == 1; //添加执行人 
		
		add_notifier = source.readInt() == 1;  //添加知会人
		
		add_approval= source.readInt() == 1;  //添加审批人
		
		owner_Task= source.readInt() == 1;  //转让负责人
		
		start_time= source.readInt() == 1;  //开始时间的修改
		
		end_time= source.readInt() == 1;  //结束时间的修改
		
		important_level = source.readInt() == 1;  //重要程度
		
		fabufanwei = source.readInt() == 1;  //发布范围
		
		firstApproval = source.readInt() == 1;  //是否进入第一次审核
		
		// Last of the 25 reads; it pairs with the final writeInt in writeToParcel.
		fanishApproval = source.readInt()==1;
	}
	
	/**
	 * 构造方法
	 */
	public UserRoleOfTaskModel() {

	}
	/**
	 * Returns 0 because the parcel holds only plain ints and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes one int per flag, in the field order the private constructor expects, and ignores the
	 * flags argument. Each Boolean is unboxed by the ternary, so a flag set to null through its
	 * setter throws NullPointerException here.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(start_Task ? 1:0);				//开始任务
		
		out.writeInt(urge_Task ? 1:0);			//催办任务
		
		out.writeInt(stop_Task ? 1:0);				//终止任务
		
		out.writeInt(delect_Task ? 1:0);				//删除任务
		
		out.writeInt(apply_overtime_Task ? 1:0);		//申请延期

		out.writeInt(calcen_task ? 1:0);		//取消任务
		
		out.writeInt(task_title ? 1:0);		//编辑任务标题
		
		out.writeInt(task_main_content ? 1:0);		//编辑任务正文
		
		out.writeInt(change_task_schedule ? 1:0);		//修改任务进度
		
		out.writeInt(canApprovalSuccess ? 1:0);		//直接审批通过
		
		out.writeInt(canReturnToDoing ? 1:0);		//退回处理中
		
		out.writeInt(task_overdue ? 1:0);		//填写超期原因

		out.writeInt(discussion ? 1:0);   //讨论

		out.writeInt(fujian ? 1:0);//附件
		
		out.writeInt(child_task ? 1:0); //子任务
		
		out.writeInt(add_members ? 1:0); //添加执行人 
		
		out.writeInt(add_notifier ? 1:0);  //添加知会人
		
		out.writeInt(add_approval ? 1:0);  //添加审批人
		
		out.writeInt(owner_Task ? 1:0);  //转让负责人
		
		out.writeInt(start_time ? 1:0);  //开始时间的修改
		
		out.writeInt(end_time ? 1:0);  //结束时间的修改
		
		out.writeInt(important_level ? 1:0);  //重要程度
		
		out.writeInt(fabufanwei ? 1:0);  //发布范围
		
		out.writeInt(firstApproval ? 1:0);  //是否进入第一次审批
		
		// Final of the 25 writes. It must stay last to match the last read in the constructor.
		out.writeInt(fanishApproval ? 1:0);  //是否完成审批
		
	}
	
}
