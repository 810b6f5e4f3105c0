/*
 * Binds one chat list row. The constructor inflates every message-type stub up front, caches the
 * child views and wires the click and long-click listeners. It also asks ChatMessageViewManager
 * for a map of extra BaseChatView renderers, which are placed inside the current bubble.
 * onChangeStatus picks which of the text, channel, file or voice layouts is visible and which view
 * counts as the bubble, and it must run before the map views are attached, since they go into that
 * bubble. For each row, setPosition tags the clickable views so the long-click handlers can fetch
 * the DialogueVo from the adapter; initLayout, initContent, hideViews and showView then place and
 * fill the row.
 */
package com.syrotro.technologytemplate.message.conversation.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.DeviceUtils;
import com.syrotro.mup.utils.SystemUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.ChatMessageViewManager;
import com.syrotro.technologytemplate.message.conversation.ChatWindowAdapter;
import com.syrotro.technologytemplate.message.conversation.ChatWindowPresenterImpl;
import com.syrotro.technologytemplate.message.view.BaseChatView;
import com.syrotro.technologytemplate.message.view.BubbleImageView;
import com.syrotro.technologytemplate.widget.ChatWinTextView;
import com.syrotro.technologytemplate.widget.NoUnderlineSpan;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.Map;

public class ChatWindowAdapterViewHolder {

	/**
	 * Row container whose gravity initLayout sets, so the message sits to the left, to the right
	 * or in the centre.
	 */
	public LinearLayout contentLayout;
	
	/**
	 * Roots of the eight inflated stub layouts, kept so onChangeStatus can toggle them and the
	 * constructor can search inside each one.
	 */
	private View viewText;
	private View viewChannel;
	private View viewFile;
	private View viewRadio;
	private View viewRedPacket;
	private View viewImg;
	private View viewRedpacketReceiver;
	private View viewTextExit;


	/**
	 * 消息发送时间TextView
	 */
	public LinearLayout timeTVLayout;
	public TextView timeTV;

	/**
	 * 消息内容-用户名TextView
	 */
	public TextView userName;
	/**
	 * 消息内容-文本TextView
	 */
	public TextView contentTV;


	public LinearLayout centerLayout;

	public BubbleImageView imageIV;
	public ImageView contentGifView;

	//起始的头像ImageView
	public ImageView leftHead;
	//结尾头像ImageView
	public ImageView rightHead;

	/**
	 * 文本等待发送圆型进度条
	 */
	public ProgressBar myProgressBar;

	/**
	 * 收到信息等待圆型进度条
	 */
	public ProgressBar othersProgressBar;

	public LinearLayout llMessageRecord;

	public ImageView recordIV;
	
	public ImageView sendFailedIV;

	/**
	 * Extra message renderers keyed by dialogue type, built by ChatMessageViewManager; showView
	 * looks up the key equal to the type, and a type with no entry gives null and so false.
	 */
	private Map<Integer, BaseChatView> mMessageViewMap;
	
	public TextView fileNameTV;
	
	public TextView exitGroupTV;

	/**
	 * 文件传输进度条
	 */
	public ProgressBar fileProgressBar;

	/**
	 * 展示的View
	 */
	public View bubble;

	/**
	 * 当前条目在列表中的位置
	 */
	public int position;

	public TextView radioTimeMe;
	public TextView radioTimeOpposite;
	public ImageView radioRead;
	//channel消息显示布局
	public LinearLayout channelCardLayout;
	public TextView leftChannelName;
	public TextView rightChannelName;
	public TextView channelTitleText;
	public ImageView channelPic;
	public TextView channelContentText;

	public RelativeLayout redpacketLayout;
	public TextView redpacketName;

	public LinearLayout redpackReceiveLayout;
	public TextView redpackReceiveInfo;
	public TextView redpackReceiveIconText;


	/**
	 * TYPE goes straight to onChangeStatus, but all stubs are inflated whatever its value, so
	 * onChangeStatus can later switch the same row between the text, voice, file and channel
	 * layouts.
	 */
	@SuppressLint("NewApi")
	public ChatWindowAdapterViewHolder(View itemView, final View.OnClickListener onClickListener, final ChatItemViewClickListener chatItemViewClickListener, final ChatWindowAdapter adapter, int TYPE,ChatWinTextView.OnHtmlImageClick htmlImageClick){
		contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);

