package com.syrotro.technologytemplate.core.contacts;

import android.os.Handler;

import java.io.Serializable;

/**
 * Serializable so an implementation can be passed in an Intent or Bundle.
 */
public interface ITTCoreContactsDatasource extends Serializable {

    /**
     * 获取根据组织ID获取联系人列表请求原子服务的URL
     * 
     * @return
     */
    public String getServiceUrl4ContactsByOrgId();

    /**
     * 是否启用联系人网络缓存
     * 
     */
    public boolean isEnableContactsCache();

    /**
     * 通过组织ID请求联系人列表数据
     * 
     * @param orgIds
     * @param handler
     * @param cacheCode
     */
    public void requestContactsByOrgId(String orgIds, Handler handler, int cacheCode);

    public int getContactsClassify();

    public boolean isHideOrgsData();

    public boolean isHideSearchData();

    /**
     * 获取联系人详情类的全类名
     * 
     * @return
     */
    public String getContactsDetailsClassName();
    
    /**
     * 根据组织ID获取根组织下的联系人数据
     * @param orgId
     * @param handler
     * @param what
     */
    public void requestContactsOfRootOrg(String orgId, Handler handler, int what);
}
