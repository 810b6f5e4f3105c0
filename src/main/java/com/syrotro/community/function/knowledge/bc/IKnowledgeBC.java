/*
 * Declares the knowledge-space server calls: reading a user's spaces, a space's info, boards and
 * paged users, adding and removing space users, reading, adding, renaming and removing board
 * lists, and counting unread new-product notices. Every method takes a Handler and a message id
 * next to its own arguments.
 */
package com.syrotro.community.function.knowledge.bc;

import android.os.Handler;

import com.syrotro.community.function.knowledge.model.MySpaceVo;
import com.syrotro.community.function.knowledge.model.SimpleBoardVo;
import com.syrotro.community.function.knowledge.model.SimpleSpaceUserVo;
import com.syrotro.community.function.knowledge.model.SimpleTaskVo;
import com.syrotro.tt.colleague.model.ColleagueVo;

import java.util.List;

public interface IKnowledgeBC {
	
	public ColleagueVo getMySpacesNew(Handler handler, int msgId);
	
	public MySpaceVo querySpaceInfo(String spaceId, Handler handler, int msgId);
	
	public List<SimpleBoardVo> querySpaceBoardInfo(String spaceId, Handler handler, int msgId);
	
	/**
	 * start and size are sent as the pageNo and pageSize request values by KnowledgeBC.
	 */
	public SimpleSpaceUserVo querySpaceUserNew(String spaceId, int start, int size, Handler handler, int msgId);
	
	public String addSpaceUsers(String spaceId, List<String> userIds, Handler handler, int msgId);
	
	public void removeSpaceUsers(String spaceId, List<String> userIds, Handler handler, int msgId);
	
	/**
	 * Takes boardListId before boardId, the reverse of the order used by removeBoardList.
	 */
	public SimpleTaskVo queryBoardListTask(String boardListId,String boardId, Handler handler, int msgId);
	
	public void removeBoardList(String boardId, String boardListId,Handler handler, int msgId);
	
	public String addBoardList(String boardId, String listName,Handler handler, int msgId);
	
	public void updateBoardListName(String boardListId, String boardId, String listName, Handler handler, int msgId);
	
	public String getNewProductNoticeUnreadCount(Handler handler, int msgId);
	
}
