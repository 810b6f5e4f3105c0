/*
 * Immutable pair of a nullable Integer state code and a data value typed Object, which readers
 * must cast.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 请求结果：状态码（requestStatusCode）和结果数据（resultValue）
 */
public class ResultVo {

	private Integer stateCode;
	private Object data;

	public ResultVo(Integer stateCode, Object data) {
		this.stateCode = stateCode;
		this.data = data;
	}

	public Integer getStateCode() {
		return stateCode;
	}

	public Object getData() {
		return data;
	}
}
