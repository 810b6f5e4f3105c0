/*
 * Shows the members of a conversation and lets the user change them. It opens the contact picker,
 * checks how many people were picked, and sends membership changes to the server through two
 * proxied BC objects. It also refreshes each member's online state and post name from the server's
 * member list. Server replies come back on the shared handler, keyed by message code. The BC
 * fields stay null until initData runs initBC, so the update and status methods rely on initData
 * having run first.
 */
package com.syrotro.technologytemplate.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.message.bc.IMessageContactsBC;
import com.syrotro.technologytemplate.message.bc.IMessageConversationBC;
import com.syrotro.technologytemplate.message.bc.MessageContactsBC;
import com.syrotro.technologytemplate.message.bc.MessageConversationBC;
import com.syrotro.technologytemplate.message.cantact.BaseMessageContactActivity;
import com.syrotro.technologytemplate.message.conversation.BaseChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.vo.ConversationMemberSimpleVo;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageGroupContactActivity extends BaseMessageContactActivity {

	
	/**
	 * Set only in initBC; updateGroupServerMemeberData and updateMemberListStatus call through it.
	 */
	private IMessageContactsBC messageContactsBC;//后台通信对象
	/**
	 * Set only in initBC; updateTempServerMemberData calls through it.
	 */
	private IMessageConversationBC messageConversationBc;//后台通信对象	
	/**
	 * Message code for membership-update replies; the handler reacts to it only on failure, by
	 * showing the toast.
	 */
	private final static int CHANDUSERHANDLER = 10002;
	
	// 二、页面转跳管理区域
	// 【1】跳转到选择人页面
	protected static final int SELECTEDDATA = 291;
	/**
	 * Message code for member-list replies; it is the only code whose success the handler acts on.
	 */
	protected static final int SELECTED_MEMBERLIST_DATA = 598;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply carries a result map; a non-zero requestStatusCode means the request
			// failed, whatever the message code.
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			int requestStatusCode = (Integer) result.get("requestStatusCode");
			if (requestStatusCode != 0) {
				Toast.makeText(
						MessageGroupContactActivity.this,
						com.syrotro.technologytemplate.R.string.tt_not_connect_server,
						Toast.LENGTH_LONG).show();
			} else {
				if (msg.what == SELECTED_MEMBERLIST_DATA){
					// Merges server data into the current list by userId. For example, a contact
					// "u1" that matches a server entry gets that entry's isOnline and postName,
					// and the post name overwrites userAllOrg. If the server list holds the same
					// userId twice, the later entry wins.
					List<MessageContact> mcList = MessageGroupContactActivity.this.getMessageContactList();
					List<ConversationMemberSimpleVo> memberSimpleVos = (List<ConversationMemberSimpleVo>) ResultHelper.getResponseData(result);
					for (int i = 0; i < mcList.size(); i++) {
						MessageContact messageContact = mcList.get(i);
						if (memberSimpleVos != null) {
							for (int j = 0; j < memberSimpleVos.size(); j++) {
								ConversationMemberSimpleVo memberSimpleVo = memberSimpleVos.get(j);
								if (messageContact.getUserId().equals(memberSimpleVo.getUserId())) {
									messageContact.setIsOnline(memberSimpleVo.getIsOnline());
									messageContact.setUserAllOrg(memberSimpleVo.getPostName());
								}
							}
						}
					}
					// This refresh path passes false, while the picker-result path in
					// onActivityResult passes true.
					MessageGroupContactActivity.this.updateMessageContactList(mcList, false);
					MessageGroupContactActivity.this.updateListDataView(false);
				}
			}
		}
	};
	
	@Override
	protected void showSelectContactView(List<MessageContact> contactList) {
		// Conversation types at or below personToPerson always get 1. Other types get 0 when
		// isRemovePower() is true, and 1 otherwise.
		int editAuthorize;
		if (getConversationType() <= ConversationType.personToPerson
				.getCode()) {
			editAuthorize = 1;
		} else if (isRemovePower()) {
			editAuthorize = 0;
		} else {
			editAuthorize = 1;
		}
		// The picker is not opened for a group conversation without removal power; every other
		// case opens it with request code SELECTEDDATA.
		if (getConversationType() != ConversationType.group.getCode()
				|| isRemovePower() ) {
			startActivityForResult(SelectContactsActivity.getActivityIntent(
					MessageGroupContactActivity.this,
					ContactsUtils.messageContactListToMap(contactList),
					true, 0, editAuthorize), SELECTEDDATA);
		}
	}

	private void initBC() {
		// Each BC is wrapped by its own AccessServerProxy instance and used through its interface
		// type.
		AccessServerProxy asp = new AccessServerProxy();
		messageContactsBC = (IMessageContactsBC) asp
				.getProxyInstance(new MessageContactsBC());
		AccessServerProxy asp2 = new AccessServerProxy();
		messageConversationBc = (IMessageConversationBC) asp2.getProxyInstance(new MessageConversationBC());
	}

	@Override
	protected List<MessageContact> selectResult() {
		return null;
	}

	/**
	 * Returns an empty list for a null map; the order follows HashMap key iteration, not the order
	 * of picking.
	 */
	private List<MessageContact> linkMapToList(HashMap<String, ContactsDbVo> chooiceData){
		List<MessageContact> list = new ArrayList<MessageContact>();
		if(chooiceData != null){
			Set<String> keys = chooiceData.keySet();
			for(String key : keys){
				list.add(cntactVoToMessageContact(chooiceData.get(key)));
			}
		}
		return list;
	}

	/**
	 * Only the last org in the list is used. For example, orgName "Sales" with post "Manager"
	 * gives userAllOrg "Sales/Manager"; with no orgs, userAllOrg is left unset.
	 */
	private MessageContact cntactVoToMessageContact(ContactsDbVo cVo){
		MessageContact mc=new MessageContact();
		mc.setUserId(cVo.getUserId());
		mc.setUserName(cVo.getUserName());
		mc.setUserPicId(cVo.getUserPicId());
		List<OrgDbVo> orgList=cVo.getUserOrg();
		if(orgList!=null && orgList.size()>0){
			String org=orgList.get(orgList.size()-1).getOrgName();
			mc.setUserAllOrg(org+"/"+cVo.getPost());
		}
		return mc;
	}
	/**
	 * 功能描述：选人页面返回处理方法
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECTEDDATA:
				if(data!=null){
					HashMap<String, ContactsDbVo> chooiceData = (HashMap<String, ContactsDbVo>) data.getSerializableExtra("_resultChooice");
					// Types 0 and 1 need at least two picks and return silently otherwise; all
					// other types need three and show a toast when short.
					if (getConversationType() <= 1) {// 单聊和系统通知，至少选择两人
						if (chooiceData.size() < 2) {
							return;
						}
					} else {
						if (chooiceData.size() < 3) {
							ToastUtils.showToast(this, "群聊不能少于三人");
							return;
						}
					}
					updateMessageContactList(linkMapToList(chooiceData), true);
					updateListDataView(true);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void updateTempServerMemberData(final String topicid,final List<String> addList, final List<String> removeList) {
		// The reply arrives in handler under CHANDUSERHANDLER.
		messageConversationBc.updateAffiliatedUser(topicid, addList, removeList, handler, CHANDUSERHANDLER);
	}

	@Override
	protected void updateGroupServerMemeberData(final String groupId, final List<String> allUser, String title) {
		messageContactsBC.updateAllGroupUser(groupId,allUser, title, handler, CHANDUSERHANDLER);
	}



	@Override
	protected void initData() {
		initBC();
	}
	
	@Override
	protected void newCrateConversation(List<MessageContact> mContactList) {
	}

	@Override
	protected Class<? extends BaseChatWindowActivity> getChatWidowActivity() {
		return ChatWindowActivity.class;
	}

	@Override
	protected void clickItem(MessageContact mc) {
		// Only the userId is filled in the ContactsDbVo passed under "contacts_details".
		Intent intent = ContactsDetailsActivity.getActivityIntent(this);
		ContactsDbVo cVo=new ContactsDbVo();
		cVo.setUserId(mc.getUserId());
		intent.putExtra("contacts_details", cVo);
		startActivity(intent);
	}

	@Override
	protected void updateMemberListStatus() {
		TTMessageConfigInfo tMessageConfigInfo = TTMessageConfigInfo.getInstance();
		// The datasource is built before it is read; the topicId URL parameter is set only if a
		// datasource exists. The list request is sent either way, and its reply reaches the
		// handler under SELECTED_MEMBERLIST_DATA.
		tMessageConfigInfo.getDatasourceManager().buildMessageDatasourceByActivity(this);
		if (tMessageConfigInfo.getDatasourceManager().getMessageDatasource() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("topicId", getMciParam().getTopicId());
			tMessageConfigInfo.getDatasourceManager().getMessageDatasource().setUrlParams(bundle);
		}
		messageContactsBC.getConversationMemberList(TTMessageConfigInfo.getInstance()
				.getDatasourceManager().getMessageDatasource(), handler, SELECTED_MEMBERLIST_DATA);
	}

}
