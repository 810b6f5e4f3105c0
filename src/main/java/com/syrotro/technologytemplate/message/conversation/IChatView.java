/*
 * Operations the chat screen offers its presenter: adding, updating and removing message items,
 * including failed sends and retracted messages, reading back items, counts and the first item's
 * date, scrolling and selection, and wiring the adapter and click listeners. It also shows or
 * hides the input box, toasts and progress dialogs, and refreshes announcements, call data, the
 * title bar member count and the chat summary info.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.widget.AbsListView;
import android.widget.EditText;

import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.message.conversation.chat.ChatItemViewClickListener;
import com.syrotro.technologytemplate.message.global.ITTMsgFunctionManager;
import com.syrotro.technologytemplate.message.view.BusinessCardView;
import com.syrotro.technologytemplate.message.view.MessageCommonView;
import com.syrotro.technologytemplate.message.view.MessageRTCView;
import com.syrotro.technologytemplate.message.vo.AnnouncementVo;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.Date;
import java.util.List;

public interface IChatView {

    void addItemData(DialogueVo vo, int what);

    void addFailedItem(String sendMessageId);

    /**
     * A page of messages, newest first, as the adapter takes it: first is the conversation type,
     * scrollToFinal refreshes the list.
     */
    void addList(List<DialogueVo> vos, int first, boolean scrollToFinal);

    void addList(List<DialogueVo> vos, int first, boolean scrollToFinal, boolean keepPosition);

    void closeChatWindow();

    void forceExitChatWindow(String loginOutUserId);

    void updateItem(DialogueVo dialogueVo);

    void addGroupUserItem(ConverAffiUsersVo converAffiUsersVo);

    boolean updateRetractDireCtiverItem(DialogueVo dialogueVo);

    void removeFailedItem(String removeId);

    void removeItem(String removeId);

    Date getFirstItemDate();

    int getCount();

    List<DialogueVo> getDataList();

    IProgress getIProgress();

    void setSelection(int i);

    void requestFocusFromTouch();

    void setLongRunnable(Runnable r);

    void setOnChatItemViewClickListener(ChatItemViewClickListener chatInstance);

    void setOnClickBusinessCardListener(BusinessCardView.OnClickListener chatInstance);

    void setOnClickMsgCommonViewListener(MessageCommonView.OnClickListener onClickMsgCommonViewListener);

    void initListAdapter(ChatWindowPresenterImpl chatWindowPresenter,
                         EditText upInputChatText, ChatWindowData mChatWindowData, ITTMsgFunctionManager mTTMsgFunctionManager, ChatItemViewClickListener chatItemViewClickListener, ChatWindowAdapter.OnClickDialogueVo chatInstance);

    void showChatInput();

    void hideChatInput();

    void updateRtcData(RtcInfoVo rtcInfoVo);

    void smoothScrollToPosition(int listSize);

    void setOnRtcClickListener(MessageRTCView.OnRtcClickListener onRtcClickListener);

    int getLastVisiblePosition();

    void clearListView();

    void clearDataList();

    /**
     * Looks up an item by message id, whereas getItem takes a list position.
     */
    DialogueVo getItemtData(String msgId);

    void changeProgressView(String msgId, boolean deletePhoto);

    void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);

    DialogueVo getItem(int first);

    void notifyDataSetChanged();

    List<String> getMyUploadCancelList();

    void showToast(String toast);

    void setOnItemTypeViewClickListener(ChatWindowAdapter.OnItemTypeViewClickListener chatInstance);

    boolean isFailedItem(String stateId);

    //公告相关
    void closeAnnouncementDialog();

    void updateAnnouncementDialogContent(List<AnnouncementVo> announcementList);

    void closeProgressDialog();

    void openProgressDialog(String message);

    void updateTitlebarMemeberCount(int count);

    void refreshChatSimpleInfoToUI(String topicId, String sendUserId, String buzzId);

    boolean isSelfSend(DialogueVo dialogue);
}
