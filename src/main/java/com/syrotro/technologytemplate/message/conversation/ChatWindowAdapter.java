/*
 * Backs a chat ListView with a list of DialogueVo messages, where element 0 is the head and later
 * batches are either put in front of it or added after the tail by date. Rows are built by
 * ChatWindowAdapterViewHolder and the ChatWindowAdapterHelper resolvers, chosen by dialogue type.
 * Each refresh rebuilds the set of messages that show a time header. Taps on rows come back
 * through onClick and are passed on, by view id, to the registered callbacks. The adapter is also
 * the IProgress sink for file transfers: it writes status and progress to DownFileHistoryDB and
 * posts progress-bar updates to the visible row whose message id matches. The image index maps,
 * the failed-send set and the cancel lists are shared state that the merge, click and transfer
 * methods read and update.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.photo.preview.DyPhotoJumpUtil;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.dialog.CommonOneOptionDialog;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.chat.ChatItemViewClickListener;
import com.syrotro.technologytemplate.message.conversation.chat.ChatWindowAdapterCommonFunction;
import com.syrotro.technologytemplate.message.conversation.chat.ChatWindowAdapterHelper;
import com.syrotro.technologytemplate.message.conversation.chat.ChatWindowAdapterViewHolder;
import com.syrotro.technologytemplate.message.dao.downfile.DownFileHistoryDB;
import com.syrotro.technologytemplate.message.data.BusinessCardData;
import com.syrotro.technologytemplate.message.data.MessageRtcData;
import com.syrotro.technologytemplate.message.data.MessageVoteData;
import com.syrotro.technologytemplate.message.global.ITTMsgFunctionManager;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.util.ImageCropSquareTransformation;
import com.syrotro.technologytemplate.message.view.BusinessCardView;
import com.syrotro.technologytemplate.message.view.MessageCommonView;
import com.syrotro.technologytemplate.message.view.MessageRTCView;
import com.syrotro.technologytemplate.message.vo.BusinessCardContactsVo;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.technologytemplate.widget.ChatWinTextView;
import com.syrotro.technologytemplate.widget.NoUnderlineSpan;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the row click and long-click listener handed to each view holder, and as the transfer
 * progress listener, so one instance ties list rendering, user taps and download state together.
 */
