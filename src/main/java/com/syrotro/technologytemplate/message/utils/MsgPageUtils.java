/*
 * Helpers for the message list page. They keep a per-user last-message timestamp in shared
 * preferences, build the long-press options dialog and route the chosen option to an IMsgFragment,
 * and fill MessageVo lists with sound and draft settings read from local databases. The timestamp
 * store is one JSON object under a single preference key, mapping user id to a decimal string.
 * setLastMsgDate therefore reads and rewrites the whole object so that other users' entries
 * survive.
 */
package com.syrotro.technologytemplate.message.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.dialog.CommonListDialog;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.core.IMsgFragment;
import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;
import com.syrotro.technologytemplate.message.dao.msg.MsgHistoryDB;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.vo.MessageVo;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.List;

public class MsgPageUtils {
	/**
	 * Preference key for the JSON map from user id to last message time.
	 */
	private static final String SP_LAST_MSG_DATE = "operation_date";

	public static long getLastMsgDate(){
		// Returns 0 when the preference is empty or has no entry for the current user; a
		// non-numeric stored value makes Long.valueOf throw NumberFormatException.
		long resLong = 0l;
		String operationDateStr = SharedPreferencesUtils.getSharedPreferencesUtils().getString(SP_LAST_MSG_DATE, "");
		if(!TextUtils.isEmpty(operationDateStr)){
			String resStr = JsonUtils.getString(operationDateStr, TTCoreUserInfo.getInstance().getUserId());
			if(!TextUtils.isEmpty(resStr)){
				resLong = Long.valueOf(resStr);
			}
		}
		return resLong;
	}

	public static void setLastMsgDate(long lastMsgDate){
		String operationDateStr = SharedPreferencesUtils.getSharedPreferencesUtils().getString(SP_LAST_MSG_DATE, "");
		JSONObject operationDateObj;
		if(!TextUtils.isEmpty(operationDateStr)){
			// Parses the existing map so that only the current user's entry is replaced.
			operationDateObj = JSON.parseObject(operationDateStr);
		}else{
			operationDateObj = new JSONObject();
		}
		// Stored as a string, matching how getLastMsgDate reads it back; for example, time 1000
		// for user "u1" stores {"u1":"1000"}.
		operationDateObj.put(TTCoreUserInfo.getInstance().getUserId(), "" + lastMsgDate);
		SharedPreferencesUtils.getSharedPreferencesUtils().put(SP_LAST_MSG_DATE, operationDateObj.toJSONString());
	}

