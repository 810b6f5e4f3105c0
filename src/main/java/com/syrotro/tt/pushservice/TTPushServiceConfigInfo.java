/*
 * Holds one process-wide flag recording whether a PC client is logged in, false until setPCLogin
 * changes it; the singleton is created on the first getInstance call and reused after that.
 */
package com.syrotro.tt.pushservice;

public class TTPushServiceConfigInfo { 
    private static TTPushServiceConfigInfo sInstance;

    private boolean mIsPCLogin = false;// true表示PC端正在登录

    private TTPushServiceConfigInfo() {
    }

    public static TTPushServiceConfigInfo getInstance() {
        if (sInstance == null) {
            sInstance = new TTPushServiceConfigInfo();
        }
        return sInstance;
    }
    
    public boolean isPCLogin() {
        return mIsPCLogin;
    }
    
    public void setPCLogin(boolean isPCLogin) {
        this.mIsPCLogin = isPCLogin;
    }
}
