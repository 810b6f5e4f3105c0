/*
 * Contract for fetching a banner by mode code, implemented by AdBannerBC.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.widget.advertview.SimpleBannerVo;

public interface IAdBannerBC {
    SimpleBannerVo queryBannerByModeCode(String modeCode,Handler handler, int handlerWhat);
}
