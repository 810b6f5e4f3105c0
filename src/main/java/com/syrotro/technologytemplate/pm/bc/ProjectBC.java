/*
 * Implements the project operations by turning each call's arguments into a name-to-value map and
 * sending it, through AccessServerRequest, to an endpoint under the project path. Each method
 * returns the server's parsed reply. Reads use HTTP GET, through invokeServiceListByGet for lists
 * or invokeService with HTTP_GET for single values. saveProject and saveProjectMembers post their
 * payload as an object with HTTP_POST_OBJ. The class keeps no state besides the path constant, so
 * the calls need no particular order.
 */
package com.syrotro.technologytemplate.pm.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.pm.vo.ChoosedMemberVo;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;
import com.syrotro.technologytemplate.pm.vo.SelectItem;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectBC implements IProjectBC{

	/**
	 * Prefix of every endpoint; for example, getAllProjectList calls "project/queryAllProjects".
	 */
	private static final String SERVER_PATH = "project";
	
	@Override
	public List<ProjectVo> getAllProjectList(int pageNo, int pageSize,int withMembers, Handler handler,
			int handlerWhat) {
		// The map keys become request parameter names, so they must match what the server reads;
		// for example, pageNo 1, pageSize 20 and withMembers 1 are sent under those three names.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("withMembers", withMembers);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryAllProjects", params, ProjectVo.class);
		
	}
	
	@Override
	public List<ProjectVo> getProjectList(int projectState,int pageNo, int pageSize,
			Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The projectState argument is sent under the name state.
		params.put("state", projectState);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryProjects", params, ProjectVo.class);
	}
	
	@Override
	public void removeProject(String projectId, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectId", projectId);
		// The reply is not read; the method only issues the request.
		AccessServerRequest.invokeServiceByGet(SERVER_PATH + "/removeProject", params);
		
	}

	@Override
	public ProjectVo queryProject(String projectId,int withMembers,int withMilestone, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectId", projectId);
		params.put("withMembers", withMembers);
		params.put("withMilestone", withMilestone);
		
		// invokeService with HTTP_GET parses the reply as a single ProjectVo, not a list.
		return AccessServerRequest.invokeService(SERVER_PATH + "/queryProject", params, RequestMode.HTTP_GET, ProjectVo.class);
	}
	
	@Override
	public ProjectVo saveProject(ProjectVo proejctVo, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole object goes under the key projectVo and is posted as an object; the ProjectVo
		// returned is parsed from the server's reply.
		params.put("projectVo", proejctVo);
		return AccessServerRequest.invokeService(SERVER_PATH + "/saveProject", params, RequestMode.HTTP_POST_OBJ, ProjectVo.class);
	}
	

	@Override
	public List<ProjectVo> queryMainProjects(Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// An empty map is passed, so the request carries no parameters.
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryMasterProjects", params, ProjectVo.class);
	}

	@Override
	public void removeReadStatus(String projectId, Handler handler,
			int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectId", projectId);
		AccessServerRequest.invokeService(SERVER_PATH + "/removeReadStatus", params, RequestMode.HTTP_GET);
	}

	@Override
	public void saveProjectMembers(String projectId, Map<String, List<ChoosedMemberVo>> params,
			Handler handler, int handlerWhat) {
		Map<String, Object> reqParams = new HashMap<String, Object>();
		// The member map goes under the key spaceuservo, while projectId is built into the path;
		// for example, projectId 42 gives "project/42/saveProjectMembers".
		reqParams.put("spaceuservo",params);
		AccessServerRequest.invokeService(SERVER_PATH + "/" + projectId +"/saveProjectMembers", reqParams, RequestMode.HTTP_POST_OBJ);
	}

	@Override
	public List<SelectItem> queryProjectTypes(Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The list is parsed as SelectItem values, not ProjectVo.
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryProjectTypes", params, SelectItem.class);
	}

	@Override
	public List<SpaceUserVo> queryProjectMembers(String projectId,Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectId", projectId);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryProjectMembers", params, SpaceUserVo.class);
	}

	@Override
	public List<ProjectVo> getAllProjectListByProjectName(int pageNo,
			int pageSize, int withMembers, String projectName, Handler handler,
			int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("withMembers", withMembers);
		params.put("projectName", projectName);
		// Same parameters as getAllProjectList plus projectName, sent to a separate endpoint.
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/queryAllProjectsByProjectName", params, ProjectVo.class);
	}

	@Override
	public Boolean checkChildProjectState(String subProjectId,
			Handler handler, int handlerWhat) {
		Map<String, Object> reqParams = new HashMap<String, Object>();
		// The subproject id is sent under the name projectId, and the reply is parsed as a
		// Boolean.
		reqParams.put("projectId", subProjectId);
		return AccessServerRequest.invokeService(SERVER_PATH + "/checkChildProjectState", reqParams, RequestMode.HTTP_GET,Boolean.class);
	}

}
