package com.syrotro.technologytemplate.message.conversation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.GifUtils;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.TrafficStatsUtils;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.message.file.ImageLoaderManager;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.AccessServerResultBackCall;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.bc.IMessageBC;
import com.syrotro.technologytemplate.message.bc.MessageBC;
import com.syrotro.technologytemplate.message.conversation.chat.ChatItemViewClickListener;
import com.syrotro.technologytemplate.message.dao.chat.ChatHistoryDB;
import com.syrotro.technologytemplate.message.dao.chat.Talk;
import com.syrotro.technologytemplate.message.dao.downfile.DownFileHistoryDB;
import com.syrotro.technologytemplate.message.dao.msg.InfoUtil;
import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;
import com.syrotro.technologytemplate.message.dao.msg.MsgHistoryDB;
import com.syrotro.technologytemplate.message.data.ContactsUtil;
import com.syrotro.technologytemplate.message.global.ITTMsgFunctionManager;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.redpack.RedPackDialog;
import com.syrotro.technologytemplate.message.utils.TalkUtils;
import com.syrotro.technologytemplate.message.view.BaseChatDetailsDialog;
import com.syrotro.technologytemplate.message.view.BusinessCardView;
import com.syrotro.technologytemplate.message.view.MessageCommonView;
import com.syrotro.technologytemplate.message.view.MessageRTCView;
import com.syrotro.technologytemplate.message.vo.AnnouncementVo;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.message.vo.RedPackSnatchBack;
import com.syrotro.technologytemplate.message.vo.RedPackWebCallBackVo;
import com.syrotro.technologytemplate.message.vo.TextSpanClickVo;
import com.syrotro.technologytemplate.message.voice.Voice;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.technologytemplate.model.conversation.RetractDirectiveVo;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.technologytemplate.utils.RandomUtil;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ConverContactsTopicVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.GeographicLocation;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.contacts.vo.ParticipantsVo;
import com.syrotro.tt.contacts.vo.RedPackType;
import com.syrotro.tt.contacts.vo.RedPackVo;
import com.syrotro.tt.contacts.vo.SimpleUser;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves four callback roles at once: it redraws the list when an expression image finishes
 * loading, follows file uploads and downloads through IProgress, answers the window's
 * IChatPresenter calls and receives clicks on spans inside message text.
 */
public class ChatWindowPresenterImpl implements ExpressionFaceUtils.LoadImageCallBack, IProgress, IChatPresenter, ISpanClick {

    private static final String TAG = ChatWindowPresenterImpl.class.getSimpleName();

    /**
     * Reply codes for handler: OTHER replies get only the status check and nothing else, while
     * SAVE_GROUP and CHANDUSERHANDLER replies just close the waiting dialog.
     */
    private static final int OTHER = 1001;
    private static final int SAVE_GROUP = 1002;

    private static final int CHANDUSERHANDLER = 1000;
    /**
     * NOTSOUND_HANDLER and GET_LIST_DATA_TAG share 1005, and GET_DEFAULT_DATA_TAG shares 1008 with
     * SHOW_NOT_READ_TAG; each pair is told apart only because its members go to different handlers
     * (handler against mHandler2 or mHandler), so a code moved to another handler needs a value of
     * its own.
     */
    private static final int NOTSOUND_HANDLER = 1005;
    private static final int GET_LIST_DATA_TAG = 1005;
    private static final int GET_DEFAULT_DATA_TAG = 1008;
    private static final int GET_DEFAULT_DATA_TAG2 = 3001;
    private static final int GET_INCREMENTALUPDATE_UPDATE_TAG = 3002;
    private static final int GET_ALL_START_END_TIME_TAG = 3004;


    private static final int GET_CHANNEL_ITEM_FINISH = 1014;

    private static final int HANDLER_GET_CHAT_SIMPLE_INFO = 2001;
    private static final int HANDLER_GET_ANNOUNCEMENT_LIST = 2003;
    /**
     * Posted to mHandler by mHandler2 when a reply fails or has no data, so the pull-to-refresh
     * state is always ended on mHandler, which owns closeLoadingToast.
     */
    public static final int HANDLER_CLOSE_PROGRESS_DIALOG = 2002;

    private static final int GET_GROUP_INFO = 1012;
    private static final int GET_DIALOGUE_DATA_TAG = 1011;
    /**
     * History codes for mHandler: local history appends to the list, network history clears the
     * list before showing the page, and new history clears, shows the page scrolled to the end and
     * then shows the unread banner.
     */
    public static final int GET_NETWORK_HISTORY_TAG = 1010;
    public static final int GET_LOACL_HISTORY_TAG = 1009;
    public static final int SHOW_NOT_READ_TAG = 1008;
    public static final int SHOW_NEW_HISTORY_TAG = 1021;
    private static final int SET_READ_STATUS = 1013;
    private static final int GET_PARTICIPANT_LIST_TAG = 3003;
    private static final int HANDLER_CREATE_NEW_CHAT = 3100;
    private static final int HANDLER_GET_PERSON = 3200;
    private static final int HANDLER_GET_INITCHAT_TALKS = 1006;


    private static final int HANDLER_GET_REDPACKAGE_INFO = 1015;

    /**
     * Order-number bases for sends: sendConversation increments mSendMsgOrder before use, so the
     * first send of a window gets 20001, which the default case of mHandler accepts because it is
     * strictly above SEND_MSG_BEGIN_ORDER.
     */
    private static final int INTERCEPT_MSG_BEGIN_ORDER = 10000;
    private static final int SEND_MSG_BEGIN_ORDER = 20000;
    private static final int SEND_MAP_LOCATION = 30000;


    /**
     * Paging reply codes for mHandler; HANDLE_RADIO_READ is given to mHandler2 when a voice clip
     * is marked read, and mHandler2 returns through its default branch for it when the reply is
     * OK.
     */
    private static final int HANDLE_LIST_REFRESH_COMPLATION = 4005;
    private static final int HANDLE_NETWORK_LOAD_LAST_CHAT_MSG = 4002;
    private static final int HANDLE_NETWORK_LOAD_CHAT_MSG_MORE = 4004;
    private static final int HANDLE_NETWORK_FORCE_LOAD_LAST_CHAT_MSG = 4009;
    private static final int HANDLE_RADIO_READ = 4006;


    /**
     * byDateBackCall treats a reply of 300 or more dialogues as a full batch and fetches again
     * from the newest cached talk; a smaller batch ends the loop and shows the newest local page.
     */
    private static final int MAXPAGESIZE = 300;

    /**
     * Page size for cache reads and server queries: a server page of fewer than 20 dialogues is
     * stored as the oldest cache block, and an unread count of 20 or more turns on the unread
     * banner.
     */
    private static final int PAGE_SIZE = 20;
    public static Date sSearchConversationDate = null;//查询该消息的时间

    /**
     * When true, the first full load does not scroll to the end, leaving the list where a search
     * placed it; it is static, so every presenter instance sees the same value.
     */
    public static boolean mSearchLocateflag = false;

    /**
     * Conversation-list row of this topic in MsgHistoryDB; set through setMessageVo, looked up
     * lazily when the collect or sticky switch changes, and rebuilt from each successful send by
     * updateDialogueVo.
     */
    private MessageInfo messageVo;
    private List<AnnouncementVo> mAnnouncementVoList;
    /**
     * Last full conversation reply from the GET_DEFAULT_DATA_TAG path; members, emails and the
     * phone number are read from its participants.
     */
    private ConversationListVo mConversationListVo;
    /**
     * Channel item waiting for the forward-permission reply; it is opened only when
     * GET_CHANNEL_ITEM_FINISH brings back true.
     */
    private DialogueVo mChannelDialogueVo;

    private ChatWindowData mChatWindowData;


    private IChatView mChatView;
    private ChatCtrolCallBack mChatCtrolCallback;

    private Context mContext;

    private boolean isOpenBigInage = false;

    /**
     * Date of the oldest message on screen, taken from the view before paging; it bounds the next
     * older page and is the start date mHandler2 uses for list replies that do not clear it.
     */
    private Date mFirstMsgTime;

    private EditText mMessageInput;
    private ChatItemViewClickListener chatItemViewClickListener;

    private BaseChatDetailsDialog mMemberManageDialog;

    /**
     * Only one voice clip plays at a time: tapping any clip while one plays stops the current one
     * and starts nothing, and a second tap then starts the new clip.
     */
    private MediaPlayer mPlayer;

    /**
     * sendingList maps each send's order number to the topic item id of its list row, so the
     * reply, whose what is that number, can find the row; an entry is removed only when the send
     * succeeds.
     */
    private int mSendMsgOrder = SEND_MSG_BEGIN_ORDER;
    private Map<Integer, String> sendingList;

    /**
     * Clones of outgoing messages keyed by local topic item id; for sendMsgType 1 the success path
     * fetches the clone by the topic item id in the server reply and removes it, while the failure
     * path reads it and leaves it in place.
     */
    private DialogueVo sendMsgDialogueVo = new DialogueVo();
    private Map<String, DialogueVo> sendMsgDialogueMap = new HashMap<String, DialogueVo>();
    /**
     * Dated clone of the item being resent (sendMsgType 2), stored as the cached and listed
     * version when the reply arrives.
     */
    private DialogueVo resSendMsgVo;
    /**
     * Clone of the latest red-pack message (sendMsgType 4); later red-pack sends overwrite it.
     */
    private DialogueVo redPackDialogueVo;
    /**
     * One value for the whole presenter, read when a reply arrives, so each reply is routed by the
     * type of the most recent send.
     */
    private int sendMsgType = 0;//0：初始值 1：发送消息 2：重新发送 3：发送添加项 4:发送红包 5:发送位置
    boolean isPowerOwner = false;

    /**
     * Contacts picked with @ for the next message; sendConversation attaches their distinct ids to
     * each outgoing message while the list is non-empty, and clearAtUserList empties it.
     */
    private List<MessageContact> mAtUserList = new ArrayList<MessageContact>(0);

    /**
     * Group from the group-info reply; shown through showMessageMenber and used as the group id
     * when a person-to-person chat is restarted with more members.
     */
    ContactGroupVo contactGroupVo;
    /***  首次进入聊天窗口标识, 默认为false***/
    private boolean firstShow = false;
    /**
     * Becomes true once any send succeeds; refreshMsg and updateMsgClickItem use it to tell the
     * main message list to refresh.
     */
    private boolean isSendData = false;
    /**
     * Data source handed to queryTempGroupConver when a temporary group chat is created.
     */
    private ITTCoreMessageDatasource addTempGroupDatasource;
    private ITTMsgFunctionManager messageFunctionManager;

    /**
     * Counts progress callbacks across all transfers so that only every 60th one redraws the list.
     */
    private int mTransferCount = 0;
    private IMessageBC mBC;

    /**
     * True after a successful send and reset by every push message; updateMsgClickItem reports to
     * the main list only while it is true.
     */
    private boolean isLastMsgSelf = false;

    private int openBigImage = 0;
    /**
     * Time of the last span click; a click within 200 ms of the previous one is ignored.
     */
    private long spanClickTime = 0;
    /**
     * Activity started when a person-to-person chat gains members; while it is null updateMembers
     * only closes the dialog and window.
     */
    private Class chatActivityClass;


    /**
     * The order matters: mBC and mHandler must exist before any request can be made, initService
     * creates mHandler2, and initView runs last because it hands this presenter, the click
     * listener and mOnClickDialogueVo to the list adapter.
     */
    public ChatWindowPresenterImpl(Context context, ChatWindowData chatWindowData,
                                   EditText messageInput, IChatView chatView,
                                   ITTMsgFunctionManager messageFunctionManager,
                                   ITTCoreMessageDatasource addTempGroupDatasource) {
        mContext = context;
        mChatWindowData = chatWindowData;
        mMessageInput = messageInput;
        mChatView = chatView;
        this.messageFunctionManager = messageFunctionManager;
        this.addTempGroupDatasource = addTempGroupDatasource;
        initBC();
        initHandler();
        initCommand();
        initService();
        initView();
    }

    /**
     * chatItemViewClickListener is still null when this runs from the constructor;
     * setOnItemViewClickListener later gives the real listener to the view.
     */
    private void initView() {
        mChatView.initListAdapter(this, mMessageInput, mChatWindowData, messageFunctionManager, chatItemViewClickListener, mOnClickDialogueVo);
        ExpressionFaceUtils.setImageCallBack(this);
    }

