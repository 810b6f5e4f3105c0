/*
 * Implements each knowledge call by building a path from a fixed prefix and an action name,
 * putting the arguments into parameter maps, and passing both to AccessServerRequest, whose result
 * is returned directly. Most reads use HTTP GET with a value class that the reply is parsed into;
 * changes use HTTP POST and return a plain string or nothing. Most paths start with the space
 * prefix, one with task and one with productCenter.
 */
package com.syrotro.community.function.knowledge.bc;

import android.os.Handler;

import com.syrotro.community.function.knowledge.model.MySpaceVo;
import com.syrotro.community.function.knowledge.model.SimpleBoardVo;
import com.syrotro.community.function.knowledge.model.SimpleSpaceUserVo;
import com.syrotro.community.function.knowledge.model.SimpleTaskVo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.tt.colleague.model.ColleagueVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeBC implements IKnowledgeBC {
	
	/**
	 * Path prefix for space and board calls; the action is appended after a slash, as in
	 * space/querySpaceInfo.
	 */
	private static final String SPACE_CLASSPATH = "space";
	
	private static final String TASK_CLASSPATH = "task";
	
	private static final String PRODUCT_CENTER_SERVER_PATH = "productCenter";

	@Override
	public ColleagueVo getMySpacesNew(Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "getMySpacesNew";
		return AccessServerRequest.invokeService(methodName, null, RequestMode.HTTP_GET, ColleagueVo.class);
	}

	@Override
	public MySpaceVo querySpaceInfo(String spaceId, Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "querySpaceInfo";
		
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("spaceId", spaceId);
		
		return AccessServerRequest.invokeService(methodName, requestParams, RequestMode.HTTP_GET, MySpaceVo.class);
	}

	@Override
	public List<SimpleBoardVo> querySpaceBoardInfo(String spaceId, Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "querySpaceBoardInfo";
		
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("spaceId", spaceId);
		
		// Uses the list variant of the GET call because the reply is a list of boards rather than
		// one object.
		return AccessServerRequest.invokeServiceListByGet(methodName, requestParams, SimpleBoardVo.class);
	}

	@Override
	public SimpleSpaceUserVo querySpaceUserNew(String spaceId, int start, int size, Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "querySpaceUserNew";
		
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("spaceId", spaceId);
		// The paging arguments go out unchanged, under the server's names pageNo and pageSize.
		requestParams.put("pageNo", start);
		requestParams.put("pageSize", size);
		
		return AccessServerRequest.invokeService(methodName, requestParams, RequestMode.HTTP_GET, SimpleSpaceUserVo.class);
	}

	@Override
	public String addSpaceUsers(String spaceId, List<String> userIds, Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "addSpaceUsers";
		
		Map<String, Object> requestParams = new HashMap<String, Object>();
		Map<String, Object> formParams = new HashMap<String, Object>();
		// spaceId goes in the request parameters while the user ids go in the form parameters,
		// under a key ending in [] that carries the whole list.
		requestParams.put("spaceId", spaceId);
		formParams.put("userIds[]", userIds);
		
		// Returns the server's string reply; this four-argument form takes no result class.
		return AccessServerRequest.invokeService(methodName,requestParams, formParams, RequestMode.HTTP_POST);
	}

	@Override
	public void removeSpaceUsers(String spaceId, List<String> userIds, Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "removeSpaceUsers";
		
		Map<String, Object> requestParams = new HashMap<String, Object>();
		Map<String, Object> formParams = new HashMap<String, Object>();
		requestParams.put("spaceId", spaceId);
		formParams.put("userIds[]", userIds);	
		
		// Same request shape as addSpaceUsers, but the reply is discarded.
		AccessServerRequest.invokeService(methodName, requestParams, formParams, RequestMode.HTTP_POST);
	}
	@Override
	public void removeBoardList(String boardId, String boardListId,
			Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "removeBoardList";
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("boardId", boardId);
		requestParams.put("boardListId", boardListId);
		// Both ids travel as request parameters on a POST, with no form parameters.
		AccessServerRequest.invokeService(methodName, requestParams, RequestMode.HTTP_POST);
	}
	@Override
	public SimpleTaskVo queryBoardListTask(String boardListId,String boardId,
			Handler handler, int msgId) {
		// The only call built on TASK_CLASSPATH; its reply is parsed into a SimpleTaskVo.
		String methodName = TASK_CLASSPATH + "/" + "queryBoardListTask";
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("boardListId", boardListId);
		requestParams.put("boardId", boardId);
		return AccessServerRequest.invokeService(methodName, requestParams, RequestMode.HTTP_GET,SimpleTaskVo.class);
	}
	@Override
	public String addBoardList(String boardId, String listName,
			Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "addBoardList";
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("boardId", boardId);
		requestParams.put("listName", listName);
		// Returns the raw string reply of the POST.
		return AccessServerRequest.invokeService(methodName, requestParams, RequestMode.HTTP_POST);
	}

	@Override
	public void updateBoardListName(String boardListId, String boardId,
			String listName, Handler handler, int msgId) {
		String methodName = SPACE_CLASSPATH + "/" + "updateBoardListName";
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("boardListId", boardListId);
		requestParams.put("boardId", boardId);
		requestParams.put("listName", listName);
		// The new name is sent with both ids as request parameters, and the reply is dropped.
		AccessServerRequest.invokeService(methodName, requestParams, RequestMode.HTTP_POST);
	}

	@Override
	public String getNewProductNoticeUnreadCount(Handler handler, int msgId) {
		// The only call under PRODUCT_CENTER_SERVER_PATH; it sends no parameters and returns the
		// reply as a string.
		String methodName = PRODUCT_CENTER_SERVER_PATH + "/" + "countNewProductNotice";
		return AccessServerRequest.invokeService(methodName, null, RequestMode.HTTP_GET);
	}

}
