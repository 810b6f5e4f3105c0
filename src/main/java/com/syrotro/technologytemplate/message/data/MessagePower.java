/*
 * Holds one integer permission code shared as a constant.
 */
package com.syrotro.technologytemplate.message.data;

public class MessagePower {

	/**
	 * 下载文件的权限
	 */
	public final static int DOWNLOAD_FILE_POWER = 1;

}
