/*
 * Unchecked exception signalling that no default network configuration was set; each constructor
 * only forwards its message and cause to RuntimeException.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 没有设置默认网络配置类
 */
public class NotDefaultNetConfigException extends RuntimeException {

	private static final long serialVersionUID = 6087386670182276086L;

	public NotDefaultNetConfigException() {
		super();
	}

	public NotDefaultNetConfigException(String s) {
		super(s);
	}

	public NotDefaultNetConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotDefaultNetConfigException(Throwable cause) {
		super(cause);
	}

}
