/*
 * Builds request parameters for conversation, dialogue, announcement, card, vote, RTC record and
 * red-pack operations, and hands each request to AccessServerRequest. Each method fills its own
 * fresh HashMap and picks a path, mostly under the "conversation" prefix. Two paths can instead
 * come from TTMessageConfigInfo's function manager, and one from a supplied data source. Each
 * method then picks GET, POST or object POST and names the class the reply is parsed into. Methods
 * that send list-valued parameters use a second array map, receive the raw reply string and parse
 * it with fastjson themselves. Two of the save methods pass the dialogue through checkDialogueVo
 * before conversion, so type 1 dialogue info is bracketed before it is sent.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.AccessServerResultBackCall;
import com.syrotro.technologytemplate.core.remote.CacheMode;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.message.global.RtcNetConfig;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every method builds its parameters from its arguments, stored
 * preferences or configuration singletons only.
 */
public class MessageConversationBC implements IMessageConversationBC {

	/**
	 * Prefix joined with a slash to most endpoint names below; the RTC, vote, red-pack and
	 * favorite endpoints use their own literal paths instead.
	 */
	private static final String CLASSPATH = "conversation";

	@Override
	public DialogueVo saveConversation(DialogueVo dialogue, Handler handler,
			int tag) {
		// checkDialogueVo returns its argument, so dialogueNew is the same object as dialogue,
		// with type 1 info already bracketed in place.
		DialogueVo dialogueNew = checkDialogueVo(dialogue);
		Map<String,Object> param = new HashMap<String,Object>();
		// The whole dialogue goes as one converted value under the key dialogueVo, sent by object
		// POST; the reply is parsed into a DialogueVo.
		param.put("dialogueVo", MsgInfoUtils.convert(dialogueNew));
		return AccessServerRequest.invokeService(CLASSPATH+"/saveConversation", param,
				RequestMode.HTTP_POST_OBJ, DialogueVo.class, true);
	}

	@Override
	public Boolean saveConversation2(ExtendedDialogueVo extendedDialogueVo,
			Handler handler, int tag) {
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("dialogueVo", MsgInfoUtils.convert(extendedDialogueVo));
		// This save skips checkDialogueVo, so type 1 info is sent as given; the server reply is
		// read as a Boolean.
		return AccessServerRequest.invokeService(CLASSPATH+"/saveOutShareInfo", param,
				RequestMode.HTTP_POST_OBJ, Boolean.class, true);
	}

	@Override
	public DialogueVo saveConversation(ExtendedDialogueVo extendedDialogueVo,
			Handler handler, int tag) {
		Map<String,Object> param = new HashMap<String,Object>();
		// Called only for its side effect: it rewrites the inner DialogueVo's info in place before
		// the whole extended object is converted, so the bracketing reaches the request. A null
		// inner dialogue throws a NullPointerException here.
		checkDialogueVo(extendedDialogueVo.getDialogueVo());
		param.put("dialogueVo", MsgInfoUtils.convert(extendedDialogueVo));
		return AccessServerRequest.invokeService(CLASSPATH+"/saveOutShareInfoReturnVo", param,
				RequestMode.HTTP_POST_OBJ, DialogueVo.class, true);
	}
	
	// For dialogue type 1 the info is wrapped in square brackets if it is not already
	public DialogueVo checkDialogueVo(DialogueVo dialogueVo){
		// Example: info "a,b" becomes "[a,b]", "[a]" is kept, and "[a" fails the endsWith test and
		// becomes "[[a]". An empty string becomes "[]", and null info with type 1 throws on
		// startsWith. Other types are returned untouched even with null info.
		String dialogueInfo= dialogueVo.getDialogueInfo();
        if(dialogueVo.getDialogueType() == 1){
        	if(!dialogueInfo.startsWith("[") || !dialogueInfo.endsWith("]")){
        		dialogueInfo = "[" + dialogueInfo + "]";
        		dialogueVo.setDialogueInfo(dialogueInfo);
        	}
        }
        return dialogueVo;
	}

