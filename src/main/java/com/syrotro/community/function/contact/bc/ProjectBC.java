/*
 * Builds a parameter map for each project query and sends it as a GET to a path under "project",
 * parsing the response into a list of the given value type, which is returned directly to the
 * caller.
 */
package com.syrotro.community.function.contact.bc;

import android.os.Handler;

import com.syrotro.community.function.contact.vo.ProjectVo;
import com.syrotro.community.function.knowledge.model.SpaceUserVo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目管理相关请求的业务实现类
 */
public class ProjectBC implements IProjectBC {
	
	/**
	 * Shared prefix for every request path, for example "project/queryProjects".
	 */
	private static final String SERVER_PATH = "project";

	@Override
	public List<ProjectVo> getProjectList(int projectState,int pageNo,int pageSize,Handler handler,int handlerWhat) {
		Map<String,Object> request = new HashMap<String, Object>();
		request.put("state", projectState);
		request.put("pageNo", pageNo);
		request.put("pageSize", pageSize);
		// Sends state, pageNo and pageSize; the handler and handlerWhat arguments are not used in
		// the request.
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryProjects", request, ProjectVo.class);
	}

	@Override
	public List<ProjectVo> getAllProjectList(int pageNo,int pageSize,Handler handler,int handlerWhat) {
		Map<String,Object> request = new HashMap<String, Object>();
		request.put("pageNo", pageNo);
		request.put("pageSize", pageSize);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryAllProjects", request, ProjectVo.class);
	}

	@Override
	public List<SpaceUserVo> getProjectMembersList(String projectId, Handler handler, int handlerWhat) {
		Map<String,Object> request = new HashMap<String, Object>();
		request.put("projectId", projectId);
		// The list comes back typed as SpaceUserVo and not ProjectVo, because the request asks for
		// project members.
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryProjectMembers", request, SpaceUserVo.class);
	}
}
