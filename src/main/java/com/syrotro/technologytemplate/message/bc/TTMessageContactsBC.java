/*
 * Implements group and contact operations by forwarding each call, with its arguments unchanged,
 * to the IMessageContactsBC passed in, and returning its result. The one exception is
 * queryMessage, which answers null without touching the delegate.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.message.vo.BusinessCardContactsVo;
import com.syrotro.technologytemplate.model.conversation.GroupInfoVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ConverContactsVo;

import java.util.List;

/**
 * 讨论组服务相关业务类
 *
 */
public class TTMessageContactsBC implements ITTMessageContactsBC {

	private IMessageContactsBC ibc;
	
	/**
	 * ibc must not be null: every forwarding method dereferences it and would throw
	 * NullPointerException.
	 */
	public TTMessageContactsBC(IMessageContactsBC ibc){
		this.ibc = ibc;
	}

    @Override
    public void updateAllGroupUser(String topicId, List<String> userIds, String groupName, Handler handler, int handlerWhat) {
        ibc.updateAllGroupUser(topicId, userIds, groupName, handler, handlerWhat);
    }

    @Override
    public ContactGroupVo queryGroupById(String groupId, Handler handler, int handlerWhat) {
        return ibc.queryGroupById(groupId, handler, handlerWhat);
    }

    @Override
    public GroupInfoVo updateGroupInfo(String topicId, String groupName, List<String> userIdList, Handler handler, int handlerWhat) {
        return ibc.updateGroupInfo(topicId, groupName, userIdList, handler, handlerWhat);
    }

    @Override
    public Boolean removeConverContact(String topicId, Handler handler, int handlerWhat) {
        return ibc.removeConverContact(topicId, handler, handlerWhat);
    }

	@Override
	public List<ConverContactsVo> queryMessage(int startIndex, int itemCount,
			int needUserFlag, long comeFromFlag, Handler handler,
			int handlerWhat) {
		// Null for any arguments, so callers of this implementation get no message list.
		return null;
	}

	@Override
	public List<BusinessCardContactsVo> queryBusinessCardContacts(int pageNo, int pageSize, String keyWord, Handler handler, int handleWhat) {
		// Forwards to the delegate's queryContacts, which takes the page, size, keyword and
		// handler values in this same order.
		return ibc.queryContacts(pageNo, pageSize, keyWord,handler,handleWhat);
	}
}
