/*
 * Unchecked exception signalling that network configuration parameters are not set; each
 * constructor only forwards its message and cause to RuntimeException.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 没有设置好的网络配置参数
 */
public class NotNetConfigParamsException extends RuntimeException {

	private static final long serialVersionUID = 5040660733382374685L;

	public NotNetConfigParamsException() {
		super();
	}

	public NotNetConfigParamsException(String s) {
		super(s);
	}

	public NotNetConfigParamsException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotNetConfigParamsException(Throwable cause) {
		super(cause);
	}

}
