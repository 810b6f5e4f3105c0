/*
 * Configures the message module for this app through ITTMsgFunctionManager. Most methods return
 * fixed booleans that turn chat-bottom, chat and message-list features on or off, so each feature
 * is chosen by a literal in code rather than at runtime. The tenant-specific page openers and
 * lookups forward to the ChatWindowActivityTenantHelper singleton. The chat details dialog is
 * built as ChatDetailsDialog, and GIF streams are decoded with GifDrawable. Callers reach the
 * class only through getInstance, and the lazily created instance is its only state.
 */
package com.syrotro.community.function.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.syrotro.technologytemplate.message.cantact.BaseMessageContactActivity;
import com.syrotro.technologytemplate.message.conversation.ChatWindowData;
import com.syrotro.technologytemplate.message.conversation.IChatView;
import com.syrotro.technologytemplate.message.global.ITTMsgFunctionManager;
import com.syrotro.technologytemplate.message.view.BaseChatDetailsDialog;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

public class MessageFunctionManager implements ITTMsgFunctionManager {

	/** 单例对象 */
	private static MessageFunctionManager instance;
	
	/**
	 * Private so that the only way to get an object is getInstance.
	 */
	private MessageFunctionManager() {
	}

	/**
	 * 获取单例对象
	 */
	public static MessageFunctionManager getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null) {
			instance = new MessageFunctionManager();
		}
		return instance;
	}

	/**
	 * Each enable/hide flag in this class ignores any state and returns a constant, so changing a
	 * feature for this app means changing the returned literal.
	 */
	@Override
	public boolean enableCICI4MessageList() {
		return true;
	}

	@Override
	public boolean enableAnnouncement4Chat() {
		return true;
	}

	@Override
	public boolean enableRedPackage4ChatBottom() {
		return false;
	}

	@Override
	public boolean enableTask4ChatBottom() {
		return true;
	}

	@Override
	public boolean enableChtPhone4Chat() {
		return false;
	}

	@Override
	public boolean enableChatFavorites4MessageList() {
		return true;
	}

	@Override
	public boolean enableTask4ChatMsg() {
		return false;
	}

	@Override
	public boolean enablePic4ChatBottom() {
		return true;
	}

	@Override
	public boolean enableTakePhoto4ChatBottom() {
		return true;
	}

	@Override
	public boolean enableAttachment4ChatBottom() {
		return true;
	}

	@Override
	public boolean enablePhone4ChatBottom() {
		return true;
	}

	@Override
	public boolean enablePhoneMeeting4ChatBottom() {
		return true;
	}

	@Override
	public boolean enableMail4ChatBottom() {
		return true;
	}

	@Override
	public boolean enableBusinessCard4ChatBottom() {
		return true;
	}

	@Override
	public boolean enableVote4ChatBottom() {
		return true;
	}

	@Override
	public boolean enableDownloadAttachs4Chat() {
		return true;
	}

	@Override
	public boolean enableProjectCCTask4ChatBottom() {
		return true;
	}
	
	@Override
	public boolean enableMsgGoBack() {
		return false;
	}

	@Override
	public boolean enable4PositionChatBottom() {
		return false;
	}
	
	/**
	 * This method and the five tenant-related methods after it forward their arguments unchanged
	 * to ChatWindowActivityTenantHelper, so their real behaviour is defined there.
	 */
	@Override
	public SelectContactsActivity.UIComponentsController getNewChatUIComponentsController() {
		return ChatWindowActivityTenantHelper.getInstance().getNewChatUIComponentsController();
	}

	@Override
	public void getTopicIsActive(String tenantId, final IChatView chatView) {
		ChatWindowActivityTenantHelper.getInstance().getTopicIsActive(tenantId, chatView);
	}

	@Override
	public void openNewOrgApprovalPage(Context context, String modelPersons) {
		ChatWindowActivityTenantHelper.getInstance().openNewOrgApprovalPage(context, modelPersons);
	}
	
	@Override
	public void openYggaLibsPage(final Context context, final String params) {
		ChatWindowActivityTenantHelper.getInstance().openYggaLibsPage(context, params);
	}
	
	@Override
	public Class<? extends BaseMessageContactActivity> getMessageContactActivityClass() {
		return ChatWindowActivityTenantHelper.getInstance().getMessageContactActivityClass();
	}

	@Override
	public void openWorkflowLibsPage(Context context) {
		ChatWindowActivityTenantHelper.getInstance().openWorkflowLibsPage(context);
	}

	/**
	 * A new ChatDetailsDialog is built on every call and nothing is cached, so each caller owns
	 * the dialog it gets.
	 */
	@Override
	public BaseChatDetailsDialog getChatDetailsDialog(Activity context, String topicId, ContactGroupVo contanctGroupVo,
			ChatWindowData chatWindowData) {
		return new ChatDetailsDialog(context, topicId, contanctGroupVo, chatWindowData);
	}

	/**
	 * The context is ignored, so read-only mode is off in every case.
	 */
	@Override
	public boolean isOnlyRead(Context context) {
		return false;
	}

	/**
	 * Tries to decode the stream as an animated GIF, and the result is never null. If GifDrawable
	 * throws IOException because the data is unreadable or not a GIF, the stack trace is printed
	 * and an empty drawable is returned instead.
	 */
	@Override
	public Drawable getMessageGifDrawable(InputStream is){
		Drawable gifDrawable;
		try {
			gifDrawable = new GifDrawable(is);
		} catch (IOException e) {
			e.printStackTrace();
			// This fallback has no bitmap, so a failed GIF shows nothing rather than crashing the
			// caller.
			gifDrawable = new BitmapDrawable();
		}
		return gifDrawable;
	}

	@Override
	public boolean hideSearch4MessageList() {
		return false;
	}

	@Override
	public boolean hideChannels4MessageList() {
		return false;
	}

	@Override
	public boolean hideCreateChat4MessageList() {
		return false;
	}

	@Override
	public boolean hideScanCode4MessageList() {
		return false;
	}

	@Override
	public boolean enableTrafficStats() {
		return false;
	}

	@Override
	public boolean enableMemberOnlineState() {
		return false;
	}

	/**
	 * No push message is filtered out, whatever the context, message or tenant id.
	 */
	@Override
	public boolean isFilteringMsgFragementPushMsg(Context context,
			PushMsgVo pushMsgVo, String localTenantId) {
		return false;
	}

	/**
	 * Notice authority is granted for any context.
	 */
	@Override
	public boolean isHaveNoticeAuthority(Context context) {
		return true;
	}

	@Override
	public void setReqRadioRead(String tenantId, int msgId, Handler callbackHandler, int eventId) {
		
	}

    @Override
    public String getQueryConversationListUrl() {
        return null;
    }

	@Override
	public String getPublishAnnouncementUrl() {
		return null;
	}

	@Override
    public void openAnnouncementFromCICI(Activity activity, String topicId) {

	}

	@Override
	public boolean openChatIsAutoShowAnnouncement(Context context, String topicId) {
		return false;
	}

	@Override
	public void closeAutoShowAnnouncement(Context context, String topicId) {
		
	}

	@Override
	public String getUserHeadPicUrl(String userId) {
		return null;
	}

	@Override
	public boolean openFilePreViewByTbs(Context context, String url, String filename, String fileType) {
		return false;
	}

	/**
	 * This is reported separately from enableMail4ChatBottom, and both currently return true.
	 */
	@Override
	public boolean isMail4ChatBottomAvailable() {
		return true;
	}
}
