/*
 * Holds a response made of an error message text, a stack trace text and a list of AppItemModel
 * entries. Each is stored and returned as given, with no checks.
 */
package com.syrotro.technologytemplate.model;

import com.syrotro.tt.contacts.phone.vo.AppItemModel;

import java.util.List;

/**
 * mup模型
 */
public class MupModel<T> {
	/**
	 * 错误信息
	 */
	private String messsage;
	private String stackTrace;
	/**
	 * 应用列表集合
	 */
	private List<AppItemModel> result;
	
	public String getMesssage() {
        return messsage;
    }
    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }
	
	public String getStackTrace() {
        return stackTrace;
    }
    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
    
	/**
	 * Null until set; returns the stored list itself.
	 */
	public List<AppItemModel> getResult() {
        return result;
    }
    public void setResult(List<AppItemModel> result) {
        this.result = result;
    }
}
