/*
 * Host callback for a tapped contact or an org that has no cached rows.
 */
package com.syrotro.mup.contacts;

import com.syrotro.mup.contacts.model.ContactsItemVo;

public interface OnClickContactsItemListener {
    void onClickContactsItem(ContactsItemVo itemVo);
}
