/*
 * A callback that behaves like a Handler but runs synchronously: sendMessage calls handleMessage,
 * which subclasses override, on the caller's thread. obtainMessage returns one Message that is
 * reused for the whole life of the instance.
 */
package com.syrotro.technologytemplate.core.remote;

import android.os.Message;

/**
 * <p>描述：服务调用返回结果，用于正向引用Handler机制。</p>
 */
public class AccessServerResultBackCall {

	private Message mMsg;

	public AccessServerResultBackCall() {

	}

	public Message obtainMessage() {
		if (mMsg == null) {
			mMsg = new Message();
		}
		return mMsg;
	}

	public void sendMessage(Message msg) {
		this.handleMessage(msg);
	}

	protected void handleMessage(Message msg) {

	}
}
