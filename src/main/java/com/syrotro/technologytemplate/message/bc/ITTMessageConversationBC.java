package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerResultBackCall;
import com.syrotro.technologytemplate.message.vo.AnnouncementVo;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.message.vo.RedPackSnatchBack;
import com.syrotro.technologytemplate.model.conversation.CardInfoVo;
import com.syrotro.technologytemplate.model.conversation.MessageVoteInfo;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.ParticipantsVo;
import com.syrotro.tt.contacts.vo.RedPackVo;
import com.syrotro.tt.contacts.vo.UserVo;

import java.util.Date;
import java.util.List;

/**
 * Mirrors IMessageConversationBC but drops the ExtendedDialogueVo save methods.
 */
public interface ITTMessageConversationBC {

    /**
     * Three RTC lookups, each keyed by a different id.
     */
    RtcInfoVo getRtcDebugbillByTopicItemId(String topicItemId,Handler handler, int HandlerCode);

    RtcInfoVo getRtcDebugbillByBillno(String billno, Handler handler, int HandlerCode);

    RtcInfoVo getRtcDebugbillByRtcId(String rtcId, Handler handler, int HandlerCode);

	/**
	 * 添加或删除群联系人
	 * @param targetId
	 * @param userToJson
	 * @param groupMember
	 * @param handler
	 * @param HandlerCode
     * @return
     */
	ConverAffiUsersVo updateAffiliatedUser(String targetId, List<String> userToJson, List<String> groupMember,
                                           Handler handler, int HandlerCode);

	/**
	 * Returns nothing; the result comes back through the Handler.
	 */
	void updateTitle(String targetId, String title, Handler handler, int HandlerCode);

	/**
	 * 查询群会话
	 * @param targetId
	 * @param date
	 * @param direction
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	ConversationListVo queryGroupConver(String targetId,Date date,
										int direction, Handler handler, int HandlerCode);

	/**
	 * 查询临时群会话
	 * @param contactsVo
	 * @param date
	 * @param direction
	 * @param datasource
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	ConversationListVo queryTempGroupConver(List<String> contactsVo, Date date, int direction, ITTCoreMessageDatasource datasource, Handler handler, int HandlerCode);

	/**
	 * 查询人会话
	 * @param targetId
	 * @param date
	 * @param direction
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
    ConversationListVo queryPersonConver(String targetId,Date date,
										 int direction, Handler handler, int HandlerCode);


	/**
	 * 查询消息记录列表
	 * @param topicId
	 * @param date
	 * @param size
	 * @param isLocalDB
	 * @param handler
	 * @param HandlerCode
     */
	ConversationListVo queryConversationList(String topicId, Date date, int size, boolean isLocalDB, Handler handler, int HandlerCode);

	/**
	 * 根据日期查询会话
	 * @param topicId
	 * @param date
	 * @param direction
	 * @param size
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	ConversationListVo queryConversationByDate(String topicId, Date date, int direction,
											   int size, Handler handler, int HandlerCode);

	/**
	 * 根据日期查询会话
	 * @param topicId
	 * @param date
	 * @param direction
	 * @param size
	 * @param callback
	 * @param resultCode
	 * @return
	 */
	ConversationListVo queryConversationByDate(String topicId, Date date, int direction, int size,
											   AccessServerResultBackCall callback, int resultCode);

	/**
	 * 根据日期查询会话
	 * @param topicId
	 * @param date
	 * @param direction
	 * @param endDate
	 * @param size
	 * @param callback
	 * @param resultCode
	 * @return
	 */
	ConversationListVo queryConversationByDate(String topicId, Date date, int direction, Date endDate, int size, AccessServerResultBackCall callback, int resultCode);

	/**
	 * 根据日期查询会话
	 * @param topicId
	 * @param date
	 * @param direction
	 * @param endDate
	 * @param size
	 * @param handler
	 * @param resultCode
	 * @return
	 */
	ConversationListVo queryConversationByDate(String topicId, Date date, int direction, Date endDate, int size, Handler handler, int resultCode);

	/**
	 * 根据会话id查询参与人列表
	 * @param topicId 会话id
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	List<ParticipantsVo> queryParticipants(String topicId, Handler handler, int HandlerCode);

	/**
	 * 根据名片Id查询名片信息
	 * @param cardId 名片Id
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	CardInfoVo queryCardInfo(String cardId, Handler handler, int HandlerCode);

	/**
	 * 根据kid查询投票
	 * @param voteId kid
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	MessageVoteInfo queryVote(String voteId, Handler handler, int HandlerCode);

	/**
	 * 根据红包id查询红包详情
	 * @param id 红包id
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	RedPackVo getPack(String id, Handler handler, int HandlerCode);

	/**
	 * 抢红包
	 * @param packId 红包Id
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	RedPackSnatchBack snatchPack(String packId, Handler handler, int HandlerCode);

	/**
	 * 保存消息
	 * @param dialogueVo
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	DialogueVo saveConversation(DialogueVo dialogueVo, Handler handler, int HandlerCode);

	/**
	 * 设置会话已读
	 * @param curTopicId
	 * @param isReaded
	 * @param handler
	 * @param HandlerCode
     */
	void setConversationReaded(String curTopicId, boolean isReaded, Handler handler, int HandlerCode);

	/**
	 * 设置会话置顶
	 * @param curTopicId
	 * @param isTop
	 */
	void setConverSticky(String curTopicId, int isTop);

	/**
	 * 删除消息记录
	 * @param topicId
	 * @param dialogueId
	 * @param handler
	 * @param HandlerCode
	 * @return
     */
	Boolean removeConversationDialogue(String topicId, String dialogueId, Handler handler, int HandlerCode);

	/**
	 * 撤回消息
	 * @param topicId
	 * @param handler
	 * @param HandlerCode
	 * @return
	 */
	String retractConversation(String topicId, Handler handler, int HandlerCode);

	/**
	 * 根据会话Id查询会话公告
	 * @param topicId 会话id
	 * @param handler
	 * @param HandlerCode
	 * @return
     */
	List<AnnouncementVo> queryAnnouncementList(String topicId, Handler handler, int HandlerCode);

	/**
	 * Returns nothing; the result comes back through the Handler.
	 */
	void saveAnnouncement(AnnouncementVo announcementVo, Handler handler, int HandlerCode);
	/**
	 * 根据会话Id删除会话公告
	 * @param targetId 会话id
	 * @param handler
	 * @param HandlerCode
	 */
	void deleteAnnouncement(String targetId, Handler handler, int HandlerCode);

	/**
	 * 设置会话收藏
	 * @param orgId 会话id
	 * @param favoriteFlag 是否选中
	 */
	void setMyCollectionFavoriteConver(String orgId, int favoriteFlag);

	/**
	 * 查询群成员名字
	 * @param topicId
	 * @param handler
	 * @param HandlerCode
	 * @return
     */
	List<UserVo> queryGroupAtNameList(String topicId, Handler handler, int HandlerCode);
}
