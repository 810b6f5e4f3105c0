/*
 * Declares the contact-directory operations for organization trees, parent organizations, and
 * person lookup by user id, email or user type. It also covers keyword, label and post-name
 * searches, fixed groups, collected conversations, following, and deleting users or organizations.
 * Every method takes an android.os.Handler and an int message code besides its own arguments. All
 * but setFavoriteContacts and deleteUser declare a return type, so a result can be handed back
 * directly. getUpdateDataByOrgId adds a long updateDate and an ITTCoreContactsDatasource, which
 * its javadoc ties to incremental sync data.
 */
package com.syrotro.tt.contacts.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.MyFixedGroupVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.List;

/**
 * getContactsByOrgId is overloaded, one form adding an ITTCoreContactsDatasource.
 * setFavoriteContacts has the same signature as the method of that name in ICityenergyContactsBC,
 * so a class implementing both interfaces satisfies both with a single method.
 */
public interface IContactsBC {
	/**
	 * 查找个人中心中的人脉圈数据
	 */
	ContactGroupVo getMyFixedGroupContactsById(String groupId, Handler hander, int handerWhat);
	/**
	 * 查找个人中心中的收藏夹数据
	 */
	ConversationListVo getMyFavoritesGroupContactsById(String topicId, Handler hander, int handerWhat);
	/**
	 * 查找组织结构
	 */
	ContactListVo getContactsByOrgId(String orgId, Handler hander, int handlerWhat);
	
	/**
	 * 查找组织结构
	 */
	ContactListVo getContactsByOrgId(String orgId, ITTCoreContactsDatasource mDatasource, Handler hander, int handlerWhat);
    
    /**
	 * 通讯录通过人员id查找人员信息
	 */
	ContactsDbVo getContactDetailByUserID(final String userId, final Handler handler,
			final int handlerWhat);
	
	/**
	 * 通讯录通过邮箱查找人员信息
	 */
	ContactsDbVo getContactDetailByEmail(final String email, final Handler handler,
						final int handlerWhat);
    /**
	 * 用户关注
	 */
	String foucsUser(final String userId, final int type, final Handler handler,
									final int handlerWhat);
	/**
	 * 通讯录搜索
	 */
	ContactsSearchVO search(String keyWord, Handler handler, int handerWhat);

	/**
	 * 查找我的固定群
	 */
	List<MyFixedGroupVo> getGroupList(Handler handler, int handerWhat);

    /**
     * 获取 我的-收藏夹 列表数据（我转发的收藏）
     */
	List<ConverContactsVo> getMyCollectionFavoriteConver(int pageNo, int pageSize, Handler handler,
            int handlerWhat);
	/**
	 * 根据类型查询人员信息
	 */
	ContactsDbVo queryUserByUserType(String userType, Handler handler,
			int handerWhat);
	/**
	 * 查找多级父级组织
	 */
	List<OrgDbVo> getParentOrgs(String orgId , Handler handler, int handerWhat);
	/**
	 * 通过标签匹配查询人员
	 */
	ContactsSearchVO queryUsersByLabelName(String labelName, int pageNo,
			int pageSize, Handler handler, int handerWhat);
	/**
	 * 通过岗位名称模糊匹配查询人员
	 */
	ContactsSearchVO searchAdderssLikePostName(String keyWord, int pageNo,
			int pageSize, Handler handler, int handerWhat);
	
	/**
     * 查询通讯录人员(除群组以外)
     * 
     * @param key
     * @param type
     * @param classify
     * @param handler
     * @param handerWhat
     * @return
     */
    ContactsSearchVO searchContacts(String key, int type, int classify,
    		int pageNo, int pageSize, Handler handler, int handerWhat);
    /**
     * 删除独立机构
     * 
     * @param orgId
     * @param handler
     * @param handerWhat
     * @return
     */
    ResultDetailsVo deleteOrg(String orgId, Handler handler, int handerWhat);
    
    
    /**
	 * 增加关注人员
	 * 
	 * @param userId
	 *            人员id
	 */
	void setFavoriteContacts(final String userId, final Handler handler,
			final int handlerWhat);
    
	 /**
	  * 删除用户
	  * 
	  * @param userId
	  * @param handler
	  * @param handlerWhat
	  */
    void deleteUser(final String userId, final Handler handler,
			final int handlerWhat);
	/**
	 * 获取增量同步数据
	 *
	 * @param orgId
	 * @param updateDate
	 * @param mDatasource
	 * @param hander
	 * @param handlerWhat
	 * @return
	 */
	ContactListVo getUpdateDataByOrgId(String orgId, long updateDate, ITTCoreContactsDatasource mDatasource, Handler hander, int handlerWhat);
}
