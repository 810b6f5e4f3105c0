/*
 * Sends one GET to "task/getAccessFunctions/" plus the id and returns the result as a list of
 * FunctionVo. The handler arguments are not passed on.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.task.model.FunctionVo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前用户在某个团队或任务上可用的功能（按功能编码）的远程调用。
 */
public class RoleFunctionBC implements IRoleFunctionBC {
    private static final String CLASSPATH = "task";

    /**
     * @param id   任务或团队的 id
     * @param type 0 团队，1 任务
     */
    @Override
    public List<FunctionVo> getAccessFunctions(String id, int type, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id goes under "taskId" even when type 0 marks it as a team id.
        params.put("taskId", id);
        params.put("type", type);
        // The id is sent twice, in the path and as the taskId parameter.
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/getAccessFunctions/" + id, params, FunctionVo.class);
    }
}
