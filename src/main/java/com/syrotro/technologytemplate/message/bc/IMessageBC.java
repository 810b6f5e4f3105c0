/*
 * Declares two message-side lookups, a conversation summary by topic, group and user ids and an
 * announcement list by group id, each also taking a Handler and an int code.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.message.vo.AnnouncementVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;

import java.util.List;

public interface IMessageBC {

	public ConversationListVo getChatSimpleInfo(String topicId,String groupId,String userId,Handler handler, int HandlerCode);
	public List<AnnouncementVo> getAnnouncementList(String groupId,Handler handler, int HandlerCode);
	
}
