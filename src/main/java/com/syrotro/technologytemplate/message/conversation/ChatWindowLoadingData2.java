/*
 * Loads the message history of the conversation described by a ChatWindowData one page at a time,
 * trying the local ChatHistoryDB before querying the server. Server replies come back to the inner
 * handler, which picks a path by the request tag. Each reply is saved to the database, where
 * source-type markers 3 and 2 bound a gap not yet cached, and the page is then re-read locally and
 * posted to the caller's localHandler. The fields firstShow, isIncrementalUpdate and lastDate
 * carry state between readData, the handler and getLocalHistory. The first readData call with a
 * topic id also starts the newest-page refresh.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.dao.chat.ChatHistoryDB;
import com.syrotro.technologytemplate.message.dao.chat.Talk;
import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;
import com.syrotro.technologytemplate.message.dao.msg.MsgHistoryDB;
import com.syrotro.technologytemplate.message.data.ContactsUtil;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.utils.TalkUtils;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatWindowLoadingData2 {

	/**
	 * Default page size; the local and topic-based network reads raise it to the unread count when
	 * that count is larger.
	 */
	private static final int PAGESIZE = 20;

	/**
	 * Request tags: each is passed to a server query and returns as msg.what on the inner handler.
	 * GET_INCREMENTALUPDATE_UPDATE_TAG is also the what-code that getLocalHistory posts to
	 * localHandler for ordinary local pages.
	 */
	private static final int GET_DEFAULT_DATA_TAG = 1008;
	private static final int GET_INCREMENTALUPDATE_UPDATE_TAG = 1009;
	private static final int GET_PARTICIPANT_LIST_TAG = 1010;
	private static final int GET_ALL_START_END_TIME_TAG = 1011;
	private static final int GET_LIST_DATA_TAG = 1012;
	private static final int GET_INCREMENTALUPDATE_UPDATE_LIST_DATA_TAG = 1013;
	private Date lastDate;
	private Context mContext;
	
	private ChatWindowData cwData;
	
	/**
	 * True until the first readData call with a topic id; it also decides which way
	 * getLocalHistory moves its time bound.
	 */
	private boolean firstShow ;
	/**
	 * Set by the handler before an incremental reply is processed, and cleared by the next
	 * getLocalHistory that finds rows, which then keeps the caller's what-code.
	 */
	private boolean isIncrementalUpdate = false;			//是否隐式增量更新
	private Handler localHandler;
	
	public ChatWindowLoadingData2(Context context, ChatWindowData cwData, Handler localHandler){
		this.mContext = context;
		this.cwData = cwData;
		this.localHandler = localHandler;
		firstShow = true;
	}
	
	/**
	 * 读取本地和网络的一页数据
	 * @param mLastDate
	 * @param mSearchConversationDate
	 */
	public void readData(Date mLastDate, Date mSearchConversationDate) {
		this.lastDate = mLastDate;
		boolean isTopicIdNull = true;
		if (cwData.getTopicId() == null) {
			isTopicIdNull = true;
		} else {
			isTopicIdNull = false;
		}
		// && binds tighter than ||, so with no topic id the network is queried at once. Otherwise
		// the local page is read first, and the network is asked only when that read was empty and
		// this is not the first show; on the first show the block below sends the request instead.
		if (isTopicIdNull || !getLocalHistory(mLastDate, firstShow, GET_INCREMENTALUPDATE_UPDATE_TAG) && !firstShow) {
			getNetworkHistory(mLastDate, firstShow, mSearchConversationDate);
		}

		// Runs once per instance: if findLastByTopicIdAndSourceType2 finds a stored talk, up to 60
		// entries are requested from its time as an incremental update; otherwise 20 are requested
		// with no date.
		if(!isTopicIdNull &&firstShow){
			firstShow = false;
			Talk talk = ChatHistoryDB.getInstance(mContext).findLastByTopicIdAndSourceType2(cwData.getTopicId());
			if (talk != null){
				TTMessageBCManager.getInstance().getConversationBC().queryConversationList(cwData.getTopicId(), new Date(talk.getTime()), 60, false, handler, GET_INCREMENTALUPDATE_UPDATE_LIST_DATA_TAG);
			} else {
				TTMessageBCManager.getInstance().getConversationBC().queryConversationList(cwData.getTopicId(), null, 20, false, handler, GET_LIST_DATA_TAG);
			}
		}
	}


	/**
	 * The talk marked 2 gives the start and the one marked 3 gives the end; up to 999 entries
	 * between them are requested only when both exist and the start is earlier. The reply is saved
	 * in the background without a UI update.
	 */
	private void getAllNetworkData() {
		
		Talk startTalk = ChatHistoryDB.getInstance(mContext).findFirstByTopicIdAndSourceType(cwData.getTopicId(), 2);  //数据库最后一条数据数据
		Talk endTalk = ChatHistoryDB.getInstance(mContext).findFirstByTopicIdAndSourceType(cwData.getTopicId(), 3);      //第一次放置标签点
		Date startDate = null;
		Date endDate = null;
		if(startTalk != null){
			startDate = new Date(startTalk.getTime());
		}
		if(endTalk != null){
			endDate =  new Date(endTalk.getTime());
		}
		
		if(endDate != null && startTalk != null && startTalk.getTime() < endDate.getTime()){
			TTMessageBCManager.getInstance().getConversationBC().queryConversationByDate(cwData.getTopicId(), startDate, 999, endDate, 0, handler, GET_ALL_START_END_TIME_TAG);
		}
	}
	
	/**
	 * Created during construction, so it is bound to the looper of the constructing thread, and
	 * all reply handling below runs on that thread.
	 */
	private Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Any status other than 0, including a missing one, shows a connection toast (with the
			// code when a result value is present) and posts 2002 to localHandler, the same
			// what-code used for empty pages.
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			Integer code = (Integer) result.get("requestStatusCode");
			Object desc = result.get("resultValue");
			if(code != null && code == 0){
					Date mLastDate = ChatWindowLoadingData2.this.lastDate;
					switch (msg.what) {
					case GET_DEFAULT_DATA_TAG:
						mLastDate = ChatWindowLoadingData2.this.lastDate;
						handlerResult(result, mLastDate, 3);
						break;
					case GET_LIST_DATA_TAG:
						handlerResult(result, mLastDate, 3);
						getAllNetworkData();
						break;
					// The flag is set before handlerResult so that its later getLocalHistory call
					// posts with GET_PARTICIPANT_LIST_TAG instead of the default tag; the null
					// date makes that read take the last rows of the topic.
					case GET_INCREMENTALUPDATE_UPDATE_LIST_DATA_TAG:
						isIncrementalUpdate = true;
						handlerResult(result, null, 3);
						getAllNetworkData();
						break;
					case GET_INCREMENTALUPDATE_UPDATE_TAG:
						isIncrementalUpdate = true;
						handlerResult(result, null, 0);
						break;
					// Reply to the one-row query sent along with a search date: it sets the
					// manager flag and fills the member list only when the list is still empty.
					case GET_PARTICIPANT_LIST_TAG:
						ConversationListVo conversationListVo = (ConversationListVo) result.get("resultValue");
						if(conversationListVo != null){
							cwData.setManager(conversationListVo.getIsManager() == 1);
							if (ListUtils.isNull(cwData.getUserList())&& conversationListVo != null) {
								List<MessageContact> list = ContactsUtil.convert(conversationListVo.getParticipants());
								cwData.setUserList(list);
							}
						} else {
							localHandler.obtainMessage(2002).sendToTarget();
						}
						break;
					case GET_ALL_START_END_TIME_TAG:
						// Saving up to 999 rows runs on a new thread, off the looper thread;
						// source type 2 first resets the existing gap markers.
						new Thread(new DataThread(result, 2)).start();  //将最后一页数据缓存本地，不需要见刷新UI
						break;
					default:
						break;
					}
			} else {
				if(desc != null){
					Toast.makeText(mContext, mContext.getString(R.string.tt_message_not_connect_server) + "("+code+")", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, mContext.getString(R.string.tt_message_not_connect_server), Toast.LENGTH_SHORT).show();
				}
				localHandler.obtainMessage(2002).sendToTarget();
			}
		}

	};

	/**
	 * Carries one reply and its source type to handlerBackstageResult on a background thread.
	 */
	class DataThread implements Runnable {
		int sourceType;
		Map<String, Object> result;

		public DataThread(Map<String, Object> result, int sourceType) {
			this.result = result;
			this.sourceType = sourceType;
		}

		@Override
		public void run() {
			ChatWindowLoadingData2.this.handlerBackstageResult(result, sourceType);

		}

	}

	/**
	 * 读取本地数据
	 */
	public synchronized boolean getLocalHistory(Date mLastDate, boolean firstShow, int handlerWhat) {
		// Returns false when the topic id is empty or no rows convert. It is synchronized on this
		// instance, so callers run one at a time. Page size is max(20, unread count).
		boolean result = false;
		if (!TextUtils.isEmpty(cwData.getTopicId())) {
			List<Talk> talks = null;
			int pagesize = PAGESIZE;
			if(cwData.getCountNotRead() > PAGESIZE){ //未读信息20条以上也全部读出
				pagesize = cwData.getCountNotRead();
			}
			if(mLastDate != null){
				long mLastTime = mLastDate.getTime();
				// The bound moves one millisecond past lastDate on the first show and one
				// millisecond before it afterwards, e.g. 1000 becomes 1001 or 999.
				if(firstShow){
					mLastTime += 1;
				}else{
					mLastTime -= 1;
				}
				talks = ChatHistoryDB.getInstance(mContext).findHistoryByTopicId(cwData.getTopicId(), mLastTime, pagesize);
			}else{
				talks = ChatHistoryDB.getInstance(mContext).findLastByTopicId(cwData.getTopicId(), pagesize);
			}
			List<DialogueVo> dvs = TalkUtils.convert(talks);
			
			
			if (dvs == null||dvs.size() == 0) {
				result = false;
			} else {
				result = true;
				// Unless an incremental reply has just set the flag, the passed what-code is
				// replaced by GET_INCREMENTALUPDATE_UPDATE_TAG; the flag is cleared here, so only
				// one page per reply keeps the caller's code.
				if (isIncrementalUpdate) { //隐式增量更新
					isIncrementalUpdate = false;
				} else {
					handlerWhat = GET_INCREMENTALUPDATE_UPDATE_TAG;
				}
				localHandler.obtainMessage(handlerWhat, dvs).sendToTarget();
			}
		}
		
		return result;
	}
	

	/**
	 * 取网络数据
	 * @param mLastTime
	 * @param firstShow
	 * @param mSearchConversationDate
	 */
	public void getNetworkHistory(Date mLastTime, boolean firstShow, Date mSearchConversationDate) {
		// With a topic id, the page grows to the unread count. Without one, person-to-person chats
		// query by user id and other non-temporary groups by group id, both with the fixed 20. A
		// temporary group without a topic sends nothing.
		if (!TextUtils.isEmpty(cwData.getTopicId())) {
			int pagesize = PAGESIZE;
			if(cwData.getCountNotRead() > PAGESIZE){
				pagesize = cwData.getCountNotRead();
			}
			if(mSearchConversationDate != null){
				// A search date sends two requests: the page around that date, and a one-row list
				// query whose reply only supplies participants and the manager flag.
				TTMessageBCManager.getInstance().getConversationBC().queryConversationByDate(cwData.getTopicId(), mSearchConversationDate, pagesize, 0, handler,  GET_DEFAULT_DATA_TAG);
				TTMessageBCManager.getInstance().getConversationBC().queryConversationList(cwData.getTopicId(), mSearchConversationDate, 1, false, handler, GET_PARTICIPANT_LIST_TAG);
			}else{
				TTMessageBCManager.getInstance().getConversationBC().queryConversationList(cwData.getTopicId(), mLastTime, pagesize, false, handler, GET_LIST_DATA_TAG);
			}
		} else if (cwData.getConversationType() == ConversationType.personToPerson.getCode()) {
			TTMessageBCManager.getInstance().getConversationBC().queryPersonConver(cwData.getUserId(), mLastTime, PAGESIZE, handler, GET_LIST_DATA_TAG);
		} else if (!(cwData.getConversationType() == ConversationType.tempGroup.getCode())) {
			TTMessageBCManager.getInstance().getConversationBC().queryGroupConver(cwData.getGroupId(), mLastTime, PAGESIZE, handler, GET_LIST_DATA_TAG);
		}
	}

	private void handlerBackstageResult(Map<String, Object> result, int sourceType) {
		// Runs on a DataThread and only stores data: it fills an empty member list and saves the
		// dialogues, posting nothing to localHandler.
		ConversationListVo mConversationListVo = (ConversationListVo) result.get("resultValue");
		
		
		if (mConversationListVo != null) {
			if (ListUtils.isNull(cwData.getUserList())&& mConversationListVo != null) {
				List<MessageContact> list = ContactsUtil.convert(mConversationListVo.getParticipants());
				cwData.setUserList(list);
			}

			List<DialogueVo> dvs = mConversationListVo.getDialogues();
			if (dvs != null) {
				saveHistory(dvs, sourceType);
			}
		} 
	}

	private  void handlerResult(Map<String, Object> result, Date mLastTime, int sourceType) {
		// Takes the topic id from the reply when the window has none; when that reply also has no
		// dialogues and its topic type is not 1, saveMsg creates a conversation entry. Empty pages
		// post 2002. Whenever the reply is non-null, the page is then re-read from the database.
		ConversationListVo mConversationListVo = (ConversationListVo) result.get("resultValue");
		if (mConversationListVo != null) {
			if (ListUtils.isNull(cwData.getUserList())&& mConversationListVo != null) {
				List<MessageContact> list = ContactsUtil.convert(mConversationListVo.getParticipants());
				cwData.setUserList(list);
			}

			List<DialogueVo> dvs = mConversationListVo.getDialogues();
			if (dvs != null) {
				saveHistory(dvs, sourceType);
			}
			
			if (TextUtils.isEmpty(cwData.getTopicId())) {
				cwData.setTopicId(mConversationListVo.getTopicId());
				
				if (dvs == null && mConversationListVo.getConverVo().getTopicType() != 1) {
					saveMsg();
				}
			}
			if (dvs == null||dvs.size() == 0) {
				if (!isIncrementalUpdate) {//没有更多历史数据 
					
					
					
				}
				localHandler.obtainMessage(2002).sendToTarget();
			} 
			getLocalHistory(mLastTime, firstShow, GET_PARTICIPANT_LIST_TAG);
		}else {
			localHandler.obtainMessage(2002).sendToTarget();
		}
	}

	/**
	 * 保存历史记录
	 * 
	 * @param dvs
	 * @param sourceType 来源类型
	 */
	private void saveHistory(List<DialogueVo> dvs, int sourceType) {
		// For a newest page (3) whose first talk id is not stored yet, the first talk becomes 3
		// only when a 2 marker already exists, and the last talk becomes 2, so a one-item page
		// ends up marked 2. A gap page (2) first resets the existing 3 and 2 markers to 0. Type 0
		// saves with no marker changes.
		List<Talk> talks = TalkUtils.deconvert(dvs);
		if(!ListUtils.isNull(talks)){
			String topicId = talks.get(0).getTopicId();
			
			if(sourceType == 3){ //最新一页数据（增量更新开始）
				Talk item = ChatHistoryDB.getInstance(mContext).findById(talks.get(0).getId());
				if(item == null){
					  //数据库查找网络数据
					Talk findFirstByTopicIdAndSourceType = ChatHistoryDB.getInstance(mContext).findFirstByTopicIdAndSourceType(topicId, 2);
					if(findFirstByTopicIdAndSourceType != null){
						talks.get(0).setMsgSourceType(3);
					}
					talks.get(talks.size() - 1).setMsgSourceType(2);
				}
			}else if(sourceType == 2){ //最后一页数据（增量更新结束）
				//数据库查找开始标签
				Talk item = ChatHistoryDB.getInstance(mContext).findFirstByTopicIdAndSourceType(topicId, 3);
				if(item != null){//已存在删除
					ChatHistoryDB.getInstance(mContext).updateSourceType(item.getId(),0);
				}
				item = ChatHistoryDB.getInstance(mContext).findFirstByTopicIdAndSourceType(topicId, 2);
				if(item != null){//已存在删除
					ChatHistoryDB.getInstance(mContext).updateSourceType(item.getId(),0);
				}
			}
			ChatHistoryDB.getInstance(mContext.getApplicationContext()).save(talks);
			
		}
	}

	/**
	 * 将空群聊消息版新建群聊消息
	 */
	private void saveMsg() {
		// Creates an entry only when none exists for this topic and user id, so repeated calls add
		// nothing.
		MessageInfo saveInfo = MsgHistoryDB.getInstance(mContext.getApplicationContext()).find(cwData.getTopicId(), cwData.getUserId());
		if (saveInfo == null) {
			MessageInfo msgInfo = new MessageInfo();
			msgInfo.setId(cwData.getTopicId());
			StringBuffer contactsName = new StringBuffer();
			// Names are joined with '/' and the trailing separator is then removed, e.g. members A
			// and B give "A/B/", then "A/B".
			for (int i = 0; i < cwData.getUserList().size(); i++) {
				contactsName.append(cwData.getUserList().get(i).getUserName() + "/");
			}
			contactsName.deleteCharAt(contactsName.length() - 1);// 显示的群聊列表姓名
			msgInfo.setContactsName(contactsName.toString());
			msgInfo.setContactsInfo("您邀请加入了群聊");// 显示的群聊列表内容
			msgInfo.setTime(System.currentTimeMillis());
			msgInfo.setUserType(2);
			// The sender is the current user, and the entry is stored under that user's id and
			// current company code.
			String userId = TTCoreUserInfo.getInstance().getUserId();
			String userName = TTCoreUserInfo.getInstance().getUserName();
			msgInfo.setSendUserId(userId);
			msgInfo.setSendUserName(userName);
			msgInfo.setBuzzId(cwData.getBuzzId());
			msgInfo.setBuzzType(cwData.getBuzzType());
			String currentCompanyCode = TTCoreUserInfo.getInstance().getCurrentCompanyCode();

			MsgHistoryDB.getInstance(mContext.getApplicationContext()).save(msgInfo, userId, currentCompanyCode);
			// MSG_MAIN_REFRESH is the command run after the new conversation entry is saved.
			MupCommandsCenter.execute(TTMessageCommandIds.MSG_MAIN_REFRESH);
		}
	}
	
	
}
