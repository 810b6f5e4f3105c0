/*
 * LitePal-backed row that holds a mobile number, user id, user name, an int count, an int state
 * and a long time; the accessors only read and write these fields, and persistence comes from the
 * DataSupport parent.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * LitePal row counting the calls made to a mobile number, to offer adding its owner to the favourites.
 */
public class RecentContactsStateVo extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String mobileNumber;
    /**
     * A plain int with a setter only; the class has no increment method, so callers read it, add
     * to it and set it back themselves.
     */
    private int count;
    private int state;
    private long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Leaves every field at its default: null strings, 0 for count and state, and 0 for time.
     */
    public RecentContactsStateVo() {
    }

    /**
     * Sets only the number and the user id; count, state and time start at 0 and userName at null
     * until set.
     */
    public RecentContactsStateVo(String mobileNumber, String userId) {
        this.mobileNumber = mobileNumber;
        this.userId = userId;
    }
}
