/*
 * Declares the banner fetch, which returns BannerModel entries for the banner feature.
 */
package com.syrotro.community.function.workplatform.banner.bc;

import android.os.Handler;

import com.syrotro.community.function.workplatform.banner.baseInterface.BannerContract;

import java.util.List;

public interface IBannerBC {
    List<BannerContract.IBannerModelLogic.BannerModel> getBanner(Handler handler,int handlerWhat);
}
