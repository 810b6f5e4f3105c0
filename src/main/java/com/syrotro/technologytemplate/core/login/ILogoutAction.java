/*
 * Declares a hook that the business layer implements to run its own logout steps for an Activity.
 */
package com.syrotro.technologytemplate.core.login;

import android.app.Activity;

/**
 * @Description:登出接口，该接口留给业务框架自行提供的登出定制化代码
 */
public interface ILogoutAction {
    public void logout(Activity activity);
}