public class ChatWindowAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener,
        IProgress {

    @SuppressWarnings("unused")
    private static final String TAG = ChatWindowAdapter.class.getSimpleName();

    /**
     * Receives the per-type view taps that holders report through clickCallBackView; nothing is
     * forwarded while no listener is set.
     */
    public interface OnItemTypeViewClickListener {
        void onItemTypeViewClick(View tag, DialogueVo dialogueVo, Object vo);
    }

    /**
     * Host callbacks for message actions: open is called for file-name and voice taps, and reSend
     * gets a clone of a failed message once the user confirms.
     */
    public interface OnClickDialogueVo {
        void open(DialogueVo dialogueVo, AnimationDrawable animationDrawable);

        void reSend(DialogueVo failDialoguevo);

        void openFileDownSuccess(String topicItemId, AttachsVo attachsVo);
    }

    /**
     * Running counter that initShowImageList uses to number image messages; it is reset to zero on
     * each rebuild.
     */
    private int imageNum = 0;

    private Context mContext;
    private List<DialogueVo> mDataList;
    /**
     * Starts from cwData, then is overwritten by every addItemData and addList call, and is passed
     * to the holder layout and title code.
     */
    private int mConversationType;

    /**
     * Counts progress callbacks for downloads that are not cancelled, across all ids together;
     * every 60th one schedules a progress-bar refresh.
     */
    private int mTransferCount = 0;
    private ChatWindowPresenterImpl mController;

    private ListView listView;
    private EditText mMessageEdit;
    private ChatItemViewClickListener chatItemViewClickListener;
    private ITTMsgFunctionManager messageFunctionManager;
    private OnItemTypeViewClickListener mOnItemTypeViewClickListener;
    private BusinessCardView.OnClickListener mBusinessCardListener;
    private MessageCommonView.OnClickListener mMsgCommonListener;
    private MessageRTCView.OnRtcClickListener rtcClickListener;

    private OnClickDialogueVo mOnClickDialogueVo;

    private NoUnderlineSpan noUnderlineSpan;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the adapter; notifyDataSetChanged compares against that looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Set through setLongRunnable and handed unchanged to each holder's initLayout.
     */
    private Runnable mLongHeadPicRunnable;
    /**
     * Topic item ids whose send failed; created lazily by addFailedItem, and a null set reads as
     * "nothing failed".
     */
    private Set<String> failedSendItems;

    // 当前显示的图片集合 通过它跳转到查看大图
    private List<String> mCurShowImageIdList = new ArrayList<>(0);
    /**
     * Maps an image id to its index in mCurShowImageIdList; the two must stay in step, because the
     * mapped index is passed to the preview as the starting page.
     */
    private Map<String, Integer> mCurShowImagesMap = new LinkedHashMap<>(0);

    /**
     * Ids listed here count as cancelled downloads in isCanceled and transferred.
     */
    private List<String> mOtherDownCancelList = new ArrayList<String>();
    /**
     * Returned as the live list by getMyUploadCancelList, so changes the caller makes go straight
     * into this field.
     */
    private List<String> mMyUploadCancelList = new ArrayList<String>();
    /**
     * Topic item ids of messages that get a time header; rebuilt in notifyDataSetChanged and read
     * by showTitle.
     */
    private List<String> showTimeList = new ArrayList<String>();

    private ChatWindowData cwData;

    /**
     * Set up in the constructor with 100 and passed to the text and link row resolvers.
     */
    private ImageCropSquareTransformation imageTransformation = new ImageCropSquareTransformation();

    /**
     * A topicId equal to this marks a centred row; addGroupUserItem and
     * updateRetractDireCtiverItem write the same literal "middle".
     */
    private final String MIDDLE_LOCATION = "middle";

    private ChatWinTextView.OnHtmlImageClick htmlImageClick = new ChatWinTextView.OnHtmlImageClick() {
        @Override
        public void onClick(View v, String urlPath) {
            // Only a path of exactly 24 characters from 0-9 and a-f opens the preview; any other
            // path, or a null one, is ignored.
            if (urlPath != null && urlPath.matches("[a-f0-9]{24}")) {
                showBigImage(urlPath);
            }
        }
    };

    /**
     * The passed list is kept by reference, not copied, so later adds and removes here change the
     * caller's list too.
     */
    public ChatWindowAdapter(Context context, ListView listView, List<DialogueVo> addDataList,
                             ChatWindowPresenterImpl controller, EditText messageEdit, ChatWindowData cwData,
                             ITTMsgFunctionManager messageFunctionManager) {
        this.mContext = context;
        this.mConversationType = cwData.getConversationType();
        this.listView = listView;
        this.mDataList = addDataList;
        this.mController = controller;
        this.mMessageEdit = messageEdit;
        this.cwData = cwData;
        this.messageFunctionManager = messageFunctionManager;
        // The three data singletons are set up here, before any row is drawn, because the row
        // resolvers read them; the business card data gets the application context rather than the
        // activity.
        BusinessCardData.init(context.getApplicationContext(),
                TTMessageBCManager.getInstance().getConversationBC());
        MessageRtcData.init(TTMessageBCManager.getInstance().getConversationBC());
        MessageVoteData.init(TTMessageBCManager.getInstance().getConversationBC());
        noUnderlineSpan = new NoUnderlineSpan();
        // The transformation is configured once, before any row is drawn, and is reused by every
        // text and link row.
        imageTransformation.setImageCropSquareParam(mContext, 100);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView can ask before any data has arrived.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mDataList != null && mDataList.size() > 0) {
            // The list is rebuilt from scratch on each refresh; when the data list is empty or
            // null, this block is skipped and the old ids are kept.
            showTimeList.clear();
            // Starting at zero means the first dated message always gets a header, since its gap
            // from the epoch is far over five minutes.
            long tempTime = 0;

            for (int i = 0; i < mDataList.size(); i++) {
                DialogueVo item = mDataList.get(i);
                if (item.getCreateDate() != null) {
                    // The gap is measured from the previous dated message, not from the last
                    // header, and must be strictly over 300000 ms; for messages at 10:00, 10:03
                    // and 10:09, headers go on 10:00 and 10:09, since 10:03 is 3 minutes after
                    // 10:00 and 10:09 is 6 minutes after 10:03.
                    if ((item.getCreateDate().getTime() - tempTime) > 1000 * 60 * 5) {
                        showTimeList.add(item.getTopicItemId());
                        tempTime = item.getCreateDate().getTime();
                    } else {
                        // Moving tempTime forward even when no header is added is what makes each
                        // gap relative to the message just before it; messages with no date are
                        // skipped and do not move it.
                        tempTime = item.getCreateDate().getTime();
                    }
                }
            }
        }

        // Off the handler's thread, the base refresh is posted to the main-thread Handler, so this
        // method can be called from the transfer callbacks on other threads. On the handler's
        // thread the base refresh runs right away, together with the time list rebuild.
        if (Looper.myLooper() == mHandler.getLooper()) {
            ChatWindowAdapter.super.notifyDataSetChanged();
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatWindowAdapter.super.notifyDataSetChanged();
            }
        });
    }

    @Override
    public DialogueVo getItem(int position) {
        // Returns null for an empty or null list; a position outside a non-empty list still throws
        // from List.get.
        return mDataList != null && mDataList.size() > 0 ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, so ids change whenever items are inserted at the
        // head.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DialogueVo dialogueVo = getItem(position);

        ChatWindowAdapterViewHolder holder;
        if (null == convertView) {
            // A fresh row view is inflated with no parent, and its holder is built with this
            // item's dialogue type.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.tt_conversation_show_add_main_list_item, null);
            holder = new ChatWindowAdapterViewHolder(convertView, this, chatItemViewClickListener,
                    ChatWindowAdapter.this, dialogueVo.getDialogueType(), htmlImageClick);
        } else {
            // A recycled view is reused only if its tag already holds a holder; otherwise a new
            // holder is made around the existing view.
            if (convertView.getTag() != null
                    && convertView.getTag() instanceof ChatWindowAdapterViewHolder) {
                holder = (ChatWindowAdapterViewHolder) convertView.getTag();
            } else {
                holder = new ChatWindowAdapterViewHolder(convertView, this,
                        chatItemViewClickListener, ChatWindowAdapter.this, dialogueVo
                        .getDialogueType(), htmlImageClick);
            }
        }
        // Lets code that only has the content layout view get back to this row's holder.
        holder.contentLayout.setTag(holder);
        // The position is stored so that getPosition and changeProgressView can map a visible row
        // back to its entry in mDataList.
        holder.setPosition(position);
        holder.onChangeStatus(dialogueVo.getDialogueType());

        // **********************************加载基本显示**************************************
        boolean isMyselfSend = isSelfSend(dialogueVo);
        // The order matters: layout and title are set up before the type-specific content, and
        // initContent runs last on the filled holder.
        holder.initLayout(mContext, listView, dialogueVo, mMessageEdit, mController,
                mConversationType, mLongHeadPicRunnable, holder, isMyselfSend, isContentLayoutMiddle(dialogueVo));
        ChatWindowAdapterHelper.showTitle(holder, dialogueVo, isMyselfSend, showTimeList, mConversationType, MIDDLE_LOCATION);
        // **********************************加载内容位置并显示**************************************
        showContentData(holder, position, isMyselfSend);
        // **********************************加载内容显示******************************************
        holder.initContent(mContext, dialogueVo, noUnderlineSpan);

        return convertView;
    }

    /**
     * Each clickable view must carry its row position as an Integer tag, which is used directly as
     * an index into mDataList.
     */
    @Override
    public void onClick(final View v) {

        final int position = (Integer) v.getTag();
        final DialogueVo dialogueVo = mDataList.get(position);
        if (dialogueVo == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.msg_img_view) { // 点击图片
            // For an image tap, the first attachment id is preferred; the message text is used
            // only when there is no attachment.
            AttachsVo av = DialogueVo.getFisrtAttachVo(dialogueVo);
            String fileId = dialogueVo.getDialogueInfo();
            if (av != null) {
                fileId = av.getAttachsId();
            }
            showBigImage(fileId);
        } else if (viewId == R.id.file_name) {
            // An attachment message (type 6) is blocked only when the function manager disallows
            // downloads and bit 0 of the power value is clear; power 2 gives 2 & 1 = 0 and shows
            // the dialog, while power 3 goes on to open.
            if (dialogueVo.getDialogueType() == 6
                    && !messageFunctionManager.enableDownloadAttachs4Chat()
                    && (cwData.getPwoer() & 1) == 0) {
                CommonOneOptionDialog dialog = new CommonOneOptionDialog(mContext, "移动端暂时不支持下载，\n请到PC端下载，谢谢！",
                        null);
                dialog.show();
            } else {
                if (mOnClickDialogueVo != null) {
                    // For a voice message (type 3), the record animation is started on the tapped
                    // TextView, with the drawable chosen by sender, before open is called.
                    if (dialogueVo.getDialogueType() == 3) {
                        int resId = R.drawable.tt_conversation_record_animationlist_opposite;
                        if (isSelfSend(dialogueVo)) {
                            resId = R.drawable.tt_conversation_record_animationlist_me;
                        }
                        ChatWindowAdapterCommonFunction.showRecord(mContext, (TextView) v, resId);
                    }
                    mOnClickDialogueVo.open(dialogueVo, null);

                }
            }
        } else if (viewId == R.id.send_fail) { // 发送失败
            if (mOnClickDialogueVo == null)
                return;
            // The clone is taken before the dialog is shown, so the resend callback gets its own
            // copy and not the row's object.
            final DialogueVo failDialoguevo = ChatWindowAdapterCommonFunction
                    .cloneDialogueVo(dialogueVo);
            new ReSendDialog(mContext, new ReSendDialog.ConfirmOrcancel() {
                @Override
                public void confirm() {
                    // On confirm, the id leaves the failed set and the fail marker is hidden
                    // first, so the row no longer reads as failed when resend starts.
                    ChatWindowAdapter.this.removeFailedItem(dialogueVo.getTopicItemId());
                    v.setVisibility(View.GONE);
                    mOnClickDialogueVo.reSend(failDialoguevo);

                }
            }).show();
        } else if (viewId == R.id.record_animation_image || viewId == R.id.ll_message_record) { // 语音点击
            // Only voice messages react. The tap may land on the image itself or on its enclosing
            // layout, in which case the image is found inside it.
            if (mOnClickDialogueVo != null && dialogueVo.getDialogueType() == 3) {
                int resId = R.drawable.tt_conversation_record_animationlist_opposite;
                if (isSelfSend(dialogueVo)) {
                    resId = R.drawable.tt_conversation_record_animationlist_me;
                }
                if (v instanceof ImageView) {
                    ChatWindowAdapterCommonFunction.startRecordAnimation(dialogueVo,
                            (ImageView) v, resId, mOnClickDialogueVo);
                } else if (v instanceof LinearLayout) {
                    ImageView imageView = (ImageView) v.findViewById(R.id.record_animation_image);
                    ChatWindowAdapterCommonFunction.startRecordAnimation(dialogueVo, imageView, resId,
                            mOnClickDialogueVo);
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks every long press as handled, with no action taken here.
        return true;
    }

    @Override
    public void start(String id) {
    }

    /**
     * Returns true when the id is in mOtherDownCancelList, or when its history record for the
     * current user has status 4; for example, an id not in the list whose record has status 3, or
     * no record at all, gives false.
     */
    @Override
    public boolean isCanceled(String id) {
        boolean itemCanceled = true;
        String userId = TTCoreUserInfo.getInstance().getUserId();
        if (!mOtherDownCancelList.contains(id)) {
            AttachsVo cancelAttach = DownFileHistoryDB.getInstance(mContext)
                    .findByAttachsId(id, userId);
            if (cancelAttach == null || cancelAttach.getDownStatus() != 4) {
                itemCanceled = false;
            }
        }
        return itemCanceled;

    }

    @Override
    public void transferred(String id, int progress, String spId) {
        String userId = TTCoreUserInfo.getInstance().getUserId();
        // For a download listed as cancelled, the record is set to status 4 and a refresh is
        // posted, and the progress value is not stored.
        if (mOtherDownCancelList.contains(id)) {
            AttachsVo cancelAttach = DownFileHistoryDB.getInstance(mContext.getApplicationContext())
                    .findByAttachsId(id, userId);
            if (cancelAttach != null) {
                cancelAttach.setDownStatus(4);
                DownFileHistoryDB.getInstance(mContext.getApplicationContext()).update(cancelAttach);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            // Otherwise the record for this id and user is updated, or a new one is inserted, with
            // status 3 and the latest progress; a non-empty spId is stored as the topic item id so
            // setFileProgress can find it later.
            AttachsVo attachsVo = DownFileHistoryDB.getInstance(mContext.getApplicationContext())
                    .findByAttachsId(id, userId);
            if (attachsVo != null) {
                attachsVo.setAttachsId(id);
                attachsVo.setDownProgress(progress);
                if (!TextUtils.isEmpty(spId)) {
                    attachsVo.setTopicItemId(spId);
                }
                attachsVo.setDownStatus(3);
                DownFileHistoryDB.getInstance(mContext.getApplicationContext()).update(attachsVo);
            } else {
                AttachsVo saveItem = new AttachsVo();
                saveItem.setAttachsId(id);
                saveItem.setDownProgress(progress);
                if (!TextUtils.isEmpty(spId)) {
                    saveItem.setTopicItemId(spId);
                }
                // The user id is stored on the new record because every lookup here filters by the
                // current user.
                saveItem.setUserId(TTCoreUserInfo.getInstance().getUserId());
                saveItem.setDownStatus(3);
                DownFileHistoryDB.getInstance(mContext.getApplicationContext()).insert(saveItem);
            }

            // 每 60 次进度回调才延时刷新一次进度条
            mTransferCount++;
            // With the counter at 59, no refresh happens; the 60th, 120th and later callbacks each
            // schedule setFileProgress 500 ms later on the handler's thread.
            if (mTransferCount % 60 == 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFileProgress(spId);
                    }
                }, 500);
            }
        }
    }

    /**
     * Only an existing record is changed, to status 1; no refresh is posted here, so the row shows
     * the new state on its next redraw.
     */
    @Override
    public void error(String id) {
        String userId = TTCoreUserInfo.getInstance().getUserId();
        AttachsVo attachsVo = DownFileHistoryDB.getInstance(mContext.getApplicationContext())
                .findByAttachsId(id, userId);
        if (attachsVo != null) {
            attachsVo.setDownStatus(1);
            DownFileHistoryDB.getInstance(mContext.getApplicationContext()).update(attachsVo);
        }
    }

    @Override
    public void finished(final String id, FileInfo info) {
        String userId = TTCoreUserInfo.getInstance().getUserId();

        final AttachsVo attachsVo = DownFileHistoryDB.getInstance(mContext.getApplicationContext())
                .findByAttachsId(id, userId);
        if (attachsVo != null) {
            // A finished record gets status 2 and progress 100; a progress of 100 is what makes
            // setFileProgress hide the bar.
            attachsVo.setDownStatus(2);
            attachsVo.setDownProgress(100);
            DownFileHistoryDB.getInstance(mContext.getApplicationContext()).update(attachsVo);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no messages loaded, a transfer update command is run instead of refreshing
                // this list.
                if (getDataList().size() == 0) {
                    MupCommandsCenter.execute(TTMessageCommandIds.UPDATE_DOWNLOAD_FILE_TRANSFER);
                } else {
                    notifyDataSetChanged();
                }
                if (null != attachsVo) {
                    DialogueVo dialogueVo = getItemtData(attachsVo.getTopicItemId());
                    if (dialogueVo != null && dialogueVo.getDialogueType() == 3) {
                    }
                }
            }
        });

    }

    public void removeItem(DialogueVo dialogueVo) {
        // The match uses DialogueVo.equals, and only the first equal entry is removed.
        if (dialogueVo != null && mDataList.contains(dialogueVo)) {
            mDataList.remove(dialogueVo);
            notifyDataSetChanged();
        }
    }

    public void removeItem(String dialogueId) {
        if (dialogueId != null) {
            for (DialogueVo dvo : mDataList) {
                if (dialogueId.equals(dvo.getTopicItemId())) {
                    // The loop breaks right after removing, so the for-each iterator never
                    // advances over the changed list; only the first entry with this id is
                    // removed.
                    mDataList.remove(dvo);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 更新活动通知状态
     */
    public void updateRtcData(RtcInfoVo riVo) {
        // Only the shared RTC data is updated here; no refresh is triggered.
        MessageRtcData.getInstance().updateRtcInfoVo(riVo);
    }

    /**
     * 收到告知消息后更新
     */
    public boolean updateRetractDireCtiverItem(DialogueVo dialogueVo) {
        // The first message with the same topic item id is rewritten in place; true means one was
        // found and refreshed.
        if (dialogueVo != null) {
            for (DialogueVo dv : mDataList) {
                if (dv.getTopicItemId() != null && dv.getTopicItemId().equals(dialogueVo.getTopicItemId())) {
                    if (isSelfSend(dv)) {
                        // The retract text is prefixed with "你" for the user's own message, or
                        // with the sender's name for someone else's.
                        dv.setDialogueInfo("你" + dialogueVo.getDialogueInfo());
                    } else {
                        dv.setDialogueInfo(dv.getUserName() + dialogueVo.getDialogueInfo());
                    }
                    // Marking it middle and type -1 turns it into a centred notice, whose bubble
                    // and name showContentData hides.
                    dv.setTopicId("middle");
                    dv.setDialogueType(-1);
                    notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

    public Date getLastItemDate() {
        // Returns the date of element 0, the head of the list; addList compares against it to
        // decide between putting a batch in front and adding it at the end.
        return mDataList != null && mDataList.size() > 0 ? mDataList.get(0).getCreateDate() : null;
    }

    public DialogueVo getFirstItem() {
        return mDataList != null && mDataList.size() > 0 ? mDataList.get(0) : null;
    }

    public Date getFirstItemDate() {
        // Gives the same value as getLastItemDate, using ListUtils for the emptiness check.
        if (ListUtils.isNotNull(mDataList)) {
            return mDataList.get(0).getCreateDate();
        }
        return null;
    }

    public DialogueVo getLastItem() {
        return mDataList != null && mDataList.size() > 0 ? mDataList.get(mDataList.size() - 1) : null;
    }

    public void updateItem(DialogueVo dialogueVo) {
        if (mDataList != null && mDataList.size() >= 1 && dialogueVo != null
                && dialogueVo.getTopicItemId() != null) {
            // Searched from the end, so if ids repeat, the last matching entry is the one
            // replaced.
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (dialogueVo.getTopicItemId().equals(mDataList.get(i).getTopicItemId())) {
                    mDataList.set(i, dialogueVo);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    public void addItemData(DialogueVo dialogueVo, int conversationType) {
        this.mConversationType = conversationType;
        if (mDataList == null) {
            mDataList = new ArrayList<DialogueVo>();
        }

        // Inserting at index size() adds the message at the tail.
        mDataList.add(mDataList.size(), dialogueVo);

        notifyDataSetChanged();
    }

    public void addGroupUserItem(ConverAffiUsersVo affiUsersVo) {
        DialogueVo dialogueVo = new DialogueVo();
        // A system notice: centred through topicId, with send type 1, built from the joined user
        // names.
        dialogueVo.setTopicId("middle");
        dialogueVo.setSendType(1);
        // Added users win; the removed users are used only when the added list is empty or null.
        if (ListUtils.isNotNull(affiUsersVo.getAddUsers())) {
            dialogueVo.setDialogueInfo(ChatWindowAdapterCommonFunction.toUserNameStr(affiUsersVo
                    .getAddUsers()) + " 加入该群");
        } else {
            dialogueVo.setDialogueInfo(ChatWindowAdapterCommonFunction.toUserNameStr(affiUsersVo
                    .getRemoverUsers()) + " 退出该群");
        }
        if (mDataList == null) {
            mDataList = new ArrayList<DialogueVo>();
        }

        mDataList.add(mDataList.size(), dialogueVo);

        notifyDataSetChanged();
    }

    public void clearListView() {
        // Clears the data and then refreshes, so the ListView drops its rows; clearDataList alone
        // leaves the view as it was until the next refresh.
        clearDataList();
        notifyDataSetChanged();
    }

    public void clearDataList() {
        if (ListUtils.isNotNull(mDataList)) {
            mDataList.clear();
        }
    }

    public DialogueVo getItemtData(String topicItemId) {
        // An empty id or an empty or null list gives null; otherwise it searches from the tail and
        // returns the last match.
        if (TextUtils.isEmpty(topicItemId) || mDataList == null || mDataList.size() < 1) {
            return null;
        }
        DialogueVo vo = null;
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            if (topicItemId.equals(mDataList.get(i).getTopicItemId())) {
                vo = mDataList.get(i);
                break;
            }
        }
        return vo;
    }

    public boolean isSelfSend(DialogueVo dialogueVo) {
        // A message with no user id is treated as sent by someone else.
        if (TextUtils.isEmpty(dialogueVo.getUserId())) {
            return false;
        }
        return dialogueVo.getUserId().equals(TTCoreUserInfo.getInstance().getUserId());
    }

    /**
     * 删除活动通知
     */
    public void updateRtc(RtcInfoVo rivo) {
        MessageRtcData.getInstance().deleteRtc(rivo);
        notifyDataSetChanged();
    }

    public void showBigImage(String fileId) {
        // An empty id does nothing. A context that is not an Activity makes the cast below throw.
        if (!TextUtils.isEmpty(fileId)) {
            if (mCurShowImagesMap == null) {
                mCurShowImagesMap = new LinkedHashMap<String, Integer>(0);
            }
            // 从已保存的 图片列表 当中获取 index
            if (mCurShowImagesMap.get(fileId) == null) {
                // 去掉 html 及方括号得到图片id
                fileId = Html.fromHtml(fileId).toString().replace("[", "").replace("]", "");
                // 不在已有图片列表中时追加到末尾
                mCurShowImagesMap.put(fileId, mCurShowImagesMap.size());
                // An unknown id is cleaned of HTML and square brackets and added at the end; with
                // {a:0, b:1}, tapping c stores c:2 and the list [a, b, c], and the preview opens
                // at index 2.
                mCurShowImageIdList.add(fileId);
            }

            // Every known image is turned into its big-image URL in list order, so swiping in the
            // preview follows the chat order.
            ArrayList<String> dataList = new ArrayList<String>();
            for (String string : mCurShowImageIdList) {
                dataList.add(LoadImageUtils.getImageUrl(string, "_big_image"));
            }
            DyPhotoJumpUtil.goToPhotoPreViewNotAnimation((Activity) mContext, dataList,
                    mCurShowImagesMap.get(fileId), false, false, false, new MsgSaveImageListener(dataList),
                    null);
            // Tells the controller that the big-image preview was opened, passing 2.
            mController.setOpenBigImage(2);
        }

    }

    public void changeProgressView(String spId, boolean show) {
        // Does nothing when no visible row matches spId.
        final ChatWindowAdapterViewHolder holder = getPosition(spId);
        if (holder != null) {
            // Posting to the progress bar runs the change on that view's thread, so this method
            // can be called from transfer callbacks.
            holder.myProgressBar.post(new Runnable() {

                @Override
                public void run() {
                    // The item is read again when the post runs, and its sender decides whether
                    // the own or the other progress bar is shown or hidden.
                    DialogueVo item = getItem(holder.position);
                    if (item != null) {
                        boolean isMyselfSend = isSelfSend(item);
                        if (isMyselfSend) {
                            holder.myProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                        } else {
                            holder.othersProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                        }

                    }

                }
            });

        }
    }

    public void setChatItemViewClickListener(ChatItemViewClickListener chatItemViewClickListener) {
        this.chatItemViewClickListener = chatItemViewClickListener;
    }

    public void setOnItemTypeViewClickListener(OnItemTypeViewClickListener mOnItemTypeViewClickListener) {
        this.mOnItemTypeViewClickListener = mOnItemTypeViewClickListener;
    }

    public void setOnClickBusinessCardListener(BusinessCardView.OnClickListener onClickListener) {
        this.mBusinessCardListener = onClickListener;
    }

    public void setOnClickMsgCommonViewListener(MessageCommonView.OnClickListener onClickListener) {
        this.mMsgCommonListener = onClickListener;
    }

    public void setOnRtcClickListener(MessageRTCView.OnRtcClickListener rtcClickListener) {
        this.rtcClickListener = rtcClickListener;
    }

    /**
     * This and the following forwarding methods are called by the row views; each one does nothing
     * while its listener is unset.
     */
    public void clickCallBackView(View tag, DialogueVo dialogueVo, Object vo) {
        if (mOnItemTypeViewClickListener != null) {
            mOnItemTypeViewClickListener.onItemTypeViewClick(tag, dialogueVo, vo);
        }
    }

    public void onRtcClick(View view, RtcInfoVo riVo) {
        if (rtcClickListener != null) {
            rtcClickListener.onClick(view, riVo);
        }
    }

    public void onClickBusinessCard(View view, BusinessCardContactsVo businessCardContactsVo) {
        if (mBusinessCardListener != null) {
            mBusinessCardListener.onClick(view, businessCardContactsVo);
        }
    }

    public void onClickMsgCommonView(View view, DialogueVo dialogueVo) {
        if (mMsgCommonListener != null) {
            mMsgCommonListener.onClick(view, dialogueVo);
        }
    }

    public void onLinkClick(View view, DialogueVo dialogueVo) {
        if (chatItemViewClickListener != null) {
            chatItemViewClickListener.onClick(view, dialogueVo);
        }
    }

    public boolean isFailedItem(String topicItemId) {
        // A set that was never created means no message has failed.
        if (failedSendItems == null) {
            return false;
        }
        return failedSendItems.contains(topicItemId);
    }

    public void addFailedItem(String topicItemId) {
        if (failedSendItems == null) {
            failedSendItems = new HashSet<String>();
        }
        failedSendItems.add(topicItemId);
    }

    public void removeFailedItem(String topicItemId) {
        if (failedSendItems != null) {
            failedSendItems.remove(topicItemId);
        }
    }

    public void setOnClickDialogueVo(OnClickDialogueVo mOnClickDialogueVo) {
        this.mOnClickDialogueVo = mOnClickDialogueVo;
    }

    /**
     * The runnable is stored only and is passed to each holder on its next getView.
     */
    public void setLongRunnable(Runnable run) {
        this.mLongHeadPicRunnable = run;
    }

    /**
     * 得到掉此方法时候，正在我上传但取消了的tag集合
     */
    public List<String> getMyUploadCancelList() {
        return mMyUploadCancelList;
    }

    public List<DialogueVo> getDataList() {
        // Returns the live backing list, not a copy.
        return mDataList;
    }

    /**
     * 格式化数据，
     *
     * @param refreshUI        是否刷新
     * @param isCreate         true 初始化 false 加载更多
     */
    void addList(List<DialogueVo> taskList, int conversationType, boolean refreshUI, boolean isCreate) {
        this.mConversationType = conversationType;
        // A true isCreate clears the current messages, so the batch replaces them instead of being
        // merged.
        if (isCreate) {
            mDataList.clear();
        }

        // The batch is reversed into temp and copied back, so the caller's list is flipped in
        // place; [c, b, a] becomes [a, b, c].
        int size = taskList.size();
        List<DialogueVo> temp = new ArrayList<DialogueVo>(size);
        for (int i = 0; i < size; i++) {
            temp.add(taskList.get(size - 1 - i));
        }

        taskList.clear();
        taskList.addAll(temp);

        if (mDataList == null || mDataList.size() == 0) {
            // An empty adapter takes the reversed batch itself as its backing list.
            mDataList = taskList;
        } else {
            if (taskList != null && taskList.size() > 0) {
                DialogueVo dvo = getFirstItem();
                // If the batch's last message has the same id as the current head, it is dropped;
                // this avoids showing that message twice where the two ranges overlap.
                if (dvo != null
                        && dvo.getTopicItemId().equals(taskList.get(taskList.size() - 1).getTopicItemId())) {
                    taskList.remove(taskList.size() - 1);
                }

                ChatWindowAdapterCommonFunction.checkTaskList(taskList);
                // 早于当前第一条的数据插入到列表头部，否则追加到末尾
                if (taskList.size() > 0
                        && getLastItemDate().after(taskList.get(taskList.size() - 1).getCreateDate())) {
                    // With the head at 10:00 and the batch's last message at 09:50, the batch goes
                    // in front; a last message at 10:05, or one with the same time, makes it go at
                    // the end.
                    mDataList.addAll(0, taskList);
                } else {
                    mDataList.addAll(taskList);
                }
            }
        }

        // Image indices are rebuilt after every merge, so preview positions follow the new list
        // order.
        initShowImageList();
        if (refreshUI) {
            notifyDataSetChanged();
        }
    }

    void addList(List<DialogueVo> newDataList, int conversationType, boolean isRefreshUI) {
        this.mConversationType = conversationType;
        // Collections.reverse flips the caller's list in place; no clearing happens in this
        // version of addList.
        Collections.reverse(newDataList);

        if (ListUtils.isNotNull(mDataList)) {
            if (ListUtils.isNotNull(newDataList)) {
                // Messages already present by DialogueVo.equals are dropped before the overlap
                // check against the head.
                deDuplicateNewDataList(newDataList);
                DialogueVo dvo = getFirstItem();
                if (dvo != null && newDataList.size() > 0
                        && dvo.getTopicItemId().equals(
                        newDataList.get(newDataList.size() - 1).getTopicItemId())) {
                    newDataList.remove(newDataList.size() - 1);
                }

                ChatWindowAdapterCommonFunction.checkTaskList(newDataList);
                // 早于当前第一条的数据插入到列表头部，否则追加到末尾
                if (newDataList.size() > 0
                        && getLastItemDate().after(newDataList.get(newDataList.size() - 1).getCreateDate())) {
                    mDataList.addAll(0, newDataList);
                } else {
                    mDataList.addAll(newDataList);
                }
            }
        } else {
            // With no current messages, the reversed new list becomes the backing list directly.
            mDataList = newDataList;
        }

        initShowImageList();
        if (isRefreshUI) {
            notifyDataSetChanged();
        }
    }

    private void deDuplicateNewDataList(List<DialogueVo> newDataList) {
        // Walking backwards means a removal never shifts entries that have not been checked yet;
        // each contains call scans all of mDataList.
        for (int i = newDataList.size() - 1; i >= 0; i--) {
            DialogueVo item = newDataList.get(i);
            if (mDataList.contains(item)) {
                newDataList.remove(item);
            }
        }
    }

    private void initShowImageList() {
        mCurShowImagesMap.clear();
        mCurShowImageIdList.clear();
        imageNum = 0;
        // For [text, image A, voice, image B], the map becomes {A:0, B:1} and the list [A, B].
        for (int i = 0; i < mDataList.size(); i++) {
            DialogueVo dv = mDataList.get(i);
            // 收集所有图片消息的附件id
            if ((dv.getDialogueType() == 1 || dv.getDialogueType() == 2)
                    && ListUtils.isNotNull(dv.getAttachsVo())) {
                // Only types 1 and 2 that have attachments count, and only the first attachment's
                // id; the post-increment gives 0, 1, 2 in list order.
                mCurShowImagesMap.put(dv.getAttachsVo().get(0).getAttachsId(), imageNum++);
                mCurShowImageIdList.add(dv.getAttachsVo().get(0).getAttachsId());
            }
        }
    }

    private ChatWindowAdapterViewHolder getPosition(String itemId) {
        if (TextUtils.isEmpty(itemId) || mDataList == null) {
            return null;
        }
        ChatWindowAdapterViewHolder holder = null;
        DialogueVo item;
        // 从最后一个子 view 开始查找
        for (int i = listView.getChildCount() - 1; i >= 0; i--) {
            View v = listView.getChildAt(i);
            if (v != null) {
                // Each child view's tag is cast to a holder, so every row view must carry its
                // holder as its tag.
                holder = (ChatWindowAdapterViewHolder) v.getTag();
                if (holder != null) {
                    item = null;
                    // The stored position can be stale after the list shrinks, so positions past
                    // the end are skipped.
                    if (mDataList.size() > holder.position) {
                        item = mDataList.get(holder.position);
                    }
                    if (item != null) {
                        if (itemId.equals(item.getTopicItemId())) {
                            return holder;
                        }
                    }
                }
            }
        }
        return null;
    }

    private boolean isContentLayoutMiddle(DialogueVo dialogueVo) {
        // Compares the topicId with MIDDLE_LOCATION; a null topicId counts as not centred.
        return dialogueVo.getTopicId() != null && dialogueVo.getTopicId().equals(MIDDLE_LOCATION);
    }

    private void showContentData(ChatWindowAdapterViewHolder holder, int position, boolean isMe) {
        final DialogueVo dialogueVo = mDataList.get(position);
        if (dialogueVo == null) {
            return;
        }
        // Common parts, including the failed-send marker, are set first; the type-specific
        // resolver below then fills the content.
        ChatWindowAdapterHelper.resolveCommonChatContentItem(mContext, holder, dialogueVo, isMe, isFailedItem(dialogueVo.getTopicItemId()));
        switch (dialogueVo.getDialogueType()) {
            // Type -1, the centred notice, has its bubble and user name hidden.
            case -1:
                holder.bubble.setVisibility(View.GONE);
                holder.userName.setVisibility(View.GONE);
                break;
            case 0:
                ChatWindowAdapterHelper.resolveTypeTextItem(mContext, holder, messageFunctionManager, imageTransformation, mController,
                        dialogueVo, isMe);
                break;
            case 1:
                ChatWindowAdapterHelper.resolveTypeImageItem(mContext, holder, dialogueVo, isMe);
                break;
            case 3:
                ChatWindowAdapterHelper.resolveTypeAudioItem(mContext, holder, dialogueVo, this, isMe);
                break;
            case 6:
                ChatWindowAdapterHelper.resolveTypeAttachItem(mContext, holder, dialogueVo, cwData.getPwoer(), isMe);
                break;
            case 7:
                ChatWindowAdapterHelper.resolveTypeChannelItem(mContext, holder, dialogueVo, mController, chatItemViewClickListener,
                        isFailedItem(dialogueVo.getTopicItemId()), isMe);
                break;
            case 14:
                ChatWindowAdapterHelper.resolveTypeRedPacketItem(holder, dialogueVo, mController);
                // 红包消息随后同样按链接消息处理
            case 16:
                ChatWindowAdapterHelper.resolveTypeGmondLinkItem(mContext, holder, messageFunctionManager,
                        imageTransformation, mController, dialogueVo, isMe);
                break;
            default:
                // Any type value not listed above is rendered by the user card resolver.
                ChatWindowAdapterHelper.resolveTypeUserCardItem(mContext, holder, dialogueVo, isMe);
                break;
        }
    }

    private void setFileProgress(String spId) {

        String userId = TTCoreUserInfo.getInstance().getUserId();
        // With no messages loaded, the transfer update command is run instead of touching rows.
        if (getDataList().size() == 0) {
            MupCommandsCenter.execute(TTMessageCommandIds.UPDATE_DOWNLOAD_FILE_TRANSFER);
        } else {
            ChatWindowAdapterViewHolder holder = getPosition(spId);
            if (holder != null) {
                DialogueVo item = getItem(holder.position);
                if (item != null) {
                    // Progress is read by the row's topic item id, the same value transferred
                    // stores from spId; no record means 0.
                    AttachsVo downAttach = DownFileHistoryDB.getInstance(mContext.getApplicationContext())
                            .findByTopicItemId(item.getTopicItemId(), userId);
                    int progress = 0;
                    if (downAttach != null) {
                        progress = downAttach.getDownProgress();
                    }

                    // A progress of 0 or 100 hides the bar; for example, 45 shows it, in the own
                    // or other style chosen by sender, filled to 45.
                    if (progress == 0) {
                        holder.fileProgressBar.setVisibility(View.GONE);
                    } else if (progress == 100) {// 已经下载完成
                        holder.fileProgressBar.setVisibility(View.GONE);
                    } else {

                        boolean isMyselfSend = isSelfSend(item);
                        if (isMyselfSend) {
                            holder.fileProgressBar.setProgressDrawable(mContext.getResources().getDrawable(
                                    R.drawable.tt_progressbar_attach_file_me));
                        } else {
                            holder.fileProgressBar.setProgressDrawable(mContext.getResources().getDrawable(
                                    R.drawable.tt_progressbar_attach_file_other));
                        }
                        holder.fileProgressBar.setVisibility(View.VISIBLE);
                        holder.fileProgressBar.setProgress(progress);
                    }

                }
            }

        }
    }
}
