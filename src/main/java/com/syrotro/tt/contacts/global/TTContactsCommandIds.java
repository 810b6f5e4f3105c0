package com.syrotro.tt.contacts.global;

/**
 * <p>Description: contacts 事件通知常量定义<p>
 *
 */
public interface TTContactsCommandIds {

    /**
     * 选人界面 点击确定按钮进行记录 的最近联系人更新 的  event通知ID  用于 contacts
     */
    int SELECTCONTACTS_CONFIRM_SELECTED_CONTACTS_NOTIFICATION = 22001;

    /**
     * 刷新收藏人列表
     */
    int REFRESH_CONTACTS_FAVORITE_LIST = 22002;

}