	@Override
	public ConverAffiUsersVo updateAffiliatedUser(String topicId,
			List<String> addUsers, List<String> removeUsers,
			Handler handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		// List parameters are kept apart from scalar ones in a second map, keyed with a [] suffix;
		// this overload of invokeService returns the raw reply string.
		Map<String, Object> paramArrays = new HashMap<>();
		params.put("topicId", topicId);
		paramArrays.put("addUserIds[]",addUsers);
		paramArrays.put("removeUserIds[]",removeUsers);
		String result = AccessServerRequest.invokeService(
				CLASSPATH+"/updateAffiliatedUser", params, paramArrays, RequestMode.HTTP_POST);
		// The reply text is parsed here with fastjson into ConverAffiUsersVo rather than inside
		// the request helper.
		ConverAffiUsersVo converAffiUsersVo = JSON.parseObject(result, ConverAffiUsersVo.class);
		return converAffiUsersVo;
	}
	

	@Override
	public List<DialogueVo> queryDialogueList(String topicId, Date stamp,
			int limit, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		// Without a stamp no timeStamp key is sent; with one it goes as epoch milliseconds, e.g. a
		// Date 1.5 seconds past the epoch sends 1500. The other queries below follow the same
		// rule.
		if (stamp != null) {
			params.put("timeStamp", stamp.getTime());
		}
		params.put("pageSize", limit);
		// The GET reply is parsed into a list of DialogueVo.
		return AccessServerRequest.invokeServiceListByGet(CLASSPATH+"/queryDialogueList",
				params, DialogueVo.class);

	}

	@Override
	public ConversationListVo queryConversationList(String topicId, Date stamp,
			int limit,boolean excludeMembers, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		if (stamp != null) {
			params.put("timeStamp", stamp.getTime());
		}
		params.put("pageSize", limit);
		// notReturnUser is sent as 1 only when members are excluded; otherwise the key is left out
		// rather than sent as 0.
		if(excludeMembers) params.put("notReturnUser", 1);
		
		String getConversationListUrl = CLASSPATH + "/queryConversationList";
		// A non-empty URL configured in the message function manager replaces the default path;
		// TextUtils.isEmpty treats both null and "" as unset, keeping the default.
		if (!TextUtils.isEmpty(TTMessageConfigInfo.getInstance().getMsgFunctionManager()
				.getQueryConversationListUrl())) {
			getConversationListUrl = TTMessageConfigInfo.getInstance().getMsgFunctionManager()
					.getQueryConversationListUrl();	
		}
		return AccessServerRequest.invokeService(getConversationListUrl,params,
				RequestMode.HTTP_GET, ConversationListVo.class, true);
	}
	
	@Override
	public ConversationListVo queryConversationByDate(String topicId, Date stamp, int limit,
			int notReturnUser, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		if (stamp != null) {
			params.put("timeStamp", stamp.getTime());
		}
		// Unlike queryConversationList, notReturnUser is always sent here, carrying the caller's
		// value unchanged.
		params.put("notReturnUser", notReturnUser);
		params.put("pageSize", limit);
		return AccessServerRequest.invokeService(CLASSPATH+"/queryConversationByDate",params,
				RequestMode.HTTP_GET, ConversationListVo.class, true);
	}

	@Override
	public ConversationListVo queryGroupConver(String groupId, Date stamp,
			int limit, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupId", groupId);
		if (stamp != null) {
			params.put("timeStamp", stamp.getTime());
		}
		params.put("pageSize", limit);
		return AccessServerRequest.invokeService(CLASSPATH+"/queryGroupConver", params,
				RequestMode.HTTP_GET, ConversationListVo.class, true);
	}

