/*
 * Holds the integer codes for project state: 0 not started, 1 in progress, 2 done.
 */
package com.syrotro.technologytemplate.pm.global;

public interface Const {
	// 项目状态,0-未开始
	public static final int PROJECT_STATE_PREPARED = 0;
	//进行中
	public static final int PROJECT_STATE_DOING = 1;
	// 已完成
	public static final int PROJECT_STATE_DONE = 2;
	
}
