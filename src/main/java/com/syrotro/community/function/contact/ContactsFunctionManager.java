/*
 * A lazily created singleton that answers the contacts module's feature switches. Most switches
 * return fixed values. hideDividingZone4ContactListFragment, enableInternalContacts and
 * enablePartnerContacts are worked out on every call from whether LoginConfig's contacts classify
 * id equals -1, the project classification.
 */
package com.syrotro.community.function.contact;

import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.tt.contacts.global.IContactsFunctionManager;

/**
 *
 * <功能概要> 通讯录模块功能统一管理类；
 */
public class ContactsFunctionManager implements IContactsFunctionManager {

    private static ContactsFunctionManager instance;

    private ContactsFunctionManager() {
    }

    public static ContactsFunctionManager getInstance() {
        // The instance is built on the first call and reused after that.
        if (instance == null) {
            instance = new ContactsFunctionManager();
        }
        return instance;
    }

    /*
     * 联系人详情页是否启用 '查看协作圈' 功能；
     */
    @Override
    public boolean enableColleagueCircle4ContactsDetails() {
        return true;
    }

    /*
     * 联系人详情页是否启用 '协作' 功能；
     */
    @Override
    public boolean enableTask4ContactsDetails() {
        // Fixed at false, so the detail page never offers the collaboration entry, whatever the
        // user.
        return false;
    }

    /*
     * 联系人详情页是否启用 '网络电话' 功能；
     */
    @Override
    public boolean enableChtPhone4ContactsDetails() {
        return false;
    }

    /*
     * 隐藏搜索输入框
     */
    @Override
    public boolean hideSearchInput4ContactListFragment() {
        return true;
    }

    /*
     * 是否隐藏最底下的群组导航
     */
    @Override
    public boolean hideMyGroupBottomLine4ContactListFragment() {
        return false;
    }

    /*
     * 是否隐藏最底下公司内的固定联系人
     */
    @Override
    public boolean hideInternalContactsBottomLine4ContactListFragment() {
        return false;
    }

    /**
     * 非项目分类时隐藏分割区
     */
    @Override
    public boolean hideDividingZone4ContactListFragment() {
        // An id of -1 gives false, so the zone is shown. Any other id, including null, gives true,
        // because comparing -1 with null is false.
        boolean isProjectClass = "-1".equals(LoginConfig.getInstance().getContactsClassifyId());
        return !isProjectClass;
    }

    /*
     * 默认隐藏
     */
    @Override
    public boolean enableChannels4ContactListFragment() {
        return false;
    }

    @Override
    public boolean enableExternalContacts() {
        return false;
    }

    @Override
    public boolean enableInternalContacts() {
        // 项目分类时启用内部联系人
        boolean isProjectClass = "-1".equals(LoginConfig.getInstance().getContactsClassifyId());
        // A null classify id counts as not project, so internal contacts are disabled.
        return isProjectClass;
    }

    @Override
    public boolean enablePartnerContacts() {
        // 项目分类时启用合作方
        boolean isProjectClass = "-1".equals(LoginConfig.getInstance().getContactsClassifyId());
        // The same -1 check as enableInternalContacts, so the two switches always agree.
        return isProjectClass;
    }

    /*
     * 默认隐藏
     */
    @Override
    public boolean enableOtherContacts() {
        return false;
    }

    @Override
    public boolean enableLongClickItem4SubContactsOrgList() {
        return true;
    }

    @Override
    public boolean enableSetFavorite4SubContactsList() {
        return true;
    }

    @Override
    public boolean enableAssignTask4SubContactsList() {
        return false;
    }

    /**
     *
     * 启用项目组成员入口
     */
    @Override
    public boolean enableProjectMember() {
        return true;
    }

    /**
     *
     * 不启用联系人返回按钮
     */
    @Override
    public boolean enableContactsFragmentBackBtn() {
        return false;
    }

    @Override
    public boolean hidePartnerMainpageAddOrg() {
        return false;
    }

    /**
     *
     * 联系人详情页是否隐藏标签
     */
    @Override
    public boolean hideContactDetailLabel() {
        return false;
    }

}
