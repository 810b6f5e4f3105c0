/*
 * Unchecked exception carrying an int code alongside the message and cause; the code is fixed at
 * construction and read through getCode.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 网络请求异常，带有错误码（见ResultConst）
 */
public class NetworkException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** 错误码 */
	private int code;

	public NetworkException(int code, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
