/*
 * A serializable holder for a topic item id, a bill number and a summary, which RctJavascript puts
 * into a result Intent extra.
 */
package com.syrotro.technologytemplate.message.js;

import java.io.Serializable;

public class RctCallbackInfo implements Serializable{
	private String topicItemId;
	private String billno;
	private String summary;

	public RctCallbackInfo() {
		super();
	}
	/**
	 * RctJavascript passes its rtcId as the billno argument, so billno carries that id.
	 */
	public RctCallbackInfo(String topicItemId,String billno,String summary) {
		super();
		this.billno = billno;
		this.summary = summary;
		this.topicItemId = topicItemId;
	}
	public String getBillno() {
		return billno;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTopicItemId() {
		return topicItemId;
	}
	public void setTopicItemId(String topicItemId) {
		this.topicItemId = topicItemId;
	}
}
