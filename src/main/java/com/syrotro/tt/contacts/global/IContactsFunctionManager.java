package com.syrotro.tt.contacts.global;

/**
 * <p>Description: 联系人功能管理<p>
 *
 */
public interface IContactsFunctionManager {

    /**
     * <p>Description: 联系人主界面是否可用外部联系人<p>
     *@return
     */
    boolean enableExternalContacts();

    /**
     * <p>Description: 联系人主界面是否可用合作联系人<p>
     *@return
     */
    boolean enablePartnerContacts();

    /**
     * <p>Description: 联系人主界面是否可用组织联系人<p>
     *@return
     */
    boolean enableInternalContacts();

    /**
     * <p>Description: 联系人主界面返回按钮显示<p>
     *@return
     */
    boolean enableContactsFragmentBackBtn();

    /**
     * Whether to hide the add-organisation entry on the partner main page.
     */
    boolean hidePartnerMainpageAddOrg();

    /**
     * Whether contact details offer task actions.
     */
    boolean enableTask4ContactsDetails();

    /**
     * Whether contact details offer chat and phone actions.
     */
    boolean enableChtPhone4ContactsDetails();

    /**
     * Whether the sub contacts list offers task assignment.
     */
    boolean enableAssignTask4SubContactsList();

    /**
     * <p>Description: 跳转到联系人主页联系人列表页时是否显示部门分割细线<p>
     *@return
     */
    boolean hideDividingZone4ContactListFragment();

    /**
     * <p>Description: 是否跳转到联系人主页，显示搜索索引框<p>
     *@return
     */
    boolean hideSearchInput4ContactListFragment();

    /**
     * <p>Description: 跳转到联系人主页联系人列表页,是否显示公共号<p>
     *@return
     */
    boolean enableChannels4ContactListFragment();

    /**
     * <p>Description: 跳转到联系人主页，是否隐藏 内部联系人栏目底线<p>
     *@return
     */
    boolean hideInternalContactsBottomLine4ContactListFragment();

    /**
     * <p>Description: 跳转到联系人主页 ，是否隐藏 我的组栏目底线<p>
     *@return
     */
    boolean hideMyGroupBottomLine4ContactListFragment();

    /**
     * Whether long-click is handled on items in the sub contacts org list.
     */
    boolean enableLongClickItem4SubContactsOrgList();

    /**
     * Whether the sub contacts list lets users set a favourite.
     */
    boolean enableSetFavorite4SubContactsList();

    /**
     * <p>Description: 联系人模块中，是否隐藏 “标签下面的灰色细线”<p>
     *@return
     */
    boolean hideContactDetailLabel();


    /**
     * Whether contact details show the colleague circle entry.
     */
    boolean enableColleagueCircle4ContactsDetails();

    /**
     * <p>Description: 是否启动 其他联系人<p>
     *@return
     */
    boolean enableOtherContacts();

    /**
     * <p>Description: 内部联系人是否启用项目经理<p>
     *@return
     */
    boolean enableProjectMember();


}
