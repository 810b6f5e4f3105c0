package com.syrotro.technologytemplate.socketservice.client;

/**
 * 功能说明：提供SOCKET客户端命令id
 */
public interface TTSocketCommandIds {
	//发送EXITPC到socket
	static final int SEND_EXITPC_MESSAGE_TO_SOCKET = 14001;
}
