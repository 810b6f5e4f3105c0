/*
 * Wraps the "sign" service for department sign-in. Each method builds a parameter map, sends a
 * synchronous HTTP GET through AccessServerRequest and returns the parsed SignInfoVo, SignUserVo
 * or list of SignUserVo. Info queries carry a geofence flag. Sign-in calls go to saveSign or
 * saveSignByDimCode with an effective id, a dim code, both, or nothing.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.model.SignInfoVo;
import com.syrotro.community.model.SignUserVo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门签到接口类
 */
public class DepartmentBC implements IDepartmentBC{
    private static final String SERVICE_NAME_DEPARTMENT_SIGNIN = "sign";

    @Override
	public SignInfoVo getDepartmentSigninInfo(boolean isRequestGeoFence, Handler handler, int handlerWhat) {
		Map<String,Object> params = new HashMap<String,Object>();
	    // The flag is sent as the string "3" when true and "0" otherwise, as in
	    // querySignInfoByContextId.
	    params.put("geoFence", isRequestGeoFence ? "3":"0");
	    SignInfoVo res = AccessServerRequest.invokeService(SERVICE_NAME_DEPARTMENT_SIGNIN + "/getSignInfo", params, RequestMode.HTTP_GET, SignInfoVo.class);
        return res;
    }
    
    @Override
	public SignInfoVo querySignInfoByContextId(boolean isRequestGeoFence,String contactId,Handler handler, int handlerWhat){
    	Map<String,Object> params = new HashMap<String,Object>();
    	// The contactId argument is sent under the key contextId.
    	params.put("contextId", contactId);
    	params.put("geoFence", isRequestGeoFence ? "3":"0");
    	SignInfoVo res = AccessServerRequest.invokeService(SERVICE_NAME_DEPARTMENT_SIGNIN + "/querySignInfoByContextId", params, RequestMode.HTTP_GET, SignInfoVo.class);
        return res;
    }
    
    @Override
	public List<SignUserVo> querySignUserByEffectiveId(String effectiveId,int pageSize,Handler handler, int handlerWhat) {
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("effectiveId", effectiveId);
        // Only a page size is sent; there is no page index.
        params.put("pageSize", pageSize);
        // invokeServiceList parses the reply as a list of SignUserVo rather than as a single
        // object.
        List<SignUserVo> res = AccessServerRequest.invokeServiceList(SERVICE_NAME_DEPARTMENT_SIGNIN + "/querySignUserByEffectiveId", params, RequestMode.HTTP_GET, SignUserVo.class);
        return res;
	}
    
    @Override
	public SignUserVo saveSignByGeoFence(String effectiveId,Handler handler, int handlerWhat){
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("effectiveId", effectiveId);
    	SignUserVo res = AccessServerRequest.invokeService(SERVICE_NAME_DEPARTMENT_SIGNIN + "/saveSign", params, RequestMode.HTTP_GET, SignUserVo.class);
    	return res;
    }

    @Override
    public SignUserVo submitSignin(Handler handler, int handlerWhat) {
        // Uses the same endpoint as saveSignByGeoFence, but the parameter map is null, so no
        // effectiveId is sent.
        SignUserVo res = AccessServerRequest.invokeService(SERVICE_NAME_DEPARTMENT_SIGNIN + "/saveSign", null, RequestMode.HTTP_GET, SignUserVo.class);
        return res;
    }
    
    @Override
	public SignUserVo submitSigninByDimCode(String signinDimCode,Handler handler, int handlerWhat){
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("signDimCode", signinDimCode);
    	SignUserVo res = AccessServerRequest.invokeService(SERVICE_NAME_DEPARTMENT_SIGNIN + "/saveSignByDimCode", params, RequestMode.HTTP_GET, SignUserVo.class);
    	return res;
    }
    
    @Override
	public SignUserVo saveSignByDimCode(String signDimCode,String dataLine,Handler handler, int handlerWhat) {
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("signDimCode", signDimCode);
    	params.put("effectiveId", dataLine);
    	// Uses the same endpoint as submitSigninByDimCode and adds the dataLine argument under the
    	// key effectiveId.
    	SignUserVo res = AccessServerRequest.invokeService(SERVICE_NAME_DEPARTMENT_SIGNIN + "/saveSignByDimCode", params, RequestMode.HTTP_GET, SignUserVo.class);
    	return res;
    }
}
