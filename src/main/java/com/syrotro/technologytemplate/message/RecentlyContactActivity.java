/*
 * Forwards a message to one of the user's recent conversations. The static startActivity passes
 * the DialogueVo to forward through the Intent. onCreate loads the cached conversations for the
 * current user and company and keeps only user types 1 to 3. It shows them in a list that the
 * search box refilters on every edit. onClickListItem copies the dialogue, points the copy at the
 * chosen conversation, saves it through the conversation manager, then closes the screen.
 */
package com.syrotro.technologytemplate.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.TTMessageBCManager;
import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;
import com.syrotro.technologytemplate.message.dao.msg.MsgHistoryDB;
import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.technologytemplate.message.vo.MessageVo;
import com.syrotro.technologytemplate.utils.RandomUtil;
import com.syrotro.tt.contacts.vo.ConverContactsTopicVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 转发消息：列出最近的会话（本地缓存），点选一个会话后把消息转发到该会话
 */
public class RecentlyContactActivity extends TTCoreBaseActivity {

	/**
	 * Extra key shared by startActivity, which writes it, and onCreate, which reads it back.
	 */
	private static final String INTENT_FORWARD_DIALOGUE = "tt_msg_intent_forward_dialogue";

	/**
	 * Null when the screen was started without the extra; onClickListItem then does nothing.
	 */
	private DialogueVo mForwardDialogue;
	private RecentlyContactAdapter mAdapter;

	/**
	 * 打开最近会话列表，转发 dialogueVo
	 */
	public static void startActivity(Context context, DialogueVo dialogueVo) {
		Intent intent = new Intent(context, RecentlyContactActivity.class);
		intent.putExtra(INTENT_FORWARD_DIALOGUE, dialogueVo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_message_recently_contact);
		mForwardDialogue = (DialogueVo) getIntent().getSerializableExtra(INTENT_FORWARD_DIALOGUE);

		Toolbar toolbar = (Toolbar) findViewById(R.id.tt_message_recently_contact_titlebar);
		toolbar.setTitle("选择会话");
		toolbar.setNavigationIcon(R.drawable.tt_core_titlebar_left_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<MessageVo> messageVos = new ArrayList<MessageVo>();
		// The cache query is scoped to the current user and the current company code.
		List<MessageInfo> cacheList = MsgHistoryDB.getInstance(this).findByUserIdAndCompanyCode(
				TTCoreUserInfo.getInstance().getUserId(), TTCoreUserInfo.getInstance().getCurrentCompanyCode());
		// A null result leaves the list empty instead of failing.
		if (cacheList != null) {
			for (MessageInfo info : cacheList) {
				MessageVo vo = MsgInfoUtils.convertToModelMessageInfo(info);
				// 只能转发到个人会话、群聊与工作组
				if (vo.getUserType() >= 1 && vo.getUserType() <= 3) {
					messageVos.add(vo);
				}
			}
		}
		mAdapter = new RecentlyContactAdapter(this, messageVos);
		((ListView) findViewById(R.id.tt_message_recently_contact_list)).setAdapter(mAdapter);

		((EditText) findViewById(R.id.tt_message_recently_contact_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit refilters the adapter with the whole current text.
				mAdapter.searchContacts(s.toString());
			}
		});
	}

	/**
	 * 点选列表中的会话（position 从 1 开始）：把消息转发到该会话
	 */
	public void onClickListItem(int position) {
		// Position 1 maps to adapter item 0.
		MessageVo target = mAdapter.getItem(position - 1);
		if (target == null || mForwardDialogue == null) {
			return;
		}
		// The JSON round trip builds a separate DialogueVo, so the edits below leave
		// mForwardDialogue untouched.
		DialogueVo forward = JSON.parseObject(JSON.toJSONString(mForwardDialogue), DialogueVo.class);
		forward.setTopicId(target.getId());
		// A fresh random item id keeps the forwarded item distinct from the source item.
		forward.setTopicItemId(RandomUtil.getRandomId());
		forward.setUserId(TTCoreUserInfo.getInstance().getUserId());
		forward.setUserName(TTCoreUserInfo.getInstance().getUserName());
		forward.setCreateDate(new Date());
		// Stamped with the current time and sender, and marked as not yet coming from the server.
		forward.setServerData(false);
		ConverContactsTopicVo topicVo = new ConverContactsTopicVo();
		topicVo.setContactsId(target.getContactsId());
		topicVo.setContactsName(target.getContactsName());
		// The same mapping as the chat opener: 2 becomes tempGroup, 3 becomes group, and 1 becomes
		// personToPerson.
		topicVo.setTopicType(target.getUserType() == 2 ? ConversationType.tempGroup.getCode()
				: target.getUserType() == 3 ? ConversationType.group.getCode() : ConversationType.personToPerson.getCode());
		forward.setConverTopicVo(topicVo);
		// The save reply goes to a throwaway Handler under code 0 and is never read. The toast and
		// finish do not wait for the save to complete.
		TTMessageBCManager.getInstance().getConversationBC().saveConversation(forward, new Handler(), 0);
		Toast.makeText(this, "已转发", Toast.LENGTH_SHORT).show();
		finish();
	}
}
