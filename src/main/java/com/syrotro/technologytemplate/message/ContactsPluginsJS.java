/*
 * Serves contact actions from the inherited plugin by opening native screens: a details screen for
 * a non-empty user id, and a contact picker when selection parameters are given. The picker's
 * result comes back through onActivityWebBrowserResult, which converts the chosen contacts and
 * reports them through showSelectContactsCallback. mWebBrowser and mContext come from the
 * superclass.
 */
package com.syrotro.technologytemplate.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrotro.mup.contacts.jsinterface.MupContactsPluginsJS;
import com.syrotro.mup.contacts.model.MupSelectContactsVo;
import com.syrotro.mup.contacts.model.MupSelectedContactsVo;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.util.HashMap;
import java.util.List;

public class ContactsPluginsJS extends MupContactsPluginsJS {

    public ContactsPluginsJS(Context context) {
        super(context);
    }

    @Override
    protected void showContactsDetailsUI(String userId) {
        // TextUtils.isEmpty covers null too, so a missing id opens nothing and reports nothing.
        if(!TextUtils.isEmpty(userId)){
            mWebBrowser.openActivityUI(ContactsDetailsActivity.class, ContactsDetailsActivity.getActivityIntent(mContext, true , userId).getExtras());
        }
    }

    @Override
    protected void showSelectContactsUI(MupSelectContactsVo selectContactsParam) {
        if (selectContactsParam != null) {
            // Passing this as the receiver routes the picker's result to
            // onActivityWebBrowserResult. Only the parameter's presence is checked; its contents
            // are not forwarded.
            mWebBrowser.openActivityUIForResult(this, SelectContactsActivity.class, SelectContactsActivity.getActivityIntent(mContext, null, true).getExtras());
        } else {
            showSelectContactsCallback(null, "未给定选人参数");
        }
    }

    @Override
    public void onActivityWebBrowserResult(int resultCode, Intent data) {
        // A cancelled picker, missing data or empty map sends no callback at all, unlike the
        // null-parameter case above.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns its selection as a map under this extra key, which is then
            // converted to the list form the callback takes.
            HashMap<String, ContactsDbVo> selectedMembersMap = (HashMap<String, ContactsDbVo>) data.getSerializableExtra("_resultChooice");
            if (selectedMembersMap != null && selectedMembersMap.size() > 0) {
                List<MupSelectedContactsVo> selectedMembersList = ContactsUtils.contactMapToMupContactsList(selectedMembersMap);
                showSelectContactsCallback(selectedMembersList, null);
            }
        }
    }
}
