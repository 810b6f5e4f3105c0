/*
 * Declares a narrower contacts interface: business card contacts, message pages, one group lookup,
 * conversation-contact removal, group member changes and group info updates. Every method ends
 * with a Handler and an int code. Unlike the matching method in IMessageContactsBC, its
 * queryMessage takes no datasource.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.message.vo.BusinessCardContactsVo;
import com.syrotro.technologytemplate.model.conversation.GroupInfoVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ConverContactsVo;

import java.util.List;

public interface ITTMessageContactsBC {

	/**
	 * Has the same parameters as queryContacts in IMessageContactsBC under a different name.
	 */
	List<BusinessCardContactsVo> queryBusinessCardContacts(int peopleType, int typeId,
															 String order, Handler handler, int HandlerCode);

	List<ConverContactsVo> queryMessage(int position, int timestamp,
									  int type, long id, Handler handler, int HandlerCode);


	/**
	 * 查询分组信息
	 * @param companyId 分组Id
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
    ContactGroupVo queryGroupById(String companyId, Handler handler, int HandlerCode);

	Boolean removeConverContact(String contacts, Handler handler, int HandlerCode);

	/**
	 * 给某个确定的分组添加联系人
	 */
	void updateAllGroupUser(String userId, List<String> valueArr, String action, Handler handler, int HandlerCode);

	/**
	 * 更新我的分组跟成员
	 * @param groupInfo 分组名称
	 * @param groupToken 分组Id
	 * @param unitUserId 职位Id
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	public GroupInfoVo updateGroupInfo(String groupInfo, String groupToken,
									   List<String> unitUserId, Handler handler, int HandlerCode);

}
