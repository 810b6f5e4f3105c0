/*
 * Another subclass of ClientRequestException whose constructors only forward to the parent.
 * Catching ClientRequestException covers it, while catching this type does not cover
 * ClientConnectException.
 */
package com.syrotro.technologytemplate.core.remote;

public class ClientNetWorkException extends ClientRequestException {
	private static final long serialVersionUID = 1L;

	public ClientNetWorkException() {
		super();
	}

	public ClientNetWorkException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ClientNetWorkException(String detailMessage) {
		super(detailMessage);
	}

	public ClientNetWorkException(Throwable throwable) {
		super(throwable);
	}
}
