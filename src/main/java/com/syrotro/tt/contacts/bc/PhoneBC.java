/*
 * Wraps three server calls for phone features behind IPhoneBC. Each method builds its request (a
 * parameter map or a path suffix) and hands it to AccessServerRequest.invokeService, returning
 * whatever that call returns as the given result class. The Handler and handlerWhat arguments are
 * accepted but not passed on. Permission lookup and conference creation use the EMeetingNetConfig
 * network settings, while the app lookup uses the contacts module's own net config. All three run
 * with CACHE_NO.
 */
package com.syrotro.tt.contacts.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.CacheMode;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;
import com.syrotro.tt.contacts.phone.global.EMeetingNetConfig;
import com.syrotro.tt.contacts.phone.vo.ChtPhoneVo;
import com.syrotro.tt.contacts.phone.vo.MupAppInfoModel;
import com.syrotro.tt.contacts.phone.vo.UserChtPermissionVo;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 电话相关的业务组件类
 *
 */

public class PhoneBC implements IPhoneBC{
    /**
     * Joined with SERVICE_NAME, this gives the relative path "user/queryUserPermission".
     */
    private final String SERVICE_PATH = "user/";
    private final String SERVICE_NAME = "queryUserPermission";

    private final String CHT_SERVICE_PATH = "voiceConference/";
    private final String CHT_SERVICE_NAME = "createConference";


    @Override
    public UserChtPermissionVo getUserChtPermission(String userId, String companyCode, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId",userId);
        params.put("currentCompanyCode",companyCode);
        // Sent as an HTTP GET carrying userId and currentCompanyCode as parameters, decoded into
        // UserChtPermissionVo.
        return AccessServerRequest.invokeService(SERVICE_PATH + SERVICE_NAME,
                params,
                RequestMode.HTTP_GET,
                UserChtPermissionVo.class,
                EMeetingNetConfig.getInstance(),
                CacheMode.CACHE_NO,
                true);
    }

    @Override
    public String createChtPhone(ChtPhoneVo chtPhoneVo, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("chtPhoneVo",chtPhoneVo);
        // The whole ChtPhoneVo goes under the key "chtPhoneVo" with HTTP_POST_OBJ, and the reply
        // is requested as a plain String.
        return AccessServerRequest.invokeService(CHT_SERVICE_PATH + CHT_SERVICE_NAME,
                params,
                RequestMode.HTTP_POST_OBJ,
                String.class,
                EMeetingNetConfig.getInstance(),
                CacheMode.CACHE_NO,
                true);
    }

    @Override
    public MupAppInfoModel getAppItemInfoByEnName(String enName, Handler handler, int handlerWhat) {
        // enName is appended to the path as is, so "abc" gives "app/findAppByEnname/abc"; no
        // parameter map is sent.
        return AccessServerRequest.invokeService("app/findAppByEnname/"+enName,
                null,
                RequestMode.HTTP_GET,
                MupAppInfoModel.class,
                TTContactsConfigInfo.getInstance().getContactModuleFunction().getNetConfig(),
                CacheMode.CACHE_NO,
                true);
    }
}
