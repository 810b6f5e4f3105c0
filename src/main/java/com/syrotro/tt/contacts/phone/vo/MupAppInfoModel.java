/*
 * Holds one reply envelope: an int code, a message, a stack trace string and an AppItemModel
 * result, each read and replaced through its own getter and setter.
 */
package com.syrotro.tt.contacts.phone.vo;

public class MupAppInfoModel {

    private String messsage;
    private String stackTrace;
    private AppItemModel result;
    /**
     * Stays 0 until setCode is called.
     */
    private int code;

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

    public AppItemModel getResult() {
        return result;
    }

    public void setResult(AppItemModel result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
