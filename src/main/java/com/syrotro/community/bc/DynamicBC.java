/*
 * Fetches one page of a task's activity records with a GET on "task/m/list/dynamics" and returns
 * the result as a list of DynamicVo.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.task.model.DynamicVo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务动态的远程调用；Handler 与 what 由代理使用，这里不用。
 */
public class DynamicBC implements IDynamicBC {
    private static final String CLASSPATH = "task";

    @Override
    public List<DynamicVo> getDynamicListByTaskId(String taskId, int pageIndex, int pageSize, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        // The page index is sent under the key "pageNo".
        params.put("pageNo", pageIndex);
        params.put("pageSize", pageSize);
        // The path is built from CLASSPATH, and the list from AccessServerRequest is returned to
        // the caller unchanged.
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/m/list/dynamics", params, DynamicVo.class);
    }
}
