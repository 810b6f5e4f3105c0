package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.task.model.DynamicVo;

import java.util.List;

/**
 * 动态相关接口.
 */
public interface IDynamicBC {

    /**
     * 根据任务id获取动态信息
     * @param taskId
     * @param pageIndex
     * @param pageSize
     * @param handler
     * @param handlerWhat
     * @return
     */
     List<DynamicVo> getDynamicListByTaskId(String taskId, int pageIndex, int pageSize, Handler handler, int handlerWhat);

}