	@Override
	public ConversationListVo queryPersonConver(String userId, Date stamp,
			int limit, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		if (stamp != null) {
			params.put("timeStamp", stamp.getTime());
		}
		//BuzzId和BuzzType,两者都有值时才传给服务端
		String buzzId = SharedPreferencesUtils.getSharedPreferencesUtils().getString("buzzId", "");
		String buzzName = SharedPreferencesUtils.getSharedPreferencesUtils().getString("buzzType", "");
		if(!TextUtils.isEmpty(buzzId) && !TextUtils.isEmpty(buzzName)){
			params.put("buzzId", buzzId);
			params.put("buzzType", buzzName);
		}
		params.put("pageSize", limit);
		return AccessServerRequest.invokeService(CLASSPATH+"/queryPersonConver", params,
				RequestMode.HTTP_GET, ConversationListVo.class, true);
	}

	@Override
	public ConversationListVo queryTempGroupConver(List<String> userIds,
			Date stamp, int limit, ITTCoreMessageDatasource dataSource, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> paramArrays = new HashMap<>();
		params.put("timeStamp", stamp);
		params.put("pageSize", limit);
		paramArrays.put("userIds[]", userIds);
		//如果dataSource支持获取会话列表URL,从dataSource,获取url,否则使用默认
		String url;
		if(dataSource != null){
			url = dataSource.getServiceUrl4MessageList();
			// The data source's parameters are merged last, so any key it shares with timeStamp or
			// pageSize overrides the value set above.
			params.putAll(dataSource.getUrlParams4MessageList());
		}else{
			// Default path, used only when no data source is given.
			url = CLASSPATH + "/addTempGroupConver";
		}
		//business request
		String stringResult = AccessServerRequest.invokeService(url, params,
				paramArrays, RequestMode.HTTP_POST,CacheMode.CACHE_NO, false);
		// This call disables caching and passes false as its final flag; the raw string reply is
		// parsed here into a ConversationListVo.
		ConversationListVo conversationListVo = JSON.parseObject(stringResult, ConversationListVo.class);
		return conversationListVo;
	}

	@Override
	public void updateTitle(String topicId, String title, Handler handler,
			int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("title", title);
		// The reply is not read; the method returns nothing to its caller.
		AccessServerRequest.invokeServiceByPost(CLASSPATH+"/updateTitle", params);
	}

	@Override
	public void setConversationReaded(String topicId,boolean syncMessage, Handler handler,int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("syncMessage",syncMessage);
		AccessServerRequest.invokeServiceByGet(CLASSPATH+"/setConversationReaded", params);
	}
	
