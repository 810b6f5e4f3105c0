/*
 * Plugs this app's guide page and welcome page activities into the shared start-up flow of
 * BaseStartupActivity.
 */
package com.syrotro.community;

import android.content.Intent;

import com.syrotro.community.function.guide.GuidePageActivity;
import com.syrotro.community.function.welcome.WelcomePageActivity;
import com.syrotro.technologytemplate.guide.BaseGuidePageActivity;
import com.syrotro.technologytemplate.ui.BaseStartupActivity;
import com.syrotro.technologytemplate.welcome.BaseWelcomePageActivity;

public class StartupActivity extends  BaseStartupActivity{

	@Override
	protected Class<? extends  BaseGuidePageActivity> loadGuidePage() {
	    return GuidePageActivity.class;
	}

    @Override
    protected Class<? extends BaseWelcomePageActivity> loadWelcomePage() {
        return WelcomePageActivity.class;
    }

	@Override
	protected Intent getBeforeStartupIntent() {
	    // Returns null, so no intent is supplied to run before start-up.
	    return null;
	}


}
