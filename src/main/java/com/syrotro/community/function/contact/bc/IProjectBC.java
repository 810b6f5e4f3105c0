package com.syrotro.community.function.contact.bc;

import android.os.Handler;

import com.syrotro.community.function.contact.vo.ProjectVo;
import com.syrotro.community.function.knowledge.model.SpaceUserVo;

import java.util.List;

/**
 * 项目管理相关请求的业务接口
 */
public interface IProjectBC {
	/**
	 * 获取我的/历史项目列表
	 * @param projectState  项目状态
	 * @param pageNo 分页的页码
	 * @param pageSize 分页的每页记录数
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	public List<ProjectVo> getProjectList(int projectState,int pageNo,int pageSize,Handler handler,int handlerWhat);
	
	/**
	 * 获取当前用户团队空间的全部项目列表
	 * @param pageNo 分页的页码
	 * @param pageSize 分页的每页记录数
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	public List<ProjectVo> getAllProjectList(int pageNo,int pageSize,Handler handler,int handlerWhat);
	
	/**
	 * 获取项目人员列表
	 * @param projectId 项目Id
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	public List<SpaceUserVo> getProjectMembersList(String projectId,Handler handler,int handlerWhat);
}
