/*
 * Integer command ids shared across the app. Most lie in the 10002–10048 range, and one sits at
 * 20062. All values here are distinct, so a new id needs an unused value, such as one in the gaps
 * 10003–10012, 10018–10019, 10041 or 10045–10047.
 */
package com.syrotro.community;

public interface CommandIds {

    /** 主页拉取消息 **/
    public static final int PULL_MSG_COMMON = 10002;

    /**
     * Ids 10013 to 10017 cover updates for the colleague share detail, deletion and collection in
     * the personal center, and attachment downloads.
     */
    public static final int COLLEAGUE_SHARE_DETAIL_UPDATE = 10013;

	public static final int COLLEAGUE_SHARE_DETAIL_PERSONALCENTER_DELETE = 10014;

	public static final int COLLEAGUE_PERSONALCENTER_ADD_COLLECTION = 10015;

	public static final int COLLEAGUE_ATTACHMENT_DOWNLOAD_UPDATE = 10016;

	public static final int COLLEAGUE_SHAREDETAIL_ATTACHMENT_DOWNLOAD_UPDATE = 10017;

	/** 切换firstTabHost显示的内容 **/
	public static final int SET_TABHOST_DISPLAY = 10020;

	/**
	 * Ids 10021 to 10043 are task-module display and refresh commands; 10041 is skipped in this
	 * run.
	 */
	public static final int SET_TASK_DETAIL_SHOW_IN_ADD_SUBTASK = 10021;

	public static final int SET_TASK_TODO_TOP_SHOW = 10022;

	public static final int SET_TASK_DETAIL_URGE_ICON_SHOW = 10023;

	public static final int SET_TASK_DETAIL_TASK_STATE_AREA_SHOW = 10024;

	public static final int SET_TASK_ADD_SHOW_IN_ADD_SUBTASK = 10025;

	public static final int REFRESH_TASK_TODO_LIST_DATA = 10026;

	public static final int TASK_DETAIL_SIMPLE_SHOW_ONE_MORE_COMMENT = 10027;

	public static final int TASK_DETAIL_DETAIL_SHOW_ONE_MORE_COMMENT = 10028;

	public static final int REFRESH_TASK_CREATE_WORK_ITEM_DATA = 10029;

	public static final int REFRESH_TASK_COMMENT_AT_MAN_DISPLAY = 10030;

	public static final int REFRESH_TASK_TODO_LIST_HAD_FINISHED_DATA = 10031;

	public static final int REFRESH_TASK_COMMENT_DATA = 10032;

	public static final int REFRESH_TASK_DETAIL_ATTACHMENT_SHOW = 10033;

	public static final int REFRESH_TASK_DETAIL_PROGRESS_SEEKBAR_SHOW = 10034;

	public static final int REFRESH_TASK_DETAIL_USER_ROLE = 10035;

	public static final int REFRESH_TASK_DETAIL_SIMPLE_CHECKBOX = 10036;

	public static final int REFRESH_TASK_DETAIL_DETAIL_CHECKBOX = 10037;

	public static final int REFRESH_TASK_TASK_VIEW_TASK_AMOUNT = 10038;

	public static final int REFRESH_TASK_ADD_SIMPLE_NAME_INFO = 10039;

	public static final int REFRESH_TASK_ADD_DETAIL_NAME = 10040;

	public static final int REFRESH_TASK_TODO_ALL_LIST = 10042;

	public static final int REMOVE_TASK_LIST_CHECKBOX_STATUS = 10043;

	/**
	 * Refresh command for the no-read count, the last id in the consecutive 100xx run before the
	 * work platform id.
	 */
	public static final int REFRESH_GRIS_NO_READ_COUNT = 10044;

	/**
	 * Stands apart from the 100xx series used by every other id here.
	 */
	public static final int OPEN_EMERGENCY = 20062;

	/** 工作平台中心状态 **/
	public static final int WORK_PLATFORM_CENTER_STATE = 10048;

}
