/*
 * Request methods with stable int values, returned by getValue independently of declaration order.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 网络请求方式
 */
public enum RequestMode {
	HTTP_GET(0),		//GET请求，参数拼在URL上
	HTTP_POST(1),		//POST请求，表单参数
	HTTP_POST_OBJ(2);	//POST请求，第一个参数的值作为请求体

	private final int value;

	RequestMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
