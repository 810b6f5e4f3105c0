/*
 * Exception subclass of ClientRequestException that adds no state or behaviour. Each of its four
 * constructors passes its message and cause straight to the matching superclass constructor, so
 * callers can catch this case separately by its type.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 请求超时异常
 */
public class ClientTimeoutException extends ClientRequestException{

	private static final long serialVersionUID = 1L;

	/**
	 * 初始化ClientTimeoutException.java
	 */

	public ClientTimeoutException() {
		super();
	}

	/**
	 * 初始化ClientTimeoutException.java
	 * @param detailMessage
	 * @param throwable
	 */

	public ClientTimeoutException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * 初始化ClientTimeoutException.java
	 * @param detailMessage
	 */

	public ClientTimeoutException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * 初始化ClientTimeoutException.java
	 * @param throwable
	 */

	public ClientTimeoutException(Throwable throwable) {
		super(throwable);
	}
}
