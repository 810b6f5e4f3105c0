/*
 * Turns project and project-member records into the generic contact list rows that contact lists
 * display. Projects become organisation rows and members become contact rows, each wrapped in a
 * ContactListItemVO with its item type set. Both methods return a new list and never null.
 */
package com.syrotro.community.function.contact.utils;

import com.syrotro.community.function.contact.vo.ProjectVo;
import com.syrotro.community.function.knowledge.model.SpaceUserVo;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.List;

public class ProjectContactsUtils {

    /**
     * Each project becomes an ORG row whose OrgDbVo carries the project id as the org id and the
     * project name as the org name. A null or empty input gives an empty list.
     */
    public static List<ContactListItemVO> convertProjectData(List<ProjectVo> projectList) {
        List<ContactListItemVO> resList = new ArrayList<ContactListItemVO>(0);

        if (ListUtils.isNotNull(projectList)) {

            for (ProjectVo projectItem : projectList) {
                ContactListItemVO item = new ContactListItemVO();
                item.setItemType(ContactListItemType.ORG);

                OrgDbVo orgVo = new OrgDbVo();
                orgVo.setOrgId(projectItem.getProjectId());
                orgVo.setOrgName(projectItem.getProjectName());

                item.setValue(orgVo);
                resList.add(item);
            }
        }
        return resList;
    }

    /**
     * Each member becomes a CONTACT row with id, name, post, org info and picture id copied. A
     * null or empty input gives an empty list.
     */
    public static List<ContactListItemVO> convertContactsData(List<SpaceUserVo> contactsList) {
        List<ContactListItemVO> resList = new ArrayList<ContactListItemVO>(0);

        if (ListUtils.isNotNull(contactsList)) {

            for (SpaceUserVo contactsItem : contactsList) {
                ContactListItemVO item = new ContactListItemVO();
                item.setItemType(ContactListItemType.CONTACT);

                ContactsDbVo contactsVo = new ContactsDbVo();
                contactsVo.setUserId(contactsItem.getUserId());
                contactsVo.setUserName(contactsItem.getUserName());
                contactsVo.setPost(contactsItem.getPostName());
                contactsVo.setUserOrgInfo(contactsItem.getUserOrg());
                // userType must be non-null, since equals is called on it. The codes "0", "1" and
                // "2" each map to one of three role labels, and any other code leaves the project
                // role unset.
                if (contactsItem.getUserType().equals("0"))
                    contactsVo.setProjectCcPost("普通成员");
                if (contactsItem.getUserType().equals("1"))
                    contactsVo.setProjectCcPost("管理员");
                if (contactsItem.getUserType().equals("2"))
                    contactsVo.setProjectCcPost("负责人");
                contactsVo.setUserPicId(contactsItem.getUserPicId());

                item.setValue(contactsVo);
                resList.add(item);
            }
        }
        return resList;
    }
}
