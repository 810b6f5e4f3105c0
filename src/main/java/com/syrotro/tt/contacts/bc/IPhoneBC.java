package com.syrotro.tt.contacts.bc;

import android.os.Handler;

import com.syrotro.tt.contacts.phone.vo.ChtPhoneVo;
import com.syrotro.tt.contacts.phone.vo.MupAppInfoModel;
import com.syrotro.tt.contacts.phone.vo.UserChtPermissionVo;

/**
 * 超级工作台-电话BC接口类
 */
public interface IPhoneBC {
	
	/**
	 * 判断用户是否有协程通的使用权限
	 * @param userId
	 * @param companyCode
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	UserChtPermissionVo getUserChtPermission(final String userId,final String companyCode,final Handler handler, final int handlerWhat) ;
	
	/**
	 * 获取中心服务上传的超级工作台应用信息
	 * @param enName
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	MupAppInfoModel getAppItemInfoByEnName(String enName,final Handler handler,final int handlerWhat);
	
	/**
	 * 创建云电话号码
	 * @param chtPhone
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	String createChtPhone(ChtPhoneVo chtPhone,final Handler handler,final int handlerWhat);

}
