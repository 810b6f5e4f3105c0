package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.SpaceVo;

import java.util.List;

/**
 * Space and board lookups. getAccessSpaces takes an access token, while the other calls take ids.
 */
public interface IZoneBC {
	
	/**
	 * 获取应用
	 * @param accessToken
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<SpaceVo> getAccessSpaces(String accessToken, Handler handler, int handlerWhat);
	
	/**
	 * 获取应用下的所欲工作区
	 * @param appId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<BoardVo> getAccessBoardList(String appId, Handler handler, int handlerWhat);
	
	/**
	 * 创建工作区空间
	 */
	BoardVo createTaskBoard(String appId, String boardName, Handler handler, int handlerWhat);

	/**
	 * Lists inside one board, keyed by a board id.
	 */
	List<BoardListVo> getBoardLists(String boardId, Handler handler, int handlerWhat);

}
