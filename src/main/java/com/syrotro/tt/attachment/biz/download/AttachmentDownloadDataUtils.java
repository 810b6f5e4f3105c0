/*
 * Holds one process-wide map from attachment id to DownloadData. The map is reached through a
 * lazily created singleton, so download callbacks can record and later look up or remove progress
 * for each attachment.
 */
package com.syrotro.tt.attachment.biz.download;

import java.util.HashMap;
import java.util.Map;

public class AttachmentDownloadDataUtils {

	private static AttachmentDownloadDataUtils instance;
	private static Map<String, DownloadData> downloadDatas = new HashMap<>(0);
	private AttachmentDownloadDataUtils(){}
	public static AttachmentDownloadDataUtils getInstance() {
		if(instance==null){
			instance = new AttachmentDownloadDataUtils();
		}
		return instance;
	}

	/**
	 * key为附件id value{@link DownloadData}
	 */
	public Map<String, DownloadData> getDownloadData(){
		return downloadDatas;
	}
}
