/*
 * Integer command ids 18001 to 18003 naming the external contacts pages to open: picker, contacts
 * list and search.
 */
package com.syrotro.technologytemplate.externalcontacts.commands;

public interface TTExternalContactsCommandIds {

    /** 打开外部通讯录选择联系人页 */
    public final static int OPEN_SELECTCONTACTS_PAGE = 18001;
    /** 打开外部通讯录页 */
    public final static int OPEN_CONTACTS_PAGE = 18002;
    /** 打开外部通讯录搜索页 */
    public final static int OPEN_CONTACTS_SEARCH_PAGE = 18003;
}
