/*
 * Process-wide holder for one IApplicationFunctionManager, created lazily on the first getInstance
 * call. getApplicationFunctionManager returns null until setApplicationFunctionManager has stored
 * a manager.
 */
package com.syrotro.technologytemplate.applicationcenter;

public class TTApplicationConfig {

    /**
     * Stays null until getInstance first runs.
     */
    private static TTApplicationConfig sInstance = null;

    private IApplicationFunctionManager applicationFunctionManager;

     public static TTApplicationConfig getInstance() {
        if (sInstance == null) {
            sInstance = new TTApplicationConfig();
        }

        return sInstance;
    }
    public IApplicationFunctionManager getApplicationFunctionManager() {
        return applicationFunctionManager;
    }

    public void setApplicationFunctionManager(IApplicationFunctionManager applicationFunctionManager) {
        this.applicationFunctionManager = applicationFunctionManager;
    }
}
