/*
 * Unchecked, so callers need not declare it; the second constructor keeps the underlying cause for
 * stack traces.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 网络IO异常（非受检），消息为错误码（见NetIOConstant）或服务端返回的错误内容
 */
public class NetIOExcepion extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NetIOExcepion(String detailMessage) {
		super(detailMessage);
	}

	public NetIOExcepion(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