	@Override
	public List<UserVo> queryGroupAtNameList(String groupId,Handler handler,int what) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The user id is taken from the TTCoreUserInfo singleton rather than from a parameter, so
		// the list is requested for the user held there.
		param.put("userId", TTCoreUserInfo.getInstance().getUserId());
		param.put("groupId", groupId);
		return AccessServerRequest.invokeServiceListByGet(CLASSPATH+"/getAtNameUserList", param,
				UserVo.class,CacheMode.CACHE_NO,false);
	}

	@Override
	public List<ParticipantsVo> queryParticipants(String topicId,
			Handler handler, int tag) {
		// Initial capacity 1 matches the single topicId entry.
		Map<String,Object> param = new HashMap<>(1);
		param.put("topicId", topicId);
		return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/queryParticipants",param,
				ParticipantsVo.class,CacheMode.CACHE_NO,false);
	}

	@Override
	public void setMyCollectionFavoriteConver(String topicId,int opType) {
		Map<String,Object> param = new HashMap<>();
		param.put("topicId", topicId);
		param.put("operationType", opType);
		// Uses the contactsController path rather than CLASSPATH, and sends opType under the key
		// operationType.
		AccessServerRequest.invokeServiceByGet("contactsController/setMyCollectionFavoriteConver", param);
	}

	@Override
	public void setConverSticky(String topicId, int opType) {
		Map<String,Object> param = new HashMap<>();
		param.put("topicId", topicId);
		// The operation code is sent under the key type to setConverTop.
		param.put("type", opType);
		AccessServerRequest.invokeServiceByGet(CLASSPATH+"/setConverTop", param);
	}

	/**
	 * Same request as the Handler-based queryConversationByDate, plus endTimeStamp in epoch
	 * milliseconds when given; each null date is simply left out.
	 */
	@Override
	public ConversationListVo queryConversationByDate(String topicId, Date stamp,
					int limit, Date endTimeStamp,int notReturnUser, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		if (stamp != null) {
			params.put("timeStamp", stamp.getTime());
		}
		if(endTimeStamp != null){
			params.put("endTimeStamp",endTimeStamp.getTime());
		}
		params.put("notReturnUser", notReturnUser);
		params.put("pageSize", limit);
		return AccessServerRequest.invokeService(CLASSPATH+"/queryConversationByDate",params,
				RequestMode.HTTP_GET, ConversationListVo.class, true);
	}

	/**
	 * Builds exactly the same request as the Handler-based variant without endTimeStamp; only the
	 * callback parameter's type differs.
	 */
	@Override
	public ConversationListVo queryConversationByDate(String topicId, Date stamp,
			int limit, int notReturnUser,AccessServerResultBackCall handler,
			int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		if (stamp != null) {
			params.put("timeStamp", stamp.getTime());
		}
		params.put("notReturnUser", notReturnUser);
		params.put("pageSize", limit);
		return AccessServerRequest.invokeService(CLASSPATH+"/queryConversationByDate",params,
				RequestMode.HTTP_GET, ConversationListVo.class, true);
	}

	/**
	 * 删除会话条目
	 */ 
	@Override
	public Boolean removeConversationDialogue(String topicId,String dialogueId,Handler handler,
			int MessageLeadWhat) {
		Map<String,Object> param = new HashMap<>();
		param.put("topicId", topicId);
		// The dialogue id is sent under the key topicItemId.
		param.put("topicItemId", dialogueId);
		return AccessServerRequest.invokeService(CLASSPATH + "/removeConversationDialogue", param,
						RequestMode.HTTP_GET,Boolean.class,true);
	}

	/**
	 * 查询公告列表
	 */
	@Override
	public List<AnnouncementVo> queryAnnouncementList(String topicId,Handler handler,
									int MessageLeadWhat) {
		Map<String,Object> param = new HashMap<>();
		param.put("topicId", topicId);
		// The GET reply is parsed into a list of AnnouncementVo.
		return AccessServerRequest.invokeServiceListByGet(CLASSPATH+"/queryTopicNoitces",param,AnnouncementVo.class);
	}

	@Override
	public void saveAnnouncement(AnnouncementVo announcementVo, Handler handler,
					 int MessageLeadWhat) {
		Map<String,Object> param = new HashMap<>();
		// The announcement object itself is the parameter value, so object POST is used to send
		// it.
		param.put("newAnnouncement", announcementVo);

		String getAnnouncementUrl = CLASSPATH+"/saveTopicNotice";
		// Same override rule as for the conversation list: a non-empty publish URL from the
		// function manager replaces the default path.
		if (!TextUtils.isEmpty(TTMessageConfigInfo
				.getInstance().getMsgFunctionManager().getPublishAnnouncementUrl())) {
			getAnnouncementUrl = TTMessageConfigInfo.getInstance().getMsgFunctionManager()
					.getPublishAnnouncementUrl();

		}
		AccessServerRequest.invokeService(getAnnouncementUrl,param,RequestMode.HTTP_POST_OBJ);
	}

	@Override
	public void deleteAnnouncement(String id, Handler handler,
			int MessageLeadWhat) {
		Map<String,Object> param = new HashMap<>();
		// The id is sent under the key noticeId by GET, and the reply is not read.
		param.put("noticeId", id);
		AccessServerRequest.invokeService(CLASSPATH+"/deleteTopicNotice",param,RequestMode.HTTP_GET);
	}
	
	@Override
	public CardInfoVo queryCardInfo(String cardId, Handler handler, int MessageLeadWhat) {
		Map<String, Object> param = new HashMap<>();
		param.put("cardId", cardId);
		// This overload takes no final flag, unlike the conversation queries above.
		return AccessServerRequest.invokeService(CLASSPATH+"/queryCardInfo",param,RequestMode.HTTP_GET,CardInfoVo.class);
	}

	@Override
	public RtcInfoVo getRtcDebugbillByBillno(String mediaCallTicket, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<>();
		params.put("topicItemId", mediaCallTicket);
		// The RTC lookups pass the RtcNetConfig singleton to the request helper, unlike every
		// other call here; the media call ticket is sent under the key topicItemId.
		return AccessServerRequest.invokeService("rtc/isRtcCreated", params, RequestMode.HTTP_GET, RtcInfoVo.class, RtcNetConfig.getInstance());
	}

	@Override
	public RtcInfoVo getRtcDebugbillByRtcId(String rtcId, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<>();
		params.put("rtcId", rtcId);
		// Looks up the same RtcInfoVo by rtcId at a .do path under incremental.
		return AccessServerRequest.invokeService("incremental/getRtcDebugbillByRtcId.do", params, RequestMode.HTTP_GET, RtcInfoVo.class, RtcNetConfig.getInstance());
	}

	@Override
	public RtcInfoVo getRtcDebugbillByTopicItemId(String topicItemId, Handler handler, int tag) {
		Map<String, Object> params = new HashMap<>();
		params.put("topicItemId", topicItemId);
		return AccessServerRequest.invokeService("incremental/getRtcDebugbillByTopicItemId.do", params, RequestMode.HTTP_GET, RtcInfoVo.class, RtcNetConfig.getInstance());
	}

	@Override
	public String retractConversation(String topicItemid,  Handler handler, int tag) {
		Map<String,Object> param = new HashMap<>();
		param.put("topicItemId", topicItemid);
		// The literal path equals CLASSPATH plus /retractConversation; the reply is returned as a
		// String.
		return AccessServerRequest.invokeService("conversation/retractConversation",param,RequestMode.HTTP_GET,String.class);
	}
	
	@Override
	public MessageVoteInfo queryVote(String id, Handler handler, int tag) {
		Map<String,Object> param = new HashMap<>();
		param.put("voteId", id);
		// Uses the vote prefix; the id is sent as voteId and the reply is parsed into
		// MessageVoteInfo.
		return AccessServerRequest.invokeService("vote/queryVote",param,RequestMode.HTTP_GET,MessageVoteInfo.class);
	}

	/**
	 * Same request as the Date-bounded Handler variant above, taking the callback type instead.
	 */
	@Override
	public ConversationListVo queryConversationByDate(String topicId, Date timeStamp,
									  int pageSize, Date endTimeStamp, int notReturnUser,
									  AccessServerResultBackCall handler, int tag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		if (timeStamp != null) {
			params.put("timeStamp", timeStamp.getTime());
		}
		if(endTimeStamp != null){
			params.put("endTimeStamp",endTimeStamp.getTime());
		}
		params.put("notReturnUser", notReturnUser);
		params.put("pageSize", pageSize);
		return AccessServerRequest.invokeService(CLASSPATH+"/queryConversationByDate",params,
				RequestMode.HTTP_GET, ConversationListVo.class, true);
	}

	@Override
	public RedPackVo getPack(String packId, Handler handler, int tag) {
		Map<String,Object> params = new HashMap<>();
		params.put("packId", packId);
		// Red-pack details are fetched by GET, while snatching below uses plain POST and parses
		// its reply into RedPackSnatchBack.
		return AccessServerRequest.invokeService("redpack/getPack",params,RequestMode.HTTP_GET,RedPackVo.class,true);
	}

	@Override
	public RedPackSnatchBack snatchPack(String packId, Handler handler, int tag) {
		Map<String,Object> params = new HashMap<>();
		params.put("packId", packId);
		return AccessServerRequest.invokeService("redpack/snatchPack",params,RequestMode.HTTP_POST,RedPackSnatchBack.class,true);
	}


}