		ViewStub stubText = (ViewStub) itemView.findViewById(R.id.text_msg_view_stub);
		ViewStub stubChannel = (ViewStub) itemView.findViewById(R.id.channel_msg_view_stub);
		ViewStub stubFile = (ViewStub) itemView.findViewById(R.id.file_msg_view_stub);
		ViewStub stubRadio = (ViewStub) itemView.findViewById(R.id.radio_msg_view_stub);
		ViewStub stubRedPacket = (ViewStub) itemView.findViewById(R.id.redpacket_msg_view_stub);
		ViewStub stubImg = (ViewStub) itemView.findViewById(R.id.img_msg_view_stub);
		ViewStub stubRedpacketReceiver = (ViewStub) itemView.findViewById(R.id.redpacket_receiver_msg_view_stub);
		ViewStub stubTextExit = (ViewStub) itemView.findViewById(R.id.text_exit_msg_view_stub);
		// Each stub is inflated before the lookups below, because a ViewStub's inner ids are
		// absent from the tree until then. Inflating removes the stub from its parent, so each
		// stub can be inflated only once.
		stubText.inflate();
		stubChannel.inflate();
		stubFile.inflate();
		stubRadio.inflate();
		stubRedPacket.inflate();
		stubImg.inflate();
		stubRedpacketReceiver.inflate();
		stubTextExit.inflate();

		// The inflated roots are found by their layout ids, which differ from the stub ids.
		viewText = itemView.findViewById(R.id.msg_text_view);
		viewChannel = itemView.findViewById(R.id.msg_channel_view);
		viewFile = itemView.findViewById(R.id.msg_file_view);
		viewRadio = itemView.findViewById(R.id.msg_radio_view);
		viewRedPacket = itemView.findViewById(R.id.msg_redpacket_view);
		viewImg = itemView.findViewById(R.id.msg_img_view);
		viewRedpacketReceiver = itemView.findViewById(R.id.msg_redpacket_receiver_view);
		viewTextExit = itemView.findViewById(R.id.msg_text_exit_view);
		// This sets bubble, which the map views are attached to a few lines below, so this call
		// has to come first.
		onChangeStatus(TYPE);
		
		//头像
		leftHead = (ImageView)itemView.findViewById(R.id.left_ImageView);
		rightHead = (ImageView)itemView.findViewById(R.id.right_ImageView);

		//时间
		timeTVLayout = (LinearLayout)itemView.findViewById(R.id.ll_msg_time);
		timeTV = (TextView) itemView.findViewById(R.id.msg_time);
		//用户名
		userName = (TextView) itemView.findViewById(R.id.username);
		//内容
		contentTV = (TextView) viewText.findViewById(R.id.content_text);

		//图片展示
		imageIV = (BubbleImageView)viewImg;

		myProgressBar = (ProgressBar) itemView.findViewById(R.id.my_progressBar);
		othersProgressBar = (ProgressBar) itemView.findViewById(R.id.others_progressBar);

		// Renderers are built for each row with this row's context and adapter, then added inside
		// the bubble chosen for TYPE. A later onChangeStatus call does not move them.
		mMessageViewMap = ChatMessageViewManager.getViews(itemView.getContext(), adapter);
		ChatMessageViewManager.addViewsForFrameLayout(mMessageViewMap,(FrameLayout)bubble);