	/**
	 * 长按弹框
	 */
	public static void showCommonListDialog(Context context, final MessageVo selectedMsgInfo, final int position, final IMsgFragment msgFragment){
		// CICI conversations get no menu at all.
		if(MsgInfoUtils.checkCiCiMsg(selectedMsgInfo)){
			return;
		}
		// The states are captured once, so the menu labels and the value passed to setMsgSticky
		// reflect the state at the moment of the long press.
		final boolean currentStickyState = selectedMsgInfo.isSticky();
		final boolean currentCollectedState = selectedMsgInfo.isFavoriteConver();
		final String stickStr = context.getString(R.string.tt_msg_options_stick);
		final String cancelStickStr = context.getString(R.string.tt_msg_options_cancel_stick);
		final String collectStr = context.getString(R.string.tt_msg_options_collect_conver);
		final String cancelCollectStr = context.getString(R.string.tt_msg_options_cancel_collect_conver);
		final String deleteMsgStr = context.getString(R.string.tt_msg_options_delete_msg);
		final List<String> menuOptionsList  = new ArrayList<>(0);
		// Menu order is sticky (chat conversations only), then collect (only when favourites are
		// enabled and the conversation is a temp group), then delete, which is always present.
		if(selectedMsgInfo.isChatMsg()){
			menuOptionsList.add(currentStickyState ? cancelStickStr : stickStr);
		}
		if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableChatFavorites4MessageList() && selectedMsgInfo.isTempGroup()){
			menuOptionsList.add(currentCollectedState ? cancelCollectStr : collectStr);
		}
		menuOptionsList.add(deleteMsgStr);
		CommonListDialog.OnItemClickListener listener = new CommonListDialog.OnItemClickListener() {
			@Override
			public void onClick(int pos) {
				// Actions are matched by label text rather than by position, because the set of
				// options varies per conversation.
				if(menuOptionsList.get(pos).equals(deleteMsgStr)){
					// 删除
					msgFragment.deleteMsg(selectedMsgInfo, position);
				}else if(menuOptionsList.get(pos).equals(collectStr) || menuOptionsList.get(pos).equals(cancelCollectStr)) {
					msgFragment.setMsgMyFavor(selectedMsgInfo);
				}else if(menuOptionsList.get(pos).equals(stickStr) || menuOptionsList.get(pos).equals(cancelStickStr)) {
					// Passes the sticky state from before the click, not the new one.
					msgFragment.setMsgSticky(selectedMsgInfo, currentStickyState);
				}
			}
		};
		CommonListDialog commonListDialog = new CommonListDialog(context, menuOptionsList, listener);
		commonListDialog.show();
	}
	public static void setMessageInfoSound(Context context, MessageVo messageVo) {
    	UserSettingDB usDB = UserSettingDB.getInstance(context);
    	if(messageVo != null){
                // User types 1 to 3 look up a per-conversation alert setting; any other type, or a
                // null message, is handled without a database lookup.
                switch (messageVo.getUserType()) {
                    case 1:
                    case 2:
                    case 3:
                        // The setting is keyed by conversation id and the current user id.
                        UserSettingVo usVo = usDB.query(messageVo.getId(), TTCoreUserInfo.getInstance().getUserId());
                        // A missing setting counts as alerts on, so sound stays enabled by
                        // default.
                        if(usVo== null || usVo.getMessageAlert()){
                            messageVo.setSound(true);
                        }else{
                            messageVo.setSound(false);
                        }
                        break;
                    default:
                        messageVo.setSound(true);
                        break;
                }
        }
	}

	public static void setMessageInfoSound(Context context, List<MessageVo> newMessageVoList) {
		if(newMessageVoList != null){
			// Applies the single-item overload to each entry in order; a null list does nothing.
			for(int i = 0;i < newMessageVoList.size();i++){
				setMessageInfoSound(context, newMessageVoList.get(i));
			}
		}
	}
	/**
	 * Changes the given MessageVo objects in place and returns the same list. A draft is copied in
	 * only when the cached row has non-empty text, so an existing draft on a MessageVo is never
	 * cleared here.
	 */
	public static List<MessageVo> getDraftTextList(Context context, List<MessageVo> newMessageVoList) {
		MessageInfo msgInfo;
		if(newMessageVoList != null){
			for(MessageVo messageVo : newMessageVoList){
				if(messageVo != null){
					msgInfo = MsgHistoryDB.getInstance(context).find(messageVo.getId(), TTCoreUserInfo.getInstance().getUserId());
					if(msgInfo != null){
						if(!TextUtils.isEmpty(msgInfo.getDraftText())){
							messageVo.setDraftText(msgInfo.getDraftText());
						}
					}
				}
			}
		}
		return newMessageVoList;
	}
	public static boolean checkIsAtMeMsg(DialogueVo dialogueVo) {
		boolean isAtMeMsg = false;
		// True only when the at-user list passes ListUtils.isNotNull and contains the current user
		// id; a null dialogue gives false.
		if(dialogueVo != null && ListUtils.isNotNull(dialogueVo.getAtUserId()) && dialogueVo.getAtUserId().contains(TTCoreUserInfo.getInstance().getUserId())){
			isAtMeMsg = true;
		}
		return isAtMeMsg;
	}
}
