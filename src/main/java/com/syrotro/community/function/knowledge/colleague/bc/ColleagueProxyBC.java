/*
 * Forwards two conversation-service calls from the colleague module to a MessageConversationBC
 * wrapped by AccessServerProxy, passing every argument through unchanged. Both methods return
 * nothing; the Handler and the what code go along with the other arguments, so any reply is for
 * the callee to deliver.
 */
package com.syrotro.community.function.knowledge.colleague.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.message.bc.IMessageConversationBC;
import com.syrotro.technologytemplate.message.bc.MessageConversationBC;
import com.syrotro.tt.colleague.bc.IColleagueProxyBC;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public class ColleagueProxyBC implements IColleagueProxyBC {
	

	/**
	 * Each ColleagueProxyBC builds its own proxy when it is created, and every call goes through
	 * that proxy rather than straight to MessageConversationBC.
	 */
	private IMessageConversationBC messageConversationBC = (IMessageConversationBC) new AccessServerProxy().getProxyInstance(new MessageConversationBC());

	public void queryConversationList(String friendId, Date startTime, int pageSize, boolean isAsc, Handler handler, int what) {
		messageConversationBC.queryConversationList(friendId, startTime, pageSize, isAsc, handler, what);
		return;
	}
	public void updateAffiliatedUser(String topicId, List<String> addUserList, List<String> removeUserList, Handler handler, int what) {
		messageConversationBC.updateAffiliatedUser(topicId, addUserList, removeUserList, handler, what);
		return;
	}
}
