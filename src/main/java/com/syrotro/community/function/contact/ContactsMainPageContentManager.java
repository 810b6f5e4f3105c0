/*
 * Builds a new ContactsListWithClassifyFragment on each call for the contacts main page; the
 * result is never null.
 */
package com.syrotro.community.function.contact;

import android.support.v4.app.Fragment;

import com.syrotro.tt.contacts.fragment.ContactsListWithClassifyFragment;

public class ContactsMainPageContentManager {

    /**
     * 主页带分类的 联系人 的页面；
     * 
     * @return 带分类的联系人页面
     */
    public static Fragment newInstance() {

        Fragment curFragment = null;
        curFragment = new ContactsListWithClassifyFragment();

        return curFragment;
    }

}
