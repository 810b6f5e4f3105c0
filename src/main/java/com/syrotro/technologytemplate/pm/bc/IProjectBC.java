/*
 * Declares the project operations the app requests from the server. These cover paged and
 * name-filtered project lists, looking up one project, saving and removing projects, loading and
 * saving members, project types, clearing read status and checking a child project's state. Every
 * method takes a Handler and a what code as well as its own arguments.
 */
package com.syrotro.technologytemplate.pm.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.pm.vo.ChoosedMemberVo;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;
import com.syrotro.technologytemplate.pm.vo.SelectItem;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import java.util.List;
import java.util.Map;

public interface IProjectBC {
	/**
	 * pageNo and pageSize pick the page, and withMembers is an int flag that is passed on as is.
	 */
	public List<ProjectVo> getAllProjectList(int pageNo,int pageSize ,int withMembers,Handler handler, int handlerWhat);
	public List<ProjectVo> getAllProjectListByProjectName(int pageNo,int pageSize ,int withMember,String projectName ,Handler handler, int handlerWhat);
	public List<ProjectVo> getProjectList(int projectState,int pageNo,int pageSize ,Handler handler, int handlerWhat);
	public void removeProject(String projectId,Handler handler, int handlerWhat);
	public ProjectVo saveProject(ProjectVo projectVo,Handler handler, int handlerWhat);
	public ProjectVo queryProject(String projectId,int withMembers,int withMilestone, Handler handler, int handlerWhat);
	public List<ProjectVo> queryMainProjects(Handler handler, int handlerWhat);
	public void removeReadStatus(String projectId,Handler handler,int handlerWhat);
	/**
	 * params maps a key to a list of chosen members, and the whole map is sent as one object.
	 */
	public void saveProjectMembers(String projectId,Map<String, List<ChoosedMemberVo>> params,Handler handler,int handlerWhat);
	public List<SelectItem> queryProjectTypes(Handler handler, int handlerWhat);
	public List<SpaceUserVo> queryProjectMembers(String projectId,Handler handler,int handlerWhat);
	
	public Boolean checkChildProjectState(String subProjectId,Handler handler,int handlerWhat);
}
