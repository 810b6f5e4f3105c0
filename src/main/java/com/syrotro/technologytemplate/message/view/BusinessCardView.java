/*
 * Chat panel that shows a shared business card. show() picks a lookup by sender: for the
 * configured CICI user the message text is a name used to search contacts, and for anyone else it
 * is a card id. Either request reports back through mHandler, with what set to 0 or 1. The handler
 * sends the result map to a method that checks the status code, fills the head picture, name and
 * post views, and updates mBusinessCardContacts. A click on the panel passes that object to the
 * chat adapter.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.TTMessageBCManager;
import com.syrotro.technologytemplate.message.vo.BusinessCardContactsVo;
import com.syrotro.technologytemplate.model.conversation.CardInfoVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.List;
import java.util.Map;

public class BusinessCardView extends BaseChatView {

	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that builds the view.
	 */
	private Handler mHandler;
	
	private Context mContext;
	/**用户头像*/
	private ImageView mIvHeadIcon;
	/**用户名称*/
	private TextView mTvName;
	/**
	 * 用户职（岗）位
	 */
	private TextView mTvPost;
	/**
	 * 用户单位
	 */
	private TextView mTvSource;
	/**
	 * 名片背景
	 */
	private LinearLayout ll_bg_layout;
	
	/**
	 * 要展示的名片信息
	 */
	private BusinessCardContactsVo mBusinessCardContacts = new BusinessCardContactsVo();
	
	public BusinessCardView(Context context) {
		super(context);
		mContext = context;
		
		// The handler is created before the layout, so both exist before any show() call can send
		// a query.
		initHandler();
		initView();
	}
	
	
	/**
	 * 初始化View
	 */
	private void initView(){
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_message_business_card_view, this);
		
		ll_bg_layout = (LinearLayout) view.findViewById(R.id.business_layout);
		mIvHeadIcon = (ImageView) view.findViewById(R.id.business_card_head);
		mTvName = (TextView) view.findViewById(R.id.business_card_name);
		mTvPost = (TextView) view.findViewById(R.id.business_card_post);
		mTvSource = (TextView) view.findViewById(R.id.business_card_source);
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until a query result arrives, this passes the empty default card.
				getChatWindowAdapter().onClickBusinessCard(v, mBusinessCardContacts);
			}
		});
	}
	
	private void initHandler(){
		
		mHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// 0：公众名片查询结果；其他：普通名片查询结果
				if(msg.what == 0) {
					// what 0 comes from the contacts search started in show(), whose result value
					// is a list.
					handleCICIBusinessCardInfo((Map<String, Object>) msg.obj);
				} else {
					handleNormalBusinessCardInfo((Map<String, Object>) msg.obj);
				}
			};
		};
	}
	
	private void handleNormalBusinessCardInfo(Map<String, Object> result) {
		if(checkServerResult(result)) {
			// On success the card is read from resultValue; a null value leaves the views
			// unchanged.
			CardInfoVo cardInfoVo = (CardInfoVo) result.get("resultValue");
			if(cardInfoVo != null) {
				mBusinessCardContacts.setUserId(cardInfoVo.getCardId());
				setContactsHeadPic(cardInfoVo.getCardPicId(), cardInfoVo.getCardName());
				mBusinessCardContacts.setUserPicId(cardInfoVo.getCardPicId());
				setContactsName(cardInfoVo.getCardName());
				mBusinessCardContacts.setUserName(cardInfoVo.getCardName());
				setContactsPost(cardInfoVo.getCardInfo());
				mBusinessCardContacts.setUserPost(cardInfoVo.getCardInfo());
				mBusinessCardContacts.setCardType(cardInfoVo.getCardType());
			}
		} 
	}
	
	@SuppressWarnings("unchecked")
	private void handleCICIBusinessCardInfo(Map<String, Object> result) {
		if(checkServerResult(result)) {
			List<BusinessCardContactsVo> voList = (List<BusinessCardContactsVo>) result.get("resultValue");
			if(ListUtils.isNotNull(voList)) {
				// Only the first match is shown, and it replaces the whole card object instead of
				// updating its fields one by one.
				BusinessCardContactsVo contactsVo = voList.get(0);
				String userName = convert(contactsVo.getUserName());
				setContactsHeadPic(contactsVo.getUserPicId(), userName);
				setContactsName(userName);
				setContactsPost(contactsVo.getUserPost());
				
				mBusinessCardContacts = contactsVo;
			}
		} 
	}
	
	/**
	 * 格式化UserName
	 * @param userName 待格式化的username
	 * @return 格式化后的username
	 */
	private String convert(String userName) {
		String userSimpleName = "";
		if(!TextUtils.isEmpty(userName)) {
			// Keeps the part before the first hyphen, so "Alice-Sales" becomes "Alice". A split
			// with no parts keeps the full name, and empty input gives "".
			String[] nameArray = userName.split("-");
			if(nameArray != null && nameArray.length > 0) {
				userSimpleName = nameArray[0];
			} else {
				userSimpleName = userName;
			}
		}
		return userSimpleName;
	}
	
	private boolean checkServerResult(Map<String, Object> result) {
		boolean isSuccess = true;
		
		// A status code of 0 means success. A non-zero code is shown in parentheses in the toast,
		// and a missing code shows the plain message.
		Integer code = (Integer) result.get("requestStatusCode");
		if(code != null && code == 0) {
			isSuccess = true;
		} else {
			if(code != null) {
				String resMessage =mContext.getString(R.string.tt_message_not_connect_server) + "("+code+")";
				ToastUtils.showToast(mContext, resMessage);
			} else {
				ToastUtils.showToast(mContext, R.string.tt_message_not_connect_server);
			}
			
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	@Override
	public void show(DialogueVo dialogueVo, boolean isMeSend) {
		
		// The sender decides the request: a contacts search (page 1, size 10, URL-encoded name,
		// what 0) or a card lookup by id (what 1).
		if(TTCoreConfigInfo.getInstance().getCICIUserId().equals(dialogueVo.getUserId())) {
			String name = dialogueVo.getDialogueInfo();
			TTMessageBCManager.getInstance().getContactsBC().queryBusinessCardContacts(1, 10, StringUtils.toURLEncoder(name), mHandler, 0); 
		} else {
			String cardId = dialogueVo.getDialogueInfo();
			TTMessageBCManager.getInstance().getConversationBC().queryCardInfo(cardId, mHandler, 1);
		}
		
		// The background is set right away, without waiting for the lookup to return.
		if(isMeSend) {
			ll_bg_layout.setBackgroundResource(R.drawable.tt_vote_cardlayout_bg_me);
		} else {
			ll_bg_layout.setBackgroundResource(R.drawable.tt_vote_cardlayout_bg_other);
		}
		
	}
	
	private void setContactsHeadPic(String picId, String userName) {
		
		/** 获取用户名--最后一位 */
		String tempUserNameLastTwo = "";
		if (!TextUtils.isEmpty(userName)) {
			// Only the last character of the name feeds the default avatar, so "Alice" gives "e".
			tempUserNameLastTwo = userName.substring(userName.length() - 1);
		}
		Drawable defaultHead = HeadPicUtils.getDefaultHeadPicDrawable(mContext, tempUserNameLastTwo, "");
		
		// With a picture id, the small image is loaded with the default avatar as placeholder and
		// error image; without one, the default avatar is shown directly.
		if(!TextUtils.isEmpty(picId)) {
			String picUrl = LoadImageUtils.getImageUrl(picId, "_small_image");
			PicassoImageLoader.load(getContext(), picUrl, defaultHead, defaultHead, mIvHeadIcon);
		} else {
			mIvHeadIcon.setImageDrawable(defaultHead);
		}
	}
	
	private void setContactsName(String contactsName) {
		if(!TextUtils.isEmpty(contactsName)) {
			mTvName.setText(contactsName);
		} else {
			mTvName.setText("");
		}
	}
	
	private void setContactsPost(String contactsPost) {
		if(!TextUtils.isEmpty(contactsPost)) {
			mTvPost.setText(contactsPost);
		} else {
			mTvPost.setText("");
		}
	}
	
	public interface OnClickListener {
		
		public void onClick(View v, BusinessCardContactsVo cardContactsVo);
	}
}
