/*
 * Static helpers that show a confirm dialog before dialing a number; confirming dials it and
 * cancelling does nothing. The overload that takes a user id also checks for a SIM card and
 * records that user as a recent contact before dialing.
 */
package com.syrotro.technologytemplate.message.dialog;

import android.content.Context;
import android.widget.Toast;

import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.DeviceUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.bc.IMessageContactsBC;
import com.syrotro.technologytemplate.message.bc.MessageContactsBC;

public final class PhoneDialog {
    /**
     * Private, so the class is used only through its static methods.
     */
    private PhoneDialog(){
        
    }

	/**
	 * 显示拨打电话Dialog
	 * 
	 * @param context
	 * @param phone
	 */
	public static void showCallPhoneDialog(final Context context, final String phone) {
		CommonConfirmDialog.OnClickButtonListener listener = new CommonConfirmDialog.OnClickButtonListener() {

			@Override
			public void onClickConfirm() {
				IntentUtils.callPhone(context, phone);
			}

			@Override
			public void onClickCancel() {

			}

		};

		// The body text is the resource string with the phone number appended directly.
		CommonConfirmDialog dialog = new CommonConfirmDialog(context, context.getString(R.string.phone_dialog_title), context.getString(R.string.phone_dialog_body) + phone, context.getString(R.string.cancel), context.getString(R.string.confirm), listener);
		dialog.show();
	}
	/**
	 * 显示拨打电话Dialog
	 * 
	 * @param context
	 * @param phone
	 * @param callUserId 用户的userId 用来记录最近打开用户的信息
	 */
	public static void showCallPhoneDialog(final Context context, final String phone,final String callUserId) {
		CommonConfirmDialog.OnClickButtonListener listener = new CommonConfirmDialog.OnClickButtonListener() {

			@Override
			public void onClickConfirm() {
				// With no SIM card, only a short toast appears; nothing is recorded or dialed.
				if (!DeviceUtils.hasSimCard(context)) {
					Toast.makeText(context, "没有插入sim卡!", Toast.LENGTH_SHORT).show();
				}else{
					AccessServerProxy asp = new AccessServerProxy();
					IMessageContactsBC contactsBC = (IMessageContactsBC) asp.getProxyInstance(new MessageContactsBC());
					// Recording happens before dialing, with a null handler and request code 1.
					contactsBC.setRecentMobileLinkman(callUserId, null, 1);
					IntentUtils.callPhone(context, phone);
				}
			}

			@Override
			public void onClickCancel() {

			}

		};

		CommonConfirmDialog dialog = new CommonConfirmDialog(context, context.getString(R.string.phone_dialog_title), context.getString(R.string.phone_dialog_body) + phone, context.getString(R.string.cancel), context.getString(R.string.confirm), listener);
		dialog.show();
	}

}
