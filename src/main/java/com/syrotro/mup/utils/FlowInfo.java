/*
 * Holds one snapshot of network traffic counters as plain mutable fields, tagged with a uid string
 * and a free-form time string, and read and written through getter and setter pairs. Counters come
 * in two parallel groups, mobile and wifi. Each group has a today total, a month total and five
 * today-only categories: picture, file, http, webview and else. No method derives one counter from
 * another except getMothTotalFlow, which adds the two month totals. The today totals are stored as
 * given and are not checked against their categories, and all counters start at 0 and both strings
 * at null until set.
 */
package com.syrotro.mup.utils;

/**
 * <h3>FileName: FlowInfo.java<h3>
 * <h3>Description: 流量信息类<h3>
 */
public class FlowInfo {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * directly without going through the accessors.
     */
    String  uid;
    String  time;
    /**
     * Mobile group: the today total and the five category counters are independent values, and
     * nothing here keeps the total equal to the sum of picture, file, http, webview and else.
     */
    long    mobileTodayFlow;
    long    mobileMonthFlow;
    long    mobilePicTodayFlow;
    long    mobileFileTodayFlow;
    long    mobileHttpTodayFlow;
    long    mobileWebViewTodayFlow;
    long    mobileElseTodayFlow;

    /**
     * The wifi group mirrors the mobile group field for field and has no cross-field rule either.
     */
    long    wifiTodayFlow;
    long    wifiMonthFlow;
    long    wifiPicTodayFlow;
    long    wifiFileTodayFlow;
    long    wifiHttpTodayFlow;
    long    wifiWebViewTodayFlow;
    long    wifiElseTodayFlow;
    
	/**
	 * The time string is stored verbatim with no parsing or format check, so getTime returns
	 * whatever format the caller used.
	 */
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMobileTodayFlow(long mobileTodayFlow) {
        this.mobileTodayFlow = mobileTodayFlow;
    }

    public void setMobileMonthFlow(long mobileMonthFlow) {
        this.mobileMonthFlow = mobileMonthFlow;
    }

    public void setMobilePicTodayFlow(long mobilePicTodayFlow) {
        this.mobilePicTodayFlow = mobilePicTodayFlow;
    }

    public void setMobileFileTodayFlow(long mobileFileTodayFlow) {
        this.mobileFileTodayFlow = mobileFileTodayFlow;
    }

    public void setMobileElseTodayFlow(long mobileElseTodayFlow) {
        this.mobileElseTodayFlow = mobileElseTodayFlow;
    }

    public void setWifiTodayFlow(long wifiTodayFlow) {
        this.wifiTodayFlow = wifiTodayFlow;
    }

    public void setWifiMonthFlow(long wifiMonthFlow) {
        this.wifiMonthFlow = wifiMonthFlow;
    }

    public void setWifiPicTodayFlow(long wifiPicTodayFlow) {
        this.wifiPicTodayFlow = wifiPicTodayFlow;
    }

    public void setWifiFileTodayFlow(long wifiFileTodayFlow) {
        this.wifiFileTodayFlow = wifiFileTodayFlow;
    }

    public void setWifiElseTodayFlow(long wifiElseTodayFlow) {
        this.wifiElseTodayFlow = wifiElseTodayFlow;
    }

    public String getUid() {
        return uid;
    }

    public long getMobileTodayFlow() {
        return mobileTodayFlow;
    }

    public long getMobileMonthFlow() {
        return mobileMonthFlow;
    }

    public long getMobilePicTodayFlow() {
        return mobilePicTodayFlow;
    }

    public long getMobileFileTodayFlow() {
        return mobileFileTodayFlow;
    }

    public long getMobileWebViewTodayFlow() {
        return mobileWebViewTodayFlow;
    }

    public long getWifiWebViewTodayFlow() {
        return wifiWebViewTodayFlow;
    }

    public void setMobileWebViewTodayFlow(long mobileWebViewTodayFlow) {
        this.mobileWebViewTodayFlow = mobileWebViewTodayFlow;
    }

    public void setWifiWebViewTodayFlow(long wifiWebViewTodayFlow) {
        this.wifiWebViewTodayFlow = wifiWebViewTodayFlow;
    }

    public long getMobileElseTodayFlow() {
        return mobileElseTodayFlow;
    }

    public long getMobileHttpTodayFlow() {
        return mobileHttpTodayFlow;
    }

    public long getWifiHttpTodayFlow() {
		return wifiHttpTodayFlow;
	}
	public void setMobileHttpTodayFlow(long mobileHttpTodayFlow) {
		this.mobileHttpTodayFlow = mobileHttpTodayFlow;
	}
	public void setWifiHttpTodayFlow(long wifiHttpTodayFlow) {
		this.wifiHttpTodayFlow = wifiHttpTodayFlow;
	}
	public long getWifiTodayFlow() {
        return wifiTodayFlow;
    }

    public long getWifiMonthFlow() {
        return wifiMonthFlow;
    }

    public long getWifiPicTodayFlow() {
        return wifiPicTodayFlow;
    }

    public long getWifiFileTodayFlow() {
        return wifiFileTodayFlow;
    }

    public long getWifiElseTodayFlow() {
        return wifiElseTodayFlow;
    }
    
    /**
     * Adds only the two month counters; for example, wifi 3000 plus mobile 1200 gives 4200. Today
     * counters play no part, and a counter never set contributes 0.
     */
    public long getMothTotalFlow(){
    	return getWifiMonthFlow()+getMobileMonthFlow();
    }
}
