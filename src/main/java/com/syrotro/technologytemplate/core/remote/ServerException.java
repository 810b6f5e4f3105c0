/*
 * Unchecked and message-only; unlike NetIOExcepion, it accepts no cause.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 服务端返回错误时的异常（非受检），消息为错误码或服务端返回的错误内容
 */
public class ServerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServerException(String detailMessage) {
		super(detailMessage);
	}
}
