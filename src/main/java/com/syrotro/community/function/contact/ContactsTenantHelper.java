/*
 * A lazily created singleton that adds a project contacts entry to the contacts classification
 * layout. Tapping it opens ProjectContactsListSubActivity with a one-item menu list. That item's
 * org id is PROJECT_CONTACTS_ORG_ID and its name is a string resource.
 */
package com.syrotro.community.function.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syrotro.community.function.contact.activity.ProjectContactsListSubActivity;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;

public class ContactsTenantHelper {

    /**
     * A fixed org id that marks the project contacts root item in the menu list handed to the sub
     * activity.
     */
    public static final String PROJECT_CONTACTS_ORG_ID = "-11";
    private static ContactsTenantHelper sHelper;

    public static ContactsTenantHelper getInstance() {
        if (sHelper == null) {
            sHelper = new ContactsTenantHelper();
        }
        return sHelper;
    }

    private ContactsTenantHelper() {

    }

    public void insertItemToContactsClassify(final Context context, LinearLayout layout) {
        // When inflate is given a non-null root, it adds the item to that root and returns the
        // root itself. Here the root is layout, so the click listener below is set on layout.
        View contactsClassifyView = LayoutInflater.from(context).inflate(R.layout.contacts_mainpage_content_listview_item_project, layout);
        contactsClassifyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openProjectContactsMainpage(context);
            }
        });
    }

    private void openProjectContactsMainpage(Context context){
        ArrayList<OrgDbVo> menuList = new ArrayList<OrgDbVo>();
        OrgDbVo projectTreeMenu = new OrgDbVo();
        projectTreeMenu.setOrgId(PROJECT_CONTACTS_ORG_ID);
        // The label comes from a string resource declared in a different package's R class from
        // the layout above.
        projectTreeMenu.setOrgName(context.getString(com.pm360.register.R.string.contacts_mainpage_content_projectcontacts_label));
        menuList.add(projectTreeMenu);

        Intent intent = new Intent(context, ProjectContactsListSubActivity.class);
        Bundle bundle = new Bundle();
        // The list is stored as a Serializable under the _menulist key, so the receiving activity
        // must read it back with that key as a list of OrgDbVo.
        bundle.putSerializable("_menulist", menuList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
