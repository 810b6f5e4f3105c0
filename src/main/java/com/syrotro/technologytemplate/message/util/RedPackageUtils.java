/*
 * Builds the notice shown after a red packet is opened, from a "|"-separated string of sender id,
 * sender name, receiver id and receiver name. Either party whose id matches the current user's id
 * is shown as "我" instead of by name. Input with fewer than four fields is returned unchanged.
 */
package com.syrotro.technologytemplate.message.util;

import android.content.Context;

import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.R;

/**
 * 红包相关的辅助类
 *
 */
public class RedPackageUtils {

	/**
	 * 拆红包后提示信息，例如：&quot;我&quot;领取某人的&quot;红包&quot;
	 */
	public static String getReceivedRedPackageText(Context context,
			String dialogueInfo, boolean isWithRedPackageName) {
		String[] redPackageItems = dialogueInfo.split("\\|");
		if (redPackageItems == null || redPackageItems.length < 4) {
			return dialogueInfo;
		}
		// senderUserId

		String senderUserId = redPackageItems[0];
		// senderUserName
		String senderUserName = redPackageItems[1];
		// receiveUserId
		String receiveUserId = redPackageItems[2];
		// receiveUserName
		String receiveUserName = redPackageItems[3];
		String receiverDisplayName = "我";
		String senderDisplayName = "我";
		if (!TTCoreUserInfo.getInstance().getUserId().equals(receiveUserId)) {
			receiverDisplayName = receiveUserName;
		}
		if (!TTCoreUserInfo.getInstance().getUserId().equals(senderUserId)) {
			senderDisplayName = senderUserName;
		}

		String resFormat = context.getString(R.string.tt_message_redpackage_receive_text_format);

		// The format receives the receiver, the sender and then either "红包" or an empty string, in
		// that order.
		String newDialogueInfo = String.format(resFormat, receiverDisplayName, senderDisplayName, isWithRedPackageName==true?"红包":"");
		return newDialogueInfo;
	}
}
