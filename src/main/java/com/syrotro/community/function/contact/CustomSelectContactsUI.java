/*
 * Implements the contact picker's customization interface with no state of its own. Each of the
 * two callbacks forwards its arguments unchanged to the shared SelectContactsTenantHelper
 * instance, so any change to what the picker's header or classification list receives belongs in
 * that helper.
 */
package com.syrotro.community.function.contact;

import android.content.Context;
import android.widget.LinearLayout;

import com.syrotro.community.function.selectcontacts.SelectContactsTenantHelper;
import com.syrotro.tt.contacts.vo.ContactsClassifyVo;
import com.syrotro.tt.selectcontacts.global.ICustomSelectContactsUI;

import java.util.List;

/**
 * 选择联系人界面的定制项：头部（我的群组、项目成员）与分类列表（企业通讯录、协作伙伴），交给
 * SelectContactsTenantHelper 生成。
 */
public class CustomSelectContactsUI implements ICustomSelectContactsUI {

    @Override
    public void insertItemToHeaderView(Context context, LinearLayout headerView) {
        SelectContactsTenantHelper.getInstance().insertItemToHeaderView(context, headerView);
    }

    @Override
    public void insertItemToContactsClassifyListView(List<ContactsClassifyVo> list) {
        SelectContactsTenantHelper.getInstance().insertItemToContactsClassifyListView(list);
    }
}
