/*
 * Callback that receives the selected members as a map from string keys.
 */
package com.syrotro.mup.contacts;

import com.syrotro.mup.contacts.model.MemberVo;

import java.util.Map;

public interface OnSelectedContactsListener {
    void onSelectedContacts(Map<String, MemberVo> selectedMembers);
}
