/*
 * After the base application setup, also initialises the registration window helper.
 */
package com.syrotro.community;

import com.pm360.register.regist.RegistCommonUtil;

public class MyTenantApplication  extends CommunityApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        RegistCommonUtil.initWindow(this);
    }
}
