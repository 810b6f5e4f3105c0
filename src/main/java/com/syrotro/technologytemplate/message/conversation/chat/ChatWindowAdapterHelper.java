/*
 * Binds one chat message (a DialogueVo) onto a recycled ChatWindowAdapterViewHolder row through
 * static helpers that set visibility, text, backgrounds, margins and listeners, using isMe to put
 * the row on the right for the logged-in user and on the left for others.
 * resolveCommonChatContentItem resets the bubble, sets the send-state indicators and hides every
 * type-specific view, so a resolveType method run after it only has to show its own views; run
 * before it, those views would be hidden again. showTitle decides the centered header and the
 * sender name, and showUserPic binds the avatar and its listeners. setShowMemberChange switches
 * contentLayout between a full-width notice and a normal wrap-content bubble, and the type methods
 * call it to undo what a previous message left on a reused row. Apart from the holder, the state
 * they share is read from the TTCoreUserInfo and TTMessageConfigInfo singletons.
 */
package com.syrotro.technologytemplate.message.conversation.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrotro.mup.expression.data.ExpressionData;
import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.expression.utils.ExpressionLoader;
import com.syrotro.mup.expression.vo.ExpressionItemInfo;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.ChatWindowPresenterImpl;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.dao.downfile.DownFileHistoryDB;
import com.syrotro.technologytemplate.message.file.AttachmentIconType;
import com.syrotro.technologytemplate.message.global.ITTMsgFunctionManager;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.util.ImageCropSquareTransformation;
import com.syrotro.technologytemplate.message.util.MessageStringUtils;
import com.syrotro.technologytemplate.message.util.RedPackageUtils;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChatWindowAdapterHelper {
    /**
     * Shows one avatar per row. Own messages use rightHead with the logged-in user's picture;
     * other messages use leftHead with the sender's picture plus touch, click and long-click
     * listeners. In group conversations a long press on leftHead also inserts an @ mention into
     * editText and then posts longHeadPicRunnable.
     */
    public static void showUserPic(final Context context, final ListView listView, final DialogueVo dialogueVo, final EditText editText, final ChatWindowPresenterImpl mController, final int conversationType, final Runnable longHeadPicRunnable, ChatWindowAdapterViewHolder holder,final boolean isMe){
        String userName;
        // The name used to draw the generated default avatar comes from the logged-in user for own
        // messages and from the message otherwise.
        if(isMe){
            userName = TTCoreUserInfo.getInstance().getUserName();
        }else{
            userName = dialogueVo.getUserName();
        }
        // 获取默认用户头像
        int px = DisplayUtils.dip2px(context, 40);
        // The drawable built here is the fallback in every case: the placeholder and error image
        // for the network load, and the whole image when there is no picture id.
        Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(context, userName, "", false, px, px);
        // 按当前用户显示
        if (isMe) {
            // Holders are reused between messages, so both avatar visibilities are set on every
            // bind, never only the one that changes.
            holder.leftHead.setVisibility(View.GONE);
            holder.rightHead.setVisibility(View.VISIBLE);

            holder.leftHead.setVisibility(View.GONE);
            holder.rightHead.setVisibility(View.VISIBLE);

            // 获取当前用户的用户头像Id
            if (!TextUtils.isEmpty(TTCoreUserInfo.getInstance().getLoginUserHeadPicId())) {
                // The URL built by LoadImageUtils with the "_middle_head" suffix is only a
                // default; a non-empty URL from the message function manager for the same id
                // replaces it.
                String userHeadPicUrl = LoadImageUtils.getUserHeadPicUrl(TTCoreUserInfo.getInstance().getLoginUserHeadPicId(),
                        "_middle_head");
                if(!TextUtils.isEmpty(TTMessageConfigInfo.getInstance().getMsgFunctionManager().getUserHeadPicUrl(TTCoreUserInfo.getInstance().getLoginUserHeadPicId()))){
                    userHeadPicUrl = TTMessageConfigInfo.getInstance().getMsgFunctionManager().getUserHeadPicUrl(TTCoreUserInfo.getInstance().getLoginUserHeadPicId());
                }
                // Because defaultDrawable is passed as both placeholder and error image, a failed
                // or slow load still shows the generated avatar.
                PicassoImageLoader.load(context, userHeadPicUrl, defaultDrawable, defaultDrawable, holder.rightHead);
            } else {
                holder.rightHead.setImageDrawable(defaultDrawable);
            }
            // Setting a listener whose body is empty replaces any click listener that the recycled
            // rightHead still held from an earlier row.
            holder.rightHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // 按对方用户显示
        else {
            holder.leftHead.setVisibility(View.VISIBLE);
            holder.rightHead.setVisibility(View.GONE);

            // Only a null id falls back to the default drawable here; an empty id still goes
            // through URL building and the loader.
            String userPicId = dialogueVo.getUserPicId();
            if (userPicId != null) {
                String userHeadPicUrl = LoadImageUtils.getUserHeadPicUrl(userPicId, "_middle_head");
                if(!TextUtils.isEmpty(TTMessageConfigInfo.getInstance().getMsgFunctionManager().getUserHeadPicUrl(userPicId))){
                    userHeadPicUrl = TTMessageConfigInfo.getInstance().getMsgFunctionManager().getUserHeadPicUrl(userPicId);
                }
                PicassoImageLoader.load(context, userHeadPicUrl, defaultDrawable, defaultDrawable, holder.leftHead);
            } else {
                holder.leftHead.setImageDrawable(defaultDrawable);
            }
            // 为头像添加触碰事件
            holder.leftHead.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_DOWN the ListView's long-click listener is removed. Returning
                    // false leaves the event unconsumed, so the avatar's own click and long-click
                    // listeners still receive it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listView.setOnLongClickListener(null);
                    }
                    return false;
                }
            });
            // 为头像添加长按事件
            holder.leftHead.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press outside group conversations: the sender becomes a MessageContact
                    // passed to addAtUser, and returning true consumes the press so no click
                    // follows it.
                    MessageContact mc = new MessageContact();
                    mc.setUserId(dialogueVo.getUserId());
                    mc.setUserName(dialogueVo.getUserName());
                    mController.addAtUser(mc);
                    return true;
                }
            });
            // 为头像添加点击事件
            holder.leftHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap asks the presenter to show the contact info for the sender's user id.
                    mController.showCantactInfo(dialogueVo.getUserId());
                }
            });
            // 增加群组聊天头像的@操作
            if (conversationType == ConversationType.group.getCode()) {
                // 为头像添加长按事件
                holder.leftHead.setOnLongClickListener(new View.OnLongClickListener() {
                    // A view holds only one long-click listener, so in group conversations this
                    // one replaces the listener set just above. A group long press therefore goes
                    // to addAtUserList and edits the input box, and addAtUser is not called.
                    @Override
                    public boolean onLongClick(View v) {
                        MessageContact userVo = new MessageContact();
                        userVo.setUserId(dialogueVo.getUserId());
                        userVo.setUserName(dialogueVo.getUserName());
                        mController.addAtUserList(userVo);

                        // 在聊天输入框中添加"@ XXX "字符串
                        int index = editText.getSelectionStart();
                        // getSelectionStart gives -1 when there is no cursor. That case and a
                        // cursor at the end both append; any other position inserts. Example: text
                        // "hi" with user name "Ann" becomes "h@Ann i" when the cursor is at 1, and
                        // "hi@Ann " when it is at 2.
                        Editable edit = editText.getEditableText();// 获取EditText的文字
                        // 正确插入@格式
                        if (index < 0 || index >= edit.length()) {
                            edit.append("@" + userVo.getUserName() + " ");
                        } else {
                            edit.insert(index, "@" + userVo.getUserName() + " ");
                        }
                        // After the text is written back, the selection goes to edit.length(), so
                        // the cursor ends at the end of the whole text even when the mention was
                        // inserted in the middle.
                        editText.setText(edit);// 将这个文字框的内容重新设置.
                        editText.setSelection(edit.length());// 将光标定位
                        editText.requestFocus();// 设置文字输入框获取焦点(光标)
                        // The runnable goes onto the EditText's message queue, so it runs after
                        // the text, selection and focus changes made above.
                        editText.post(longHeadPicRunnable);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Returns true when the centered header is visible. The header shows the formatted creation
     * time only for items whose topicItemId is in showTimeList. Otherwise, a message whose topicId
     * equals middleTag and whose dialogueType is -1 uses the header to show its own dialogueInfo.
     * The sender name shows only for other users' messages outside person-to-person chats, and
     * never for that header-type message.
     */
    public static boolean showTitle(ChatWindowAdapterViewHolder holder,DialogueVo dialogueVo,boolean isMe,List<String> showTimeList,int conversationType,String middleTag){
        boolean isShow = false;
        String title = "";
        // A null message or a null createDate leaves title empty, and an empty title hides the
        // time header.
        if (dialogueVo != null && dialogueVo.getCreateDate() != null) {
            title = TimeUtils.fommatChatTime(dialogueVo.getCreateDate());
        }

        if (!TextUtils.isEmpty(title)) {
            // Membership of this item's topicItemId in showTimeList, not the time value, decides
            // whether the formatted time is shown.
            if (showTimeList.contains(dialogueVo.getTopicItemId())) {
                holder.timeTVLayout.setVisibility(View.VISIBLE);
                holder.timeTV.setText(title);
                isShow = true;
            } else {
                holder.timeTVLayout.setVisibility(View.GONE);
            }
        } else {
            holder.timeTVLayout.setVisibility(View.GONE);
        }
        boolean isRetractDirective = false;
        // This is checked only when no time header is shown. A dialogueType of -1 combined with a
        // topicId equal to middleTag turns the message into a centered line of text.
        if(isShow == false && dialogueVo.getTopicId().equals(middleTag) && dialogueVo.getDialogueType() == -1){
            holder.timeTVLayout.setVisibility(View.VISIBLE);
            holder.timeTV.setText(dialogueVo.getDialogueInfo());
            isShow = true;
            isRetractDirective = true;
        }

        // Example: in a group, another user's message shows its userName. The same message in a
        // personToPerson conversation, or any own message, hides the name.
        if (isRetractDirective == false && isMe == false && conversationType != ConversationType.personToPerson.getCode()) {
            holder.userName.setText(dialogueVo.getUserName());
            holder.userName.setVisibility(View.VISIBLE);
        } else {
            holder.userName.setVisibility(View.GONE);
        }
        return isShow;
    }

    /**
     * Resets a recycled row before type-specific binding. It shows the bubble with a blue
     * background for own messages and a white one for others, sets the side margins, sets the
     * failed and progress indicators, and hides the views of every message type. A null dialogueVo
     * leaves the holder untouched. Must run before the matching resolveType method, because it
     * hides the views those methods show.
     */
    public static void resolveCommonChatContentItem(final Context context, final ChatWindowAdapterViewHolder holder, final DialogueVo dialogueVo,final boolean isMe, final boolean isFailedItem) {
        if (null != dialogueVo) {
            Log.e("contentData", "isMe=" + isMe + "___type=" + dialogueVo.getDialogueType() + "__data.message=" + dialogueVo.getDialogueInfo() + "__getSendType=" + dialogueVo.getSendType());
            // The text is cleared first so a reused row never shows the previous message's text,
            // even briefly.
            holder.contentTV.setText("");
            holder.bubble.setVisibility(View.VISIBLE);
            if (isMe) {// 如果是自己发出的消息
                // 聊天内容背景显示为蓝色
                holder.bubble.setBackgroundResource(R.drawable.tt_chat_blue_content_bg_selector);
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                // Only dialogueType 0 gets a 54 dp inset on the side away from the avatar; every
                // other type gets zero margins on both sides. Both margins are always written
                // because the LayoutParams object is shared with earlier binds.
                if (dialogueVo.getDialogueType() == 0) {// 正常消息距离左边距离
                    llp.leftMargin = DisplayUtils.dip2px(context, 54);
                    llp.rightMargin = DisplayUtils.dip2px(context, 0);
                } else {// 其他类型的消息
                    llp.leftMargin = 0;
                    llp.rightMargin = 0;
                }

                holder.contentLayout.setLayoutParams(llp);

                // 消息发送失败，显示感叹号
                if (isFailedItem == true) {
                    // A failed own message shows the failure marker and no progress bar.
                    holder.sendFailedIV.setVisibility(View.VISIBLE);
                    holder.myProgressBar.setVisibility(View.GONE);
                    // A fixed marker, written as Unicode escapes, is removed from the message
                    // text. This changes the DialogueVo itself, so the stripped text is what later
                    // binds and other readers see.
                    if(dialogueVo != null && dialogueVo.getDialogueInfo() != null && dialogueVo.getDialogueInfo().contains("[\u53d1\u9001\u5931\u8d25]")){
                        dialogueVo.setDialogueInfo(dialogueVo.getDialogueInfo().replace("[\u53d1\u9001\u5931\u8d25]",""));
                    }
                } else {
                    // 消息未接受到消息，显示loading状态
                    if (dialogueVo.isServerData() == false) {
                        // 读取下载文件的进度
                        if (dialogueVo.getDialogueType() == 1) {
                            // 读取下载文件
                            AttachsVo downAttach = DownFileHistoryDB.getInstance(context.getApplicationContext()).findByTopicItemId(dialogueVo.getTopicItemId(),
                                    TTCoreUserInfo.getInstance().getUserId());
                            // For an own, not yet server-confirmed message of dialogueType 1, the
                            // state comes from the download history row for this topic item and
                            // current user. With no row the row shows loading; downStatus 1 shows
                            // the failure marker, 2 hides both indicators, and any other value
                            // keeps the progress bar.
                            if (downAttach == null) {
                                // 显示loading状态
                                holder.myProgressBar.setVisibility(View.VISIBLE);
                                holder.sendFailedIV.setVisibility(View.GONE);
                            } else {
                                // 下载失败
                                if (downAttach.getDownStatus() == 1) {
                                    holder.myProgressBar.setVisibility(View.GONE);
                                    holder.sendFailedIV.setVisibility(View.VISIBLE);
                                }
                                // 下载成功
                                else if (downAttach.getDownStatus() == 2) {
                                    holder.myProgressBar.setVisibility(View.GONE);
                                    holder.sendFailedIV.setVisibility(View.GONE);
                                }
                                // 下载中
                                else {
                                    holder.myProgressBar.setVisibility(View.VISIBLE);
                                    holder.sendFailedIV.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // 显示loading状态
                            holder.myProgressBar.setVisibility(View.VISIBLE);
                            // Unconfirmed own messages of any other type always show the loading
                            // bar.
                            holder.sendFailedIV.setVisibility(View.GONE);
                        }
                    }
                    // 消息已经收到，不显示loading状态
                    else {
                        // Once isServerData is true, neither indicator is shown for own messages.
                        holder.sendFailedIV.setVisibility(View.GONE);
                        holder.myProgressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                // Mirror of the own-message branch: dialogueType 0 gets the 54 dp inset on the
                // right, the other types get none.
                if (dialogueVo.getDialogueType() == 0) {
                    llp.rightMargin = DisplayUtils.dip2px(context, 54);
                    llp.leftMargin = DisplayUtils.dip2px(context, 0);
                } else {
                    llp.leftMargin = 0;
                    llp.rightMargin = 0;
                }
                holder.contentLayout.setLayoutParams(llp);
                // 如果是别人发给我的消息，不显示感叹号以及loading状态
                holder.sendFailedIV.setVisibility(View.GONE);
                // Messages from other users never show the failure marker or the progress bar.
                holder.myProgressBar.setVisibility(View.GONE);

                // 聊天内容背景显示为白色
                holder.bubble.setBackgroundResource(R.drawable.tt_chat_white_content_bg_selector);
            }

            // 隐藏语音的View
            holder.recordIV.setVisibility(View.GONE);
            // Everything type-specific is hidden here, including the views hidden through
            // holder.hideViews, so each resolveType method starts from an empty row and only turns
            // on what its type needs.
            holder.llMessageRecord.setVisibility(View.GONE);
            holder.radioRead.setVisibility(View.GONE);
            holder.radioTimeOpposite.setVisibility(View.GONE);
            holder.radioTimeMe.setVisibility(View.GONE);

            // 隐藏动画表情的View
            holder.contentGifView.setVisibility(View.GONE);

            // 隐藏图文消息的View
            holder.channelCardLayout.setVisibility(View.GONE);
            holder.leftChannelName.setVisibility(View.GONE);
            holder.rightChannelName.setVisibility(View.GONE);

            // 隐藏文件View
            holder.fileProgressBar.setVisibility(View.GONE);

            // 隐藏图片View
            holder.imageIV.setVisibility(View.GONE);

            // 隐藏文件名
            holder.fileNameTV.setVisibility(View.GONE);

            // 隐藏聊天内容
            holder.contentTV.setVisibility(View.GONE);

            //隐藏红包
            holder.redpacketLayout.setVisibility(View.GONE);
            holder.redpackReceiveLayout.setVisibility(View.GONE);
            holder.hideViews();
            //处理发送图片时，会把图片转换成文本。
            ChatWindowAdapterCommonFunction.textImageToImage(dialogueVo);
        }

    }
    /**
     * true turns the row into a full-width notice: exitGroupTV is shown, centerLayout, contentTV,
     * both heads and userName are hidden, and contentLayout fills its parent. false shows
     * centerLayout again and returns contentLayout to WRAP_CONTENT; it does not re-show the heads
     * or userName, which showUserPic and showTitle set.
     */
    public static void setShowMemberChange(boolean change, ChatWindowAdapterViewHolder holder) {
        if (change) {
            holder.exitGroupTV.setVisibility(View.VISIBLE);
            holder.centerLayout.setVisibility(View.GONE);
            holder.contentTV.setVisibility(View.GONE);
            holder.leftHead.setVisibility(View.GONE);
            holder.rightHead.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.contentLayout.setLayoutParams(params);
        } else {
            holder.exitGroupTV.setVisibility(View.GONE);
            holder.centerLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.contentLayout.setLayoutParams(params);
        }

    }
    /**
     * Binds text-type messages, and only when interceptTextTypeMsg returns non-null. Quoted
     * messages are handed to holder.showView with -11. For the rest, the HTML-checked text is read
     * by sendType: 1 is a member-change notice, 2 is a red packet notice, and any other value is
     * ordinary text or a large expression. The bubble background is chosen last.
     */
    public static void resolveTypeTextItem(final Context context, ChatWindowAdapterViewHolder holder, ITTMsgFunctionManager messageFunctionManager
    , ImageCropSquareTransformation imageTransformation,ChatWindowPresenterImpl controller,  final  DialogueVo dialogueVo, boolean isMe){
        if (ChatWindowAdapterCommonFunction.interceptTextTypeMsg(dialogueVo.getDialogueInfo(),holder,isMe) != null) {
            if (ChatWindowAdapterCommonFunction.isQuote(dialogueVo.getDialogueInfo())) {
                holder.showView(-11, dialogueVo, isMe);
            } else {
                boolean isBigImage = false;
                if (dialogueVo.getDialogueInfo() != null) {
                    String dialogueInfo = dialogueVo.getDialogueInfo().toString();
                    // The checkHtmlStr result drives all three branches; the raw getDialogueInfo
                    // value is used only for null checks.
                    dialogueInfo = ChatWindowAdapterCommonFunction.checkHtmlStr(dialogueInfo);
                    if (dialogueVo.getSendType() == 1) { // 加入、移除群消息
                        holder.exitGroupTV.setText(dialogueInfo);
                        // Background resource 0 removes the bubble drawable, so the notice is
                        // drawn as plain full-width text.
                        holder.bubble.setBackgroundResource(0);
                        setShowMemberChange(true,holder);
                    }else if(dialogueVo.getSendType() == 2){//红包消息
                        // This branch lays out the full-width notice itself instead of calling
                        // setShowMemberChange(true), so exitGroupTV is not made visible and the
                        // red packet layout is used instead.
                        holder.centerLayout.setVisibility(View.GONE);
                        holder.contentTV.setVisibility(View.GONE);
                        holder.leftHead.setVisibility(View.GONE);
                        holder.rightHead.setVisibility(View.GONE);
                        holder.userName.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        holder.contentLayout.setLayoutParams(params);
                        holder.bubble.setBackgroundResource(0);
                        // The text is split on '|' and the fifth field, index 4, is used as the
                        // packet id, so the string must hold at least five fields. Example:
                        // "a|b|c|d|P1" gives "P1".
                        final String receiveRedPackId = dialogueInfo.split("\\|")[4];
                        holder.redpackReceiveInfo.setText(RedPackageUtils.getReceivedRedPackageText(context,dialogueInfo,false));
                        holder.redpackReceiveLayout.setVisibility(View.VISIBLE);
                        // A tap opens a web page at the server URL plus the result path resource,
                        // with packId and the current userId as query parameters and the session
                        // for that server attached.
                        holder.redpackReceiveIconText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WebBrowserVo vo = new WebBrowserVo();
                                vo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()+context.getString(R.string.tt_message_redpacket_html5_result)+"?packId="+receiveRedPackId + "&userId=" + TTCoreUserInfo.getInstance().getUserId());
                                vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
                                vo.getTitlebarVo().setBgColorResId(R.color.tt_message_redpacket_title_bg_color);
                                vo.getTitlebarVo().setTitleText(context.getString(R.string.tt_message_redpacket_title));
                                vo.setTitleGravityLeft(true);
                                // The list is sized for its single entry, the right title-bar
                                // button that opens the detail page.
                                List<TitlebarBtnVo> rightBtns = new ArrayList<TitlebarBtnVo>(1);
                                TitlebarBtnVo rightBtn =  new TitlebarBtnVo();
                                rightBtn.setText(context.getString(R.string.tt_message_redpacket_title_righttext));
                                vo.setTitleGravityLeft(true);
                                rightBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The right button builds its own, separate WebBrowserVo
                                        // for the detail page, keyed by the current company code
                                        // and sharing the same session lookup.
                                        WebBrowserVo vo = new WebBrowserVo();
                                        vo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()+ context.getString(R.string.tt_message_redpacket_html5_detail)+"?currentCompanyCode="+TTCoreUserInfo.getInstance().getCurrentCompanyCode()) ;
                                        vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
                                        vo.getTitlebarVo().setBgColorResId(R.color.tt_message_redpacket_title_bg_color);
                                        vo.getTitlebarVo().setTitleText(context.getString(R.string.tt_message_redpacket_title_righttext));
                                        vo.setTitleGravityLeft(true);
                                        vo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
                                        WebBrowserManager.getInstance(context).openPureWebBrowser(context, vo);
                                    }
                                });
                                rightBtns.add(rightBtn);
                                vo.getTitlebarVo().setRightBtns(rightBtns);
                                vo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
                                WebBrowserManager.getInstance(context).openPureWebBrowser(context, vo);
                            }
                        });
                    }else{
                        // A marker made of the sender's name followed by ":@我" is replaced by a
                        // single space before the text is rendered.
                        String atInfo = dialogueVo.getUserName() + ":@我";
                        if(dialogueInfo.contains(atInfo)) {
                            dialogueInfo = dialogueInfo.replace(atInfo, " ");
                        }
                        String str = dialogueInfo;
                        ExpressionItemInfo eii = null;
                        ExpressionTypeInfo eti = null;
                        // Large-expression detection: it runs only when a '[' comes before the
                        // first ']'. All brackets are then removed from the whole text, and the
                        // rest is split on '-'. With two or more parts the lookup uses the first
                        // two; otherwise it uses the whole stripped text. Example: "[abc-12]"
                        // looks up ("abc", "12"), while "hi [x]" looks up "hi x".
                        int expressionStartIndex = str.indexOf("[");
                        int expressionEndIndex = str.indexOf("]");
                        if(expressionStartIndex > -1 && expressionEndIndex > expressionStartIndex) {
                            str = str.replace("[", "");
                            str = str.replace("]", "");
                            String[] tmp = str.split("-");
                            if(tmp.length > 1){
                                eii = ExpressionData.getInstance().getExpressionItemInfo(tmp[0], tmp[1]);
                            }else{
                                eii = ExpressionData.getInstance().getExpressionItemInfo(str);
                            }
                            eti = ExpressionData.getInstance().getExpressionTypeInfo(eii);
                        }

                        // An expression type whose rowSum is 8 is handled as a large expression,
                        // which also drops the bubble background below. GIF types are drawn in
                        // contentGifView; other large types fall through to the normal text
                        // pipeline.
                        if(null != eti && eti.getRowSum() == 8) {
                            isBigImage = true;
                            if(eti.isGif()) {
                                holder.contentGifView.setVisibility(View.VISIBLE);
                                // The ".gif" asset for the type and item index is opened and
                                // turned into a drawable by the function manager. A null stream or
                                // a null drawable leaves contentGifView without a new image.
                                InputStream is = ExpressionLoader.loaderAssetManagerInputStream(context,eti.getType(), eii.getIndex(), ".gif");
                                if (is != null) {
                                    Drawable drawable = messageFunctionManager.getMessageGifDrawable(is);
                                    if (drawable != null) {
                                        holder.contentGifView.setImageDrawable(drawable);
                                    }
                                }
                                holder.contentTV.setVisibility(View.GONE);
                            } else {
                                // The same pipeline as ordinary text: formatChatWindowHtml, then
                                // textToImageAndText with the message's expression type and
                                // folder, then hyperlinks tied to the controller.
                                Spanned s =  MessageStringUtils.hyperlinks(ExpressionFaceUtils.textToImageAndText(ExpressionFaceUtils.formatChatWindowHtml(dialogueInfo),dialogueVo.getExpressionType(),dialogueVo.getExpressionFolder(),context.getApplicationContext(),imageTransformation),controller);
                                holder.contentTV.setText(s);
                                holder.contentTV.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Spanned s =  MessageStringUtils.hyperlinks(ExpressionFaceUtils.textToImageAndText(ExpressionFaceUtils.formatChatWindowHtml(dialogueInfo),dialogueVo.getExpressionType(),dialogueVo.getExpressionFolder(),context.getApplicationContext(),imageTransformation),controller);
                            holder.contentTV.setText(s);
                            holder.contentTV.setVisibility(View.VISIBLE);
                        }
                        // Only the ordinary-text path calls setShowMemberChange(false), which
                        // returns the row to a wrap-content bubble after a reused notice row.
                        setShowMemberChange(false,holder);
                    }
                }
                // 隐藏图片
                holder.imageIV.setVisibility(View.GONE);
                // The image and file-name views are hidden for every non-quote text, including
                // both kinds of notice.
                holder.fileNameTV.setVisibility(View.GONE);

                // setContentBG is applied to contentTV for every non-quote text, including notices
                // and large expressions.
                ChatWindowAdapterCommonFunction.setContentBG(context,holder.contentTV,isMe);
                if(dialogueVo.getDialogueInfo() !=null) {
                    // This runs after the branches above. An expressionType of at most 1 without a
                    // large expression gets the blue or white bubble, which also replaces the
                    // empty background set for notices. Higher expression types, or a large
                    // expression, get no bubble.
                    if(dialogueVo.getExpressionType() <= 1 && !isBigImage) {
                        if(isMe) {
                            holder.bubble.setBackgroundResource(R.drawable.tt_chat_blue_content_bg_selector);
                        } else {
                            holder.bubble.setBackgroundResource(R.drawable.tt_chat_white_content_bg_selector);
                        }
                    } else {
                        holder.bubble.setBackgroundResource(0);
                    }
                }
            }
        }
    }

    /**
     * Shows only the image view, without a bubble background. setArrowLocation gets 1 for own
     * messages and 0 for others. showImage then loads the picture for this message into imageIV.
     */
    public static void resolveTypeImageItem(final Context context, ChatWindowAdapterViewHolder holder,final DialogueVo dialogueVo, boolean isMe){
        holder.imageIV.setVisibility(View.VISIBLE);
        holder.fileNameTV.setVisibility(View.GONE);
        holder.bubble.setBackgroundResource(0);
        if(isMe) {
            holder.imageIV.setArrowLocation(1);
        } else {
            holder.imageIV.setArrowLocation(0);
        }
        // 隐藏文字
        holder.contentTV.setVisibility(View.GONE);
        // Called with false so a row reused after a member-change notice gets the normal
        // wrap-content layout back.
        setShowMemberChange(false,holder);
        ChatWindowAdapterCommonFunction.showImage(context, holder.imageIV, dialogueVo,isMe);
    }

    public static void resolveTypeAttachItem(Context context, ChatWindowAdapterViewHolder holder, DialogueVo dialogueVo, int power, boolean isMe){
        holder.myProgressBar.setVisibility(View.GONE);
        // 隐藏图片
        holder.imageIV.setVisibility(View.GONE);
        // 隐藏文字
        holder.contentTV.setVisibility(View.GONE);
        holder.fileNameTV.setVisibility(View.VISIBLE);
        setShowMemberChange(false,holder);
        ChatWindowAdapterCommonFunction.setContentBG(context,holder.fileNameTV,isMe);

        // The label starts as the message text and is replaced by the first attachment's name when
        // there is one. The size line is filled only in that case, so with no attachment the label
        // is the text followed by an empty second line.
        String fileName = dialogueVo.getDialogueInfo();
        // 获取附件的名称
        String fileSize = "";
        AttachsVo av = DialogueVo.getFisrtAttachVo(dialogueVo);
        if (av != null) {
            fileName = av.getAttachsName();
            fileSize = FileUtils.humanReadableByteCount(av.getAttachsLength());
        }
        // Example: an attachment named "report.pdf" shows "report.pdf" on the first line and its
        // length, formatted by FileUtils.humanReadableByteCount, on the second.
        holder.fileNameTV.setText(fileName + "\n" + fileSize);
        // 设置文件的图标
        Drawable drawable = AttachmentIconType.getAttachment(context, fileName);
        // With no icon for this file name, the progress lookup below is skipped and
        // fileProgressBar keeps the GONE state set by resolveCommonChatContentItem.
        if (drawable != null) {
            int width = DisplayUtils.dip2px(context, 40);
            // setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon
            // would have no size. The icon is fixed at 40 dp square.
            drawable.setBounds(0, 0, width, width);

            holder.fileNameTV.setCompoundDrawables(drawable, null, null, null);

            // 读取下载进度
            String userId = TTCoreUserInfo.getInstance().getUserId();
            // Progress comes from the download history row for this topic item and the current
            // user; with no row it stays 0.
            AttachsVo downAttach = DownFileHistoryDB.getInstance(context.getApplicationContext()).findByTopicItemId(
                    dialogueVo.getTopicItemId(), userId);
            int progress = 0;
            if (downAttach != null) {
                progress = downAttach.getDownProgress();
            }
            // 进度为0说明没有开始下载，不显示进度条；进度大于0，大于等于100表示已经下载完毕，不显示进度条，小于100显示进度条；
            if (progress == 0) {
                // Example: progress 0 or 100 hides the bar, while 45 shows it at 45 with the
                // own-side or other-side progress drawable.
                holder.fileProgressBar.setVisibility(View.GONE);
            } else if (progress >= 100) {
                holder.fileProgressBar.setVisibility(View.GONE);
            } else {
                if (isMe) {
                    holder.fileProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.tt_progressbar_attach_file_me));
                } else {
                    holder.fileProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.tt_progressbar_attach_file_other));
                }
                holder.fileProgressBar.setVisibility(View.VISIBLE);
                holder.fileProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * Shows a voice message: a record icon, a length label on the sender's side, an unread dot for
     * other users' messages, and a bubble width based on the length in seconds. Ends by asking
     * downloadRecordIfNeed to fetch the file, reporting through iProgress.
     */
    public static void resolveTypeAudioItem(final Context context, ChatWindowAdapterViewHolder holder, DialogueVo dialogueVo, IProgress iProgress, boolean isMe){
        // 隐藏图片
        holder.imageIV.setVisibility(View.GONE);
        // 隐藏文字
        holder.contentTV.setVisibility(View.GONE);

        //隐藏文件
        holder.fileNameTV.setVisibility(View.GONE);
        // The text is cleared as well as hidden, so a reused row keeps no earlier file name.
        holder.fileNameTV.setText("");

        // 读取语音文件的长度
        int radioRead = 0;
        long radioTime = 0;
        // Read status and length come only from the first attachment. With no attachment both stay
        // 0, which shows the unread dot on other users' messages and gives a zero-second width.
        if (ListUtils.isNotNull(dialogueVo.getAttachsVo())) {
            radioRead = dialogueVo.getAttachsVo().get(0).getRadioReadStatus();
            radioTime = dialogueVo.getAttachsVo().get(0).getRadioLength();
            //时间为0，则不显示时间
            if(radioTime == 0L){
                holder.radioTimeMe.setVisibility(View.GONE);
                holder.radioTimeOpposite.setVisibility(View.GONE);
            }else {
                // Lengths under 600 are taken as seconds and turned into milliseconds; larger
                // values are taken as milliseconds already. Example: 12 becomes 12000, while 2500
                // stays 2500.
                if(radioTime < 600){//小于600就是秒
                    radioTime = radioTime *1000;
                }
                //自己的消息
                if(isMe){
                    holder.radioTimeMe.setVisibility(View.VISIBLE);
                    holder.radioTimeMe.setText(TimeUtils.getTimeToSecond(radioTime));
                    holder.radioTimeOpposite.setVisibility(View.GONE);
                    //对方的消息
                }else{
                    holder.radioTimeMe.setVisibility(View.GONE);
                    holder.radioTimeOpposite.setVisibility(View.VISIBLE);
                    holder.radioTimeOpposite.setText(TimeUtils.getTimeToSecond(radioTime));
                }
            }
        }

        // 对方为接收到语音文件
        if (isMe == false && radioRead != 1) {
            // Any read status other than 1 on another user's message shows the unread dot; own
            // messages never show it.
            holder.radioRead.setVisibility(View.VISIBLE);
        } else {
            holder.radioRead.setVisibility(View.GONE);
        }
        setShowMemberChange(false,holder);
        // 根据消息类型，显示不同的语音图标
        int res = 0;
        // Both branches set the third record drawable, which is the still image shown when nothing
        // is playing.
        if (isMe) {
            res = R.drawable.tt_conversation_record_me_3;
        } else {
            res = R.drawable.tt_conversation_record_opposite_3;
        }
        holder.recordIV.setImageResource(res);
        holder.recordIV.setVisibility(View.VISIBLE);
        holder.llMessageRecord.setVisibility(View.VISIBLE);
        // 显示音频长度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.llMessageRecord.getLayoutParams();
        // Integer division truncates to whole seconds. Example: 12000 gives 12 and 2500 gives 2.
        // The cast requires llMessageRecord's parent to be a FrameLayout.
        lp.width = ChatWindowAdapterCommonFunction.llRecodeWidth(context, (int) (radioTime / 1000));
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.recordIV.getLayoutParams();
        if (isMe) {
            llp.gravity = Gravity.RIGHT;
        } else {
            llp.gravity = Gravity.LEFT;
        }
        holder.llMessageRecord.setLayoutParams(lp);
        // Both sets of LayoutParams are written back after changing them, so the new width and
        // gravity are applied on this bind.
        holder.recordIV.setLayoutParams(llp);
        //下载录音文件
        ChatWindowAdapterCommonFunction.downloadRecordIfNeed(context, dialogueVo, iProgress);

    }

    /**
     * Shows a card with a title, a picture, up to three lines of description and the channel name
     * on the sender's side. getChannelItemCardVo must be non-null. A tap opens the item detail
     * through the presenter; a long press reports the card to chatItemViewClickListener.
     */
    public static void resolveTypeChannelItem(final Context context, ChatWindowAdapterViewHolder holder, final DialogueVo dialogueVo,
                                              final ChatWindowPresenterImpl chatWindowPresenter, final ChatItemViewClickListener chatItemViewClickListener
            , final boolean isFailedItem, final boolean isMe){
        setShowMemberChange(false,holder);
        //隐藏文件名
        holder.fileNameTV.setVisibility(View.GONE);
        //隐藏图片
        holder.imageIV.setVisibility(View.GONE);
        //显示图文布局
        holder.channelCardLayout.setVisibility(View.VISIBLE);
        //显示标题
        holder.channelTitleText.setText(dialogueVo.getChannelItemCardVo().getTitle());
        //显示图片
        if(TextUtils.isEmpty(dialogueVo.getChannelItemCardVo().getMidPicId())){
            // With no mid-size picture id, the plain picture id is used with the "_small_image"
            // suffix; otherwise the mid-size id is used with "_channel_image".
            ChatWindowAdapterCommonFunction.loadChannelPic(context,holder.channelPic, dialogueVo.getChannelItemCardVo().getPicId(), "_small_image");
        }else{
            ChatWindowAdapterCommonFunction.loadChannelPic(context,holder.channelPic, dialogueVo.getChannelItemCardVo().getMidPicId(), "_channel_image");
        }
        //显示内容文字
        holder.channelContentText.setMaxLines(3);
        // Example: a description "<p>A &amp; B</p>" has its tags removed to "A &amp; B", and
        // Html.fromHtml then shows "A & B". An info value is used only when the description is
        // empty.
        String content = dialogueVo.getChannelItemCardVo().getDescription();
        // Description is preferred; info is used only when description is empty. Tags are removed
        // before Html.fromHtml, so only entities such as "&amp;" are still decoded.
        if(TextUtils.isEmpty(content)){
            content = dialogueVo.getChannelItemCardVo().getInfo();
        }
        if(TextUtils.isEmpty(content)){
            content = "";
        }else{
            content = content.replaceAll("</?[^<>]*>","");
        }
        holder.channelContentText.setText( Html.fromHtml(content));
        if(isMe){
            holder.bubble.setBackgroundResource(R.drawable.tt_channel_cardlayout_bg_me);
            holder.leftChannelName.setVisibility(View.GONE);
            holder.rightChannelName.setText(dialogueVo.getChannelItemCardVo().getChannelName());
            holder.rightChannelName.setVisibility(View.VISIBLE);
        }else{
            holder.bubble.setBackgroundResource(R.drawable.tt_channel_cardlayout_bg_other);
            holder.leftChannelName.setVisibility(View.VISIBLE);
            holder.rightChannelName.setVisibility(View.GONE);
            holder.leftChannelName.setText(dialogueVo.getChannelItemCardVo().getChannelName());
        }
        // The click listener is set on every bind so a reused row opens the detail page of its
        // current message.
        holder.channelCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 跳转到图文详情
                chatWindowPresenter.startChannelItemDetail(dialogueVo);
            }
        });
        holder.channelCardLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (chatItemViewClickListener != null) {
                    boolean isDelete = isFailedItem;
                    // The long press passes 4 as the item kind and isFailedItem as the delete
                    // flag, and returns true even with no listener, so no click follows.
                    chatItemViewClickListener.onTextLongClick(v, dialogueVo, 4, isDelete);
                }
                return true;
            }
        });
    }

    /**
     * Shows a red packet as the standalone redpacketLayout with the bubble hidden and
     * contentLayout wrapping its content. Without a RedPackVo the layout is shown as is, and no
     * name is set and no click listener is added.
     */
    public static void resolveTypeRedPacketItem(ChatWindowAdapterViewHolder holder,final DialogueVo dialogueVo,final ChatWindowPresenterImpl chatWindowPresenter){
        holder.contentGifView.setVisibility(View.GONE);
        holder.contentTV.setVisibility(View.GONE);
        holder.fileNameTV.setVisibility(View.GONE);
        holder.imageIV.setVisibility(View.GONE);
        holder.channelCardLayout.setVisibility(View.GONE);
        holder.exitGroupTV.setVisibility(View.GONE);

        // The bubble and every other content view are hidden directly, since this item never uses
        // the bubble.
        holder.bubble.setVisibility(View.GONE);
        holder.redpacketLayout.setVisibility(View.VISIBLE);
        holder.centerLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.contentLayout.setLayoutParams(params);

        if(dialogueVo.getRedPackVo() != null){
            String redName = dialogueVo.getRedPackVo().getName();
            // Names longer than five characters are left-aligned, shorter ones centered. Example:
            // "Bonus" (5) is centered and "Bonuses" (7) is left-aligned.
            if(redName.length() > 5) {
                holder.redpacketName.setGravity(Gravity.LEFT);
            }else{
                holder.redpacketName.setGravity(Gravity.CENTER);
            }
            holder.redpacketName.setText(redName);
            final String packId = dialogueVo.getRedPackVo().getId();
            holder.redpacketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap asks the presenter for the packet's details by its id, captured when
                    // the row was bound.
                    chatWindowPresenter.requestRedPackageInfo(packId);
                }
            });
        }
    }

    public static void resolveTypeGmondLinkItem(Context context,ChatWindowAdapterViewHolder holder, ITTMsgFunctionManager messageFunctionManager
    , ImageCropSquareTransformation imageTransformation,ChatWindowPresenterImpl controller,  final  DialogueVo dialogueVo, boolean isMe){
        // Binds the row as normal text first, then replaces contentTV's text when the raw message
        // contains '?'.
        resolveTypeTextItem(context,holder,messageFunctionManager,imageTransformation,controller,dialogueVo,isMe);
        String dialogueInfo = dialogueVo.getDialogueInfo();
        if(dialogueInfo.contains("?")) {
            // Everything after the first '?' becomes the link target, and everything before it
            // except the last character becomes the label. Example: "Open ?target" gives the label
            // "Open" and the URL "target".
            String url = dialogueInfo.substring(dialogueInfo.indexOf("?") + 1);
            String content = dialogueInfo.substring(0, dialogueInfo.indexOf("?") - 1);
            // The login name and a token parameter are added with a second "?", so a target that
            // already has a query ends up with two '?' characters.
            final String resultUrl = url+"?loginName="+TTCoreUserInfo.getInstance().getLoginName()+"&token=TOKEN_PLACEHOLDER";
            GmondClickableSpan gmondClickableSpan = new GmondClickableSpan(resultUrl);
            SpannableStringBuilder spannableStringBuilder =  new SpannableStringBuilder();
            // The span covers the whole label, so the label is the only text shown and all of it
            // is clickable.
            spannableStringBuilder.append(content).setSpan(gmondClickableSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentTV.setText(spannableStringBuilder);
        }
    }

    public static void resolveTypeUserCardItem(final Context context, final ChatWindowAdapterViewHolder holder, final DialogueVo dialogueVo, boolean isMe){
        // When the holder can show this message type itself, only the background is adjusted:
        // types 10, 12 and 15 lose the bubble drawable.
        if(holder.showView(dialogueVo,isMe)){
            if(dialogueVo.getDialogueType() == 12 || dialogueVo.getDialogueType() == 10 || dialogueVo.getDialogueType() == 15){
                holder.bubble.setBackgroundResource(0);
            }
        }
        else{
            // Fallback for types the holder cannot show: a fixed notice text, written as Unicode
            // escapes, in a normal text bubble with the 54 dp inset on the side away from the
            // avatar.
            setShowMemberChange(false,holder);
            ChatWindowAdapterCommonFunction.setContentBG(context,holder.contentTV,isMe);
            // 隐藏GifView
            holder.contentGifView.setVisibility(View.GONE);
            // 显示文字
            holder.contentTV.setVisibility(View.VISIBLE);
            //隐藏专有属性
            holder.fileNameTV.setVisibility(View.GONE);
            holder.imageIV.setVisibility(View.GONE);
            holder.channelCardLayout.setVisibility(View.GONE);
            holder.exitGroupTV.setVisibility(View.GONE);
            //使消息偏移
            LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            // The inset depends only on the sender's side, not on dialogueType as in
            // resolveCommonChatContentItem.
            if(isMe){
                textLp.leftMargin = DisplayUtils.dip2px(context, 54);
                textLp.rightMargin = DisplayUtils.dip2px(context, 0);
            }else{
                textLp.rightMargin = DisplayUtils.dip2px(context, 54);
                textLp.leftMargin = DisplayUtils.dip2px(context, 0);
            }
            holder.contentLayout.setLayoutParams(textLp);
            //处理消息内容
            holder.contentTV.setText("\u3010\u6536\u5230\u4e00\u6761\u5916\u661f\u6d88\u606f\uff0c\u8bf7\u5230PC\u7aef\u67e5\u770b\uff01\u3011");
            //设置消息背景
            setShowMemberChange(false,holder);
            ChatWindowAdapterCommonFunction.setContentBG(context,holder.contentTV,isMe);
            // The bubble gets the blue or white background again because the other checks in this
            // method may have changed it.
            if(isMe) {
                holder.bubble.setBackgroundResource(R.drawable.tt_chat_blue_content_bg_selector);
            } else {
                holder.bubble.setBackgroundResource(R.drawable.tt_chat_white_content_bg_selector);
            }
        }
    }

}
