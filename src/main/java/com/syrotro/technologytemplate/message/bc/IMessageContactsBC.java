/*
 * Declares contact and group operations: business card and conversation-contact queries, unread
 * counts, server time, organisation and personal groups, recent linkmen, and group creation,
 * update and member changes. Every method takes a Handler and an int code as its last two
 * parameters. Only getConversationMemberList and queryMessage also take an
 * ITTCoreMessageDatasource.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.message.vo.BusinessCardContactsVo;
import com.syrotro.technologytemplate.message.vo.ConversationMemberSimpleVo;
import com.syrotro.technologytemplate.model.conversation.GroupInfoVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.CurrentUserVo;

import java.util.Date;
import java.util.List;

public interface IMessageContactsBC {

	public List<BusinessCardContactsVo> queryContacts(int peopleType, int typeId,
			String order, Handler handler, int HandlerCode);

	public List<ConversationMemberSimpleVo> getConversationMemberList(
			ITTCoreMessageDatasource datasource, Handler handler, int HandlerCode);

	public int getNoReadConversationNum(Handler handler, int HandlerCode);

	/**
	 * Takes type before position, while the other conversation-contact queries take position
	 * first; both are ints, so swapped arguments compile without error.
	 */
	public List<ConverContactsVo> queryConverContacts(int type, int position,
			Handler handler, int HandlerCode);

	/**
	 * One of two queryUserConverContacts overloads: this one also filters by a contacts string and
	 * a keyword, while the one below takes only position and type.
	 */
	public List<ConverContactsVo> queryUserConverContacts(String contacts,
			String keyword, int position, int type, Handler handler,
			int HandlerCode);

	/**
	 * Bounds the query by a Date, whereas queryMessage below takes its timestamp as an int.
	 */
	public List<ConverContactsVo> queryConverContactsByTimestamp(int position,
			Date timestamp, int type, Handler handler, int HandlerCode);

	public Boolean removeConverContact(String contacts, Handler handler,
			int HandlerCode);

	public List<ConverContactsVo> queryUserConverContacts(int position,
			int type, Handler handler, int HandlerCode);

	/**
	 * Besides paging by position and an int timestamp, takes a long id and a datasource, unlike
	 * the other conversation-contact queries.
	 */
	public List<ConverContactsVo> queryMessage(int position, int timestamp,
			int type, long id, ITTCoreMessageDatasource datasource, Handler handler,
			int HandlerCode);

	/**
	 * 查询当前服务器时间
	 * 
	 * @return
	 */
	public Long queryCurrentTime(Handler handler, int HandlerCode);

	/**
	 * 
	 * @param companyId
	 *            单位Id
	 * @return 我的组织通信录关系
	 */
	public ContactGroupVo queryGroupById(String companyId, Handler handler,
			int HandlerCode);

	/**
	 * 
	 * @return 我的分组
	 */
	public List<ContactGroupVo> queryGroupList(Handler handler, int HandlerCode);

	/**
	 * 最近联系人
	 * 
	 * @param limit
	 *            返回条数
	 * @param start
	 *            起始位置
	 * @return
	 */
	public List<CurrentUserVo> getRecentLinkman(int limit, int start,
			Handler handler, int HandlerCode);

	/**
	 * 设置最近手机通信录联系人
	 * 
	 * @param linkmenJson
	 *            手机联系人名单
	 */
	public void setRecentMobileLinkman(String linkmenJson, Handler handler,
			int HandlerCode);

	/**
	 * The same method covers both saving a new group and updating an existing one, returning a
	 * ContactGroupVo.
	 */
	public ContactGroupVo saveOrUpdateGroup(ContactGroupVo groupVo,
			Handler handler, int HandlerCode);

	/**
	 * 给某个确定的分组添加联系人
	 */
	public void updateAllGroupUser(String userId, List<String> valueArr,
			String action, Handler handler, int HandlerCode);

	/**
	 * 新建讨论组
	 * 
	 * @param name
	 *            分组名称
	 * @param usersStr
	 *            成员列表
	 * @return
	 */
	public ContactGroupVo addGroupConver(String name, List<String> usersStr,
			Handler handler, int HandlerCode);
	
	/**
	 * Returns a GroupInfoVo rather than the ContactGroupVo of saveOrUpdateGroup, and takes the
	 * group info and token as Strings plus a list of unit user ids.
	 */
	public GroupInfoVo updateGroupInfo(String groupInfo, String groupToken,
			List<String> unitUserId, Handler handler, int HandlerCode);
}
