/*
 * A lazily created singleton whose switches all return fixed values, so changing a feature means
 * editing the constant that method returns.
 */
package com.syrotro.community.function.knowledge;

/**
 * 本应用的知识模块功能开关：不启用 CRM 与产品中心，应用中心的应用取自本应用服务器，启用任务、参与人、
 * 团队核心任务与同事圈，部门空间先进入空间主页。
 */
public class KnowledgeFunctionManager implements IKnowledgeFunctionManager {

	private static KnowledgeFunctionManager instance;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private KnowledgeFunctionManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static KnowledgeFunctionManager getInstance() {
		if (instance == null) {
			instance = new KnowledgeFunctionManager();
		}
		return instance;
	}

	@Override
	public boolean enableCRM() {
		return false;
	}

	@Override
	public boolean enableProductCenter() {
		return false;
	}

	@Override
	public boolean applicationCenterFromMup() {
		return false;
	}

	@Override
	public boolean enableApplicationCenter() {
		return true;
	}

	@Override
	public boolean enableTask() {
		return true;
	}

	@Override
	public boolean enableTaskParticipantMan() {
		return true;
	}

	@Override
	public boolean enableTeamCoreTask() {
		return true;
	}

	@Override
	public boolean enableColleagueCircle() {
		return true;
	}

	@Override
	public boolean enableSkipDepartmentSpaceActivity() {
		return false;
	}
}
