package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.login.model.AndroidUser;
import com.syrotro.community.function.login.model.TaskNoteClassifyVo;
import com.syrotro.community.function.login.model.UserInfoVo;
import com.syrotro.community.function.task.model.UserSearchVo;
import com.syrotro.community.model.TopicNoticeItemVo;
import com.syrotro.community.model.UserVo;
import com.syrotro.technologytemplate.message.vo.UserNoteClassifyVo;
import com.syrotro.technologytemplate.message.vo.UserNoteVo;

import java.util.List;

/**
 * Login has four overloads. They differ by an optional code, a remember flag and a login type
 * value.
 */
public interface IUserBC {
	
	/**
	 * 
	 * @param accountId
	 * @param password
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	UserVo login(String accountId, String password, Handler handler, int handlerWhat);


    /**
     * 登录
     * @param account
     * @param password
     * @param code
     * @param handler
     * @param i
     * @return
     */
    UserVo login(String account, String password, String code, Handler handler, int i);

	/**
	 * 
	 * @param accountId
	 * @param isRemember
	 * @param password
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	UserVo login(String accountId, boolean isRemember, String password,Integer loginTypeVal,Handler handler, int handlerWhat);
	
	/**
	 * Returns the login code as raw bytes. isNeedLoginCode returns a String instead.
	 */
	byte[] getLoginCode(String accountId,Handler handler, int handlerWhat);

	/**
	 *
	 * @param accountId
	 * @param isRemember
	 * @param password
	 * @param code
	 * @param loginTypeVal
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */

	UserVo login(String accountId, boolean isRemember, String password, String code, Integer loginTypeVal,Handler handler, int handlerWhat);

	/**
	 * 
	 * @param accountId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	String isNeedLoginCode(String accountId,Handler handler, int handlerWhat);
	
	/**
	 * 退出
	 * @param handler
	 */
	void logout(Handler handler, int handlerWhat);
	
	/**
	 * 获取某个任务关联的人员
	 * @param taskId
	 * @param keyword
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<UserSearchVo> queryAtUser(String taskId, String keyword, Handler handler, int handlerWhat);

	/**
	 * 获取关联的所有人员
	 * @param taskId
	 * @param keyword
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<UserSearchVo> queryAtUserList(String taskId, String keyword, int pageIndex, int pageSize, Handler handler, int handlerWhat);

	/**
	 * 获取所有@人员
	 * @param keyword
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<UserVo> queryAtUserList(String keyword, int pageIndex, int pageSize, Handler handler, int handlerWhat);
	
	/**
	 * 获取公告
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<UserNoteVo> getTopicNoticeItems(Handler handler, int handlerWhat);

	/**
	 * 获取公告
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	public TopicNoticeItemVo getTopicNoticeItems(int type,int pageIndex, int pageSize, Handler handler, int handlerWhat);
	
	/**
	 * Logs in with openId, nickname, head image URL and unionId instead of a password.
	 */
	UserVo submitWXLogin(String openId, String nickName,String wxHeadImgUrl,String unionId,Handler handler, int handlerWhat);
	/**
	 * 设置公告是否已读
	 * @param type 公告类型
	 * @param messageId 公告id
	 * @param handler
	 * @param handlerWhat
	 */
	void setNoteReadState(int type, String messageId, Handler handler, int handlerWhat);
	
	/**
	 * 修改公司编码
	 * @param companyCode
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	UserVo resetCompanyCode(String companyCode, Handler handler, int handlerWhat);

    /**
     * 获取某个用户类型下的所有用户
     * @param handler
     * @param handlerWhat
     * @return
     */
	List<UserVo> queryUserByUserType(Handler handler, int handlerWhat);

    /**
     * 获取当前用户的所有通知
     * @param sourceType
     * @param lastUpdateDate
     * @param handler
     * @param handlerWhat
     * @return
     */
	List<UserNoteVo> queryTaskNotes(int sourceType, long lastUpdateDate, Handler handler, int handlerWhat);

    /**
     * 获取当前用户的所有通知汇总
     * @param handler
     * @param handlerWhat
     * @return
     */
    UserNoteClassifyVo getUserNotesSummary(Handler handler, int handlerWhat);

    /**
     * 获取任务通知分类
     * @param pageIndex
     * @param pageSize
     * @param handler
     * @param handlerWhat
     * @return
     */
    List<TaskNoteClassifyVo> getTaskNotices(int pageIndex, int pageSize, Handler handler, int handlerWhat);

    /**
     * 保存或创建app登录用户信息
     * @param userInfoVo
     * @param handler
     * @param handlerWhat
     * @return
     */
    AndroidUser saveOrUpdateUser(UserInfoVo userInfoVo, Handler handler, int handlerWhat);
    
    /**
     * 修改登录用户头像信息
     * @param userId
     * @param userPicId
     * @param handler
     * @param handlerWhat
     */
    public void updateUserPicId(String userId, String userPicId, Handler handler, int handlerWhat);

    /**
     * 修改密码
     * @param oldPwd
     * @param newPwd
     * @param repeatPwd
     * @param handler
     * @param handlerWhat
     * @return
     */
    Boolean updatePassword(String userId, String oldPwd, String newPwd, String repeatPwd, Handler handler, int handlerWhat);
}
