/*
 * Builds and shows a popup menu of actions for one chat message, anchored to that message's view.
 * The constructor inflates the options layout and records the anchor's screen position. It then
 * hides or shows options by the message type, the sender, the message's age and the user's delete
 * rights, and finally creates the popup and places it centered above the anchor, with a small
 * arrow pointing at it. Every option click first requires a logged-in user. Copy and copy-link
 * write to the clipboard here, the voice item toggles the audio mode, and the rest go to the
 * listener with an OPTION_ code before the popup is dismissed.
 */
package com.syrotro.technologytemplate.message.view;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.ChatTextDealDialog;
import com.syrotro.technologytemplate.message.conversation.ChatWindowData;
import com.syrotro.technologytemplate.message.voice.Voice;
import com.syrotro.tt.contacts.vo.DialogueVo;

/**
 * 会话弹出窗口
 *
 */
public class ConversationPopupOptionsWindow implements View.OnClickListener {

    // 复制
    public final static int OPTION_COPY = 1;
    // 转发
    public final static int OPTION_FORWARD = 2;
    // 分享
    public final static int OPTION_SHARE = 3;
    //收藏
    public final static int OPTION_COLLECT = 4;
    //复制链接
    public final static int OPTION_COPY_LINK = 5;
    //转为任务
    public final static int OPTION_TASK = 6;
    //撤回
    public final static int OPTION_RETRACT = 7;
    // 删除
    public final static int OPTION_DELETE = 8;
    /**
     * 参数
     */
    private View anchorView;
    private Context mContext;
    /**
     * 实例变量
     */
    private LayoutInflater mLayoutInflater;
    private ChatTextDealDialog.OnChatTextClickListener optionItemClickListener;
    private DialogueVo dialogueVo;
    /**
     * 控件变量
     */
    private PopupWindow popupWindowOptions;
    /**
     * Width and height of the anchor as passed by the caller; they drive the horizontal centering
     * and the vertical offset in showAsDropDownPop.
     */
    private int width;
    private int height;
    private LinearLayout mViewGroup;
    private LinearLayout mOptions;
    /**
     * Anchor's on-screen x and y, read once in the constructor; only x is used, to keep the arrow
     * over the anchor near the screen edges.
     */
    int[] location;
    private TextView mOptionCopy;
    private TextView mOptionForward;
    private TextView mOptionShare;
    private TextView mOptionCollect;
    private TextView mOptionChangeVoice;
    private TextView mOptionTask;
    private TextView mOptionCopyLink;
    private TextView mOptionRetract;
    private ImageView mDirection;
    private TextView mOptionDelete;
    /**
     * Layout params reused for the arrow; showAsDropDownPop sets its left margin for each
     * placement.
     */
    LinearLayout.LayoutParams ivParams;
    private int arrowsHeight;
    /**
     * 数据变量
     */
    private ChatWindowData chatWindowData;

    /**
     * Display width in pixels, used to detect when the popup would run past the right edge.
     */
    int screenwidth;

