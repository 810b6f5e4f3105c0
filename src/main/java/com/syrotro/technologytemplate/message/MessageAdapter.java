package com.syrotro.technologytemplate.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.core.IMsgFragment;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.util.MessageStringUtils;
import com.syrotro.technologytemplate.message.util.RedPackageUtils;
import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.technologytemplate.message.utils.TestEllipsizeUtils;
import com.syrotro.technologytemplate.message.vo.MessageVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天主页面适配器
 **/
public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private IMsgFragment mMsgFragment;

	// 消息列表
	protected List<MessageVo> mMessageVos;
	// 实际显示的消息列表
	private List<MessageVo> mAllInfos;

	private Drawable mMsgCollectionDrawable;

	public MessageAdapter(Context context, List<MessageVo> messageVos) {
		this.mContext = context;
		this.mMsgCollectionDrawable = mContext.getResources().getDrawable(
				R.drawable.tt_message_mainpage_list_item_collection_icon);
		if (null == messageVos) {
			mMessageVos = new ArrayList<MessageVo>();
		} else {
			mMessageVos = messageVos;
		}
		mAllInfos = new ArrayList<MessageVo>(mMessageVos);
	}

	public MessageAdapter(IMsgFragment msgFragment, List<MessageVo> messageVos) {
		this(msgFragment.getParentActivity(), messageVos);
		this.mMsgFragment = msgFragment;
	}

	@Override
	public int getCount() {
		return mAllInfos.size();
	}

	@Override
	public MessageVo getItem(int position) {
		return mAllInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.message_mainpage_list_item, parent, false);
		}
		RelativeLayout mItemBg = (RelativeLayout) ViewHolder.get(convertView,
				R.id.message_mainpage_list_item_layout);
		ImageView headIv = (ImageView) ViewHolder.get(convertView,
				R.id.message_mainpage_list_item_head_pic);
		TextView title = (TextView) ViewHolder.get(convertView,
				R.id.message_mainpage_list_item_subject);
		TextView timeTv = (TextView) ViewHolder.get(convertView,
				R.id.message_mainpage_list_item_time);
		TextView summary = (TextView) ViewHolder.get(convertView,
				R.id.message_mainpage_list_item_content);
		TextView msgCount = (TextView) ViewHolder.get(convertView,
				R.id.message_mainpage_list_item_unread_count);
		ImageView noReadRedDotIv = (ImageView) ViewHolder.get(convertView,
				R.id.message_mainpage_list_item_unread);
		ImageView iv_Sound = (ImageView) ViewHolder.get(convertView,
				R.id.message_mainpage_list_item_sound);

		// 从ListView复用item的时候，先取消有效的加载，待后面load时候，重新进行加载
		PicassoImageLoader.cancel(mContext, headIv);

		// 显示某一行
		MessageVo messageVo = mAllInfos.get(position);
		if (null != messageVo) {
			// 显示昵称
			title.setText(messageVo.getContactsName());
			// 显示时间
			timeTv.setText(TimeUtils.formatToMessageTime(messageVo.getTime()));
			String summaryStr = "";

			boolean isDraftText = false;//是否有草稿
			if (!TextUtils.isEmpty(messageVo.getDraftText())) {
				isDraftText = true;
			}

			if ((messageVo.getUserType() == 2
					|| messageVo.getUserType() == 7
					|| messageVo.getUserType() == 3
					|| messageVo.getUserType() == 4
					|| messageVo.getUserType() == 5
					|| messageVo.getUserType() == 6)) {
				if (!TextUtils.isEmpty(messageVo.getSendUserId())
						&& !messageVo.getSendUserId().equals(TTCoreUserInfo.getInstance().getUserId())) {
					summaryStr += messageVo.getSendUserName() + ": ";
				}
				if (!TextUtils.isEmpty(messageVo.getGroupPicId())) {
					String imagePath = LoadImageUtils.getUserHeadPicUrl(
							messageVo.getGroupPicId(), null);
					// 使用picasso加载群头像
					PicassoImageLoader.load(mContext, imagePath, headIv);
				} else {
					if (messageVo.getUserType() == 3) {
						headIv.setImageResource(R.drawable.tt_message_group_fixed_head_icon_default);
					} else {
						headIv.setImageResource(R.drawable.tt_message_group_head_icon_default);
					}
				}
			}
			//资讯号置顶信息
			else if (messageVo.getUserType() == 8) {
				title.setText("资讯号");
				headIv.setImageResource(R.drawable.tt_message_channels_head_icon);
				summaryStr += messageVo.getContactsName() + ":";
			}
			//任务提醒
			else if (messageVo.getUserType() == 99) {
				headIv.setImageResource(R.drawable.tt_message_task_reminder_head_icon);				
			} else if (messageVo.getUserType() == 9) {
				headIv.setImageResource(R.drawable.tt_msg_gris_head_pic);
			} else if (messageVo.getUserType() == 10) {
				headIv.setImageResource(R.drawable.tt_msg_audit_head_icon);
			} else if (messageVo.getUserType() == 97){
				headIv.setImageResource(R.drawable.tt_msg_ygmail_head_icon);
			} else {
				int pxSize = mContext.getResources().getDimensionPixelSize(
						R.dimen.tt_message_mainpage_list_item_head_width);
				Drawable headDrawable = HeadPicUtils
						.getDefaultHeadPicDrawable(mContext,
								messageVo.getContactsName(), "", false, pxSize,
								pxSize, "");
				if (!TextUtils.isEmpty(messageVo.getGroupPicId())) {
					String imagePath = LoadImageUtils.getUserHeadPicUrl(
							messageVo.getGroupPicId(), null);
					// 优先使用消息功能管理器提供的头像地址
					if (!TextUtils.isEmpty(TTMessageConfigInfo
							.getInstance().getMsgFunctionManager()
							.getUserHeadPicUrl(messageVo.getGroupPicId()))) {
						imagePath = TTMessageConfigInfo.getInstance()
								.getMsgFunctionManager()
								.getUserHeadPicUrl(messageVo.getGroupPicId());
					}
					PicassoImageLoader.load(mContext, imagePath, headDrawable,
							headDrawable, headIv);
				} else {
					headIv.setImageDrawable(headDrawable);
				}

			}

			msgCount.setVisibility(View.GONE);
			noReadRedDotIv.setVisibility(View.GONE);
			if (!isDraftText) {
				switch (messageVo.getTopicType()) {
				case 0:
					String content = messageVo.getContactsInfo();
					if (!TextUtils.isEmpty(content)) {
						if (content.startsWith("#USER#")) {
							summaryStr += "推荐了一个名片";
						} else if (2 == messageVo.getSendType()){
							summaryStr += RedPackageUtils.getReceivedRedPackageText(mContext, content, true);
						}
						else {
							summaryStr += content;
						}
					}
					break;
				case 1:
				case 2:
					summaryStr += "[图片]";
					break;
				case 3:
					summaryStr += "[语音]";
					break;
				case 4:
					summaryStr += "[视频]";
					break;
				case 6:
					summaryStr += "[附件]";
					break;
				case 5:
				case 7:
					summaryStr += "分享["+messageVo.getContactsInfo()+"]";
					break;
				case 10:
					summaryStr += "推荐了一个名片";
					break;
				case 12:
					summaryStr += "发起了一个投票";
					break;
				case 11:
					summaryStr += "[RTC单据]";
					break;
				case 13:
					summaryStr += "[智能服务]";
					break;
				case 14:
					summaryStr += "[CC红包]";
					break;
				case 15:
					summaryStr += "[位置]";
					break;
				case 16:
					summaryStr += "[文本链接]";
					break;
				default:
					summaryStr += messageVo.getContactsName() + "【未知类型的消息】";
					break;
				}
				if(messageVo.getTopicType() == 0
						&& messageVo.getAtMessage() == 2){
					summaryStr = "&#60;font color=#178ffe&#62;[有人@我]&#60;/font&#62;" + summaryStr;
				}
			} else {
				summaryStr = "&#60;font color=#ff6022&#62;[草稿]&#60;/font&#62;" + messageVo.getDraftText();
			}

			if (messageVo.getMsgCount() > 0) {
				// 资讯号和审批消息只显示红点
				if (8 != messageVo.getUserType()
						&& 10 != messageVo.getUserType()) {
					if(messageVo.getUserType() == 9){
						msgCount.setVisibility(View.GONE);
						noReadRedDotIv.setVisibility(View.GONE);
					}
					else{
						if (messageVo.getMsgCount() > 99) {
							msgCount.setText("");
							msgCount.setBackgroundResource(R.drawable.tt_message_reddot_more_icon);
						} else {
							msgCount.setText(messageVo.getUserType() != 8 ? String
									.valueOf(messageVo.getMsgCount()) : "");
							msgCount.setBackgroundResource(R.drawable.tt_message_reddot_icon);
						}
						msgCount.setVisibility(View.VISIBLE);
						noReadRedDotIv.setVisibility(View.GONE);
					}
				} else {
					msgCount.setVisibility(View.GONE);
					noReadRedDotIv.setVisibility(View.VISIBLE);
				}
			}

			if (messageVo.isSound()) {
				iv_Sound.setVisibility(View.GONE);
			} else {
				iv_Sound.setVisibility(View.VISIBLE);
			}
			// 设置收藏icon
			if (messageVo.isFavor()) {
				title.setCompoundDrawablesWithIntrinsicBounds(null, null,
						mMsgCollectionDrawable, null);
			} else {
				title.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
			}

			// 处理摘要文字内容
			if (!TextUtils.isEmpty(summaryStr)) {
				timeTv.setVisibility(View.VISIBLE);

				if (!isDraftText) {
					int bIndex = summaryStr.indexOf("<blockquote>");
					int eIndex = summaryStr.indexOf("</blockquote>");
					if (bIndex != -1 && eIndex > bIndex) {
						summaryStr = "[引用]"
								+ summaryStr.substring(eIndex
										+ "</blockquote>".length());
					}
					if (messageVo.getTopicType() == 0) {
						summaryStr = MessageStringUtils.mainLinks(summaryStr);
						Spanned summarySpanned = ExpressionFaceUtils.formatMsgMainHtml(summaryStr, mContext.getApplicationContext());  // 加载表情
						summary.setText(TestEllipsizeUtils.ellipsize(summarySpanned, summary.getPaint(), DisplayUtils.dip2px(mContext, 250F)));
					} else {
						summary.setText(summaryStr);
					}
				}else {
					summary.setText(ExpressionFaceUtils.formatMsgMainHtml(summaryStr, mContext.getApplicationContext()));  // 加载表情
				}
				
			} else {
				timeTv.setVisibility(View.GONE);
				summary.setText("");
			}

			if (messageVo.isSticky() || messageVo.isCiciMsg()) {
				mItemBg.setBackgroundResource(R.drawable.tt_message_mainpage_list_topitem_bg_x);
			} else {
				mItemBg.setBackgroundResource(R.drawable.tt_message_mainpage_list_item_bg_x);
			}

			// 设置点击事件
			mItemBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMsgFragment != null) {
						mMsgFragment.onClickMsgListItem(position + 1);
					} else if (mContext instanceof RecentlyContactActivity) {
						((RecentlyContactActivity) mContext).onClickListItem(position + 1);
					} else if (mContext instanceof SearchResultDetailActivity) {
						((SearchResultDetailActivity) mContext).onClickListItem(position + 1);
					}
				}
			});

			//长按事件
			mItemBg.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if(mMsgFragment != null){
						return mMsgFragment.onLongClickMsgListItem(position+1);
					}
					return false;
				}
			});

		}
		return convertView;
	}

	/**
	 * 聊天推送，更新相应的poJo对象
	 * 
	 * @param dialogueVo 推送的聊天内容
	 * @param isCurrChatView 是否正处于该会话的聊天页面
	 * @return 是否找到并更新了对应的消息
	 */
	public boolean updateMessageInfo4PushMsg(DialogueVo dialogueVo,
			boolean isCurrChatView) {
		boolean result = false;
		if (ListUtils.isNotNull(mMessageVos)) {
			for (MessageVo msg : mMessageVos) {
				if (msg.getId() != null
						&& msg.getId().equals(dialogueVo.getTopicId())) {
					if (isCurrChatView) {
						msg.setMsgCount(0);
					} else {
						msg.setMsgCount(msg.getMsgCount() + 1);
					}
					if (null != dialogueVo.getCreateDate()) {
						msg.setTime(dialogueVo.getCreateDate().getTime());
					}
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 获取消息list
	 */
	public List<MessageVo> getMessageInfoList() {
		return mMessageVos;
	}

	/**
	 * 删除某一项消息
	 * 
	 * @param position 列表中的位置（从1开始）
	 */
	public void removeItem(int position) {
		int subPosition = position - 1;
		if (mMessageVos != null && subPosition >= 0
				&& subPosition < mAllInfos.size()) {
			MessageVo msgVo = mAllInfos.remove(subPosition);
			mMessageVos.remove(msgVo);
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		mAllInfos.clear();
		if (mMessageVos != null) {
			mAllInfos.addAll(mMessageVos);
		}
		sendMsgNotReadCount(mAllInfos);
		
		//按配置移除CICI消息和资讯号消息
		int defaultRemoveSize = 0;
		if(!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableCICI4MessageList()){
			defaultRemoveSize += 1;
		}
		if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().hideChannels4MessageList()){
			defaultRemoveSize += 1;
		}
		if(defaultRemoveSize > 0){
			int removeSize = defaultRemoveSize;
			for(int i=0;i<mAllInfos.size() && removeSize != 0;i++){
				MessageVo msgVo = mAllInfos.get(i);
				//屏蔽CICI4.0
				if(!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableCICI4MessageList() && MsgInfoUtils.checkCiCiMsg(msgVo)){
					mAllInfos.remove(i);
					i--;
					removeSize -= 1;
					continue;
				}
				//屏蔽资讯号
				if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().hideChannels4MessageList()&& MsgInfoUtils.checkChannelsMsg(msgVo)){
					mAllInfos.remove(i);
					i--;
					removeSize -= 1;
				}
			}
		}
		
		super.notifyDataSetChanged();
	}
	
	/**
	 * 统计未读消息数并发送通知，资讯号的未读数不计入
	 * @param allInfos 所有消息
	 */
	private void sendMsgNotReadCount(List<MessageVo> allInfos){
		int notReadNumber = 0;
		ArrayList<MessageVo> vos = new ArrayList<MessageVo>();
		for(MessageVo msgInfo : allInfos){
			int unReadNum = msgInfo.getMsgCount();
			if(msgInfo.getUserType() == 8 && unReadNum > 0){
				continue;
			}
			vos.add(msgInfo);
			notReadNumber = notReadNumber + unReadNum;
		}
		Object[] msgParms = new Object[]{notReadNumber,vos};
		MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_MAIN_NOT_READ_COUNT, msgParms);
		MupCommandsCenter.execute(TTMessageCommandIds.MESSAGE_MAIN_NOT_READ_COUNT_MAIN_SINGLE, msgParms);
	}

	/**
	 * 获取所有消息
	 */
	public List<MessageVo> getAllInfos() {
		return mAllInfos;
	}

}