    /**
     * Handles replies for group info, member changes, settings, read status, channel forwarding
     * and red-pack info. Every reply is first run through checkServerResult, which toasts and
     * drops any message whose status code is missing or non-zero, so a failed call never reaches
     * its case.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            if (!checkServerResult(result)) {
                return;
            }

            switch (msg.what) {
                case CHANDUSERHANDLER:
                    closeWaitingDialog();
                    break;
                case OTHER:
                    break;
                case SAVE_GROUP:
                    closeWaitingDialog();
                    break;
                case NOTSOUND_HANDLER:
                    break;

                // Full conversation reply: fills the member list only when none is known, caches
                // and shows the dialogues, takes the topic id if still empty and ends the
                // first-show state; the refresh is closed whether or not the reply held a
                // conversation.
                case GET_DEFAULT_DATA_TAG: {
                    mConversationListVo = (ConversationListVo) result.get("resultValue");
                    if (mConversationListVo != null) {

                        if (ListUtils.isNull(mChatWindowData.getUserList()) && mConversationListVo != null) {
                            List<MessageContact> list = ContactsUtil.convert(mConversationListVo.getParticipants());
                            mChatWindowData.setUserList(list);
                        }

                        List<DialogueVo> dvs = mConversationListVo.getDialogues();
                        if (dvs != null) {
                            // This saveHistory is the handler's own version, which links the page
                            // to the current top row; checkRadioRead then copies cached voice-read
                            // flags onto the new items before showData adds them.
                            saveHistory(dvs);
                            checkRadioRead(dvs);
                            showData(dvs, false);
                            // Scrolls past the last row only on the first show of a non-empty
                            // list, and never while a search keeps its own position.
                            if (firstShow
                                    && mChatView != null
                                    && mChatView.getCount() != 0) {
                                if (!mSearchLocateflag) {
                                    mChatView.smoothScrollToPosition(mChatView.getCount() + 1);
                                }
                            }
                            // With 20 or more unread messages the banner shows the count and goes
                            // away, resetting the count to 0, once the user scrolls up to the
                            // first unread row or taps the banner.
                            if (mChatWindowData.getCountNotRead() >= PAGE_SIZE) {
                                mUnReadLayout.setVisibility(View.VISIBLE);
                                mUnReadTextView.setText(mContext.getString(R.string.tt_conver_unread_layout_text, "" + mChatWindowData.getCountNotRead()));

                                mChatView
                                        .setOnScrollListener(new AbsListView.OnScrollListener() {

                                            @Override
                                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                            }

                                            @Override
                                            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
                                                                 int totalItemCount) {
                                                // The first unread row is at count minus unread;
                                                // e.g. 50 rows with 25 unread hide the banner once
                                                // the top visible row is at index 25 or higher up.
                                                if (firstVisibleItem <= mChatView
                                                        .getCount()
                                                        - mChatWindowData.getCountNotRead()) {
                                                    mUnReadLayout.setVisibility(View.GONE);
                                                    mChatWindowData.setCountNotRead(0);
                                                }
                                            }

                                        });

                                mUnReadLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        // Target is the row after the first unread one, clamped at
                                        // 0: 50 rows with 25 unread give 26, while 10 rows with 30
                                        // unread give -19, which becomes 0.
                                        int index = mChatView
                                                .getCount()
                                                - mChatWindowData.getCountNotRead()
                                                + 1;
                                        if (index < 0) {
                                            index = 0;
                                        }
                                        mChatView
                                                .setSelection(index);
                                        mUnReadLayout.setVisibility(View.GONE);
                                        mChatWindowData.setCountNotRead(0);
                                    }
                                });
                            }
                        }
                        if (TextUtils.isEmpty(mChatWindowData.getTopicId())) {
                            mChatWindowData.setTopicId(mConversationListVo.getTopicId());
                        }
                        // Clearing firstShow stops later replies on this path from scrolling to
                        // the end again.
                        firstShow = false;
                    }

                    closeLoadingToast();

                }
                break;

                // Same caching and display as the full reply but for a bare dialogue list, without
                // member, unread or scroll handling.
                case GET_DIALOGUE_DATA_TAG: {
                    List<DialogueVo> dvs = (List<DialogueVo>) result.get("resultValue");
                    if (dvs != null) {
                        saveHistory(dvs);
                        checkRadioRead(dvs);
                        showData(dvs, false);
                    }

                    closeLoadingToast();
                }
                break;
                case GET_GROUP_INFO:
                    closeWaitingDialog();
                    handlerGetGroupInfoBack(result);
                    break;
                // The main list is asked to refresh at most once per flagged change, because the
                // flag is cleared right after.
                case SET_READ_STATUS:
                    if (mChatWindowData.isNeedToRefreshMsg()) {
                        MupCommandsCenter.execute(TTMessageCommandIds.MSG_MAIN_REFRESH);
                        mChatWindowData.setNeedToRefreshMsg(false);
                    }
                    break;
                // The channel view opens only on an explicit true; false or a missing value leave
                // it closed.
                case GET_CHANNEL_ITEM_FINISH:
                    Boolean mChannelItem = (Boolean) result.get("resultValue");
                    if (mChannelItem != null && mChannelItem && mChatCtrolCallback != null) {
                        mChatCtrolCallback.openChannelView(mChannelDialogueVo);
                    }
                    break;
                case HANDLER_GET_REDPACKAGE_INFO: {
                    RedPackVo packVo = (RedPackVo) result.get("resultValue");
                    if (packVo != null) {
                        startPackDialog(packVo);
                    }
                }
                break;
            }

        }

        // Keeps the group for later member views and shows it at once; mChatCtrolCallback must
        // already be set.
        private void handlerGetGroupInfoBack(Map<String, Object> result) {
            contactGroupVo = (ContactGroupVo) result.get("resultValue");
            mChatCtrolCallback.showMessageMenber(contactGroupVo);
        }

        // Converts the page to talks and appends the current top list item as a talk with before
        // set to 1, linking the new older page to what is shown. If the page's first dialogue is
        // already cached with a non-zero before flag, the first converted talk is dropped. Each
        // talk takes the voice-read flag of its cached copy, so a reload does not mark heard clips
        // unheard. The page must not be empty, since its first element is read; inside this
        // handler the method hides the outer saveHistory.
        private void saveHistory(List<DialogueVo> dvs) {
            List<Talk> talks = TalkUtils.deconvert(dvs);

            DialogueVo currentLast = mChatView.getItem(0);
            if (currentLast != null) {
                Talk ctl = new Talk(currentLast);
                ctl.setBefore(1);
                talks.add(ctl);
            }

            Talk t = ChatHistoryDB.getInstance(mContext.getApplicationContext())
                    .findById(dvs.get(0).getTopicItemId());
            if (t != null) {
                if (t.getBefore() != 0) {
                    talks.remove(0);
                }
            }
            for (Talk item : talks) {
                Talk localTalk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findById(item.getId());
                if (localTalk != null) {
                    item.setRadioReadStatus(localTalk.getRadioReadStatus());
                }
            }
            ChatHistoryDB.getInstance(mContext.getApplicationContext()).save(talks);
        }
    };

    /**
     * Item actions from the adapter: open dispatches by dialogue type (6 opens a file, 1 an image,
     * 3 a voice clip, any other type is ignored), reSend repeats a failed item and
     * openFileDownSuccess opens a file once its download ends.
     */
    private ChatWindowAdapter.OnClickDialogueVo mOnClickDialogueVo = new ChatWindowAdapter.OnClickDialogueVo() {
        @Override
        public void open(DialogueVo dv, AnimationDrawable recordAnimation) {
            if (dv.getDialogueType() == 6) {
                openFile(dv);
            } else if (dv.getDialogueType() == 1) {
                openImage(dv);
            } else if (dv.getDialogueType() == 3) {
                openRadio(dv, recordAnimation);
            }
        }

        // A resend sets sendMsgType to 2 and keeps a clone dated now for the reply to store. Text
        // (type 0) is sent again as the original item, so its topic item id and list row stay the
        // same; an attachment is uploaded again only when the local file named by its attachment
        // id still exists, and otherwise nothing is sent.
        @Override
        public void reSend(DialogueVo dv) {
            sendMsgType = 2;
            resSendMsgVo = cloneDialogueVo(dv);
            resSendMsgVo.setCreateDate(new Date());
            ConverContactsTopicVo vo = new ConverContactsTopicVo();
            vo.setContactsId(mChatWindowData.getUserId());
            vo.setContactsName(mChatWindowData.getSessionName());
            vo.setTopicType(mChatWindowData.getConversationType());
            resSendMsgVo.setConverTopicVo(vo);
            if (dv.getDialogueType() == 0) {
                sendConversation(dv);
            } else if (dv.getAttachsVo() != null && dv.getAttachsVo().size() >= 1) {
                AttachsVo av = dv.getAttachsVo().get(0);
                if (av != null) {
                    String filePath = av.getAttachsId();
                    if (new File(filePath).exists()) {
                        upLoadFile(dv.getTopicItemId(), av.getAttachsType(), filePath);
                    }
                }
            }
        }

        @Override
        public void openFileDownSuccess(String localPath, AttachsVo av) {
            openLocalFile(localPath, av);
        }
    };

    /**
     * mHandler takes list pages, chat summaries, announcements, paging replies and send results;
     * unlike handler it does no status pre-check, so each case checks the reply with ResultHelper
     * or handleSendMsgResult itself.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_NOT_READ_TAG:
                        break;
                    case GET_LOACL_HISTORY_TAG:
                        // Local history is appended without clearing, while network history below
                        // clears the list first so the page replaces what was shown.
                        updateListViewData((List<DialogueVo>) msg.obj, false);
                        break;
                    case GET_NETWORK_HISTORY_TAG:
                        mChatView.clearDataList();
                        updateListViewData((List<DialogueVo>) msg.obj, false);
                        break;
                    case SHOW_NEW_HISTORY_TAG:
                        mChatView.clearDataList();
                        updateListViewData((List<DialogueVo>) msg.obj, true);
                        countNotRead();
                        break;
                    // Applies the chat summary: a user who is no longer a participant is forced
                    // out, chats with more than two members show the count, a topic status of C
                    // hides the input and the manager flag is copied. With a known topic id it
                    // loads the newest messages and stops; otherwise it takes the id from the
                    // reply and writes a conversation row unless the topic type is 1.
                    case HANDLER_GET_CHAT_SIMPLE_INFO: {
                        if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                            ConversationListVo vo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            if (vo != null) {
                                if (vo.getIsPartake() == 0) {
                                    mChatView.forceExitChatWindow(mContext.getString(R.string.tt_message_exit_group_hint));
                                } else if (vo.getPartakeCount() > 2) {
                                    mChatView.updateTitlebarMemeberCount(vo.getPartakeCount());
                                }
                                if (!"C".equals(vo.getTopicStatus())) {
                                    mChatView.showChatInput();
                                } else {
                                    mChatView.hideChatInput();
                                }
                                mChatWindowData.setManager(vo.getIsManager() == 1);

                                // This break leaves the whole switch, so the closeLoadingToast
                                // below is skipped and the refresh is ended by loadNetworkMsgList
                                // or by the reply of the request it makes.
                                if (!TextUtils.isEmpty(mChatWindowData.getTopicId())) {
                                    loadNetworkMsgList(mChatWindowData.getTopicId());
                                    break;
                                }
                                mChatWindowData.setTopicId(vo.getTopicId());
                                if (vo.getConverVo().getTopicType() != 1) {
                                    saveMsg();
                                }
                            }
                        } else {
                            mChatView.showToast(ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
                        }
                        closeLoadingToast();
                    }
                    break;
                    case HANDLER_CLOSE_PROGRESS_DIALOG:
                        closeLoadingToast();
                        break;
                    // On success the list is cached, as an empty list when the reply holds none,
                    // so later getAnnouncementList calls answer without a request; on failure the
                    // dialog is closed after the toast.
                    case HANDLER_GET_ANNOUNCEMENT_LIST: {
                        if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                            List<AnnouncementVo> announcementVoList = (List<AnnouncementVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            mAnnouncementVoList = new ArrayList<AnnouncementVo>(0);
                            if (ListUtils.isNotNull(announcementVoList)) {
                                mAnnouncementVoList.addAll(announcementVoList);
                            }
                            mChatView.updateAnnouncementDialogContent(mAnnouncementVoList);
                            break;
                        }
                        mChatView.showToast(ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
                        mChatView.closeAnnouncementDialog();
                    }
                    break;
                    // Saves the newest server page to the cache, marked as the oldest block when
                    // it has fewer than 20 items, and then redraws from the cache, so the screen
                    // always shows cached data.
                    case HANDLE_NETWORK_LOAD_LAST_CHAT_MSG: {
                        if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                            ConversationListVo vo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            if (vo != null && ListUtils.isNotNull(vo.getDialogues())) {
                                updateCacheData(vo.getDialogues(), vo.getDialogues().size() < PAGE_SIZE);
                                loadCacheMsgList(vo.getTopicId());
                            }
                        } else {
                            mChatView.showToast(ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
                        }
                        closeLoadingToast();
                    }
                    break;
                    // Saves an older page to the cache and reads it back as the page above the
                    // current top row, using the top row's date as the bound.
                    case HANDLE_NETWORK_LOAD_CHAT_MSG_MORE: {
                        if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                            ConversationListVo vo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            if (vo != null && ListUtils.isNotNull(vo.getDialogues())) {
                                updateCacheData(vo.getDialogues(), vo.getDialogues().size() < PAGE_SIZE);
                                mFirstMsgTime = mChatView.getFirstItemDate();
                                loadCacheMsgListMore(vo.getTopicId(), mFirstMsgTime.getTime(), null);
                            }
                        } else {
                            mChatView.showToast(ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
                        }
                        closeLoadingToast();
                    }
                    break;
                    // Clears the pull guard set by getHistoryData; it arrives 300 ms after
                    // closeLoadingToast.
                    case HANDLE_LIST_REFRESH_COMPLATION: {
                        mIsRefreshing = false;
                    }
                    break;
                    // A forced reload first asks for a page with a date of 1 ms, then loads again
                    // with forcing off, using the date of the last dialogue in that page as the
                    // time, and clears the window's force flag; an empty reply only ends the
                    // refresh.
                    case HANDLE_NETWORK_FORCE_LOAD_LAST_CHAT_MSG: {
                        if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                            ConversationListVo vo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            if (vo != null && ListUtils.isNotNull(vo.getDialogues())) {
                                DialogueVo dialogueVo = vo.getDialogues().get(vo.getDialogues().size() - 1);
                                loadNetworkMsgList(mChatWindowData.getTopicId(), false, dialogueVo.getCreateDate().getTime());
                                mChatWindowData.setForceReload(false);
                            } else {
                                closeLoadingToast();
                            }
                        } else {
                            mChatView.showToast(ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
                            closeLoadingToast();
                        }
                    }
                    break;
                    default:
                        // results of sent messages use an order number above SEND_MSG_BEGIN_ORDER as what
                        if (msg.what > SEND_MSG_BEGIN_ORDER) {
                            handleSendMsgResult((Map<String, Object>) msg.obj, msg.what);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Wraps MessageBC in an AccessServerProxy instance, and every mBC call goes through that
     * proxy.
     */
    private void initBC() {
        mBC = (IMessageBC) new AccessServerProxy().getProxyInstance(new MessageBC());
    }

