package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.model.SignInfoVo;
import com.syrotro.community.model.SignUserVo;

import java.util.List;

/**
 * Department sign-in calls. DepartmentBC sends every call as a GET, returns results directly and
 * never uses the handler arguments. saveSignByGeoFence and submitSignin share one endpoint, and so
 * do both dim-code calls.
 */
public interface IDepartmentBC {
	
	/**
	 * 部门签到信息。
	 * 
	 * @param isRequestGeoFence
	 * @return
	 */
	SignInfoVo getDepartmentSigninInfo(boolean isRequestGeoFence,Handler handler,int handlerWhat);
	
	/**
	 * 根据的会话或班级topicId获取签到信息
	 * @param contactId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	SignInfoVo querySignInfoByContextId(boolean isRequestGeoFence,String contactId,Handler handler,int handlerWhat);

	/**
	 * 部门签到成功后返回的员工列表的信息
	 * @param effectiveId
	 * @param pageSize
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<SignUserVo> querySignUserByEffectiveId(String effectiveId,int pageSize,Handler handler,int handlerWhat);
	
	/**
	 * 根据经纬度进行签到，包括页面上的签到按钮和签到码中的扫码签到
	 * @param effectiveId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	SignUserVo saveSignByGeoFence(String effectiveId,Handler handler,int handlerWhat);
	
	/**
	 * 重根据的会话或班级topicId进行经纬度签到
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	SignUserVo submitSignin(Handler handler, int handlerWhat);
	
	/**
	 * 签到信息提交的指令符
	 * @param signinDimCode
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	SignUserVo submitSigninByDimCode(String signinDimCode,Handler handler, int handlerWhat);

	/**
	 * 唯一码签到
	 * @param signDimCode
	 * @param dataLine
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	SignUserVo saveSignByDimCode(String signDimCode, String dataLine, Handler handler, int handlerWhat);

}
