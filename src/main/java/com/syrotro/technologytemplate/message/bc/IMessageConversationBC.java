/*
 * Declares the conversation operations: loading message pages for groups, temporary groups, single
 * users and topics, and reading participants, cards, votes and red packets. It also covers saving,
 * retracting and removing messages, announcements, read, sticky and favorite flags, and member and
 * title changes. Most methods take a Handler and an int code. Two queryConversationByDate
 * overloads take an AccessServerResultBackCall and a result code instead. setConverSticky and
 * setMyCollectionFavoriteConver take neither.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerResultBackCall;
import com.syrotro.technologytemplate.message.vo.AnnouncementVo;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.message.vo.RedPackSnatchBack;
import com.syrotro.technologytemplate.model.conversation.CardInfoVo;
import com.syrotro.technologytemplate.model.conversation.ExtendedDialogueVo;
import com.syrotro.technologytemplate.model.conversation.MessageVoteInfo;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.ParticipantsVo;
import com.syrotro.tt.contacts.vo.RedPackVo;
import com.syrotro.tt.contacts.vo.UserVo;

import java.util.Date;
import java.util.List;

public interface IMessageConversationBC {

    /**
     * The three RtcInfoVo lookups share one parameter shape and differ only in which id they take:
     * topic item id, bill number or rtc id.
     */
    public RtcInfoVo getRtcDebugbillByTopicItemId(String topicItemId,Handler handler, int HandlerCode);

    public RtcInfoVo getRtcDebugbillByBillno(String billno,Handler handler, int HandlerCode);

    public RtcInfoVo getRtcDebugbillByRtcId(String rtcId,Handler handler, int HandlerCode);

	public ConverAffiUsersVo updateAffiliatedUser(String targetId, List<String> userToJson, List<String> groupMember,
                                                 Handler handler, int HandlerCode);

	public void updateTitle(String targetId, String title, Handler handler,
							int HandlerCode);

	public ConversationListVo queryGroupConver(String targetId,Date date, 
			int direction, Handler handler, int HandlerCode);
	
	/**
	 * Identifies the conversation by a list of contact strings rather than a target id. It is the
	 * only loader in this interface that also takes an ITTCoreMessageDatasource.
	 */
	public ConversationListVo queryTempGroupConver(List<String> contactsVo,Date date,
			int direction, ITTCoreMessageDatasource datasource, Handler handler, int HandlerCode);

	public ConversationListVo queryPersonConver(String targetId,Date date,
												int direction, Handler handler, int HandlerCode);

	/**
	 * Takes a size and an isLocalDB flag but no direction, unlike the date-based loaders.
	 */
	public ConversationListVo queryConversationList(String topicId, Date date,
			int size,boolean isLocalDB, Handler handler, int HandlerCode);
	
	/**
	 * queryConversationByDate has four overloads, with or without a maxDate bound, and delivering
	 * to either a Handler or an AccessServerResultBackCall.
	 */
	public ConversationListVo queryConversationByDate(
			String topicId,  Date date, int direction, 
			 int size, Handler handler, int HandlerCode);

	public ConversationListVo queryConversationByDate(String topicId, Date date, int direction,
													  int size, AccessServerResultBackCall callback, int resultCode);

	
	/**
	 * The extra maxDate sits between direction and size, and that position is what sets these
	 * overloads apart from the two above.
	 */
	public ConversationListVo queryConversationByDate(String topicId, Date date, int direction, Date maxDate,
										 int size, AccessServerResultBackCall backCall, int resultCode);

	public ConversationListVo queryConversationByDate(String topicId, Date date, int direction, Date maxDate,
													  int size, Handler handler, int resultCode);

	public List<DialogueVo> queryDialogueList(String targetId, Date date, int size,
			Handler handler, int HandlerCode);
	
	 public List<ParticipantsVo> queryParticipants(String topicId,Handler handler, int HandlerCode);
	 
	 public CardInfoVo queryCardInfo(String cardId,Handler handler, int HandlerCode);
	 
	 public MessageVoteInfo queryVote(String voteId,Handler handler, int HandlerCode);
	 
	 public RedPackVo getPack(String id,Handler handler, int HandlerCode);
		
	 public RedPackSnatchBack snatchPack(String packId,Handler handler, int HandlerCode);
	 
	 /**
	  * saveConversation is overloaded for DialogueVo and ExtendedDialogueVo, and both return a
	  * DialogueVo; saveConversation2 below takes an ExtendedDialogueVo but returns a Boolean.
	  */
	 public DialogueVo saveConversation(
			 DialogueVo dialogueVo,
				Handler handler, int HandlerCode);
	 /**
	  * Takes a boolean read flag, while setConverSticky and setMyCollectionFavoriteConver take int
	  * flags and no Handler.
	  */
	 public void setConversationReaded(String curTopicId,boolean isReaded,Handler handler, int HandlerCode);

	 /**
	  * 设置会话置顶
	  * @param curTopicId
	  * @param isTop
	  */
	 public void setConverSticky(String curTopicId, int isTop);
	 
	 public DialogueVo saveConversation(
			 ExtendedDialogueVo dialogueVo,
 			Handler handler, int HandlerCode);
	 /**
	  * Returns a Boolean, while retractConversation takes only the topic id and returns a String.
	  */
	 public Boolean removeConversationDialogue(String topicId, String uuid,
			Handler handler, int HandlerCode);
	 public String retractConversation(String topicId,Handler handler, int HandlerCode);
	 //查询群公告记录
	 public List<AnnouncementVo> queryAnnouncementList(String topicId,Handler handler, int HandlerCode);
	 public void saveAnnouncement(AnnouncementVo announcementVo,Handler handler, int HandlerCode);
	 /**
	  * Takes only a target id, whereas saveAnnouncement above takes a whole AnnouncementVo.
	  */
	 public void deleteAnnouncement(String targetId, Handler handler, int HandlerCode);
	 
	 public Boolean saveConversation2(ExtendedDialogueVo dialogueVo, Handler handler, int HandlerCode);

	 public void setMyCollectionFavoriteConver(String orgId, int favoriteFlag);
	 
	 /**
	  * Returns UserVo entries for a topic, a different type from the ParticipantsVo list of
	  * queryParticipants.
	  */
	 public List<UserVo> queryGroupAtNameList(String topicId, Handler handler, int HandlerCode);
}
