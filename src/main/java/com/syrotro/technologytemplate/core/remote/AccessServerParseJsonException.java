/*
 * Unchecked exception that AccessServerRequest puts inside the NetworkException it throws when a
 * response string cannot be parsed into the requested type. Its constructors only forward to
 * RuntimeException.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 
 * <p>描述：解析JSON异常</p>
 */
public class AccessServerParseJsonException extends RuntimeException {
    private static final long serialVersionUID = 2851743877791539559L;

    public AccessServerParseJsonException() {

    }

    public AccessServerParseJsonException(String message) {
        super(message);
    }

    public AccessServerParseJsonException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccessServerParseJsonException(Throwable cause) {
        super(cause);
    }
}
