/*
 * Exception subclass of ClientRequestException that adds no fields or logic. Each of its four
 * constructors forwards the given detail message and cause unchanged to the matching superclass
 * constructor, so this failure can be told apart from others only by its type.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * Content验证失败异常
 */
public class ContentValidateFailException extends ClientRequestException{

	private static final long serialVersionUID = 1L;

	/**
	 * 初始化ContentValidateFailException.java
	 */

	public ContentValidateFailException() {
		super();
	}

	/**
	 * 初始化ContentValidateFailException.java
	 * @param detailMessage
	 * @param throwable
	 */

	public ContentValidateFailException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * 初始化ContentValidateFailException.java
	 * @param detailMessage
	 */

	public ContentValidateFailException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * 初始化ContentValidateFailException.java
	 * @param throwable
	 */

	public ContentValidateFailException(Throwable throwable) {
		super(throwable);
	}
}
