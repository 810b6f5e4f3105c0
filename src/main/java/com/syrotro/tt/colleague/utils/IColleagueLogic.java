package com.syrotro.tt.colleague.utils;

import android.app.Activity;
import android.content.Context;

import com.syrotro.tt.colleague.IColleagueFunctionManager;

/**
 * 
 * 工作圈提供给其他应用的默认回调接口<br>
 * 
 */
public interface IColleagueLogic {

	/**
	 * 
	 * 默认跳转到组件的首页，组件应用要实现首页的跳转逻辑<br>
	 * Description:
	 * 
	 * @param context
	 * @see
	 */
	void showMainPager(Context context);

	/**
	 * 判断登录<br>
	 * Description:
	 * 
	 * @param activity
	 * @param reuqestCode
	 * @see
	 */
	void judgeLoginStatus(Activity activity, int reuqestCode);

	/**
	 * 
	 * 跳转聊天窗口<br>
	 * Description:
	 * 
	 * @param activity
	 * @param convertId
	 * @param convertName
	 * @param converType
	 * @see
	 */
	void openGroupChatWindow(Activity activity, String convertId, String convertName, int converType);
	
	/**
	 * 
	 * 打开联系人详情页面,应用实现<br>
	 * Description:
	 * 
	 * @param activity
	 * @param userId
	 */
	void gotoContactsDetail(Activity activity, String userId);
	
	/**
	 * 
	 * 打开选择联系人页面，应用实现<br>
	 * Description:
	 * 
	 * @param activity
	 * @param requestCode
	 * @param showNoParty 
	 * @see
	 */
	void gotoSelectContacts(Activity activity,int requestCode, boolean showNoParty);
	
	/**
	 * 
	 * 打开部门空间成员页面<br>
	 * Description:
	 * 
	 * @param activity
	 * @param departmentSpaceId
	 * @param memberType 成员类型
	 * @see
	 */
	void gotoDepartmentSpaceMember(Activity activity,String departmentSpaceId,int memberType);
	
	/**
	 * Returns the function manager the host app supplies. The colleague module reaches this
	 * through the cached logic in ColleagueUtil.
	 */
	IColleagueFunctionManager getColleagueFunctionManager();
}
