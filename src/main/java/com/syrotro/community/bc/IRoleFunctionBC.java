/*
 * Contract for fetching the functions a role type may access within a space.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.task.model.FunctionVo;

import java.util.List;

public interface IRoleFunctionBC {
	List<FunctionVo> getAccessFunctions(String roleType, int spaceId ,Handler handler, int handlerWhat);
}
