/*
 * Fetches the banner for a mode code with a synchronous HTTP GET through AccessServerRequest and
 * returns the parsed SimpleBannerVo.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.widget.advertview.SimpleBannerVo;

import java.util.HashMap;
import java.util.Map;

public class AdBannerBC implements IAdBannerBC{

    @Override
    public SimpleBannerVo queryBannerByModeCode(String modeCode, Handler handler, int handlerWhat) {
        Map<String,Object> params = new HashMap<String,Object>();
        // The endpoint path says ModelCode, but the parameter is sent under the key modeCode, as
        // written.
        params.put("modeCode", modeCode);
        return AccessServerRequest.invokeService("attendance/queryBannerByModelCode", params, RequestMode.HTTP_GET, SimpleBannerVo.class);
    }

}
