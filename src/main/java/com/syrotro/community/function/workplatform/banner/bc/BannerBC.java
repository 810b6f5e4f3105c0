/*
 * Fetches banner entries by a GET through AccessServerRequest and returns them directly as a list
 * of BannerModel.
 */
package com.syrotro.community.function.workplatform.banner.bc;

import android.os.Handler;

import com.syrotro.community.function.workplatform.banner.baseInterface.BannerContract;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;

import java.util.List;

public class BannerBC implements IBannerBC {
    private static final String SERVER_PATH = "project";

    @Override
    public List<BannerContract.IBannerModelLogic.BannerModel> getBanner(Handler handler, int handlerWhat) {
        // SERVER_PATH and the endpoint are joined with a slash, giving "project/queryBanner".
        return AccessServerRequest.invokeServiceListByGet(SERVER_PATH+"/queryBanner",null,BannerContract.IBannerModelLogic.BannerModel.class);
    }
}
