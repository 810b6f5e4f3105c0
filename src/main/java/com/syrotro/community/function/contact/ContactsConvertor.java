package com.syrotro.community.function.contact;

import com.syrotro.community.function.contact.vo.ProjectVo;
import com.syrotro.community.function.knowledge.model.SpaceUserVo;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.contacts.global.IContactsConverter;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <功能概要> 将非标准的 ProjectVo , SpaceUserVo 转换成 标准 的 OrgDbVo , ContactDbVo
 */
public class ContactsConvertor implements IContactsConverter {

    /*
     * 'resObj' 是 List<ProjectVo> 或 List<SpaceUserVo>
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<OrgDbVo> convert2OrgList(Object resObj) {
        List<OrgDbVo> resList = null;
        // The element type is judged from the first element only. A non-list, or a list that
        // ListUtils.isNotNull rejects, leaves the result null.
        if (resObj instanceof List && ListUtils.isNotNull((List<?>) resObj)) {
            Object item = ((List<?>) resObj).get(0);
            // Only ProjectVo lists produce organisations. A SpaceUserVo list gives null here.
            if (item instanceof ProjectVo) {
                resList = new ArrayList<OrgDbVo>(0);
                for (ProjectVo projectVo : (List<ProjectVo>) resObj) {
                    resList.add(convert(projectVo));
                }
            } else if (item instanceof SpaceUserVo) {
                // empty
            }
        }
        return resList;
    }

    /*
     * 'resObj' 是 List<ProjectVo> 或 List<SpaceUserVo>
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ContactsDbVo> convert2ContactsList(Object resObj) {
        List<ContactsDbVo> resList = null;
        if (resObj instanceof List && ListUtils.isNotNull((List<?>) resObj)) {
            Object item = ((List<?>) resObj).get(0);
            // Only SpaceUserVo lists produce contacts. A ProjectVo list gives null here.
            if (item instanceof ProjectVo) {
                // empty
            } else if (item instanceof SpaceUserVo) {
                resList = new ArrayList<ContactsDbVo>(0);
                for (SpaceUserVo sceUserVo : (List<SpaceUserVo>) resObj) {
                    resList.add(convert(sceUserVo));
                }
            }
        }
        return resList;
    }

    /**
     * Only the id and name are copied; every other OrgDbVo field keeps its default.
     */
    private OrgDbVo convert(ProjectVo projectVo) {
        OrgDbVo orgVo = new OrgDbVo();
        orgVo.setOrgId(projectVo.getProjectId());
        orgVo.setOrgName(projectVo.getProjectName());
        return orgVo;
    }

    private ContactsDbVo convert(SpaceUserVo spaceUserVo) {
        ContactsDbVo contactVo = new ContactsDbVo();
        contactVo.setUserId(spaceUserVo.getUserId());
        contactVo.setUserName(spaceUserVo.getUserName());
        contactVo.setUserPicId(spaceUserVo.getUserPicId());
        contactVo.setUserOrgInfo(spaceUserVo.getUserOrg());
        contactVo.setPost(spaceUserVo.getPostName());
        // User type 0 maps to the ordinary member label, 1 to administrator and 2 to person in
        // charge. Any other value leaves the project post unset.
        if (spaceUserVo.getUserType().equals("0")) {
            contactVo.setProjectCcPost("普通成员");

        }
        if (spaceUserVo.getUserType().equals("1")) {
            contactVo.setProjectCcPost("管理员");
        }
        if (spaceUserVo.getUserType().equals("2")) {
            contactVo.setProjectCcPost("负责人");
        }
        return contactVo;
    }

}
