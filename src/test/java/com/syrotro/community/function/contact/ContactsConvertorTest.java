/*
 * Pins down the two mappings of ContactsConvertor in plain JUnit, with no Android runtime and no
 * server: project members become contacts that carry a project role taken from their user type,
 * and projects become organisations. The second test also covers the inputs that yield null
 * instead of a list.
 */
package com.syrotro.community.function.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrotro.community.function.contact.vo.ProjectVo;
import com.syrotro.community.function.knowledge.model.SpaceUserVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Project contacts: project members (space users) become contacts with their project role, and
 * projects become organisations.
 */
public class ContactsConvertorTest {

    /**
     * Name and picture are built from the id (id "2" gives "name-2"), so each contact can be
     * traced to its member. Only the user type differs between members.
     */
    private static SpaceUserVo member(String id, String type) {
        SpaceUserVo vo = new SpaceUserVo();
        vo.setUserId(id);
        vo.setUserName("name-" + id);
        vo.setUserPicId("pic-" + id);
        vo.setUserOrg("工程部");
        vo.setPostName("工程师");
        vo.setUserType(type);
        return vo;
    }

    @Test
    public void membersBecomeContactsWithTheirProjectRole() {
        // Input order is kept. Type "0" maps to 普通成员, "1" to 管理员 and "2" to 负责人. The unmapped "9"
        // still yields a contact, but with a null project role.
        List<ContactsDbVo> contacts = new ContactsConvertor().convert2ContactsList(
                Arrays.asList(member("1", "0"), member("2", "1"), member("3", "2"), member("4", "9")));

        assertEquals(4, contacts.size());
        assertEquals("1", contacts.get(0).getUserId());
        assertEquals("name-1", contacts.get(0).getUserName());
        assertEquals("工程部", contacts.get(0).getUserOrgInfo());
        assertEquals("工程师", contacts.get(0).getPost());
        assertEquals("普通成员", contacts.get(0).getProjectCcPost());
        assertEquals("管理员", contacts.get(1).getProjectCcPost());
        assertEquals("负责人", contacts.get(2).getProjectCcPost());
        assertNull(contacts.get(3).getProjectCcPost());
    }

    @Test
    public void projectsBecomeOrganisationsAndOtherListsGiveNothing() {
        ProjectVo project = new ProjectVo();
        project.setProjectId("p1");
        project.setProjectName("一号楼");

        List<OrgDbVo> orgs = new ContactsConvertor().convert2OrgList(Arrays.asList(project));

        assertEquals("p1", orgs.get(0).getOrgId());
        assertEquals("一号楼", orgs.get(0).getOrgName());
        // A list of the wrong element type yields null rather than an empty list, in both
        // directions, and so does an empty member list.
        assertNull(new ContactsConvertor().convert2OrgList(Arrays.asList(member("1", "0"))));
        assertNull(new ContactsConvertor().convert2ContactsList(Arrays.asList(project)));
        assertNull(new ContactsConvertor().convert2ContactsList(new ArrayList<SpaceUserVo>()));
    }
}