		fileNameTV = (TextView) viewFile.findViewById(R.id.file_name);
		// The long-click handlers read centerLayout when they fire, not now, so assigning it
		// further down works. The Integer tag comes from setPosition and has to be set before any
		// long press, and the values 50, 50 are passed unchanged to the listener.
		fileNameTV.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int position = (int) v.getTag();
				DialogueVo onLongClickLongDialoguevo = adapter.getItem(position);
				chatItemViewClickListener.onLongClick(v,onLongClickLongDialoguevo,centerLayout.getWidth(),centerLayout.getHeight(),50,50);
				return true;
			}
		});
		fileProgressBar = (ProgressBar) viewFile.findViewById(R.id.conversation_attachment_progress);
		sendFailedIV = (ImageView) itemView.findViewById(R.id.send_fail);
		
		exitGroupTV = (TextView) viewTextExit.findViewById(R.id.content_exitgroup_textview);

		centerLayout = (LinearLayout) itemView.findViewById(R.id.conversation_center_layout);
		centerLayout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int position = (int) v.getTag();
				DialogueVo onLongClickLongDialoguevo = adapter.getItem(position);
				chatItemViewClickListener.onLongClick(v, onLongClickLongDialoguevo,centerLayout.getWidth(),centerLayout.getHeight(),50,50);
				return true;
			}
		});

		//添加监听	
		sendFailedIV.setOnClickListener(onClickListener);
		fileNameTV.setOnClickListener(onClickListener);
		imageIV.setOnClickListener(onClickListener);
		imageIV.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

		imageIV.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int position = (int) v.getTag();
				DialogueVo onLongClickLongDialoguevo = adapter.getItem(position);
				chatItemViewClickListener.onLongClick(v, onLongClickLongDialoguevo,centerLayout.getWidth(),centerLayout.getHeight(),50,50);
				return true;
			}
		});

		((ChatWinTextView) contentTV).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int position = (int) centerLayout.getTag();
				DialogueVo onLongClickLongDialoguevo = adapter.getItem(position);
				chatItemViewClickListener.onLongClick(centerLayout, onLongClickLongDialoguevo,centerLayout.getWidth(),centerLayout.getHeight(),50,50);
				return true;
			}
		});

		((ChatWinTextView) contentTV).setOnHtmlImageClick(htmlImageClick);

		// Anti-aliasing set here can be replaced later, because initContentListener calls setFlags
		// on this same paint.
		contentTV.getPaint().setAntiAlias(true);

		contentGifView = (ImageView)viewText.findViewById(R.id.content_gif_view);

		llMessageRecord = (LinearLayout) viewRadio.findViewById(R.id.ll_message_record);
		llMessageRecord.setOnClickListener(onClickListener);
		recordIV = (ImageView) viewRadio.findViewById(R.id.record_animation_image);
		recordIV.setOnClickListener(onClickListener);

		// Shared by the voice icon and its container; the tag comes from the pressed view, but
		// centerLayout is reported as the anchor.
		OnLongClickListener  recordLongClick = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int position = (int) v.getTag();
				DialogueVo onLongClickLongDialoguevo = adapter.getItem(position);
				chatItemViewClickListener.onLongClick(centerLayout, onLongClickLongDialoguevo,centerLayout.getWidth(),centerLayout.getHeight(),50,50);
				return true;
			}
		};
		recordIV.setOnLongClickListener(recordLongClick);
		llMessageRecord.setOnLongClickListener(recordLongClick);

		radioRead = (ImageView) viewRadio.findViewById(R.id.radio_isread);
		radioTimeMe = (TextView) viewRadio.findViewById(R.id.radio_time_text_me);
		radioTimeOpposite = (TextView) viewRadio.findViewById(R.id.radio_time_text_opposite);
		channelCardLayout = (LinearLayout) viewChannel.findViewById(R.id.conversation_channel_card_layout);
		// The two channel name views are searched in the whole row, not only inside the channel
		// card layout.
		leftChannelName = (TextView) itemView.findViewById(R.id.conversation_channel_card_leftName);
		rightChannelName = (TextView) itemView.findViewById(R.id.conversation_channel_card_rightName);
		channelTitleText = (TextView) channelCardLayout.findViewById(R.id.conversation_link_title);
		channelPic = (ImageView) channelCardLayout.findViewById(R.id.conversation_link_pic);
		channelContentText = (TextView) channelCardLayout.findViewById(R.id.conversation_link_content);
		// Stores the holder on the row view so it can be fetched from that view.
		itemView.setTag(this);

		// As with the image view, the red packet roots are used directly as layouts, so these
		// casts need the layout roots to be a RelativeLayout and a LinearLayout.
		redpacketLayout = (RelativeLayout) viewRedPacket;
		redpacketName = (TextView) viewRedPacket.findViewById(R.id.conversation_redpacket_name);

		redpackReceiveLayout = (LinearLayout) viewRedpacketReceiver;
		redpackReceiveInfo = (TextView) viewRedpacketReceiver.findViewById(R.id.ll_redpack_receive_info_text);
		redpackReceiveIconText = (TextView) viewRedpacketReceiver.findViewById(R.id.ll_redpack_receive_redicon_text);

	}

	/**
	 * Switches between the text, voice (3), file (6) and channel (7) layouts. The values 0 and 16
	 * show text, while -1, 1, 14 and any other value hide all four and leave bubble on the hidden
	 * text view. For 3 and 7 the bubble is the child with id bubble, for 0, 6 and 16 it is the
	 * layout root. The red packet, image, receiver and exit views are not touched here.
	 */
	public void onChangeStatus(int TYPE){
		switch (TYPE) {
			case -1:
				bubble = viewText;
				viewText.setVisibility(View.GONE);
				viewChannel.setVisibility(View.GONE);
				viewFile.setVisibility(View.GONE);
				viewRadio.setVisibility(View.GONE);
				break;
			case 0:
			case 16:
				bubble = viewText;
				viewText.setVisibility(View.VISIBLE);
				viewChannel.setVisibility(View.GONE);
				viewFile.setVisibility(View.GONE);
				viewRadio.setVisibility(View.GONE);
				break;
			case 1:
				bubble = viewText;
				viewText.setVisibility(View.GONE);
				viewChannel.setVisibility(View.GONE);
				viewFile.setVisibility(View.GONE);
				viewRadio.setVisibility(View.GONE);
				break;
			case 3:
				bubble = viewRadio.findViewById(R.id.bubble);
				viewRadio.setVisibility(View.VISIBLE);
				viewChannel.setVisibility(View.GONE);
				viewText.setVisibility(View.GONE);
				viewFile.setVisibility(View.GONE);
				break;
			case 6:
				bubble = viewFile;
				viewFile.setVisibility(View.VISIBLE);
				viewChannel.setVisibility(View.GONE);
				viewText.setVisibility(View.GONE);
				viewRadio.setVisibility(View.GONE);
				break;
			case 7:
				bubble = viewChannel.findViewById(R.id.bubble);
				viewChannel.setVisibility(View.VISIBLE);
				viewRadio.setVisibility(View.GONE);
				viewText.setVisibility(View.GONE);
				viewFile.setVisibility(View.GONE);
				break;

			case 14:
				bubble = viewText;
				viewText.setVisibility(View.GONE);
				viewChannel.setVisibility(View.GONE);
				viewFile.setVisibility(View.GONE);
				viewRadio.setVisibility(View.GONE);
				break;
			default:
				bubble = viewText;
				viewText.setVisibility(View.GONE);
				viewChannel.setVisibility(View.GONE);
				viewFile.setVisibility(View.GONE);
				viewRadio.setVisibility(View.GONE);

				break;
		}
	}

	/**
	 * When isLayoutMiddle is true, the row is centred and both avatars are hidden, with no helper
	 * call. Otherwise gravity is RIGHT when isMe is true and LEFT when it is false, and
	 * ChatWindowAdapterHelper handles the avatar, receiving this holder through the holder
	 * parameter.
	 */
	public void initLayout(Context context, ListView chatWindow, DialogueVo dialogueVo, EditText replyInputET, ChatWindowPresenterImpl mController,int conversationType, Runnable longHeadPicRunnable,ChatWindowAdapterViewHolder holder,boolean  isMe,boolean isLayoutMiddle){
		if (!isLayoutMiddle) {
			int gravity = (isMe == true ? Gravity.RIGHT : Gravity.LEFT);
			contentLayout.setGravity(gravity);
			ChatWindowAdapterHelper.showUserPic(context,chatWindow,dialogueVo,replyInputET,mController,conversationType,longHeadPicRunnable,holder,isMe);
		}else{
			contentLayout.setGravity(Gravity.CENTER);
			leftHead.setVisibility(View.GONE);
			rightHead.setVisibility(View.GONE);
		}
	}

	/**
	 * Both steps act on contentTV, so its text should already be set. The paint flags depend on
	 * the dialogue text, and the underline removal finds only URL spans that contentTV already
	 * holds.
	 */
	public void initContent(Context context,DialogueVo dialogueVo,NoUnderlineSpan mNoUnderlineSpan){
		//处理过的URL高亮显示
		initContentListener(dialogueVo);
		deleteAutoLinkUnderLine(context,mNoUnderlineSpan);
	}

	/**
	 * Hides every non-null renderer in the map. showView makes one renderer visible but never
	 * hides the others, so renderers from an earlier bind stay visible unless this runs.
	 */
	public void hideViews(){
		for(Integer type : mMessageViewMap.keySet()){
			View view = mMessageViewMap.get(type);
			if(view != null){
				view.setVisibility(View.GONE);
			}
		}
	}

	public boolean showView(DialogueVo dialogueVo,boolean isMe){
		return showView(dialogueVo.getDialogueType(),dialogueVo,isMe);
	}

	/**
	 * Returns false and changes nothing when the map has no renderer for type. Otherwise it fills
	 * the renderer, places it against the current bubble on the isMe side, then shows it.
	 */
	public boolean showView(int type,DialogueVo dialogueVo,boolean isMe){
		BaseChatView baseChatView = mMessageViewMap.get(type);
		boolean isShow = false;
		if(baseChatView != null){
			baseChatView.show(dialogueVo,isMe);
			baseChatView.parentView(bubble,isMe);
			baseChatView.setVisibility(View.VISIBLE);
			isShow = true;
		}
		return isShow;
	}

	/**
	 * Keeps the row position on the holder and sets it as the tag of each view whose listeners
	 * read it. The long-click handlers cast these tags back to int to ask the adapter for the
	 * DialogueVo.
	 */
	public void setPosition(int position){
		this.position = position;
		sendFailedIV.setTag(position);
		fileNameTV.setTag(position);
		imageIV.setTag(position);
		contentTV.setTag(position);
		recordIV.setTag(position);
		llMessageRecord.setTag(position);
		centerLayout.setTag(position);
	}

	/**
	 * Null or empty text returns early and leaves the paint flags from earlier binds, or the
	 * anti-aliasing set in the constructor. Otherwise the HTML is reduced to plain text before
	 * isLinkString checks it, so markup around a link does not decide the branch.
	 */
	private void initContentListener(DialogueVo dialogueVo) {
		String urlString = dialogueVo.getDialogueInfo();
		if (urlString == null || urlString.length() < 1) {
			return;
		}
		urlString = Html.fromHtml(urlString).toString();

		if (!ChatWindowAdapterCommonFunction.isLinkString(urlString)) {
			if (SystemUtils.getSystemVersion() >= 19) {
				// setFlags replaces all flags. Only this branch keeps anti-aliasing; the other two
				// drop it.
				contentTV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
			} else {
				contentTV.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
			}
		} else {
			// For link text at version 19 and above the paint keeps only
			// EMBEDDED_BITMAP_TEXT_FLAG; below that the flags stay as they were.
			if (DeviceUtils.getAndroidSDKVersion() >= 19) {
				contentTV.getPaint().setFlags(Paint.EMBEDDED_BITMAP_TEXT_FLAG);
			}
		}
	}

	private void deleteAutoLinkUnderLine(Context context, NoUnderlineSpan mNoUnderlineSpan){
		// 去除URL下划线

		if (contentTV.getText() instanceof Spannable) {
			Spannable text = (Spannable) contentTV.getText();
			String content = contentTV.getText().toString();

			final URLSpan[] old = text.getSpans(0, contentTV.getText().length(), URLSpan.class);
			if (old != null && old.length > 0) {
				for (int i = 0; i < old.length; i++) {
					final String url = old[i].getURL().replace("tel:", "").replace("mailto:", "").replace("http://", "");
					// Because lastIndexOf is used, when the same link text appears twice only its
					// last occurrence gets the span.
					int start = content.lastIndexOf(url);
					if (start > -1) {
						int end = start + url.length();
						mNoUnderlineSpan.setLinkDeleteUnderLine(contentTV, start, end);
					}
				}
				// 设置超链接默认颜色
				contentTV.setLinkTextColor(context.getResources().getColor(
						R.color.tt_chat_text_link));
			} else {
				// Spannable text without any URL span gets a black link colour, the same as text
				// that is not Spannable.
				contentTV.setLinkTextColor(Color.BLACK);
			}
		} else {
			// 设置超链接默认颜色
			contentTV.setLinkTextColor(Color.BLACK);
		}
	}

}
