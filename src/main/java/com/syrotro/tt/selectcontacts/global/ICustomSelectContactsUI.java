/*
 * Declares two hooks for customizing the contact picker: one adds views to a header LinearLayout,
 * and the other adds entries to a list of ContactsClassifyVo.
 */
package com.syrotro.tt.selectcontacts.global;

import android.content.Context;
import android.widget.LinearLayout;

import com.syrotro.tt.contacts.vo.ContactsClassifyVo;

import java.util.List;

public interface ICustomSelectContactsUI {
    public void insertItemToHeaderView(Context context, LinearLayout headerView);
    public void insertItemToContactsClassifyListView(List<ContactsClassifyVo> list);
}
