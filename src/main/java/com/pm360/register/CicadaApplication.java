/*
 * Application entry class whose onCreate adds nothing beyond the BaseApplication startup it calls.
 */
package com.pm360.register;

import com.pm360.utility.component.application.BaseApplication;

/**
 * Description: APP上下文.<br>
 */
public class CicadaApplication extends BaseApplication{

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