    public ConversationPopupOptionsWindow(Context context, View anchorView, int width, int height, int x, int y, DialogueVo dialogueVo, ChatWindowData chatWindowData, ChatTextDealDialog.OnChatTextClickListener optionItemClickListener, boolean isShowTaskItem) {
        mContext = context;
        this.anchorView = anchorView;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.optionItemClickListener = optionItemClickListener;
        this.dialogueVo = dialogueVo;
        this.chatWindowData = chatWindowData;
        int type = dialogueVo.getDialogueType();
        this.width = width;
        this.height = height;

        // 初始化控件和弹出窗口
        mViewGroup = (LinearLayout) mLayoutInflater.inflate(R.layout.tt_conversation_pop_up_window_options, null);
        mOptions = (LinearLayout) mViewGroup.findViewById(R.id.tt_conversation_pop_up_options);
        location = new int[2];
        anchorView.getLocationOnScreen(location);
        mOptionCopy = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_copy);
        mOptionForward = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_forward);
        mOptionShare = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_share);
        mOptionCollect = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_collect);
        mOptionChangeVoice = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_chg_voice);
        mOptionTask = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_task);
        mOptionCopyLink = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_copy_link);
        mOptionRetract = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_retract);
        mDirection = (ImageView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_direction);
        mOptionDelete = (TextView) mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_delete);
        //放小箭头的容器
        ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measuring with unspecified specs yields natural sizes, such as the arrow's measured
        // width read in showAsDropDownPop.
        mViewGroup.measure(0, 0);
        mDirection.measure(0, 0);
        arrowsHeight = mDirection.getMeasuredWidth();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenwidth = wm.getDefaultDisplay().getWidth();

        mOptionCopy.setOnClickListener(this);
        mOptionForward.setOnClickListener(this);
        mOptionShare.setOnClickListener(this);
        mOptionCollect.setOnClickListener(this);
        mOptionChangeVoice.setOnClickListener(this);
        mOptionTask.setOnClickListener(this);
        mOptionCopyLink.setOnClickListener(this);
        mOptionRetract.setOnClickListener(this);
        mOptionDelete.setOnClickListener(this);

        // Retract is offered only for the current user's own message within 60 seconds of its
        // creation. For example, a message sent 90 s ago gives 90000 > 60000, so the option and
        // its separator are hidden.
        if (TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId()) || !TTCoreUserInfo.getInstance().getUserId().equals(dialogueVo.getUserId()) ||
                System.currentTimeMillis() - dialogueVo.getCreateDate().getTime() > 60 * 1000) {
            mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_retract).setVisibility(View.GONE);
            mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_retract_seperator).setVisibility(View.GONE);
        }

        //根据不同类型的消息设置visiblity
        switch (type) {
            // Cases 7, 1 and 6 have no break, so each also runs every case below it down to case
            // 5. Type 7 therefore ends with copy link, copy and task hidden as well. Type 0 keeps
            // copy and task, and types not listed keep the layout's defaults.
            case 0:
                //隐藏复制链接
                mOptionCopyLink.setVisibility(View.GONE);
                //隐藏分隔符
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_task_seperator).setVisibility(View.GONE);
                break;
            case 7:
                mOptionShare.setVisibility(View.GONE);
                // 显示收藏选项
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_forward_seperator).setVisibility(View.VISIBLE);
                mOptionCollect.setVisibility(View.VISIBLE);
            case 1:
                // 隐藏复制链接
                mOptionCopyLink.setVisibility(View.GONE);
                //隐藏分隔符
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_share_seperator).setVisibility(View.GONE);
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_forward_seperator).setVisibility(View.GONE);
            case 6:
                mOptionCopyLink.setVisibility(View.GONE);
                //隐藏分隔符
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_share_seperator).setVisibility(View.GONE);
            case 5:
                // 移除复制,转为任务 选项
                mOptionCopy.setVisibility(View.GONE);
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_copy_seperator).setVisibility(View.GONE);
                mOptionTask.setVisibility(View.GONE);
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_task_seperator).setVisibility(View.GONE);
                break;
            // Type 3 hides the copy, copy-link, forward, share and task options and shows the
            // audio-mode toggle, labelled for the current mode.
            case 3:
                mOptionCopyLink.setVisibility(View.GONE);
                mOptionForward.setVisibility(View.GONE);
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_forward_seperator).setVisibility(View.GONE);

                mOptionShare.setVisibility(View.GONE);
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_share_seperator).setVisibility(View.GONE);

                mOptionCopy.setVisibility(View.GONE);
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_copy_seperator).setVisibility(View.GONE);

                mOptionTask.setVisibility(View.GONE);
                mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_task_seperator).setVisibility(View.GONE);

                changeVoiceText();
                mOptionChangeVoice.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // Delete is shown for managers or for users with the delete-own-message right; otherwise
        // it keeps whatever visibility the layout gives it.
        if (chatWindowData.isManager()) {
            // 有删除消息权限
            mOptionDelete.setVisibility(View.VISIBLE);
            mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_delete_seperator).setVisibility(View.VISIBLE);
        } else if (chatWindowData.isDeleteConversationPwoer() ) {
            // 有删除自己发送消息的权限
            mOptionDelete.setVisibility(View.VISIBLE);
            mViewGroup.findViewById(R.id.tt_conversation_pop_up_option_delete_seperator).setVisibility(View.VISIBLE);
        }

        // When the caller allows the task item, it keeps the visibility set above; otherwise it is
        // hidden whatever the type.
        mOptionTask.setVisibility(isShowTaskItem ? mOptionTask.getVisibility() : View.GONE);

        // The popup is built and shown only after all visibility changes, because
        // showAsDropDownPop measures the final layout.
        popupWindowOptions = this.createPopWindow(mViewGroup);
        showAsDropDownPop(popupWindowOptions, mViewGroup);
    }


    private void changeVoiceText() {
        // In earpiece mode the label offers to switch back to the speaker.
        if (Voice.getInstance(mContext).getCurMode() == Voice.MODE_EARPHONE) {
            mOptionChangeVoice.setText("切换为扬声器模式");
        } else {
            mOptionChangeVoice.setText("切换为听筒模式");
        }
    }
    private PopupWindow createPopWindow(View view) {
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        return popup;
    }

    /**
     * 依托当前View的位置，在特定坐标显示View
     */
    private void showAsDropDownPop(PopupWindow pop, View view) {
        // Re-measures after the constructor's visibility changes, so mw and mh match the options
        // actually shown.
        view.measure(0, 0);
        int mh = view.getMeasuredHeight();
        int mw = view.getMeasuredWidth();

        // Negative when the popup is wider than the anchor. For example, an anchor of 200 px and a
        // popup of 300 px give xOff = -50, which lines up the two centers.
        int xOff = (width  - mw) / 2 ;
        // showAsDropDown places the popup below the anchor, so subtracting the anchor and popup
        // heights lifts it above; the 25 dp and 21 dp terms leave a net shift of 4 dp downward.
        // For example, at 2x density with height 100 and mh 80: 50 - 100 - 80 - 42 = -172.
        int yOff = (DisplayUtils.dip2px(mContext, 25)) - height - mh - DisplayUtils.dip2px(mContext, 21);
        if (xOff < 0) {
            //如果选项x坐标小于0，那么意味着屏幕靠边
            if (location[0] < -xOff) {
                int options_postionX = location[0]- -xOff;//选项的x坐标
                int ivLeft = location[0] + width/2 - mDirection.getMeasuredWidth()/2;//相对与容器的左边距，小箭头的位置
                ivParams.setMargins(ivLeft, 0, 0, 0);
                mDirection.setLayoutParams(ivParams);
            } else if (screenwidth - (location[0]+width) < -xOff) {
                int options_postionX = screenwidth-mw;
                int ivLeft = location[0]+width/2- options_postionX - mDirection.getMeasuredWidth()/2;//相对与容器的左边距，小箭头的位置
                ivParams.setMargins(ivLeft, 0, 0, 0);
                mDirection.setLayoutParams(ivParams);
            } else {
                // The popup fits on both sides, so the arrow sits in the middle of the popup,
                // which is centered on the anchor.
                int ivLeft = mw /2 - mDirection.getMeasuredWidth()/2;//相对与容器的左边距，小箭头的位置
                ivParams.setMargins(ivLeft, 0, 0, 0);
                mDirection.setLayoutParams(ivParams);
            }

        } else {
            // The popup is no wider than the anchor; centering the arrow in the popup also puts it
            // over the anchor's middle.
            int ivLeft = mw/2 - mDirection.getMeasuredWidth()/2;//相对与容器的左边距，小箭头的位置
            ivParams.setMargins(ivLeft, 0, 0, 0);
            mDirection.setLayoutParams(ivParams);
        }

        pop.showAsDropDown(anchorView, xOff, yOff);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // When not logged in, the user only gets a toast, and the popup stays open because the
        // return skips dismiss.
        if (TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tt_common_not_login), Toast.LENGTH_LONG).show();
            return;
        }

        String copyString = dialogueVo.getDialogueInfo();
        if (R.id.tt_conversation_pop_up_option_copy == v.getId()) {
            // 复制
            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Html.fromHtml drops markup, so the clipboard gets the plain text of the message.
            clip.setText(Html.fromHtml(copyString).toString());
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
        } else if (R.id.tt_conversation_pop_up_option_share == v.getId()) {
            if (optionItemClickListener != null) {
                optionItemClickListener.OnClick(OPTION_SHARE, dialogueVo, copyString);
            }
        } else if (R.id.tt_conversation_pop_up_option_forward == v.getId()) {
            if (optionItemClickListener != null) {
                optionItemClickListener.OnClick(OPTION_FORWARD, dialogueVo, copyString);
            }
        } else if (R.id.tt_conversation_pop_up_option_collect == v.getId()) {
            if (optionItemClickListener != null) {
                optionItemClickListener.OnClick(OPTION_COLLECT, dialogueVo, copyString);
            }
        } else if (R.id.tt_conversation_pop_up_option_chg_voice == v.getId()) {
            handlerVoiceClick();
        } else if (R.id.tt_conversation_pop_up_option_task == v.getId()) {
            if (optionItemClickListener != null) {
                optionItemClickListener.OnClick(OPTION_TASK, dialogueVo, copyString);
            }
        } else if (R.id.tt_conversation_pop_up_option_copy_link == v.getId()) {
            // Copy link acts only on type 5 messages; for other types the click goes straight to
            // dismiss without copying.
            if (dialogueVo.getDialogueType() == 5) {
                String content = dialogueVo.getMsgItem().getContent();
                if (content == null || content.length() < 1) {
                    return;
                }
                String indexStr = "http://";
                int index = content.lastIndexOf(indexStr);
                if (index < 0) {
                    indexStr = "https://";
                    index = content.lastIndexOf(indexStr);
                }
                // 内容中没有链接
                if (index < 0) {
                    return;
                }
                String urlStr = content.substring(index);
                ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(Html.fromHtml(urlStr).toString());
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.tt_conversation_pop_up_option_retract == v.getId()) {
            if (optionItemClickListener != null) {
                optionItemClickListener.OnClick(OPTION_RETRACT, dialogueVo, copyString);
            }
        } else if (R.id.tt_conversation_pop_up_option_delete == v.getId()) {
            if (optionItemClickListener != null) {
                optionItemClickListener.OnClick(OPTION_DELETE, dialogueVo, copyString);
            }
        }
        popupWindowOptions.dismiss();
    }

    /**
     * Toggles the receiver mode, then updates the label 500 ms later through the view's message
     * queue, reading the mode as it is at that moment.
     */
    private void handlerVoiceClick() {

        Voice.getInstance(mContext).changeReceiverMode();

        mOptionChangeVoice.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeVoiceText();
            }
        }, 500);
    }
}
