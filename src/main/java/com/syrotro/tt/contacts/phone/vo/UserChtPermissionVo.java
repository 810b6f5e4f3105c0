/*
 * Holds two boolean flags and one int count in a serializable bean; each getter returns the field
 * as last set, with no checks or derived values.
 */
package com.syrotro.tt.contacts.phone.vo;

import java.io.Serializable;

/**
 * What phone calls the user may make, and the minutes left.
 */
public class UserChtPermissionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean doubleAuthority;
    private boolean confAuthority;
    /**
     * An int, so it reads 0 until set and may hold negative values, since the setter does not
     * check its range.
     */
    private int callTime;

    public boolean isDoubleAuthority() {
        return doubleAuthority;
    }

    public void setDoubleAuthority(boolean doubleAuthority) {
        this.doubleAuthority = doubleAuthority;
    }

    public boolean isConfAuthority() {
        return confAuthority;
    }

    public void setConfAuthority(boolean confAuthority) {
        this.confAuthority = confAuthority;
    }

    public int getCallTime() {
        return callTime;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }
}
