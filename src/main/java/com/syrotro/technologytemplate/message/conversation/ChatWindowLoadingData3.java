/*
 * Loads chat-window message pages from the local chat history database and from the conversation
 * service, and hands the UI only pages read back from the database. readData is the entry point:
 * it reads local rows, and on the first call that has a topic id it also asks the server for newer
 * messages and participants. Server replies arrive on the inner handler, which saves the
 * dialogues, fills in participants or a missing topic id, and then re-reads the database. Pages
 * reach the UI as DialogueVo lists on localHandler, and a bare 2002 ends a load. firstShow,
 * lastDate and isIncrementalUpdate carry state between these steps.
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

public class ChatWindowLoadingData3 {

    /**
     * Smallest page size; getLocalHistory and getNetworkHistory raise it to the unread count when
     * that is larger, e.g. 35 unread gives 35 and 5 unread gives 20.
     */
    private static final int PAGESIZE = 20;
    /**
     * These tags are the what codes of server callbacks, and 1009 and 1010 are also reused as the
     * what of pages posted to localHandler.
     */
    private static final int GET_DEFAULT_DATA_TAG = 1008;
    private static final int GET_INCREMENTALUPDATE_UPDATE_TAG = 1009;
    private static final int GET_PARTICIPANT_LIST_TAG = 1010;
    private static final int GET_ALL_START_END_TIME_TAG = 1011;
    private static final int GET_LIST_DATA_TAG = 1012;


    private Context mContext;
    private ChatWindowData cwData;
    /**
     * Supplied by the caller; it receives DialogueVo lists and the payload-less 2002 end signal.
     */
    private Handler localHandler;
    /**
     * True until the first readData call that has a topic id; it picks the plus or minus one
     * millisecond offset in getLocalHistory.
     */
    private boolean firstShow;
    /**
     * Last date given to readData, reused by the handler as the bound when it re-reads the
     * database.
     */
    private Date lastDate;
    /**
     * Set by an incremental-update reply and cleared only by the next getLocalHistory call that
     * actually finds rows.
     */
    private boolean isIncrementalUpdate = false;

    public ChatWindowLoadingData3(Context context, ChatWindowData cwData, Handler localHandler) {
        mContext = context;
        this.cwData = cwData;
        this.localHandler = localHandler;
        firstShow = true;
    }

    /**
     * With no topic id it goes straight to the network. Otherwise it reads the database first and
     * falls back to the network only when nothing was found and this is not the first show,
     * because the first show makes its own server requests below.
     */
    public void readData(Date lastDate, final Date mSearchConversationDate) {
        this.lastDate = lastDate;
        boolean isTopicIdNull = cwData.getTopicId() == null;
        // && binds tighter than ||, so getLocalHistory is skipped when the topic id is null and is
        // called, posting any rows it finds, in every other case.
        if (isTopicIdNull || !getLocalHistory(lastDate, firstShow, GET_INCREMENTALUPDATE_UPDATE_TAG) && !firstShow) {
            getNetworkHistory(lastDate, firstShow, mSearchConversationDate);
        }

        if (!isTopicIdNull && firstShow) {
            // Cleared only after the local read above, so that read still used the first-show
            // offset.
            firstShow = false;
            Talk talk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastByTopicIdAndSourceType2(cwData.getTopicId());
            if (talk != null) {
                //上下增量获取消息数据
                TTMessageBCManager.getInstance().getConversationBC().queryConversationByDate(cwData.getTopicId(), new Date(talk.getTime()), 60, 0, handler, GET_INCREMENTALUPDATE_UPDATE_TAG);
                // Asks for a single dialogue at the search date; its handler case uses only the
                // participants from the reply.
                TTMessageBCManager.getInstance().getConversationBC().queryConversationList(cwData.getTopicId(), mSearchConversationDate, 1, false, handler, GET_PARTICIPANT_LIST_TAG);
            } else {
                //没有本地记录时获取最新一页
                TTMessageBCManager.getInstance().getConversationBC().queryConversationList(cwData.getTopicId(), null, PAGESIZE, false, handler, GET_LIST_DATA_TAG);
            }
        }
    }

    /**
     * Requests up to 999 dialogues between the first and last stored talks of the topic; either
     * bound stays null when no such talk exists.
     */
    private void getAllNetworkData() {
        Talk startTalk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findFirstByTopicIdAndSourceType(cwData.getTopicId());
        Talk endTalk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastByTopicIdAndSourceType(cwData.getTopicId());
        Date startDate = null;
        Date endDate = null;
        if (startTalk != null) {
            startDate = new Date(startTalk.getTime());
        }

        if (endTalk != null) {
            endDate = new Date(endTalk.getTime());
        }
        TTMessageBCManager.getInstance().getConversationBC().queryConversationByDate(cwData.getTopicId(), startDate, 999, endDate, 0, handler, GET_ALL_START_END_TIME_TAG);
    }

    /**
     * Reads a page from the database and posts it to localHandler, returning true only when rows
     * were posted; an empty topic id also returns false. The posted what is forced to 1009 unless
     * an incremental reply set isIncrementalUpdate, in which case the caller's handlerWhat is kept
     * and the flag is cleared. E.g. after a 1009 reply the handler passes a null date and 1010, so
     * the newest page is posted with what 1010.
     */
    public synchronized boolean getLocalHistory(Date mLastDate, boolean firstShow, int handlerWhat) {
        boolean isResult = false;
        if (!TextUtils.isEmpty(cwData.getTopicId())) {
            int pagesize = cwData.getCountNotRead() > PAGESIZE ? cwData.getCountNotRead() : PAGESIZE;
            long mLastTime;
            List<Talk> talks;
            if (null != mLastDate) {
                mLastTime = mLastDate.getTime();
                // The given date is shifted one millisecond later on the first show and one
                // millisecond earlier afterwards before it is used as the query bound.
                if (firstShow) {
                    mLastTime = mLastTime + 1;
                } else {
                    mLastTime = mLastTime - 1;
                }
                talks = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findHistoryByTopicId(cwData.getTopicId(), mLastTime, pagesize);
            } else {
                // With no date the newest page of the topic is read.
                talks = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastByTopicId(cwData.getTopicId(), pagesize);
            }
            List<DialogueVo> dvs = TalkUtils.convert(talks);
            if (dvs != null && dvs.size() != 0) {
                if (isIncrementalUpdate) {
                    isIncrementalUpdate = false;
                } else {
                    handlerWhat = GET_INCREMENTALUPDATE_UPDATE_TAG;
                }
                localHandler.obtainMessage(handlerWhat, dvs).sendToTarget();
                isResult = true;
            }
        }

        return isResult;
    }

    /**
     * With a topic id, a search date triggers a dated query plus a participant fetch, otherwise a
     * page keyed by mLastTime is requested. Without one, person-to-person chats query by user id
     * and other non-temp-group chats by group id, while a temp group with no topic id requests
     * nothing.
     */
    public void getNetworkHistory(Date mLastTime, boolean firstShow, Date mSearchConversationDate) {
        if (!TextUtils.isEmpty(cwData.getTopicId())) {
            int pagesize = cwData.getCountNotRead() > PAGESIZE ? cwData.getCountNotRead() : PAGESIZE;
            if (mSearchConversationDate != null) {
                TTMessageBCManager.getInstance().getConversationBC().queryConversationByDate(cwData.getTopicId(), mSearchConversationDate, pagesize, 0, handler, GET_DEFAULT_DATA_TAG);
                TTMessageBCManager.getInstance().getConversationBC().queryConversationList(cwData.getTopicId(), mSearchConversationDate, 1, false, handler, GET_PARTICIPANT_LIST_TAG);
            } else {

                TTMessageBCManager.getInstance().getConversationBC().queryConversationList(cwData.getTopicId(), mLastTime, pagesize, false, handler, GET_LIST_DATA_TAG);
            }
        } else if (cwData.getConversationType() == ConversationType.personToPerson.getCode()) {
            // Unlike the topic branch, these queries use the fixed PAGESIZE and ignore the unread
            // count.
            TTMessageBCManager.getInstance().getConversationBC().queryPersonConver(cwData.getUserId(), mLastTime, PAGESIZE, handler, GET_LIST_DATA_TAG);
        } else if(cwData.getConversationType() != ConversationType.tempGroup.getCode()) {
            TTMessageBCManager.getInstance().getConversationBC().queryGroupConver(cwData.getGroupId(), mLastTime, PAGESIZE, handler, GET_LIST_DATA_TAG);
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that built this object. Each reply's obj
     * is a map whose requestStatusCode 0 means success and whose resultValue carries the payload.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            Integer code = (Integer) result.get("requestStatusCode");
            Object desc = result.get("resultValue");

            if (code != null && code == 0) {
                List<DialogueVo> dialogueVos;
                // Defaults to the readData date; an incremental reply nulls it so the re-read
                // takes the newest page.
                Date talkLastDate = lastDate;
                ConversationListVo mConversationListVo;
                switch (msg.what) {

                    case GET_DEFAULT_DATA_TAG:
                    case GET_INCREMENTALUPDATE_UPDATE_TAG:
                    case GET_LIST_DATA_TAG:
                        if (msg.what == GET_INCREMENTALUPDATE_UPDATE_TAG) {
                            // Consumed by the getLocalHistory call at the end of this case, which
                            // then posts with what 1010.
                            isIncrementalUpdate = true;
                            talkLastDate = null;
                        }
                        mConversationListVo = (ConversationListVo) result.get("resultValue");
                        if (mConversationListVo != null) {
                            if (ListUtils.isNull(cwData.getUserList()) && mConversationListVo != null) {
                                List<MessageContact> list = ContactsUtil.convert(mConversationListVo.getParticipants());
                                cwData.setUserList(list);
                            }
                            dialogueVos = mConversationListVo.getDialogues();
                            if (dialogueVos != null) {
                                // Saved before the re-read below so that read returns these
                                // dialogues.
                                saveHistory(dialogueVos);
                            }
                            // A conversation opened without a topic id adopts the server's, which
                            // getLocalHistory needs before it reads anything.
                            if (TextUtils.isEmpty(cwData.getTopicId())) {
                                cwData.setTopicId(mConversationListVo.getTopicId());
                                // A new non-person-to-person conversation with no dialogues gets a
                                // message-list entry; the participant list that names it was
                                // filled just above if it was empty.
                                if (dialogueVos == null && mConversationListVo.getConverVo().getTopicType() != ConversationType.personToPerson.getCode()) {
                                    saveMsg();
                                }
                            }
                            if (dialogueVos == null || dialogueVos.size() == 0) {
                                // 通知加载结束
                                localHandler.obtainMessage(2002).sendToTarget();
                            }
                            // The UI receives pages only through this database read, never
                            // straight from the reply.
                            getLocalHistory(talkLastDate, firstShow, GET_PARTICIPANT_LIST_TAG);
                        } else {
                            localHandler.obtainMessage(2002).sendToTarget();
                        }
                        break;
                    // Fills participants only when none are known; an existing list is kept.
                    case GET_PARTICIPANT_LIST_TAG:
                        ConversationListVo conversationListVo = (ConversationListVo) result.get("resultValue");
                        if (conversationListVo != null) {
                            if (ListUtils.isNull(cwData.getUserList()) && conversationListVo != null) {
                                List<MessageContact> list = ContactsUtil.convert(conversationListVo.getParticipants());
                                cwData.setUserList(list);
                            }
                        } else {
                            localHandler.obtainMessage(2002).sendToTarget();
                        }
                        break;
                    default:
                        break;

                }
            } else {
                // On failure the status code is appended when a resultValue came back, e.g. the
                // server message followed by "(7)"; either way 2002 ends the load.
                if (desc != null) {
                    Toast.makeText(mContext, mContext.getString(R.string.tt_message_not_connect_server) + "(" + code + ")", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.tt_message_not_connect_server),Toast.LENGTH_SHORT).show();
                }
                localHandler.obtainMessage(2002).sendToTarget();
            }
        }
    };

    /**
     * Stores network dialogues as Talk rows in the chat history database.
     */
    private void saveHistory(List<DialogueVo> dvs) {
        List<Talk> talks = TalkUtils.deconvert(dvs);
        ChatHistoryDB.getInstance(mContext.getApplicationContext()).save(talks);
    }

    /**
     * Does nothing if a MessageInfo already exists for this topic and user. Otherwise it builds
     * one whose name is the participants joined by "/", e.g. "A/B/C", and runs command MSG_MAIN_REFRESH.
     */
    private void saveMsg() {
        MessageInfo saveInfo = MsgHistoryDB.getInstance(mContext.getApplicationContext()).find(cwData.getTopicId(), cwData.getUserId());
        if (null == saveInfo) {
            MessageInfo msgInfo = new MessageInfo();

            msgInfo.setId(cwData.getTopicId());
            StringBuffer contactsName = new StringBuffer();
            for (int i = 0; i < cwData.getUserList().size(); i++) {
                contactsName.append(cwData.getUserList().get(i).getUserName() + "/");
            }
            if (contactsName.length() > 0) {
                // Drops the trailing slash; the length check keeps an empty user list from
                // deleting at index -1.
                contactsName.deleteCharAt(contactsName.length() - 1);
            }
            msgInfo.setContactsName(contactsName.toString());
            msgInfo.setContactsInfo("您邀请加入了群聊");
            msgInfo.setTime(System.currentTimeMillis());
            msgInfo.setUserType(2);

            String userId = TTCoreUserInfo.getInstance().getUserId();
            String userName = TTCoreUserInfo.getInstance().getUserName();
            msgInfo.setSendUserId(userId);
            msgInfo.setSendUserName(userName);
            msgInfo.setBuzzId(cwData.getBuzzId());
            msgInfo.setBuzzType(cwData.getBuzzType());

            String currentCompanyCode = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
            // Stored under the current user id and company code before the refresh command runs.
            MsgHistoryDB.getInstance(mContext.getApplicationContext()).save(msgInfo, userId, currentCompanyCode);
            MupCommandsCenter.execute(TTMessageCommandIds.MSG_MAIN_REFRESH);
        }
    }
}