    /**
     * Settles one send. A reply whose send code is 0 is refused: a centred toast shows and the row
     * is marked failed. Any other non-null reply succeeds: the clone for the current sendMsgType
     * is stored, the topic id is taken if still unknown, the failed mark is cleared, the server
     * copy replaces the row, the order entry is removed and a redraw follows 100 ms later. A null
     * reply stores the clone as failed and marks the row, but only when the order number still
     * maps to an id.
     */
    private void handleSendMsgResult(Map<String, Object> result, int sendMsgOrder) {
        if (!checkServerResult(result)) {
            return;
        }
        DialogueVo dialogueVo = (DialogueVo) result.get("resultValue");
        String msgId = getSendingItem(sendMsgOrder);
        if (dialogueVo != null && dialogueVo.getSendCode() == 0) {
            Toast noAuthenticatedTip = Toast.makeText(mContext, R.string.tt_chat_group_send_error, Toast.LENGTH_LONG);
            noAuthenticatedTip.setGravity(Gravity.CENTER, 0, 0);
            noAuthenticatedTip.show();
            if (!mChatView.isFailedItem(msgId)) {
                mChatView.addFailedItem(msgId);
            }
            mChatView.notifyDataSetChanged();
        } else {
            isLastMsgSelf = true;
            if (dialogueVo != null) {
                isSendData = true;
                dialogueVo.setBuzzId(mChatWindowData.getBuzzId());
                dialogueVo.setBuzzType(mChatWindowData.getBuzzType());
                handlerSendMsgSuccess(dialogueVo);
                if (TextUtils.isEmpty(mChatWindowData.getTopicId())) {
                    mChatWindowData.setTopicId(dialogueVo.getTopicId());
                }
                if (!TextUtils.isEmpty(msgId)) {
                    mChatView.removeFailedItem(msgId);
                }

                dialogueVo.setServerData(true);
                updateDialogueVo(dialogueVo);
                mChatView.updateItem(dialogueVo);
                removeSendingItem(sendMsgOrder);

                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mChatView.notifyDataSetChanged();
                    }
                }, 100);
            } else {
                if (!TextUtils.isEmpty(msgId)) {
                    handlerSendMsgFail(msgId);
                    mChatView.addFailedItem(msgId);
                    mChatView.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only status code 0 counts as success; a non-zero code is appended in parentheses to the
     * not-connected text, e.g. code 500 gives that text followed by (500), and a missing code
     * shows the text alone.
     */
    private boolean checkServerResult(Map<String, Object> result) {
        Integer code = (Integer) result.get("requestStatusCode");
        boolean isSuccess = true;
        if (code == null || code != 0) {
            if (code != null) {
                ToastUtils.showToast(mContext, mContext
                        .getString(R.string.tt_message_not_connect_server)
                        + "(" + code + ")");
            } else {
                ToastUtils.showToast(mContext,
                        R.string.tt_message_not_connect_server);
            }
            isSuccess = false;
        }
        return isSuccess;
    }


    /**
     * Picks the stored clone for the current sendMsgType: type 1 looks it up in sendMsgDialogueMap
     * by the reply's topic item id and removes it, types 2 to 5 use their single fields, and type
     * 0 or any other value stores nothing.
     */
    private void handlerSendMsgSuccess(DialogueVo dialogueVo) {
        switch (sendMsgType) {
            case 1:
                if (sendMsgDialogueMap.containsKey(dialogueVo.getTopicItemId())) {
                    sendMsgSuccessDB(dialogueVo, sendMsgDialogueMap.get(dialogueVo.getTopicItemId()));
                    sendMsgDialogueMap.remove(dialogueVo.getTopicItemId());
                }
                break;
            case 2:
                sendMsgSuccessDB(dialogueVo, resSendMsgVo);
                break;
            case 3:
                sendMsgSuccessDB(dialogueVo, addAttachDialogueVo);
                break;
            case 4:
                sendMsgSuccessDB(dialogueVo, redPackDialogueVo);
                break;
            case 5:
                sendMsgSuccessDB(dialogueVo, locationDialogueVo);
                break;
            default:
                break;
        }
    }

    /**
     * Stamps the clone with the window's business id and type and the server's date, updates its
     * cached talk, strips the failure marker from its text, clears the failed mark and writes the
     * conversation row. An existing row keeps its draft text and draft time; a new row is saved
     * and the main list is told to refresh.
     */
    private void sendMsgSuccessDB(DialogueVo dialogueVo, DialogueVo sendMsgVo) {
        sendMsgVo.setBuzzId(mChatWindowData.getBuzzId());
        sendMsgVo.setBuzzType(mChatWindowData.getBuzzType());
        if (dialogueVo.getCreateDate() != null) {
            sendMsgVo.setCreateDate(dialogueVo.getCreateDate());
        }

        saveSendMsgInfo(sendMsgVo, true);
        if (sendMsgVo != null && !TextUtils.isEmpty(sendMsgVo.getDialogueInfo())) {
            if (sendMsgVo.getDialogueInfo().contains("[发送失败]")) {
                sendMsgVo.setDialogueInfo(sendMsgVo.getDialogueInfo().replace("[发送失败]", ""));
            }
        }
        if (mChatView.isFailedItem(sendMsgVo.getTopicItemId())) {
            mChatView.removeFailedItem(sendMsgVo.getTopicItemId());
        }

        String userId = TTCoreUserInfo.getInstance().getUserId();
        String currentCompanyCode = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
        MessageInfo saveInfo = MsgHistoryDB.getInstance(mContext.getApplicationContext()).find(sendMsgVo.getTopicId(), userId);
        if (saveInfo != null) {
            MessageInfo newInfo = InfoUtil.dialogueVo2Info(sendMsgVo);
            if (!TextUtils.isEmpty(saveInfo.getDraftText())) {
                newInfo.setDraftText(saveInfo.getDraftText());
                newInfo.setDraftTime(saveInfo.getDraftTime());
            }

            MsgHistoryDB.getInstance(mContext.getApplicationContext()).update(newInfo, userId);
        } else {
            MsgHistoryDB.getInstance(mContext.getApplicationContext()).save(InfoUtil.dialogueVo2Info(sendMsgVo), userId, currentCompanyCode);
            MupCommandsCenter.execute(TTMessageCommandIds.MSG_MAIN_REFRESH);
        }
    }

    /**
     * Same routing as the success path, but type 1 reads the clone by the local topic item id and
     * leaves it in the map.
     */
    private void handlerSendMsgFail(String topicItemId) {
        switch (sendMsgType) {
            case 1:
                sendMsgFailDB(sendMsgDialogueMap.get(topicItemId));
                break;
            case 2:
                sendMsgFailDB(resSendMsgVo);
                break;
            case 3:
                sendMsgFailDB(addAttachDialogueVo);
                break;
            case 4:
                sendMsgFailDB(redPackDialogueVo);
                break;
            case 5:
                sendMsgFailDB(locationDialogueVo);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the cached talk with status 2, prefixes the failure marker only if it is not already
     * present so repeated failures do not stack it, then updates the conversation row or inserts
     * one.
     */
    private void sendMsgFailDB(DialogueVo sendMsg) {
        saveSendMsgInfo(sendMsg, false);
        String userId = TTCoreUserInfo.getInstance().getUserId();
        String currentCompanyCode = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
        sendMsg.setBuzzId(mChatWindowData.getBuzzId());
        sendMsg.setBuzzType(mChatWindowData.getBuzzType());
        if (sendMsg != null && sendMsg.getDialogueInfo() != null) {
            if (!sendMsg.getDialogueInfo().contains("[发送失败]")) {
                sendMsg.setDialogueInfo("[发送失败]" + sendMsg.getDialogueInfo());
            }
        }
        MessageInfo saveInfo = MsgHistoryDB.getInstance(mContext.getApplicationContext()).find(sendMsg.getTopicId(), userId);
        if (saveInfo != null) {
            MsgHistoryDB.getInstance(mContext.getApplicationContext()).update(InfoUtil.dialogueVo2Info(sendMsg), userId);
        } else {
            MsgHistoryDB.getInstance(mContext.getApplicationContext()).save(InfoUtil.dialogueVo2Info(sendMsg), userId, currentCompanyCode);
        }
    }

    /**
     * Registers the commands other screens fire: resend the item in onclickLongDialoguevo, redraw
     * after avatar changes, send a red pack from a JSON string, and post a red-pack receipt.
     */
    private void initCommand() {

        MupCommandsCenter.register(TTMessageCommandIds.CHAT_CONTROLL_REFASH, new IMupCommand() {

            @Override
            public void execute(Object[] obj) {
                resendMsg();
            }
        });

        MupCommandsCenter.register(TTMessageCommandIds.UPDATE_CHAT_USER_HEAD_PIC, new IMupCommand() {

            @Override
            public void execute(Object[] obj) {
                if (mChatView != null) {
                    mChatView.notifyDataSetChanged();
                }
            }
        });

        MupCommandsCenter.register(TTMessageCommandIds.MESSAGE_SEND_REDPACK, new IMupCommand() {
            @Override
            public void execute(Object[] objects) {
                // The first argument must be the JSON string that sendRedPack parses.
                String json = (String) objects[0];
                sendRedPack(json);
            }
        });

        MupCommandsCenter.register(TTMessageCommandIds.MESSAGE_REDPACK_RECEIVE_INFO, new IMupCommand() {
            @Override
            public void execute(Object[] objects) {
                // Expects the red pack and its snatch result as the first two arguments.
                RedPackVo redPackVo = (RedPackVo) objects[0];
                RedPackSnatchBack snatchBack = (RedPackSnatchBack) objects[1];
                sendRedPackReceiveMsg(redPackVo, snatchBack);
            }
        });
    }

    public void setOnClickBusinessCardListener(BusinessCardView.OnClickListener cardClickListener) {
        if (mChatView != null) {
            mChatView.setOnClickBusinessCardListener(cardClickListener);
        }
    }

    public void setOnRtcClickListener(MessageRTCView.OnRtcClickListener rtcListener) {
        if (mChatView != null) {
            mChatView.setOnRtcClickListener(rtcListener);
        }
    }

    public void setOnItemTypeViewClickListener(ChatWindowAdapter.OnItemTypeViewClickListener onItemTypeViewClickListener) {
        if (mChatView != null) {
            mChatView.setOnItemTypeViewClickListener(onItemTypeViewClickListener);
        }
    }

    public void setOnClickMsgCommonViewListener(MessageCommonView.OnClickListener listener) {
        if (mChatView != null) {
            mChatView.setOnClickMsgCommonViewListener(listener);
        }
    }

    public void updateRtcDataAdapter(final RtcInfoVo riv) {
        if (mChatView != null) {
            mChatView.updateRtcData(riv);
        }
    }

    private void initService() {
        initHandler2();
    }

    public void setChatActivityClass(Class<? extends BaseChatWindowActivity> chatActivityClass) {
        this.chatActivityClass = chatActivityClass;
    }

    public void setOnItemViewClickListener(ChatItemViewClickListener chatItemViewClickListener) {
        this.chatItemViewClickListener = chatItemViewClickListener;
        if (mChatView != null) {
            mChatView.setOnChatItemViewClickListener(chatItemViewClickListener);
        }
    }

    /**
     * Resends the item held in onclickLongDialoguevo with sendMsgType 2. The clone is dated now
     * and has the failure marker stripped from its text; text items are sent again as the original
     * item, and attachments are uploaded again only when the local file under the attachment id
     * still exists.
     */
    private void resendMsg() {

        sendMsgType = 2;
        resSendMsgVo = cloneDialogueVo(onclickLongDialoguevo);
        resSendMsgVo.setCreateDate(new Date());

        ConverContactsTopicVo vo = new ConverContactsTopicVo();
        vo.setContactsId(mChatWindowData.getUserId());
        vo.setContactsName(mChatWindowData.getSessionName());
        vo.setTopicType(mChatWindowData.getConversationType());

        if (resSendMsgVo.getDialogueInfo().contains("[发送失败]")) {
            resSendMsgVo.setDialogueInfo(resSendMsgVo.getDialogueInfo().replace("[发送失败]", ""));
        }

        resSendMsgVo.setConverTopicVo(vo);
        if (onclickLongDialoguevo.getDialogueType() == 0) {
            sendConversation(onclickLongDialoguevo);
        } else {
            if (onclickLongDialoguevo.getAttachsVo() != null
                    && onclickLongDialoguevo.getAttachsVo().size() >= 1) {
                AttachsVo av = onclickLongDialoguevo
                        .getAttachsVo().get(0);
                if (av != null) {
                    String filePath = av.getAttachsId();
                    File f = new File(filePath);
                    if (f.exists()) {
                        upLoadFile(onclickLongDialoguevo.getTopicItemId(), av.getAttachsType(), filePath);
                    }
                }
            }
        }
    }

    /**
     * Clips from the server must already be in the record cache; otherwise a downloading toast
     * shows and nothing plays. Local clips play from the attachment id, which then holds a file
     * path. When playback starts, the first attachment, its cached talk and the server are all set
     * to read status 1, the server reply going to mHandler2.
     */
    private void openRadio(DialogueVo dialogVo, AnimationDrawable recordAnimation) {
        AttachsVo av = DialogueVo.getFisrtAttachVo(dialogVo);
        if (av != null) {
            String path;
            if (dialogVo.isServerData()) {
                File f = FileServiceManager.getInstance(mContext.getApplicationContext()).getRecordCacheFile(av.getAttachsId(),
                        null);
                if (f == null || !f.exists()) {
                    Toast.makeText(mContext, R.string.tt_attachment_activity_downlodaing,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                path = f.getAbsolutePath();
            } else {
                path = av.getAttachsId();
            }

            if (!stopPlaying(path)) {
                startPlaying(path, recordAnimation);
                if (ListUtils.isNotNull(dialogVo.getAttachsVo())) {
                    dialogVo.getAttachsVo().get(0).setRadioReadStatus(1);
                    Talk talk = new Talk(dialogVo);
                    if (ChatHistoryDB.getInstance(mContext.getApplicationContext()).findById(talk.getId()) != null) {
                        Talk oldTalk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findById(talk.getId());
                        oldTalk.setRadioReadStatus(1);
                        ChatHistoryDB.getInstance(mContext.getApplicationContext()).update(oldTalk);
                    }

                    TTMessageConfigInfo.getInstance().getMsgFunctionManager().setReqRadioRead(dialogVo.getTopicItemId(), 1, mHandler2, HANDLE_RADIO_READ);
                }
            }
        }
    }

    /**
     * Stops, releases and clears the player only when it is playing, gives up audio focus and
     * redraws, and returns true so openRadio starts nothing new. Any exception is swallowed and
     * counts as not stopped.
     */
    private boolean stopPlaying(String filePath) {
        try {
            if (mPlayer != null && mPlayer.isPlaying()
                    ) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
                Voice.getInstance(mContext).abandonAudioFocus();
                mChatView.notifyDataSetChanged();
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Plays through the voice-call stream; prepare runs synchronously before audio focus is
     * requested and playback starts. On completion the item's animation stops, audio focus is
     * given up and the list is redrawn; an IOException only redraws.
     */
    private void startPlaying(String filePath, final AnimationDrawable recordAnimation) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            Voice.getInstance(mContext).requestAudioFocus();
            mPlayer.start();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    recordAnimation.start();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    recordAnimation.stop();
                    Log.i(TAG, "Stop playback");
                    Voice.getInstance(mContext).abandonAudioFocus();
                    mChatView.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            mChatView.notifyDataSetChanged();
        }
    }

    /**
     * Pauses, stops and drops the player whatever its state; callers use it to silence playback
     * from outside the list.
     */
    public void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.stop();
            mPlayer = null;
        }
    }

    /**
     * Pull-to-refresh entry, ignored while a refresh is running until
     * HANDLE_LIST_REFRESH_COMPLATION arrives. With an empty list and a known topic it shows the
     * newest cached page and fetches the chat summary; with no topic it creates the chat;
     * otherwise it adds an older cached page and goes to the server only when fewer than 20 came
     * back.
     */
    @Override
    public void getHistoryData() {
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;

        mFirstMsgTime = mChatView.getFirstItemDate();
        if (mFirstMsgTime == null && !TextUtils.isEmpty(mChatWindowData.getTopicId())) {
            loadCacheMsgList(mChatWindowData.getTopicId());
            getChatSimpleInfo(mChatWindowData.getTopicId(), mChatWindowData.getGroupId(), mChatWindowData.getUserId());
        } else {
            if (TextUtils.isEmpty(mChatWindowData.getTopicId())) {
                createNewChat();
            } else {
                long firstTime = mFirstMsgTime.getTime();
                Date resultCacheBeginTime = new Date();
                int cacheCount = loadCacheMsgListMore(mChatWindowData.getTopicId(), firstTime, resultCacheBeginTime);
                if (cacheCount < PAGE_SIZE) {
                    // The server page starts 1 ms after the oldest cached message found, or at the
                    // top row's date when none were found; e.g. 5 cached with the oldest at 1000
                    // ms ask from 1001.
                    firstTime = (cacheCount == 0 ? firstTime : (resultCacheBeginTime.getTime() + 1));
                    loadNetworkMsgListMore(mChatWindowData.getTopicId(), firstTime);
                } else {
                    closeLoadingToast();
                }
            }
        }

    }

    /**
     * Reads the newest 20 cached talks, passing the cache block boundary time plus 1 ms as the
     * lower bound, and replaces the list with them; an empty result leaves the list unchanged.
     */
    private void loadCacheMsgList(String topicId) {
        long afterTime = 0;
        afterTime = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastCacheBlockTime(topicId);
        afterTime++;

        List<DialogueVo> cacheMsgList = TalkUtils.convert(ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastByTopicId(topicId, afterTime, PAGE_SIZE));
        if (ListUtils.isNotNull(cacheMsgList)) {
            updateListViewData(cacheMsgList);
        }
    }

    /**
     * Reads up to 20 cached talks bounded by beforeTime and by the block boundary plus 1 ms, adds
     * them to the list without jumping to the end, and returns how many it found so getHistoryData
     * can decide whether the server is needed.
     */
    private int loadCacheMsgListMore(String topicId, long beforeTime, Date resultCacheBeginTime) {

        long afterTime = 0;
        afterTime = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastCacheBlockTime(topicId);
        afterTime++;

        List<DialogueVo> cacheMsgList = TalkUtils.convert(ChatHistoryDB.getInstance(mContext.getApplicationContext()).findHistoryByTopicId(topicId, beforeTime, afterTime, PAGE_SIZE));
        if (ListUtils.isNotNull(cacheMsgList)) {
            addTopUpdateListViewData(cacheMsgList);
            // hands the time of the earliest cached message back to the caller
            if (resultCacheBeginTime != null && cacheMsgList.get(0).getCreateDate() != null) {
                resultCacheBeginTime.setTime(cacheMsgList.get(0).getCreateDate().getTime());
            }
        }
        return cacheMsgList.size();
    }

    /**
     * Uses the window's force flag and a time of -1, so the time comes from the conversation row.
     */
    private void loadNetworkMsgList(String topicId) {
        loadNetworkMsgList(topicId, mChatWindowData.isForceReload(), -1);
    }

    /**
     * A time of 0 or less is replaced by the message time stored in the conversation row. If
     * forced, a fresh page is always requested; otherwise, when the newest cached talk is at or
     * after that time, the cache is current and only the refresh ends; else the server is asked
     * from 1 ms after it, e.g. a row time of 5000 asks from 5001.
     */
    private void loadNetworkMsgList(String topicId, boolean forceLoad, long time) {
        if(time <= 0) {
            time = MsgHistoryDB.getInstance(mContext.getApplicationContext()).findMsgTimeByTopicId(topicId, TTCoreUserInfo.getInstance().getUserId(), TTCoreUserInfo.getInstance().getCurrentCompanyCode());
        }
        Talk talk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLast(topicId);
        if (forceLoad) {
            TTMessageBCManager.getInstance().getConversationBC().queryConversationList(topicId, new Date(1), PAGE_SIZE, true, mHandler, HANDLE_NETWORK_FORCE_LOAD_LAST_CHAT_MSG);
        } else if (talk != null && talk.getTime() >= time) {
            closeLoadingToast();
        } else {
            TTMessageBCManager.getInstance().getConversationBC().queryConversationList(topicId, new Date(1 + time), PAGE_SIZE, true, mHandler, HANDLE_NETWORK_LOAD_LAST_CHAT_MSG);
        }
    }

    /**
     * An empty topic id sends no request and only ends the refresh.
     */
    private void loadNetworkMsgListMore(String topicId, long beforeTime) {
        if (!TextUtils.isEmpty(topicId)) {
            TTMessageBCManager.getInstance().getConversationBC().queryConversationList(topicId, new Date(beforeTime), PAGE_SIZE, true, mHandler, HANDLE_NETWORK_LOAD_CHAT_MSG_MORE);
        } else {
            closeLoadingToast();
        }
    }

    @Override
    public void getChatSimpleInfo(String topicId, String groupId, String userId) {
        mBC.getChatSimpleInfo(topicId, groupId, userId, mHandler, HANDLER_GET_CHAT_SIMPLE_INFO);
    }

    /**
     * Links a server page into the cache: when it is the oldest block its first talk gets
     * last-talk id 0, otherwise it keeps the link of its cached copy. Voice-read flags are copied
     * from the cache before saving, so a reload keeps them.
     */
    private void updateCacheData(List<DialogueVo> newDataList, boolean isFirstCacheBlock) {
        List<Talk> talks = TalkUtils.deconvert(newDataList);
        if (ListUtils.isNotNull(talks)) {
            if (isFirstCacheBlock) {
                talks.get(0).setLastTalkId("0");
            } else {
                Talk firstTalk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findById(talks.get(0).getId());
                if (firstTalk != null) {
                    talks.get(0).setLastTalkId(firstTalk.getLastTalkId());
                }
            }
            updateNetWorkRadioReadStatus(talks);
            ChatHistoryDB.getInstance(mContext.getApplicationContext()).save(talks);
        }
    }

    /**
     * Finds the cached talk the page's first item links to, reads as many cached talks as the page
     * holds starting from that talk's time (or from 0 when it is missing), and copies the read
     * status onto every page talk with a matching id; every page talk is compared with every
     * cached one.
     */
    private void updateNetWorkRadioReadStatus(List<Talk> talks) {
        Talk firstLastTalk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findById(talks.get(0).getLastTalkId());
        List<Talk> mDbTalks;
        if (firstLastTalk == null) {
            mDbTalks = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastByTopicId(talks.get(0).getTopicId(), 0L, talks.size());
        } else {
            mDbTalks = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastByTopicId(talks.get(0).getTopicId(), firstLastTalk.getTime(), talks.size());
        }
        if (ListUtils.isNotNull(mDbTalks)) {
            for (int i = 0; i < talks.size(); i++) {
                Talk talk = talks.get(i);
                for (int j = 0; j < mDbTalks.size(); j++) {
                    if (talk.getId().equals(mDbTalks.get(j).getId())) {
                        talk.setRadioReadStatus(mDbTalks.get(j).getRadioReadStatus());
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list with the page and jumps to the last row.
     */
    private void updateListViewData(List<DialogueVo> newDataList) {
        mChatView.clearDataList();
        showData(newDataList, true);
    }

    /**
     * Adds an older page without jumping to the end; an empty or null page is ignored.
     */
    private void addTopUpdateListViewData(List<DialogueVo> newDataList) {
        if (ListUtils.isNotNull(newDataList)) {
            showData(newDataList, false);
        }
    }

    /**
     * Ends the pull-to-refresh view at once but clears mIsRefreshing only 300 ms later through
     * mHandler, so a second pull within that time is ignored.
     */
    private void closeLoadingToast() {
        if (mChatCtrolCallback != null) {
            mChatCtrolCallback.refreshComplete();
        }
        mHandler.sendEmptyMessageDelayed(HANDLE_LIST_REFRESH_COMPLATION, 300);
    }

    public void clearChatListView() {
        mChatView.clearListView();
    }

    public List<Talk> findItemAllByteItemDate(String topicItemId) {
        return ChatHistoryDB.getInstance(mContext.getApplicationContext()).find(topicItemId);
    }

    /**
     * Jumps to the last row; an empty list is left alone.
     */
    public void showLastData() {
        if (mChatView.getCount() != 0) {
            mChatView.setSelection(mChatView.getCount() - 1);
        }
    }

    /**
     * With no members and no conversation reply held, shows a progress dialog and requests one
     * page for the conversation kind; the reply on mHandler2 fills the members and calls this
     * method again, which then takes the second branch. Otherwise missing members are built from
     * the last reply, and chats with a group id re-query group info while others show the stored
     * group.
     */
    public void showMembers() {

        if (ListUtils.isNull(mChatWindowData.getUserList()) && mConversationListVo == null) {
            mChatView.openProgressDialog(mContext.getString(R.string.tt_message_chat_load_members_info));
            int chatType = mChatWindowData.getConversationType();
            if (chatType == ConversationType.personToPerson.getCode()) {
                TTMessageBCManager.getInstance().getConversationBC().queryPersonConver(mChatWindowData.getUserId(), null, 1, mHandler2, HANDLER_GET_PERSON);
            } else if (chatType == ConversationType.tempGroup.getCode()) {
                TTMessageBCManager.getInstance().getConversationBC().queryConversationList(mChatWindowData.getTopicId(), new Date(), 1, false, mHandler2, HANDLER_GET_PERSON);
            } else {
                TTMessageBCManager.getInstance().getConversationBC().queryGroupConver(mChatWindowData.getGroupId(), null, 1, mHandler2, HANDLER_GET_PERSON);
            }
        } else {
            if (ListUtils.isNull(mChatWindowData.getUserList())
                    && mConversationListVo != null) {
                List<MessageContact> list = ContactsUtil.convert(mConversationListVo.getParticipants());
                mChatWindowData.setUserList(list);
            }

            if (mChatWindowData.getGroupId() != null) {
                getGroupContactsInfo();
            } else {
                mChatCtrolCallback.showMessageMenber(contactGroupVo);
            }
        }
    }

    public boolean isHasGroupId() {
        if (mChatWindowData.getGroupId() != null) {
            return true;
        }
        return false;
    }

    /**
     * The group reply arrives on handler as GET_GROUP_INFO, which closes this dialog and shows the
     * members.
     */
    private void getGroupContactsInfo() {
        openWaitingDialog("获取群组信息");
        TTMessageBCManager.getInstance().getContactsBC().queryGroupById(mChatWindowData.getGroupId(), handler, GET_GROUP_INFO);
    }

    /**
     * Needs messageVo: renames the stored conversation row and sends it to the main list for a
     * local refresh.
     */
    private void updateLocalGroupName(String groupName) {
        messageVo.setContactsName(groupName);
        MsgHistoryDB.getInstance(mContext.getApplicationContext()).update(messageVo, TTCoreUserInfo.getInstance().getUserId());

        MupCommandsCenter.execute(TTMessageCommandIds.MSG_MAIN_REFRESH_LOCAL, messageVo);
    }

    public void updateMsgClickItem() {
        if (isLastMsgSelf) {
            Object[] obj = new Object[]{isSendData, messageVo};
            MupCommandsCenter.execute(TTMessageCommandIds.CHAT_TO_MSG_CONTACT_REFRESH, obj);
        }
    }

    /**
     * A null or empty list is ignored. In a person-to-person chat, adding people closes the member
     * dialog and window and starts a new chat with the new list and the stored group id. In other
     * chats the list is replaced and the member dialog refreshed; the group name and member count
     * are refreshed only while the session name contains a slash, and the count only above two
     * members.
     */
    public void updateMembers(final List<MessageContact> contacts) {
        if (contacts == null || contacts.size() <= 0) {
            return;
        }

        if (mChatWindowData.getConversationType() == ConversationType.personToPerson.getCode()) {
            if (mMemberManageDialog != null) {
                mMemberManageDialog.dismiss();
            }
            mChatCtrolCallback.dismiss();
            if (chatActivityClass != null) {
                mChatWindowData.setUserList(contacts);

                String groupId = null;
                if (contactGroupVo != null) {
                    groupId = contactGroupVo.getGroupId();
                }
                MessageChatActivityOperator.startActivity(mContext, chatActivityClass, mChatWindowData.getUserList(), null, groupId, false);
            }
        } else {
            mChatWindowData.setUserList(contacts);

            List<String> mUserIds = new ArrayList<String>();
            for (MessageContact item : contacts) {
                mUserIds.add(item.getUserId());
            }
            if (mMemberManageDialog != null) {
                mMemberManageDialog.refreshMembers(contacts);
                if (mChatWindowData.getSessionName().contains("/")) {
                    mMemberManageDialog.refreshGroupName(contacts);
                    if (contacts.size() > 2) {
                        mChatView.updateTitlebarMemeberCount(contacts.size());
                    }
                }

            }
        }
    }

    /**
     * Conversation type 3 renames the group through the contacts service and type 2 renames the
     * conversation; other types send nothing. Replies go to handler as OTHER, which only runs the
     * status check.
     */
    public void updateTitle(String titleName) {
        if (mChatWindowData.getConversationType() == 3) {
            TTMessageBCManager.getInstance().getContactsBC().updateGroupInfo(
                    mChatWindowData.getGroupId(), titleName, null,
                    handler, OTHER);
        } else if (mChatWindowData.getConversationType() == 2) {

            TTMessageBCManager.getInstance().getConversationBC().updateTitle(
                    mChatWindowData.getTopicId(), titleName, handler, OTHER);
        }
    }


    /**
     * Sends text with an expression type. Nothing happens without a logged-in user id, and empty
     * text only shows a toast. The row gets a random topic item id, its clone is stored for the
     * reply, the request goes out, the row is shown at once and the list jumps to the end 100 ms
     * later.
     */
    public void sendMesage(String msg, int expressionType) {
        if (!TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId())) {
            if (!TextUtils.isEmpty(msg)) {
                sendMsgType = 1;
                DialogueVo tem = new DialogueVo();
                tem.setTopicId(mChatWindowData.getTopicId());
                tem.setDialogueType(0);
                tem.setDialogueInfo(StringUtils.escapeHTMLTags(msg));
                tem.setUserId(TTCoreUserInfo.getInstance().getUserId());
                tem.setUserName(TTCoreUserInfo.getInstance().getUserName());
                tem.setCreateDate(new Date());
                tem.setServerData(false);
                tem.setExpressionType(expressionType);
                tem.setTopicItemId(RandomUtil.getRandomId());
                ConverContactsTopicVo vo = new ConverContactsTopicVo();
                vo.setContactsId(mChatWindowData.getUserId());
                vo.setContactsName(mChatWindowData.getSessionName());
                vo.setTopicType(mChatWindowData.getConversationType());
                tem.setConverTopicVo(vo);
                sendMsgDialogueVo = cloneDialogueVo(tem);
                sendMsgDialogueMap.put(sendMsgDialogueVo.getTopicItemId(), sendMsgDialogueVo);
                sendConversation(tem);
                mChatView.addItemData(tem, mChatWindowData.getConversationType());
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showLastData();
                    }
                }, 100);
            } else {
                ToastUtils.showToast(mContext, "消息不能为空");
            }
        }
    }

    /**
     * Builds a red pack from the JSON string and sends it as dialogue type 14 with sendMsgType 4.
     * A type other than NORMAL or LUCK leaves the pack type unset; amount and count go through
     * Double.valueOf and Integer.valueOf, so non-numeric text throws NumberFormatException.
     */
    public void sendRedPack(String json) {
        if (!TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId())) {
            if (!TextUtils.isEmpty(json)) {
                RedPackWebCallBackVo redCallBackVo = JSONObject.parseObject(json, RedPackWebCallBackVo.class);
                RedPackVo redPackVo = new RedPackVo();
                redPackVo.setName(redCallBackVo.getTitle());
                redPackVo.setAmount(Double.valueOf(redCallBackVo.getAllAmount()));
                redPackVo.setTotalNum(Integer.valueOf(redCallBackVo.getTotalNum()));
                if (redCallBackVo.getType().equals("NORMAL")) {
                    redPackVo.setType(RedPackType.NORMAL);
                } else if (redCallBackVo.getType().equals("LUCK")) {
                    redPackVo.setType(RedPackType.LUCK);
                }
                redPackVo.setCompanyCode(TTCoreUserInfo.getInstance().getCurrentCompanyCode());
                SimpleUser createdBy = new SimpleUser();
                createdBy.setUserId(TTCoreUserInfo.getInstance().getUserId());
                createdBy.setUserName(TTCoreUserInfo.getInstance().getUserName());
                createdBy.setUserPicId(TTCoreUserInfo.getInstance().getLoginUserHeadPicId());
                redPackVo.setCreatedBy(createdBy);
                redPackVo.setCreatedAt(new Date());
                sendMsgType = 4;
                DialogueVo tem = new DialogueVo();
                tem.setRedPackVo(redPackVo);
                tem.setTopicId(mChatWindowData.getTopicId());
                tem.setDialogueType(14);
                tem.setUserId(TTCoreUserInfo.getInstance().getUserId());
                tem.setUserName(TTCoreUserInfo.getInstance().getUserName());
                tem.setCreateDate(new Date());
                tem.setServerData(false);
                tem.setTopicItemId(RandomUtil.getRandomId());
                ConverContactsTopicVo vo = new ConverContactsTopicVo();
                vo.setContactsId(mChatWindowData.getUserId());
                vo.setContactsName(mChatWindowData.getSessionName());
                vo.setTopicType(mChatWindowData.getConversationType());
                tem.setConverTopicVo(vo);
                redPackDialogueVo = cloneDialogueVo(tem);
                sendMsgDialogueMap.put(redPackDialogueVo.getTopicItemId(), redPackDialogueVo);
                sendConversation(tem);
                mChatView.addItemData(tem, mChatWindowData.getConversationType());
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showLastData();
                    }
                }, 100);
            } else {
                ToastUtils.showToast(mContext, "消息不能为空");
            }
        }
    }

    /**
     * Posts a text item (type 0, send type 2) whose text joins the creator id, creator name,
     * current user id, current user name and pack id with a bar, e.g. a|b|c|d|e, and sends it as
     * sendMsgType 1.
     */
    public void sendRedPackReceiveMsg(RedPackVo redPackVo, RedPackSnatchBack snatchBack) {
        if (!TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId())) {
            if (redPackVo != null) {
                sendMsgType = 1;
                DialogueVo tem = new DialogueVo();
                tem.setTopicId(mChatWindowData.getTopicId());
                tem.setDialogueType(0);
                tem.setDialogueInfo(
                        redPackVo.getCreatedBy().getUserId() + "|" + redPackVo.getCreatedBy().getUserName() + "|" +
                                TTCoreUserInfo.getInstance().getUserId() + "|" +
                                TTCoreUserInfo.getInstance().getUserName() + "|" + redPackVo.getId()
                );
                tem.setUserId(TTCoreUserInfo.getInstance().getUserId());
                tem.setUserName(TTCoreUserInfo.getInstance().getUserName());
                tem.setCreateDate(new Date());
                tem.setServerData(false);
                tem.setTopicItemId(RandomUtil.getRandomId());
                ConverContactsTopicVo vo = new ConverContactsTopicVo();
                vo.setContactsId(mChatWindowData.getUserId());
                vo.setContactsName(mChatWindowData.getSessionName());
                vo.setTopicType(mChatWindowData.getConversationType());
                tem.setConverTopicVo(vo);
                tem.setSendType(2);
                sendMsgDialogueVo = cloneDialogueVo(tem);
                sendMsgDialogueMap.put(sendMsgDialogueVo.getTopicItemId(), sendMsgDialogueVo);
                sendConversation(tem);
                mChatView.addItemData(tem, mChatWindowData.getConversationType());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLastData();
                    }
                }, 100);
            } else {
                ToastUtils.showToast(mContext, "消息不能为空");
            }
        }
    }

    /**
     * Like sendMesage but with a caller-chosen dialogue type and expression type 0, and it jumps
     * to the end at once instead of after 100 ms.
     */
    public void sendMessage(String msg, int dialogueType) {
        if (!TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId())) {
            if (!TextUtils.isEmpty(msg)) {
                sendMsgType = 1;
                DialogueVo tem = new DialogueVo();
                tem.setTopicId(mChatWindowData.getTopicId());
                tem.setDialogueType(dialogueType);
                tem.setDialogueInfo(StringUtils.escapeHTMLTags(msg));
                tem.setUserId(TTCoreUserInfo.getInstance().getUserId());
                tem.setUserName(TTCoreUserInfo.getInstance().getUserName());
                tem.setCreateDate(new Date());
                tem.setServerData(false);
                tem.setExpressionType(0);
                tem.setTopicItemId(RandomUtil.getRandomId());
                ConverContactsTopicVo vo = new ConverContactsTopicVo();
                vo.setContactsId(mChatWindowData.getUserId());
                vo.setContactsName(mChatWindowData.getSessionName());
                vo.setTopicType(mChatWindowData.getConversationType());
                tem.setConverTopicVo(vo);
                sendMsgDialogueVo = cloneDialogueVo(tem);
                sendMsgDialogueMap.put(sendMsgDialogueVo.getTopicItemId(), sendMsgDialogueVo);
                sendConversation(tem);
                mChatView.addItemData(tem, mChatWindowData.getConversationType());

                showLastData();
            } else {
                ToastUtils.showToast(mContext, "消息不能为空");
            }

        }
    }

    /**
     * Copies into a new DialogueVo the fields the send and store paths read; the red pack and
     * location are set only when present on the source.
     */
    private DialogueVo cloneDialogueVo(DialogueVo tem) {
        DialogueVo vo = new DialogueVo();
        vo.setAttachs(tem.getAttachs());
        vo.setAttachsVo(tem.getAttachsVo());
        vo.setConverTopicVo(tem.getConverTopicVo());
        vo.setCreateDate(tem.getCreateDate());
        vo.setDialogueInfo(tem.getDialogueInfo());
        vo.setDialogueType(tem.getDialogueType());
        vo.setServerData(tem.isServerData());
        vo.setTopicId(tem.getTopicId());
        vo.setTopicItemId(tem.getTopicItemId());
        vo.setUserId(tem.getUserId());
        vo.setUserName(tem.getUserName());
        vo.setExpressionType(tem.getExpressionType());
        vo.setSendType(tem.getSendType());
        if (tem.getRedPackVo() != null) {
            vo.setRedPackVo(tem.getRedPackVo());
        }
        vo.setBuzzId(tem.getBuzzId());
        vo.setBuzzType(tem.getBuzzType());
        if (tem.getLocation() != null) {
            vo.setLocation(tem.getLocation());
        }
        return vo;
    }

    /**
     * Synchronized so the order increment and its mapping stay together. The new order number keys
     * sendingList and is the what of the reply on mHandler, e.g. the third send in a window uses
     * 20003; @ user ids are attached only when some are picked.
     */
    private synchronized void sendConversation(DialogueVo msg) {
        mSendMsgOrder++;
        addSendingItem(mSendMsgOrder, msg.getTopicItemId());
        if (getAtUserIdList() != null && getAtUserIdList().size() != 0) {
            msg.setAtUserId(getAtUserIdList());
        }
        TTMessageBCManager.getInstance().getConversationBC().saveConversation(msg, mHandler, mSendMsgOrder);
    }

    /**
     * Clone of the latest attachment item, used when the reply arrives with sendMsgType 3.
     */
    private DialogueVo addAttachDialogueVo;

    /**
     * Sends a file-backed item: the file must exist and be non-empty, or a toast shows. The row
     * shows at once with the local path as its attachment id; only the upload starts here, and
     * finished sends the message once a file id is known. Voice items (type 3) take their length
     * from the recorder, and images (type 1) that are not GIF are compressed into the temp folder
     * when asked, using the compressed copy only if that succeeds.
     */
    public void addAttachItem(int dialogType, String picPath, boolean isCompression) {
        if (!TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId())) {
            File picFile = new File(picPath);
            if (picFile == null || !picFile.exists() || picFile.length() <= 0) {
                Toast.makeText(mContext, R.string.tt_empty_file,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            sendMsgType = 3;
            DialogueVo tem = new DialogueVo();
            tem.setDialogueInfo(picPath);
            String id = RandomUtil.getRandomId();
            tem.setDialogueType(dialogType);
            tem.setTopicId(mChatWindowData.getTopicId());
            tem.setServerData(false);
            tem.setUserId(TTCoreUserInfo.getInstance().getUserId());
            tem.setUserName(TTCoreUserInfo.getInstance().getUserName());
            tem.setTopicItemId(id);
            List<AttachsVo> avs = new ArrayList<AttachsVo>();
            AttachsVo av = new AttachsVo();
            av.setAttachsName(picFile.getName());
            av.setAttachsId(picPath);
            av.setAttachsLength(picFile.length());
            if (dialogType == 3) {
                av.setRadioLength(BaseChatWindowActivity.getRecordTime());
            }
            avs.add(av);
            tem.setAttachsVo(avs);
            ConverContactsTopicVo vo = new ConverContactsTopicVo();
            vo.setContactsId(mChatWindowData.getUserId());
            vo.setContactsName(mChatWindowData.getSessionName());
            vo.setTopicType(mChatWindowData.getConversationType());
            tem.setConverTopicVo(vo);
            tem.setCreateDate(new Date());
            int dialogueType = tem.getDialogueType();
            if (dialogueType == 1) {
                String destPath = TTMessageConfigInfo.getInstance().getMsgTempDir(mContext)
                        + File.separator + System.currentTimeMillis() + "need_delete.jpg";
                boolean isSuccess = false;
                if (isCompression && !GifUtils.isGif(picPath)) {
                    isSuccess = BitmapUtils.compressImage(picPath, destPath, 200 * 1024, 100 * 1024);
                }
                if (isSuccess) {
                    // The row now points at the compressed copy, so saveAttachMsg later caches
                    // that file under the uploaded id.
                    tem.getAttachsVo().get(0).setAttachsId(destPath);
                    upLoadFile(id, "" + dialogueType, destPath);
                } else {
                    upLoadFile(id, "" + dialogueType, picPath);
                }
            } else {
                upLoadFile(id, "" + dialogueType, picPath);
            }

            addAttachDialogueVo = cloneDialogueVo(tem);
            mChatView.addItemData(tem, mChatWindowData.getConversationType());
            showLastData();
        }
    }

    /**
     * Starts a background upload with this presenter as the progress listener. For types other
     * than "1", when traffic statistics are enabled, the file traffic counter is read before the
     * upload; finished reads it again afterwards for the same types.
     */
    public void upLoadFile(String contextId, String type, String picPath) {
        FileInfo info = new FileInfo(contextId, type, picPath, 3);
        if (!"1".equals(type) && TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableTrafficStats()) {
            TrafficStatsUtils.getInstance().changeBeforeFlow(TrafficStatsUtils.FLOW_TYPE_FILE);
        }

        FileServiceManager.getInstance(mContext.getApplicationContext()).upLoadFileThread(info, this);
    }

    /**
     * Turns an uploaded item into a server message: images carry the file id in square brackets as
     * their text, other types the bare id. The local file is copied into the image cache under the
     * file id before the attachment id is switched from path to file id, because the copy needs
     * the old path.
     */
    public void saveAttachMsg(final DialogueVo dialogueVo, final String fileId, List<AttachsVo> attachsVos) {
        if (dialogueVo.getDialogueType() == 1) {
            dialogueVo.setDialogueInfo("[" + fileId +"]");
        } else {
            dialogueVo.setDialogueInfo(fileId);
        }
        ImageLoaderManager.getInstance(mContext.getApplicationContext())
                .copyImageToCache(fileId, new File(attachsVos.get(0).getAttachsId()), null);
        attachsVos.get(0).setAttachsId(fileId);
        List<String> fileIds = new ArrayList<String>();
        fileIds.add(fileId);
        dialogueVo.setAttachs(fileIds);
        sendConversation(dialogueVo);
    }

    /**
     * Resolves the image from the attachment id, or from the text when there is no attachment, and
     * falls back to the image disk cache when no file exists at that path.
     */
    private void openImage(final DialogueVo dialogVo) {
        AttachsVo av = DialogueVo.getFisrtAttachVo(dialogVo);
        String fileId = dialogVo.getDialogueInfo();
        if (av != null) {
            fileId = av.getAttachsId();
        }

        File f = new File(fileId);
        if (!f.exists()) {
            f = ImageLoaderManager.getInstance(mContext.getApplicationContext()).getDiskImageFile(fileId);
        }

        if (f != null && f.exists()) {
        }
    }

    /**
     * For files the check below lets through, opens a local copy when there is one and otherwise
     * asks before downloading. A confirmed download reports progress to the view's listener under
     * the item's topic item id and marks the item as local data.
     */
    private void openFile(final DialogueVo dialogVo) {
        final AttachsVo av = DialogueVo.getFisrtAttachVo(dialogVo);
        if (av != null) {
            boolean isMe = mChatView.isSelfSend(dialogVo);
            String userId = TTCoreUserInfo.getInstance().getUserId();
            AttachsVo attach = DownFileHistoryDB.getInstance(mContext).findByTopicItemId(dialogVo.getTopicItemId(), userId);
            // own files that are being transferred, failed or were cancelled are not opened here
            if (!isMe || attach == null || (attach.getDownStatus() != 3 && attach.getDownStatus() != 1 && attach.getDownStatus() != 4)) {
                if (openLocalFile(dialogVo.getDialogueInfo(), av)) {
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.tt_sure_to_download_file)
                        .setCancelable(false)
                        .setPositiveButton("是",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        String fileId = av.getAttachsId();
                                        String spId = dialogVo.getTopicItemId();

                                        FileServiceManager
                                                .getInstance(mContext.getApplicationContext())
                                                .downloadSPFile(fileId, av.getAttachsName(), mChatView.getIProgress(), spId);
                                        dialogVo.setServerData(false);
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Looks for the file at localPath, then in the file cache by attachment id and name. A found
     * file counts as opened: openFilePreViewByTbs is tried first, and a generic view intent is
     * used only when it returns false. An empty path returns false.
     */
    private boolean openLocalFile(String localPath, AttachsVo av) {
        boolean opened = false;
        if (!TextUtils.isEmpty(localPath)) {
            File f = new File(localPath);
            if (!f.exists()) {
                f = FileServiceManager.getInstance(mContext.getApplicationContext())
                        .getCacheFile(av.getAttachsId(), av.getAttachsName());
            }

            if (f != null && f.exists()) {
                opened = true;
                if (messageFunctionManager.openFilePreViewByTbs
                        (mContext, f.getAbsolutePath(),
                                f.getParent(), av.getAttachsType())) {
                    return opened;
                }

                Intent intent = IntentUtils.openFile(f.getAbsolutePath());

                mContext.startActivity(intent);
            }
        }

        return opened;
    }

    /**
     * A click within 200 ms of the previous one is ignored but still moves the timestamp, so a run
     * of fast taps stays ignored; the click reaches the window only when the context is a
     * BaseChatWindowActivity.
     */
    @Override
    public void handlerSpanClick(TextSpanClickVo tsc) {
        if (System.currentTimeMillis() - spanClickTime < 200) {
            spanClickTime = System.currentTimeMillis();
        } else {
            spanClickTime = System.currentTimeMillis();
            if (mContext instanceof BaseChatWindowActivity) {
                ((BaseChatWindowActivity) mContext).onTextTypeSpanClick(tsc);
            }
        }
    }

    /**
     * Same lookup as openLocalFile without opening anything; a null attachment skips the cache
     * lookup.
     */
    public boolean isLocalFile(String localPath, AttachsVo av) {
        boolean isLocal = false;
        if (!TextUtils.isEmpty(localPath)) {
            File f = new File(localPath);
            if (!f.exists() && av != null) {
                f = FileServiceManager.getInstance(mContext.getApplicationContext())
                        .getCacheFile(av.getAttachsId(), av.getAttachsName());
            }

            if (f != null && f.exists()) {
                isLocal = true;
            }
        }

        return isLocal;
    }

    /**
     * Builds the members from the last conversation reply when none are known, and returns a new
     * list (null when there are still none), so adding or removing in the result does not change
     * the window's list.
     */
    public List<MessageContact> getMembers() {
        if (mChatWindowData.getUserList() == null
                && mConversationListVo != null) {
            List<MessageContact> mUserList = ContactsUtil.userSearchVo2Contacts(ContactsUtil.participantsVo2UserSearchVo(mConversationListVo
                    .getParticipants()));
            mChatWindowData.setUserList(mUserList);
        }

        return mChatWindowData.getUserList() == null ? null : new ArrayList<MessageContact>(mChatWindowData.getUserList());
    }

    /**
     * Collects the non-empty emails of every other participant; returns null, not an empty array,
     * when none are found or no reply is held.
     */
    public String[] getUsersEmail() {
        if (mConversationListVo != null) {
            List<ParticipantsVo> pvs = mConversationListVo.getParticipants();
            if (pvs != null) {
                List<String> emails = new ArrayList<String>();
                for (ParticipantsVo item : pvs) {
                    String e = item.getEmail();
                    if (!item.getUserId().equals(TTCoreUserInfo.getInstance().getUserId())
                            && e != null && !"".equals(e)) {
                        emails.add(e);
                    }
                }
                if (emails.size() > 0) {
                    String[] result = new String[emails.size()];
                    return emails.toArray(result);
                }
            }
        }

        return null;
    }

    /**
     * Returns the mobile number of the first participant who is not the current user, which may
     * itself be null, or an empty string when there is no such participant.
     */
    public String getPhone() {
        if (mConversationListVo != null) {
            List<ParticipantsVo> pvs = mConversationListVo.getParticipants();
            if (pvs != null) {
                for (ParticipantsVo item : pvs) {
                    if (item.getUserId().equals(TTCoreUserInfo.getInstance().getUserId())) {
                        continue;
                    }

                    return item.getMobile();
                }
            }
        }

        return "";
    }

    boolean mAudioFocus = false;
    private Handler mHandler;
    private Handler mHandler2;
    /**
     * Unread banner views set by setUnReadView; the banner code uses them without null checks.
     */
    private LinearLayout mUnReadLayout;
    private TextView mUnReadTextView;
    /**
     * Item that resendMsg works on; the refresh command reads it.
     */
    private DialogueVo onclickLongDialoguevo;
    /**
     * Set by incremental replies on mHandler2 and consumed by the next getLocalHistory call with
     * isNewMsg false, which then keeps the caller's code instead of switching to plain local
     * history.
     */
    private boolean isIncrementalUpdate = false;

    /**
     * Same banner logic as in the full conversation reply, run after new history is shown; e.g. 40
     * rows with 25 unread put the tap target at row 16.
     */
    private void countNotRead() {
        if (mChatWindowData.getCountNotRead() >= PAGE_SIZE) {
            mUnReadLayout.setVisibility(View.VISIBLE);
            mUnReadTextView.setText(mContext.getString(R.string.tt_conver_unread_layout_text, "" + mChatWindowData.getCountNotRead()));

            mChatView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    if (firstVisibleItem <= mChatView.getCount()
                            - mChatWindowData.getCountNotRead()) {
                        mUnReadLayout.setVisibility(View.GONE);
                        mChatWindowData.setCountNotRead(0);
                    }
                }
            });

            mUnReadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mChatView.setSelection(
                            mChatView.getCount()
                                    - mChatWindowData.getCountNotRead()
                                    + 1);
                    mUnReadLayout.setVisibility(View.GONE);
                    mChatWindowData.setCountNotRead(0);
                }
            });
        }
    }

    /**
     * Shows a non-empty page and always ends the refresh, so an empty reply still releases the
     * pull state.
     */
    private void updateListViewData(List<DialogueVo> dvs, boolean isFirst) {
        if (dvs != null && dvs.size() > 0) {
            showData(dvs, isFirst);
        }
        closeLoadingToast();
    }

    /**
     * Does nothing for a null name or one equal to the current title. Otherwise updates the title
     * bar, sends the rename, and renames the stored row or, with no row held, asks for a group
     * refresh.
     */
    public void updateGroupName(String groupName) {
        if (groupName == null || groupName.equals(mChatCtrolCallback.getTitle())) {
            return;
        }

        mChatCtrolCallback.updateTitle(groupName);
        updateTitle(groupName);

        if (messageVo != null) {
            updateLocalGroupName(groupName);
        } else {
            MupCommandsCenter.execute(TTMessageCommandIds.GROUP_REFRESH);
        }
    }

    /**
     * Sends the current user's id to updateAffiliatedUser, deletes this topic's conversation row
     * at once without waiting for the reply, and closes the window.
     */
    public void updateGroupInfo() {
        List<String> me = new ArrayList<String>();
        me.add(TTCoreUserInfo.getInstance().getUserId());
        TTMessageBCManager.getInstance().getConversationBC()
                .updateAffiliatedUser(mChatWindowData.getTopicId(), null, me, handler, CHANDUSERHANDLER);
        MsgHistoryDB.getInstance(mContext)
                .delete(mChatWindowData.getTopicId(),
                        TTCoreUserInfo.getInstance().getUserId());

        mChatCtrolCallback.dismiss();
    }

    /**
     * Keeps the dialog for later member refreshes and routes its events: member changes go to
     * updateMembers, renames repeat updateGroupName's steps, leaving repeats updateGroupInfo, and
     * the sound, collect and sticky switches update local storage and the server.
     */
    public void showMemberDialog(BaseChatDetailsDialog memeberDialog) {
        mMemberManageDialog = memeberDialog;
        mMemberManageDialog
                .setMemberChangedListener(new BaseChatDetailsDialog.MemberChangedListener() {

                    @Override
                    public void memberChanged(List<MessageContact> members) {
                        updateMembers(members);
                    }

                    @Override
                    public void onGroupNameChanged(String groupName) {

                        if (groupName == null || groupName.equals(mChatCtrolCallback.getTitle())) {
                            return;
                        }

                        mChatCtrolCallback.updateTitle(groupName);
                        updateTitle(groupName);

                        if (messageVo != null) {
                            updateLocalGroupName(groupName);
                        } else {
                            MupCommandsCenter.execute(TTMessageCommandIds.GROUP_REFRESH);
                        }
                    }

                    @Override
                    public void outGroup() {
                        List<String> me = new ArrayList<String>();
                        me.add(TTCoreUserInfo.getInstance().getUserId());
                        TTMessageBCManager
                                .getInstance()
                                .getConversationBC()
                                .updateAffiliatedUser(
                                        mChatWindowData.getTopicId(), null, me,
                                        handler, CHANDUSERHANDLER);
                        MsgHistoryDB
                                .getInstance(mContext)
                                .delete(mChatWindowData.getTopicId(),
                                        TTCoreUserInfo.getInstance()
                                                .getUserId());
                        mChatCtrolCallback.dismiss();
                    }

                    // The stored alert flag is the opposite of the switch, so a checked switch
                    // saves messageAlert false. A settings row is created on the first change and
                    // updated afterwards, and the row is then sent to the server.
                    @Override
                    public void onSoundChanged(boolean isCheck) {
                        if (mChatCtrolCallback != null) {
                            mChatCtrolCallback.updateSoundView(isCheck);
                        }
                        UserSettingDB usDB = UserSettingDB
                                .getInstance(mContext);
                        UserSettingVo userSettingVo = usDB.query(mChatWindowData.getTopicId(),
                                TTCoreUserInfo.getInstance().getUserId());
                        if (userSettingVo == null) {
                            userSettingVo = new UserSettingVo();
                            userSettingVo.setMessageAlert(!isCheck);
                            userSettingVo.setTopicId(mChatWindowData.getTopicId());
                            userSettingVo.setAppId(mChatWindowData.getAppId());
                            userSettingVo
                                    .setUserId(TTCoreUserInfo.getInstance()
                                            .getUserId());
                            usDB.save(userSettingVo);
                        } else {
                            userSettingVo.setMessageAlert(!isCheck);
                            usDB.update(userSettingVo);
                        }
                        TTMessageBCManager.getInstance().getUserSettingOpt()
                                .saveUserSetting(userSettingVo, handler,
                                        NOTSOUND_HANDLER);
                    }

                    // Sends 1 or 0 to the server, loads messageVo if none is held, stores the same
                    // value on it and mirrors the state in the window data so the list row
                    // matches.
                    @Override
                    public void onCollectChanged(boolean isChecked) {
                        int collected = isChecked ? 1 : 0;
                        TTMessageBCManager.getInstance().getConversationBC()
                                .setMyCollectionFavoriteConver(mChatWindowData.getTopicId(), collected);
                        if (messageVo == null) {
                            String userId = TTCoreUserInfo.getInstance().getUserId();
                            messageVo = MsgHistoryDB.getInstance(mContext).find(mChatWindowData.getTopicId(), userId);
                        }
                        if (messageVo != null) {
                            messageVo.setCollected(collected);
                            MsgHistoryDB.getInstance(mContext).update(messageVo);
                        }

                        mChatWindowData.setCollected(isChecked);
                    }

                    // Same steps as the collect switch, using 1 or 0 for sticky.
                    @Override
                    public void onSticked(boolean isSticky) {
                        int type = isSticky ? 1 : 0;
                        TTMessageBCManager.getInstance().getConversationBC()
                                .setConverSticky(mChatWindowData.getTopicId(), type);
                        if (messageVo == null) {
                            String userId = TTCoreUserInfo.getInstance().getUserId();
                            messageVo = MsgHistoryDB.getInstance(mContext).find(mChatWindowData.getTopicId(), userId);
                        }

                        if (messageVo != null) {
                            messageVo.setSticky(isSticky ? 1 : 0);
                            MsgHistoryDB.getInstance(mContext).update(messageVo);
                        }

                        mChatWindowData.setSticky(isSticky);
                    }

                });
        mMemberManageDialog.show();
    }

    /**
     * Acts only when a row is already held: it is rebuilt from the server copy when that has text,
     * and its time is set from the server date; a null messageVo stays null.
     */
    private void updateDialogueVo(DialogueVo dialogueVo) {
        if (messageVo != null && dialogueVo != null && dialogueVo.getDialogueInfo() != null) {
            messageVo = InfoUtil.dialogueVo2Info(dialogueVo);
        }
        if (messageVo != null && dialogueVo != null && dialogueVo.getCreateDate() != null) {
            messageVo.setTime(dialogueVo.getCreateDate().getTime());
        }
    }

    /**
     * Updates, never inserts, the cached talk for this item: a failed send gets status 2, and
     * before is 1 when the list holds more than one row, else 0. A talk not yet cached is left
     * alone.
     */
    private void saveSendMsgInfo(DialogueVo vo, Boolean isSendSuccess) {
        Talk talk = new Talk(vo);
        if (!isSendSuccess) {
            talk.setStatus(2);
        }
        int currentLast = mChatView.getCount();
        if (currentLast > 1) {
            talk.setBefore(1);
        } else {
            talk.setBefore(0);
        }
        if (ChatHistoryDB.getInstance(mContext.getApplicationContext()).findById(talk.getId()) != null) {
            ChatHistoryDB.getInstance(mContext.getApplicationContext()).update(talk);
        }
    }

    /**
     * Adds the page to the view. If the list was empty or isShowLast is set, a jump to the end is
     * posted; otherwise the row at the index equal to the added count is selected, so after 20
     * rows are added above, row 20, the former first row, stays at the top.
     */
    private void showData(final List<DialogueVo> newDataList, boolean isShowLast) {
        boolean isOpenChatWindow = false;
        if (mChatView.getCount() == 0) {
            isOpenChatWindow = true;
        }
        mChatView.addList(newDataList, mChatWindowData.getConversationType(), true);
        if (isOpenChatWindow || isShowLast) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mChatView.setSelection(mChatView.getCount());
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mChatView.requestFocusFromTouch();
                    mChatView.setSelection(newDataList.size());
                }
            });
        }
    }

    /**
     * Selects the row after index when the list has at least that many rows; e.g. index 5 in a
     * 10-row list selects row 6.
     */
    public void showSkipItem(int index) {
        if (mChatView.getCount() >= index) {
            mChatView.setSelection(index + 1);
        }
    }

    /**
     * Copies the cached voice-read status onto the first attachment of each dialogue that already
     * has a cached talk.
     */
    private void checkRadioRead(List<DialogueVo> dvs) {
        for (DialogueVo item : dvs) {
            Talk talk = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findById(item.getTopicItemId());
            if (talk != null) {
                if (ListUtils.isNotNull(item.getAttachsVo())) {
                    item.getAttachsVo().get(0).setRadioReadStatus(talk.getRadioReadStatus());
                }
            }
        }
    }

    /**
     * Routes a push: a retract for this topic replaces the item's text and returns whether the
     * view changed it, with parse errors swallowed as false; a remove for this topic deletes the
     * item, and any remove returns true; all other pushes go to showChatPushMsg.
     */
    public boolean dispatchPullMsg(PushMsgVo msg) {

        boolean flag = false;
        if ("RetractDirective".equals(msg.getListenFlag())) {
            try {
                RetractDirectiveVo vo = JSON.parseObject(msg.getExtras().toString(), RetractDirectiveVo.class);
                if (mChatView != null && mChatWindowData.getTopicId() != null && mChatWindowData.getTopicId().equals(vo.getTopicId())) {
                    DialogueVo dv = new DialogueVo();
                    dv.setTopicItemId(vo.getTopicItemId());
                    dv.setDialogueInfo(vo.getDialogueInfo());
                    flag = mChatView.updateRetractDireCtiverItem(dv);
                }
            } catch (Exception e) {
            }


        } else if ("RemoveDirective".equals(msg.getListenFlag())) {
            RetractDirectiveVo vo = JSON.parseObject(msg.getExtras().toString(), RetractDirectiveVo.class);
            if (mChatWindowData.getTopicId() != null && mChatWindowData.getTopicId().equals(vo.getTopicId())) {
                mChatView.removeItem(vo.getTopicItemId());
            }
            flag = true;
        } else {
            flag = showChatPushMsg(msg);
        }
        return flag;
    }

    /**
     * A push for this topic is written to the conversation row, updates its cached talk and
     * renames the window when a push that is not person-to-person carries a name. It is added to
     * the list only if its topic item id is not shown yet, and the list follows to the end only
     * when the last row was visible. A push for another topic is read as a member change, shown as
     * a group-user item when it carries an old topic id, and returns false.
     */
    private boolean showChatPushMsg(PushMsgVo msg) {
        DialogueVo dialogueVo = JSON.parseObject(msg.getExtras().toString(), DialogueVo.class);
        dialogueVo.setServerData(true);
        String userId = TTCoreUserInfo.getInstance().getUserId();

        String currentCompanyCode = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
        dialogueVo.setBuzzId(mChatWindowData.getBuzzId());
        dialogueVo.setBuzzType(mChatWindowData.getBuzzType());
        boolean flag = false;
        if (mChatWindowData.getTopicId() != null && mChatWindowData.getTopicId().equals(dialogueVo.getTopicId())) {
            if (MsgHistoryDB.getInstance(mContext.getApplicationContext()).find(dialogueVo.getTopicId(), userId) != null) {
                MsgHistoryDB.getInstance(mContext.getApplicationContext()).update(InfoUtil.dialogueVo2Info(dialogueVo), userId);
            } else {
                MsgHistoryDB.getInstance(mContext.getApplicationContext()).save(InfoUtil.dialogueVo2Info(dialogueVo), userId, currentCompanyCode);
            }
            saveSendMsgInfo(dialogueVo, true);
            if (dialogueVo.getConverTopicVo() != null
                    && dialogueVo.getConverTopicVo().getContactsName() != null
                    && dialogueVo.getConverTopicVo().getTopicType() != ConversationType.personToPerson.getCode()) {
                mChatWindowData.setSessionName(dialogueVo.getConverTopicVo().getContactsName());
                if (mContext instanceof BaseChatWindowActivity) {
                    ((BaseChatWindowActivity) mContext).updateTitleText(mChatWindowData.getSessionName());
                }
            }
            if (mChatView != null) {
                int scrollFlag = 1;
                // E.g. with 30 rows and the last visible at index 29 the list follows; with the
                // last visible at 20 it stays put.
                if (mChatView.getLastVisiblePosition() < mChatView.getCount() - 1) {
                    scrollFlag = 0;
                }
                if (mChatView.getItemtData(dialogueVo.getTopicItemId()) == null) {
                    mChatView.addItemData(dialogueVo,
                            mChatWindowData.getConversationType());
                    if (scrollFlag != 0) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showLastData();
                            }
                        }, 100);
                    }
                }
            }
            flag = true;
        } else {
            ConverAffiUsersVo usersVo = JSON.parseObject(msg.getExtras().toString(),
                    ConverAffiUsersVo.class);
            if (!TextUtils.isEmpty(usersVo.getOldTopicId())) {
                mChatView.addGroupUserItem(usersVo);
            }
        }
        // Every push, whether or not it was handled, clears isLastMsgSelf.
        isLastMsgSelf = false;
        return flag;
    }

    /**
     * The order map is created on the first send, so a lookup before any send returns null.
     */
    private String getSendingItem(int handWhat) {
        return sendingList == null ? null : sendingList.get(handWhat);
    }

    private void addSendingItem(int handWhat, String id) {
        if (sendingList == null) {
            sendingList = new HashMap<Integer, String>();
        }
        sendingList.put(handWhat, id);
    }

    private void removeSendingItem(int handWhat) {
        if (sendingList != null) {
            sendingList.remove(handWhat);
        }
    }

    public void setChatCtrolCallBack(ChatCtrolCallBack chatCtrolCallBack) {
        mChatCtrolCallback = chatCtrolCallBack;

    }

    public void setMessageVo(MessageInfo messageVo) {
        this.messageVo = messageVo;
    }

    /**
     * Shows the progress view on the row whose id matches the transfer.
     */
    @Override
    public void start(String id) {
        mChatView.changeProgressView(id, true);
    }

    /**
     * A transfer counts as cancelled when the view's upload cancel list holds the id, or else when
     * its download record has status 4.
     */
    @Override
    public boolean isCanceled(String id) {
        boolean canceled = false;
        if (mChatView.getMyUploadCancelList().contains(id)) {
            canceled = true;
        } else {
            String userId = TTCoreUserInfo.getInstance().getUserId();
            AttachsVo cancelAttach = DownFileHistoryDB.getInstance(mContext).findByTopicItemId(id, userId);
            if (cancelAttach != null) {
                canceled = cancelAttach.getDownStatus() == 4;
            }
        }
        return canceled;
    }

    /**
     * Cancelled uploads only trigger a redraw. Other transfers upsert a download record by
     * attachment id with the progress, the topic item id and status 3. View work is posted to
     * handler, and only every 60th call redraws; with an empty list the upload-transfer command is
     * fired instead.
     */
    @Override
    public void transferred(final String id, int progress, String spId) {
        if (mChatView.getMyUploadCancelList().contains(id)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mChatView.notifyDataSetChanged();
                }
            });
        } else {
            String userId = TTCoreUserInfo.getInstance().getUserId();
            AttachsVo attachsVo = DownFileHistoryDB.getInstance(mContext).findByAttachsId(id, userId);
            if (attachsVo != null) {
                attachsVo.setAttachsId(id);
                attachsVo.setDownProgress(progress);
                attachsVo.setTopicItemId(spId);
                attachsVo.setDownStatus(3);
                DownFileHistoryDB.getInstance(mContext).update(attachsVo);
            } else {
                AttachsVo saveItem = new AttachsVo();
                saveItem.setAttachsId(id);
                saveItem.setDownProgress(progress);
                saveItem.setTopicItemId(spId);
                saveItem.setUserId(TTCoreUserInfo.getInstance().getUserId());
                saveItem.setDownStatus(3);
                DownFileHistoryDB.getInstance(mContext).insert(saveItem);
            }
            mTransferCount++;
            // E.g. the 60th, 120th and 180th calls redraw, and all calls between them only write
            // the record.
            if (mTransferCount % 60 == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatView.getDataList().size() == 0) {
                            MupCommandsCenter.execute(TTMessageCommandIds.UPDATE_UPLOAD_FILE_TRANSFER);
                        } else {
                            mChatView.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the download record to status 1 when it exists, and redraws when the id is non-empty.
     */
    @Override
    public void error(String id) {
        String userId = TTCoreUserInfo.getInstance().getUserId();
        AttachsVo attachsVo = DownFileHistoryDB.getInstance(mContext).findByAttachsId(id, userId);
        if (attachsVo != null) {
            attachsVo.setDownStatus(1);
            DownFileHistoryDB.getInstance(mContext).update(attachsVo);
        }
        if (!TextUtils.isEmpty(id)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mChatView.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Reads the traffic counter again for types other than "1", sets the download record to status
     * 2 and redraws, or fires the upload-done command when the list is empty. If the list still
     * holds an item with this id, it is sent as a message with the uploaded file id and flagged as
     * server data.
     */
    @Override
    public void finished(final String id, final FileInfo info) {
        if (!info.getContextType().equals("1")) {
            TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_FILE);
        }
        String userId = TTCoreUserInfo.getInstance().getUserId();
        AttachsVo attachsVo = DownFileHistoryDB.getInstance(mContext).findByAttachsId(id, userId);
        info.getPath();
        if (attachsVo != null) {
            attachsVo.setDownStatus(2);
            DownFileHistoryDB.getInstance(mContext).update(attachsVo);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mChatView.getDataList().size() == 0) {
                    Object[] obj = new Object[]{id, info};
                    MupCommandsCenter.execute(TTMessageCommandIds.UPDATE_UPLOAD_FILE_DONE, obj);
                } else {
                    mChatView.notifyDataSetChanged();
                }
            }
        });

        // The lookup uses the transfer id, which for uploads is the row's topic item id given to
        // upLoadFile.
        DialogueVo dv = mChatView.getItemtData(id);
        if (dv != null) {
            String fileId = info.getFileId();
            List<AttachsVo> attachsVos = dv.getAttachsVo();
            if (attachsVos != null && attachsVos.size() > 0) {
                saveAttachMsg(dv, fileId, attachsVos);

                if (mChatView != null) {
                    dv.setServerData(true);
                }
            }
        }
    }

    public DialogueVo getLastDialogueVo() {
        return mChatView == null ? null : mChatView.getItem(mChatView.getCount() - 1);
    }

    /**
     * Skipped without a topic id; the reply on handler may trigger a one-off main list refresh.
     */
    public void setReadStatus() {
        if (TTMessageBCManager.getInstance().getConversationBC() != null
                && !TextUtils.isEmpty(mChatWindowData.getTopicId())) {
            TTMessageBCManager.getInstance().getConversationBC().setConversationReaded(mChatWindowData.getTopicId(), true, handler, SET_READ_STATUS);
        }
    }

    public String getmUserId() {
        return TTCoreUserInfo.getInstance().getUserId();
    }

    public void showCantactInfo(String userId) {
        if (mChatCtrolCallback != null) {
            mChatCtrolCallback.showCantactInfo(userId);
        }
    }

    void addAtUser(String userId) {
        if (mChatCtrolCallback != null) {
            mChatCtrolCallback.atUser(userId);
        }
    }

    public void addAtUser(MessageContact mc) {
        if (mChatCtrolCallback != null) {
            mChatCtrolCallback.atUser(mc);
        }
    }

    public void addAtUserList(MessageContact userVo) {
        mAtUserList.add(userVo);
    }

    public List<MessageContact> getAtUserList() {
        return mAtUserList;
    }

    public void clearAtUserList() {
        mAtUserList.clear();
    }

    /**
     * Distinct ids in pick order, e.g. picks A, B, A give A and B; always returns a list, possibly
     * empty.
     */
    private List<String> getAtUserIdList() {
        List<String> res = new ArrayList<String>(0);
        if (mAtUserList != null && mAtUserList.size() > 0) {
            for (MessageContact userVo : mAtUserList) {
                if (!res.contains(userVo.getUserId())) {
                    res.add(userVo.getUserId());
                }
            }
        }

        return res;
    }

    public void setLongRunnable(Runnable run) {
        mChatView.setLongRunnable(run);
    }

    /**
     * Expression images load asynchronously, and each finished load redraws the list.
     */
    @Override
    public void loadImageCallBack() {
        if (mChatView != null) {
            mChatView.notifyDataSetChanged();
        }
    }

    /**
     * Window-side operations the presenter calls, set with setChatCtrolCallBack. Several uses
     * (member display, dismiss, title reads and updates) are not null-checked, so it must be set
     * before those paths run.
     */
    public interface ChatCtrolCallBack {

        public void dismiss();

        public void showMessageMenber(ContactGroupVo groupVo);

        public void updateSoundView(boolean sound);

        public void updateTitle(String title);

        public String getTitle();

        public void atUser(String userId);

        public void atUser(MessageContact mc);

        public void showCantactInfo(String userId);

        public void refreshComplete();

        public void openChannelView(DialogueVo dialogueVo);

    }

    /**
     * Remembers the item and asks whether the user may forward it; the reply on handler opens the
     * channel view only on true.
     */
    public void startChannelItemDetail(DialogueVo dialogueVo) {
        mChannelDialogueVo = dialogueVo;
        TTMessageBCManager.getInstance().getChannelOpt().currentUserCanForward(mChannelDialogueVo.getChannelItemCardVo().getChannelItemId(), handler, GET_CHANNEL_ITEM_FINISH);
    }

    /**
     * Must be called before any history load that can show 20 or more unread messages.
     */
    protected void setUnReadView(LinearLayout noreadLayout,
                                 TextView noreadTextView) {
        mUnReadLayout = noreadLayout;
        mUnReadTextView = noreadTextView;
    }

    public ChatWindowData getChatWindowData() {
        return mChatWindowData;
    }

    /**
     * Asks the main list to refresh only when a send succeeded while the topic id is still empty.
     */
    public void refreshMsg() {
        if (isSendData
                && TextUtils.isEmpty(mChatWindowData.getTopicId())) {
            MupCommandsCenter.execute(TTMessageCommandIds.MSG_MAIN_REFRESH);
        }
    }

    public ConversationListVo getConversationListVo() {
        return mConversationListVo;
    }

    public int getOpenBigImage() {
        return openBigImage;
    }

    public void setOpenBigImage(int openBigImage) {
        this.openBigImage = openBigImage;
    }

    private RedPackDialog mRedPackDialog;

    /**
     * The reply on handler shows the pack through startPackDialog when it carries one.
     */
    public void requestRedPackageInfo(String redPackageId) {
        TTMessageBCManager.getInstance().getConversationBC().getPack(redPackageId, handler, HANDLER_GET_REDPACKAGE_INFO);
    }

    /**
     * A pack the user already gained opens the result page in the in-app browser, with pack and
     * user ids as query parameters and the server session attached; its title-bar button opens the
     * detail page for the current company. A pack not yet gained opens a new RedPackDialog each
     * time.
     */
    public void startPackDialog(RedPackVo packVo) {
        if (packVo.getGained()) {
            WebBrowserVo vo = new WebBrowserVo();
            vo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + mContext.getString(R.string.tt_message_redpacket_html5_result)
                    + "?packId=" + packVo.getId() + "&userId=" + TTCoreUserInfo.getInstance().getUserId());
            vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
            vo.getTitlebarVo().setBgColorResId(R.color.tt_message_redpacket_title_bg_color);
            vo.getTitlebarVo().setTitleText(mContext.getString(R.string.tt_message_redpacket_title));
            List<TitlebarBtnVo> rightBtns = new ArrayList<TitlebarBtnVo>(1);
            TitlebarBtnVo rightBtn = new TitlebarBtnVo();
            rightBtn.setText(mContext.getString(R.string.tt_message_redpacket_title_righttext));
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebBrowserVo vo = new WebBrowserVo();
                    vo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + mContext.getString(R.string.tt_message_redpacket_html5_detail)
                            + "?currentCompanyCode=" + TTCoreUserInfo.getInstance().getCurrentCompanyCode());
                    vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
                    vo.getTitlebarVo().setBgColorResId(R.color.tt_message_redpacket_title_bg_color);
                    vo.getTitlebarVo().setTitleText(mContext.getString(R.string.tt_message_redpacket_title_righttext));
                    vo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
                    WebBrowserManager.getInstance(mContext).openPureWebBrowser(mContext, vo);
                }
            });
            rightBtns.add(rightBtn);
            vo.getTitlebarVo().setRightBtns(rightBtns);
            vo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
            WebBrowserManager.getInstance(mContext).openPureWebBrowser(mContext, vo);
        } else {
            mRedPackDialog = new RedPackDialog(mContext, packVo);
            mRedPackDialog.setCanceledOnTouchOutside(true);
            if (mRedPackDialog != null && !mRedPackDialog.isShowing()) {
                mRedPackDialog.show();
            }
        }
    }

    /**
     * Handles chat creation, member, participant and incremental replies. A reply that is not OK
     * shows a toast and closes the refresh through mHandler. Cases that return do all their own
     * work; cases that break go on to the shared tail, which stores members, picture, manager flag
     * and the talks tagged with sourceType, then reads a local page.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler2() {
        mHandler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                    // talkLastDate starts as the oldest visible date; the initial and incremental
                    // cases clear it so the tail reads the newest page.
                    Date talkLastDate = mFirstMsgTime;
                    int sourceType = -1;

                    switch (msg.what) {
                        // These codes need no extra work and go straight to the shared tail.
                        case GET_LIST_DATA_TAG:
                        case GET_DEFAULT_DATA_TAG2:
                            break;
                        // Initial chat talks are tagged with source type 0 and read from the
                        // newest page.
                        case HANDLER_GET_INITCHAT_TALKS:
                            mChatView.closeProgressDialog();
                            sourceType = 0;
                            isIncrementalUpdate = true;
                            talkLastDate = null;
                            break;
                        case GET_INCREMENTALUPDATE_UPDATE_TAG:
                            isIncrementalUpdate = true;
                            talkLastDate = null;
                            break;
                        // Fills members only when none are known and takes the chat picture when
                        // one is given; a missing page still closes the refresh.
                        case GET_PARTICIPANT_LIST_TAG: {
                            ConversationListVo participantListVo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            if (participantListVo != null) {
                                if (ListUtils.isNull(mChatWindowData.getUserList())
                                        && participantListVo != null) {
                                    List<MessageContact> list = ContactsUtil.convert(participantListVo.getParticipants());
                                    mChatWindowData.setUserList(list);
                                }

                                if (participantListVo.getConverVo() != null && participantListVo.getConverVo().getTopicPicId() != null) {
                                    mChatWindowData.setGroupPicId(participantListVo.getConverVo().getTopicPicId());
                                }
                            } else {
                                mHandler.obtainMessage(HANDLER_CLOSE_PROGRESS_DIALOG).sendToTarget();
                            }
                        }
                        // falls through to the incremental handling
                        case GET_ALL_START_END_TIME_TAG: {
                            // Saves new dialogues with the plain saveHistory, then shows the
                            // newest local page as new history; it returns before the shared tail.
                            ConversationListVo incrementalChatListVo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            List<DialogueVo> incrementalDialogueVo = incrementalChatListVo.getDialogues();
                            if (ListUtils.isNotNull(incrementalDialogueVo)) {
                                saveHistory(incrementalDialogueVo);
                                getLocalHistory(null, true, SHOW_NEW_HISTORY_TAG, true);
                            }
                            return;
                        }
                        // After a chat is created or found: copies the manager flag, members
                        // (firing the member-loaded command when the list was empty) and picture.
                        // An unknown topic id is taken from the reply; for topic type 1 the first
                        // other participant's picture becomes the chat picture, otherwise a
                        // conversation row is saved. Topic type 1 shows the returned dialogues
                        // reversed and turns off initial loading; other types ask the view to
                        // refresh the summary. A null reply closes the window.
                        case HANDLER_CREATE_NEW_CHAT: {
                            ConversationListVo newChatListVo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            if (newChatListVo != null) {
                                mChatWindowData.setManager(newChatListVo.getIsManager() == 1);
                                if (ListUtils.isNull(mChatWindowData.getUserList())) {
                                    List<MessageContact> list = ContactsUtil.convert(newChatListVo.getParticipants());
                                    mChatWindowData.setUserList(list);
                                    MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_LOAD_TEMP_GROUP_MEMBERS_COMPLETED);
                                }
                                if (newChatListVo.getConverVo() != null && newChatListVo.getConverVo().getTopicPicId() != null) {
                                    mChatWindowData.setGroupPicId(newChatListVo.getConverVo().getTopicPicId());
                                }

                                if (TextUtils.isEmpty(mChatWindowData.getTopicId())) {
                                    mChatWindowData.setTopicId(newChatListVo.getTopicId());
                                    if (newChatListVo.getConverVo().getTopicType() == 1) {
                                        List<ParticipantsVo> participantsList = newChatListVo.getParticipants();
                                        for (ParticipantsVo participantsVo : participantsList) {
                                            if (!participantsVo.getUserId().equals(TTCoreUserInfo.getInstance().getUserId())) {
                                                mChatWindowData.setGroupPicId(participantsVo.getUserPicId());
                                                break;
                                            }
                                        }
                                    } else {
                                        saveMsg();
                                    }
                                }

                                if (newChatListVo.getConverVo().getTopicType() == 1) {
                                    List<DialogueVo> dialogueVos = newChatListVo.getDialogues();
                                    if (ListUtils.isNotNull(dialogueVos)) {
                                        Collections.reverse(dialogueVos);
                                        updateListViewData(dialogueVos, false);
                                    }
                                    mNeedInitChatData = false;
                                } else {
                                    mChatView.refreshChatSimpleInfoToUI(mChatWindowData.getTopicId(), mChatWindowData.getGroupId(), mChatWindowData.getUserId());
                                }
                            } else {
                                mChatView.closeChatWindow();
                            }
                            return;
                        }
                        // Replaces the members from the reply, runs showMembers again, which now
                        // takes its non-loading branch, and saves the conversation row.
                        case HANDLER_GET_PERSON: {
                            ConversationListVo chatListVo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                            if (chatListVo != null) {
                                List<MessageContact> list = ContactsUtil.convert(chatListVo.getParticipants());
                                mChatWindowData.setUserList(list);

                                showMembers();
                                saveMsg();
                            } else {
                                mChatView.showToast(mContext.getString(R.string.tt_message_chat_load_members_info_failure));
                            }

                            mChatView.closeProgressDialog();
                            return;
                        }
                        default:
                            return;
                    }

                    ConversationListVo conversationListVo = (ConversationListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                    if (conversationListVo != null) {
                        mChatWindowData.setManager(conversationListVo.getIsManager() == 1);
                        if (ListUtils.isNull(mChatWindowData.getUserList())) {
                            List<MessageContact> list = ContactsUtil.convert(conversationListVo.getParticipants());
                            mChatWindowData.setUserList(list);
                            MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_LOAD_TEMP_GROUP_MEMBERS_COMPLETED);
                        }

                        if (conversationListVo.getConverVo() != null && conversationListVo.getConverVo().getTopicPicId() != null) {
                            mChatWindowData.setGroupPicId(conversationListVo.getConverVo().getTopicPicId());
                        }

                        // Each saved talk is tagged with sourceType: -1 by default, 0 for initial
                        // chat talks.
                        List<DialogueVo> dvs = conversationListVo.getDialogues();
                        if (dvs != null) {
                            List<Talk> talks = TalkUtils.deconvert(dvs);
                            if (ListUtils.isNotNull(talks)) {
                                for (int i = 0; i < talks.size(); i++) {
                                    talks.get(i).setMsgSourceType(sourceType);
                                }
                            }
                            saveTalkHistory(talks);
                        }
                        if (TextUtils.isEmpty(mChatWindowData.getTopicId())) {
                            mChatWindowData.setTopicId(conversationListVo.getTopicId());
                            if (dvs == null && conversationListVo.getConverVo().getTopicType() != 1) {
                                saveMsg();
                            }
                        }

                        // An empty page closes the refresh here, because getLocalHistory may find
                        // nothing to post.
                        if (dvs == null || dvs.size() == 0) {
                            mHandler.obtainMessage(HANDLER_CLOSE_PROGRESS_DIALOG).sendToTarget();
                        }
                        // Reads a local page from talkLastDate (null means the newest) and posts
                        // it as network history, which clears the list first; mNeedInitChatData
                        // picks the 1 ms shift in getLocalTalk.
                        getLocalHistory(talkLastDate, mNeedInitChatData, GET_NETWORK_HISTORY_TAG, false);
                    } else {
                        mHandler.obtainMessage(HANDLER_CLOSE_PROGRESS_DIALOG).sendToTarget();
                    }
                } else {
                    mChatView.showToast(ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
                    mHandler.obtainMessage(HANDLER_CLOSE_PROGRESS_DIALOG).sendToTarget();
                }
            }
        };
    }

    /**
     * Pull guard: set by getHistoryData and cleared only by HANDLE_LIST_REFRESH_COMPLATION.
     */
    private boolean mIsRefreshing = false;
    /**
     * Passed as firstShow in the shared tail of mHandler2; set to false after a topic-type-1 chat
     * is created.
     */
    private boolean mNeedInitChatData = true;

    /**
     * Looks up or creates the conversation by kind with a first page of 20: person-to-person by
     * peer id, temporary group by member ids plus the temp-group data source, anything else by
     * group id; every reply arrives on mHandler2 as HANDLER_CREATE_NEW_CHAT.
     */
    private void createNewChat() {
        int chatType = mChatWindowData.getConversationType();
        if (chatType == ConversationType.personToPerson.getCode()) {
            TTMessageBCManager.getInstance().getConversationBC().queryPersonConver(mChatWindowData.getUserId(), null, PAGE_SIZE, mHandler2, HANDLER_CREATE_NEW_CHAT);
        } else if (chatType == ConversationType.tempGroup.getCode()) {
            TTMessageBCManager.getInstance().getConversationBC().queryTempGroupConver(ContactsUtil.getUsersIdList(mChatWindowData.getUserList()), null, PAGE_SIZE, addTempGroupDatasource, mHandler2, HANDLER_CREATE_NEW_CHAT);
        } else {
            TTMessageBCManager.getInstance().getConversationBC().queryGroupConver(mChatWindowData.getGroupId(), null, PAGE_SIZE, mHandler2, HANDLER_CREATE_NEW_CHAT);
        }
    }

    /**
     * Continues incremental sync from the talk found by findLastByTopicIdAndSourceType2 and stops
     * when there is none; replies go to byDateBackCall, which calls back here while batches of 300
     * or more arrive.
     */
    private void getAllByDateTalk() {
        Talk talk = ChatHistoryDB.getInstance(mContext.getApplicationContext())
                .findLastByTopicIdAndSourceType2(mChatWindowData.getTopicId());
        if (talk != null) {
            TTMessageBCManager.getInstance().getConversationBC()
                    .queryConversationByDate(mChatWindowData.getTopicId(),
                            new Date(talk.getTime()), PAGE_SIZE, 1, byDateBackCall,
                            GET_INCREMENTALUPDATE_UPDATE_TAG);
        }
    }

    /**
     * Reads one local page and posts it to mHandler. The page size is the unread count when that
     * exceeds 20, else 20, e.g. 35 unread read 35. For pages that are not new the code becomes
     * GET_LOACL_HISTORY_TAG (append) unless isIncrementalUpdate is set, which is then cleared and
     * the caller's code kept. Returns false and posts nothing when no talks are found.
     */
    public synchronized boolean getLocalHistory(Date lastDate, boolean firstShow, int handlerWhat, boolean isNewMsg) {
        boolean loaded = false;
        int pageSize;
        if (mChatWindowData.getCountNotRead() > PAGE_SIZE) {
            pageSize = mChatWindowData.getCountNotRead();
        } else {
            pageSize = PAGE_SIZE;
        }
        List<Talk> talks = getLocalTalk(lastDate, pageSize, firstShow);
        if (talks != null && talks.size() != 0) {
            List<DialogueVo> dvs = TalkUtils.convert(talks);
            if (!isNewMsg) {
                if (isIncrementalUpdate) {
                    isIncrementalUpdate = false;
                } else {
                    handlerWhat = GET_LOACL_HISTORY_TAG;
                }
            }
            mHandler.obtainMessage(handlerWhat, dvs).sendToTarget();
            loaded = true;
        }
        return loaded;
    }

    private boolean hasLocalHistory() {
        List<Talk> talks = getLocalTalk(null, 1, false);
        return ListUtils.isNotNull(talks);
    }

    /**
     * With no topic id returns an empty list. With lastDate it passes that time shifted by 1 ms,
     * up when firstShow and down otherwise, e.g. 1000 becomes 1001 or 999; without lastDate it
     * reads the newest talks.
     */
    private List<Talk> getLocalTalk(Date lastDate, int pageSize, boolean firstShow) {
        List<Talk> talks = new ArrayList<Talk>();
        if (!TextUtils.isEmpty(mChatWindowData.getTopicId())) {
            if (lastDate != null) {
                long mLastTime = lastDate.getTime();
                if (firstShow) {
                    mLastTime++;
                } else {
                    mLastTime--;
                }
                talks = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findHistoryByTopicId(mChatWindowData.getTopicId(), mLastTime, pageSize);
            } else {
                talks = ChatHistoryDB.getInstance(mContext.getApplicationContext()).findLastByTopicId(mChatWindowData.getTopicId(), pageSize);
            }
        }
        return talks;
    }

    private void saveTalkHistory(List<Talk> talks) {
        ChatHistoryDB.getInstance(mContext.getApplicationContext()).save(talks);
    }

    /**
     * Plain cache save used by mHandler2 and byDateBackCall; the handler's own version also links
     * the page to the current list.
     */
    private void saveHistory(List<DialogueVo> dvs) {
        List<Talk> talks = TalkUtils.deconvert(dvs);
        ChatHistoryDB.getInstance(mContext.getApplicationContext()).save(talks);
    }

    /**
     * Creates a conversation row only when none exists for this topic and user. Its name joins
     * member names with slashes and drops the last one, e.g. Ann and Bo give Ann/Bo, with a fixed
     * notice as its text and the current time; the member list must hold at least one entry,
     * because the trailing slash is removed unconditionally.
     */
    private void saveMsg() {
        MessageInfo saveInfo = MsgHistoryDB.getInstance(mContext.getApplicationContext()).find(mChatWindowData.getTopicId(), TTCoreUserInfo.getInstance().getUserId());

        if (saveInfo == null) {
            MessageInfo msgInfo = new MessageInfo();
            msgInfo.setId(mChatWindowData.getTopicId());
            StringBuffer contactsName = new StringBuffer();
            for (int i = 0; i < mChatWindowData.getUserList().size(); i++) {
                contactsName.append(mChatWindowData.getUserList().get(i).getUserName() + "/");
            }
            contactsName.deleteCharAt(contactsName.length() - 1);
            msgInfo.setGroupPicId(mChatWindowData.getGroupPicId());
            msgInfo.setContactsName(contactsName.toString());
            msgInfo.setContactsInfo("您邀请加入了群聊");
            msgInfo.setTime(System.currentTimeMillis());
            String userId = TTCoreUserInfo.getInstance().getUserId();
            String userName = TTCoreUserInfo.getInstance().getUserName();
            msgInfo.setSendUserId(userId);
            msgInfo.setSendUserName(userName);
            msgInfo.setUserType(mChatWindowData.getConversationType());
            msgInfo.setBuzzId(mChatWindowData.getBuzzId());
            msgInfo.setBuzzType(mChatWindowData.getBuzzType());
            String currentCompanyCode = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
            MsgHistoryDB.getInstance(mContext.getApplicationContext()).save(msgInfo, userId, currentCompanyCode);
        }
    }

    /**
     * Incremental sync reply: only status 0 with a value is used and anything else is dropped
     * without a toast. Each batch is saved; 300 or more fetch again from the new newest talk,
     * while fewer or none show the newest local page and post the unread marker.
     */
    private AccessServerResultBackCall byDateBackCall = new AccessServerResultBackCall() {

        @Override
        protected void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) msg.obj;

            Integer code = (Integer) result.get("requestStatusCode");
            Object desc = result.get("resultValue");
            if (code != null && code == 0 && desc != null) {
                ConversationListVo conversationListVo = (ConversationListVo) result.get("resultValue");
                List<DialogueVo> dvs = conversationListVo.getDialogues();
                if (ListUtils.isNotNull(dvs)) {
                    saveHistory(dvs);
                    if (dvs.size() >= MAXPAGESIZE) {
                        getAllByDateTalk();
                    } else {
                        getLocalHistory(null, true, SHOW_NEW_HISTORY_TAG, true);
                        mHandler.obtainMessage(SHOW_NOT_READ_TAG).sendToTarget();
                    }
                } else {
                    getLocalHistory(null, true, SHOW_NEW_HISTORY_TAG, true);
                    mHandler.obtainMessage(SHOW_NOT_READ_TAG).sendToTarget();
                }
            }
        }
    };

    /**
     * Answers from the cache whenever a list is held, even an empty one; otherwise requests it,
     * and the reply on mHandler fills the cache.
     */
    @Override
    public void getAnnouncementList(String id) {
        if (mAnnouncementVoList != null) {
            mChatView.updateAnnouncementDialogContent(mAnnouncementVoList);
        } else {
            mBC.getAnnouncementList(id, mHandler, HANDLER_GET_ANNOUNCEMENT_LIST);
        }
    }

    @Override
    public List<AnnouncementVo> getCacheAnnouncementList() {
        return mAnnouncementVoList;
    }

    @Override
    public void setCacheAnnouncementList(List<AnnouncementVo> announcementList) {
        mAnnouncementVoList = announcementList;
    }

    private DialogueVo locationDialogueVo;

    /**
     * Sends dialogue type 15 with empty text and the location attached, as sendMsgType 5; unlike
     * the text sends it does not check for a logged-in user id.
     */
    public void sendLocationDialogue(GeographicLocation geographicLocationVo) {
        DialogueVo tem = new DialogueVo();
        tem.setTopicId(mChatWindowData.getTopicId());
        tem.setDialogueType(15);
        tem.setDialogueInfo("");
        tem.setUserId(TTCoreUserInfo.getInstance().getUserId());
        tem.setUserName(TTCoreUserInfo.getInstance().getUserName());
        tem.setCreateDate(new Date());
        tem.setServerData(false);
        tem.setExpressionType(0);
        tem.setTopicItemId(RandomUtil.getRandomId());
        ConverContactsTopicVo vo = new ConverContactsTopicVo();
        vo.setContactsId(mChatWindowData.getUserId());
        vo.setContactsName(mChatWindowData.getSessionName());
        vo.setTopicType(mChatWindowData.getConversationType());
        tem.setConverTopicVo(vo);
        tem.setLocation(geographicLocationVo);
        sendMsgType = 5;
        locationDialogueVo = cloneDialogueVo(tem);
        sendMsgDialogueMap.put(locationDialogueVo.getTopicItemId(), locationDialogueVo);
        sendConversation(tem);
        mChatView.addItemData(tem, mChatWindowData.getConversationType());
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showLastData();
            }
        }, 100);
    }

    /**
     * Dismisses any earlier waiting dialog first, so the field always refers to the one on screen
     * and closeWaitingDialog closes it.
     */
    private void openWaitingDialog(String msg) {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }

        mWaitingDialog = ToastUtils.showSpinnerProgressDialog(mContext, msg, null);
    }

    private void closeWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    private ProgressDialog mWaitingDialog;
}
