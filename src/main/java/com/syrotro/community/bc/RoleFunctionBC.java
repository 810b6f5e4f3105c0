package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.task.model.FunctionVo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角色可用功能的远程调用：按角色类型与空间取当前用户能用的功能列表。
 */
public class RoleFunctionBC implements IRoleFunctionBC {
    private static final String CLASSPATH = "role";

    @Override
    public List<FunctionVo> getAccessFunctions(String roleType, int spaceId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roleType", roleType);
        params.put("spaceId", spaceId);
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/getAccessFunctions", params, FunctionVo.class);
    }
}
