/*
 * Holds one int status, which reads 0 until it is set.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 服务端操作结果，status为1表示成功
 */
public class ResultDetailsVo {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
