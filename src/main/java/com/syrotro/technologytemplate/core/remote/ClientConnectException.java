/*
 * Unchecked subclass of ClientRequestException whose constructors only forward to the parent. A
 * handler that catches ClientRequestException also catches this type.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 
 * <p>描述：封装HttpConnection超时</p>
 */
public class ClientConnectException extends ClientRequestException {
	private static final long serialVersionUID = 1L;

	public ClientConnectException() {
		super();
	}

	public ClientConnectException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ClientConnectException(String detailMessage) {
		super(detailMessage);
	}

	public ClientConnectException(Throwable throwable) {
		super(throwable);
	}
}
