/*
 * Tests ContactsUtils.convert, which flattens one organisation page of org counts and users into
 * typed rows for the contacts list. The page is parsed from ORG_PAGE with fastjson, and the rows
 * are compared by their item types.
 */
package com.syrotro.tt.contacts.global;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsUtilsTest {

    /**
     * One org with userCount 1 and one user in that org with a post name; isUpdate is 1.
     */
    private static final String ORG_PAGE = "{\"isUpdate\":1,"
            + "\"orgCounts\":[{\"orgId\":\"o1\",\"orgName\":\"研发部\",\"userCount\":1}],"
            + "\"users\":[{\"userId\":\"u1\",\"userName\":\"张三\",\"mobile\":\"13800000000\","
            + "\"userOrg\":[{\"orgId\":\"o1\",\"orgName\":\"研发部\",\"postName\":\"工程师\"}]}]}";

    /**
     * Reduces rows to their types, so the row order can be compared as a single string.
     */
    private static List<ContactListItemType> types(List<ContactListItemVO> rows) {
        List<ContactListItemType> res = new ArrayList<ContactListItemType>();
        for (ContactListItemVO row : rows) {
            res.add(row.getItemType());
        }
        return res;
    }

    @Test
    public void orgPageBecomesOrgRowsThenContacts() {
        ContactListVo page = JSON.parseObject(ORG_PAGE, ContactListVo.class);

        // With false, the rows are the org rows, then a DRIVER row, then one CONTACT row per user.
        List<ContactListItemVO> rows = ContactsUtils.convert(page, false);

        assertEquals("[ORG, DRIVER, CONTACT]", types(rows).toString());
        // A contact row's value is the ContactsDbVo, which keeps the user's org and post name.
        ContactsDbVo contact = (ContactsDbVo) rows.get(2).getValue();
        assertEquals("张三", contact.getUserName());
        assertEquals("工程师", contact.getUserOrg().get(0).getPostName());
    }

    @Test
    public void multiSelectAddsTheSelectAllRowOnlyWhenThereAreContacts() {
        ContactListVo page = JSON.parseObject(ORG_PAGE, ContactListVo.class);
        // With true, an ALLSELECTED row is inserted between DRIVER and the contacts.
        assertEquals("[ORG, DRIVER, ALLSELECTED, CONTACT]", types(ContactsUtils.convert(page, true)).toString());

        // With users null there are no contact rows and no ALLSELECTED row; only ORG and DRIVER
        // remain.
        page.setUsers(null);
        assertEquals("[ORG, DRIVER]", types(ContactsUtils.convert(page, true)).toString());
    }
}
