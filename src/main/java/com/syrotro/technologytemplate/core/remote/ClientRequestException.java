/*
 * Unchecked base exception that ClientConnectException and ClientNetWorkException extend. Its
 * constructors forward to RuntimeException, so methods that throw it need no throws clause.
 */
package com.syrotro.technologytemplate.core.remote;

public class ClientRequestException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ClientRequestException() {
		super();
	}

	public ClientRequestException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ClientRequestException(String detailMessage) {
		super(detailMessage);
	}

	public ClientRequestException(Throwable throwable) {
		super(throwable);
	}

}
