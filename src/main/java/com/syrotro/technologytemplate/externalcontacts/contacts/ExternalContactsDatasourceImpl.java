/*
 * Plugs external contacts into the core contacts component through ITTCoreContactsDatasource. The
 * component asks this object for root-org data, the endpoint for org members, the classify value,
 * the detail activity class and the display and cache flags. Root-org requests go through a
 * proxy-wrapped ExternalcontactsBC together with the caller's Handler and what. The classify value
 * is read from the TTExternalContactsConfigInfo singleton on each call.
 */
package com.syrotro.technologytemplate.externalcontacts.contacts;

import android.os.Handler;

import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.externalcontacts.activity.ExternalContactsPersoninfoActivity;
import com.syrotro.technologytemplate.externalcontacts.bc.ExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.bc.IExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConfigInfo;
import com.syrotro.technologytemplate.externalcontacts.utils.ExternalContactsUtils;

/**
 * 外部通讯录联系人数据源实现
 * @description: 通讯录业务需要实现此接口以便通讯录组件在展现时调用对应实现
 */
public class ExternalContactsDatasourceImpl implements
        ITTCoreContactsDatasource {

    @Override
    public void requestContactsOfRootOrg(String rootOrgId, Handler handler,
                                         int what) {
        // A new proxy around a new ExternalcontactsBC is built on every request. The result is
        // cast to IExternalcontactsBC, so getProxyInstance must return an object implementing that
        // interface.
        final IExternalcontactsBC externalcontactsBC = (IExternalcontactsBC) new AccessServerProxy().getProxyInstance(new ExternalcontactsBC());
        // The root org id is converted to the numeric orgType that getProjectList sends as its
        // query parameter.
        externalcontactsBC.getProjectList(ExternalContactsUtils.convert2ExternalContactsClassifyType(rootOrgId), handler, what);
    }

    @Override
    public void requestContactsByOrgId(String orgId, Handler handler, int what) {
    }

    @Override
    public String getServiceUrl4ContactsByOrgId() {
        // Same path that ExternalcontactsBC.getExternalcontactsSubOrgsByOrgId builds from its
        // address prefix.
        return "externalAddress/m/queryOrgUsers";
    }

    @Override
    public int getContactsClassify() {
        return TTExternalContactsConfigInfo.getInstance().getExternalContactsClassify();
    }

    /**
     * Returned as a canonical class name string, so the detail page is referred to by name rather
     * than by class object.
     */
    @Override
    public String getContactsDetailsClassName() {
        // 点击用户联系人弹出的详情页类名
        return ExternalContactsPersoninfoActivity.class.getCanonicalName();
    }

    @Override
    public boolean isHideOrgsData() {
       return false;
    }

    @Override
    public boolean isHideSearchData() {
        return false;
    }

    @Override
    public boolean isEnableContactsCache() {
        // Returning true turns on the core component's contacts cache for this source.
        return true;
    }

}
