package com.pm360.superepip;

import com.pm360.utility.component.application.BaseApplication;

/**
 * <h1>EPiP移动平台Application类.</h1>
 * <p>
 */
public class SuperEpipApplication extends BaseApplication {
}
