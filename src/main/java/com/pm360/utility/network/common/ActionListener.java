/*
 * Callback for a request: a typed result or error type and message.
 */
package com.pm360.utility.network.common;

public interface ActionListener<T> {
	
	public void onSuccess(T t);
	
	public void onError(int errorType, String message);
}
