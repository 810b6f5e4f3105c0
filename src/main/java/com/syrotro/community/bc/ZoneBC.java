/*
 * Sends space, board and board-list requests under the space path through AccessServerRequest and
 * returns the decoded results. The three lookups narrow step by step: spaces open to a user, then
 * boards in a space, then lists in a board. Each step needs an id from the level before it.
 * createTaskBoard adds a board to a space.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneBC implements IZoneBC {
    private static final String SERVER_PATH = "space";

    @Override
    public List<SpaceVo> getAccessSpaces(String userId, Handler handler, int handlerWhat) {
        // Sized for its single key. The path built below is space/getAccessSpaces.
        Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("userId", userId);
        return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/" + "getAccessSpaces", params, SpaceVo.class);
    }

    @Override
    public List<BoardVo> getAccessBoardList(String spaceId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("spaceId", spaceId);
        return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/" + "getAccessBoardList", params, BoardVo.class);
    }

    @Override
    public List<BoardListVo> getBoardLists(String boardId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("boardId", boardId);
        return AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "/" + "getBoardLists", params, BoardListVo.class);
    }

    @Override
    public BoardVo createTaskBoard(String spaceId, String name, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("spaceId", spaceId);
        // The name argument is sent under the key boardName, and the created board comes back as
        // BoardVo.
        params.put("boardName", name);
        return AccessServerRequest.invokeServiceByPost(SERVER_PATH + "/addBoard", params, BoardVo.class);
    }
}
