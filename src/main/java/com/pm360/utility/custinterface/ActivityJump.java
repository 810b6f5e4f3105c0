/*
 * Lets an Activity name the Activity class to open next.
 */
package com.pm360.utility.custinterface;

import android.app.Activity;

/**
 * Activity可实现的接口，指定跳转的页面
 */
public interface ActivityJump {

    Class<? extends Activity> getJumpActivity();

}
