package com.syrotro.tt.contacts.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.ExternalPendingVo;
import com.syrotro.tt.contacts.vo.FavoriteContactsVo;
import com.syrotro.tt.contacts.vo.SimpleContactsVo;
import com.syrotro.tt.contacts.vo.SyncContactsUserVo;

import java.util.List;
import java.util.Map;

/**
 * Calls for external organizations, other-organization contacts, and recent and favourite
 * contacts. Every method takes a Handler and a what-code next to its request arguments and returns
 * its result directly. Favourites and recent contacts come in add and remove pairs that differ
 * only in a 1 or 0 flag. Of these, only setRecentContacts returns a value, an Integer.
 * getApprovalOrgList sends its boolean as isFinish 1 or 0. getExternalContactsByOrgId has no
 * paging arguments because it always asks for page 1 of size 1000. searchExternalContacts fixes
 * classify, which searchContacts in IContactsBC takes from the caller.
 */
public interface ICityenergyContactsBC {
     /**
     * 获取最近联系人列表
     * 
     * @param {int pageNo} 当前页码
     * @param {int pageSize} 每页条数
     * @param {Handler hander} 线程
     * @param {int handleWhat} 线程标志
     * @return List<SimpleContactsVo>返回最近联系人简单信息列表
     */
	List<SimpleContactsVo> getRecentContactsList
			(int pageNo, int pageSize, Handler hander, int handleWhat);

	/**
	 * 查询用户常用联系人的协程通
	 * @param pageNo 
	 * @param pageSize
	 * @param hander
	 * @param handleWhat
	 * @return 
	 */
	List<FavoriteContactsVo> getFavoriteContactsList
			(int pageNo, int pageSize, Handler hander, int handleWhat);

    /**
     * 添加常用联系人
     * 
     * @param userId
     * @param handler
     * @param handlerWhat
     */
	void setFavoriteContacts(String userId, Handler handler, int handlerWhat);
	
    /**
     * 删除常用联系人
     * 
     * @param userId
     * @param handler
     * @param handlerWhat
     */
	void removeFavoriteContacts(String userId, Handler handler, int handlerWhat);
	
	/**
     * 添加最近联系人
     * 
     * @param userId
     * @param handler
     * @param handlerWhat
     */
    Integer setRecentContacts(final String userId,
            final Handler handler, final int handlerWhat);

    /**
     * 删除最近联系人
     * 
     * @param userId
     * @param handler
     * @param handlerWhat
     */
    void removeRecentContacts(final String userId,
            final Handler handler, final int handlerWhat);
    
    /**
     * 获取其他通讯录列表
     * 
     * @param pageNo
     * @param pageSize
     * @param hander
     * @param handleWhat
     * @return
     */
    ContactListVo getOtherContacts(int pageNo, int pageSize, Handler hander, int handleWhat);

    /**
     * 同步其他组织通讯录人员关系
     * 
     * @param syncContactsList 新匹配上的通讯录人员列表
     * @param isForceSync 是否强制同步
     * @param handler
     * @param handlerWhat
     * @return
     */
    List<SyncContactsUserVo> syncOtherContacts(final List<SyncContactsUserVo> syncContactsList, final boolean isForceSync, final Handler handler,
			final int handlerWhat);
    
    /**
     * 获取外部企业机构信息
     * 
     * @param externalOrgId
     * @param handler
     * @param handlerWhat
     * @return
     */
    ExternalOrgVo getExternalcontactsOrgByOrgId(final String externalOrgId, final Handler handler,
			final int handlerWhat);
	
    /**
     * 批量审批外部企业机构列表
     * 
     * @param orgIds
     * @param orgState
     * @param handler
     * @param handlerWhat
     * @return
     */
    ResultDetailsVo approvalOrgBatch(final List<String> orgIds, final int orgState, final Handler handler,
			final int handlerWhat);
    
    /**
     * 获取待审批外部企业机构列表
     * 
     * @param handler
     * @param handlerWhat
     * @return
     */
    List<ExternalPendingVo> getApprovalOrgList(boolean isApprovaled, Handler handler, int handlerWhat);

    /**
     * 获取外部企业通讯录机构信息
     * 
     * @param handler
     * @param handlerWhat
     * @return
     */
    Map<String, List<ExternalOrgVo>> getExternalcontactsRootOrgs(Handler handler, int handlerWhat);

    /**
     * 获取外部企业机构下人员列表
     * 
     * @param orgId
     * @param handler
     * @param handlerWhat
     * @return
     */
    ContactListVo getExternalContactsByOrgId(final String orgId, final Handler handler, final int handlerWhat);
    
    /**
     * 查询外部企业人员
     * 
     * @param key
     * @param type
     * @param handler
     * @param handerWhat
     * @return
     */
    ContactsSearchVO searchExternalContacts(String key, int type,
    		int pageNo, int pageSize, Handler handler, int handerWhat);
}
