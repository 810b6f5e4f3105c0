/*
 * Abstract base for one chat message panel: subclasses render a DialogueVo in show, and clicks are
 * passed on to the shared ChatWindowAdapter. The adapter and the business manager are set through
 * setters after construction.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syrotro.technologytemplate.message.conversation.ChatWindowAdapter;
import com.syrotro.technologytemplate.message.conversation.TTMessageBCManager;
import com.syrotro.tt.contacts.vo.DialogueVo;

/**
 * 功能：会话页面面板<br>
 */
public abstract class BaseChatView extends LinearLayout {
	
	protected ChatWindowAdapter mChatWindowAdapter;
	
	/** 会话页面逻辑等处理总入口 */
	protected TTMessageBCManager mTTMessageBCManager;
	
	public BaseChatView(Context context) {
		super(context);
	}
	
	/** 显示会话页面面板 */
	public abstract void show(DialogueVo bean, boolean isMeSend);
	
	/** 获取回调数据 */
	public Object getClickCallBack(View view, DialogueVo dialogueVo) {
		// By default there is no callback data; subclasses override this to hand something to
		// clickCallBackView.
		return null;
	}
	
	/** 点击回调方法，交由ChatWindowAdapter处理 */
	public void clickCallBackView(View view, DialogueVo dialogueVo, Object data) {
		// setChatWindowAdapter must have been called first; otherwise this throws
		// NullPointerException.
		getChatWindowAdapter().clickCallBackView(view, dialogueVo, data);
	}
	
	/**
	 * 外部容器View的处理，子类按需覆写
	 * @param parentView : 外部容器View
	 */
	public void parentView(View parentView, boolean isNeedPadding) {
		
	}
	
	/** 获取会话页面逻辑等处理总入口 */
	public TTMessageBCManager getTTMessageBCManager() {
		return mTTMessageBCManager;
	}
	
	public void setTTMessageBCManager(TTMessageBCManager ttMessageBCManager) {
		mTTMessageBCManager = ttMessageBCManager;
	}
	
	public ChatWindowAdapter getChatWindowAdapter() {
		return mChatWindowAdapter;
	}

	public void setChatWindowAdapter(ChatWindowAdapter chatWindowAdapter) {
		mChatWindowAdapter = chatWindowAdapter;
	}
}
