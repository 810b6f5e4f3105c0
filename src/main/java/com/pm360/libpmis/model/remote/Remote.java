/*
 * Global switch, default true, that decides whether project requests send their parameters as they
 * are or wrapped.
 */
package com.pm360.libpmis.model.remote;

public class Remote {
    protected static boolean sIsSuperEPIP = true;

    public static boolean isSuperEPIP() {
        return sIsSuperEPIP;
    }

    public static void setIsSuperEPIP(boolean isSuperEPIP) {
        sIsSuperEPIP = isSuperEPIP;
    }
}
