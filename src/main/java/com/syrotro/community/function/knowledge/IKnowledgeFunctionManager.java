/*
 * Feature switches for the knowledge module. GroupSpaceListActivity reads
 * enableSkipDepartmentSpaceActivity to choose between the two detail screens and to hide row
 * descriptions.
 */
package com.syrotro.community.function.knowledge;

public interface IKnowledgeFunctionManager {
	
	/**是否启用CRM功能*/
	boolean enableCRM();
	/**是否启用产品中心功能*/
	boolean enableProductCenter();
	/**是否从的产品中心中获取产品列表*/
	boolean applicationCenterFromMup();
	/**是否启用应用中心*/
	boolean enableApplicationCenter();
	/**是否启动Task功能*/
	boolean enableTask();
	/**是否启用参与人*/
	boolean enableTaskParticipantMan();
	/**是否显示模块:团队核心任务*/
	boolean enableTeamCoreTask();
	/**是否启用同事圈*/
	boolean  enableColleagueCircle();
	/**是否直接跳转到DepartmentTaskColumnActivity*/
	boolean  enableSkipDepartmentSpaceActivity();
 
}
