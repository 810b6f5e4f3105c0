/*
 * Callback for a tap on a breadcrumb org entry, which receives that org.
 */
package com.syrotro.mup.contacts;

import com.syrotro.mup.contacts.model.OrgVo;

public interface OnClickOrgMenuItemListener {
    void onClickOrgMenuItem(OrgVo itemData);
}
