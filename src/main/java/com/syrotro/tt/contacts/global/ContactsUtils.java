/*
 * Static helpers that reshape contact data between the module's value objects and build the flat
 * row lists a contacts screen shows. The list builders turn a source into ContactListItemVO rows
 * in a fixed order: org rows, a DRIVER separator, an optional ALLSELECTED row, then contact rows.
 * A source type the Object overload does not recognise is handed to the IContactsConverter
 * registered on TTContactsConfigInfo. Other helpers map MessageContact, ContactsDbVo and MemberVo
 * into one another, key contacts by user ID, shorten slash- or dash-joined org names, summarise
 * labels and pass phone numbers to the configured attribution cache. The class has no fields, so
 * nothing is kept between calls.
 */
package com.syrotro.tt.contacts.global;

import android.content.Context;
import android.util.Log;

import com.syrotro.mup.contacts.model.MupSelectedContactsVo;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ClientVo;
import com.syrotro.technologytemplate.externalcontacts.vo.RootOrgVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactUserVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.LabelVo;
import com.syrotro.tt.contacts.vo.MemberVo;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.contacts.vo.MyFixedGroupVo;
import com.syrotro.tt.contacts.vo.MyGroupVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.contacts.vo.ParticipantsVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactsUtils {

    /**
     * <p>Description: 用户类型转换成联系人分类<p>
     * @param userType: 用户类型
     * @return
     */
    public static String[] userType2ContactsClassify(Context context, int userType) {
        // The defaults make any user type other than 4 or 5, for example 0 or 6, map to the
        // internal category; element 0 is the category ID and element 1 its localized name read
        // from the string resource.
        String[] resClassify = new String[2];
        resClassify[0] = TTContactsConst.INTERNAL_CONTACTS_ORG_ID;      // 联系人分类ID
        resClassify[1] = context.getString(TTContactsConst.INTERNAL_CONTACTS_ORG_NAME);    // 联系人分类名称
        // Cases 1 to 3 only restate the default, so removing them would not change the result.
        switch (userType) {
            case 1:
            case 2:
            case 3:
                resClassify[0] = TTContactsConst.INTERNAL_CONTACTS_ORG_ID;
                resClassify[1] = context.getString(TTContactsConst.INTERNAL_CONTACTS_ORG_NAME);
                break;
            case 4:     // 合伙人
                resClassify[0] = TTContactsConst.PARTNER_CONTACTS_ORG_ID;
                resClassify[1] = context.getString(TTContactsConst.PARTNER_CONTACTS_ORG_NAME);
                break;
            case 5:     // 外部联系人
                resClassify[0] = TTContactsConst.EXTERNAL_CONTACTS_ORG_ID;
                resClassify[1] = context.getString(TTContactsConst.EXTERNAL_CONTACTS_ORG_NAME);
                break;
        }
        return resClassify;
    }
    /**
     * <p>Description: messageContactList转换为ContactListItemVO<p>
     * @param messageContactList:
     * @return
     */
    public static List<ContactListItemVO> convert(List<MessageContact> messageContactList, boolean isMul) {
        // messageContactList must not be null, since its size is read without a check.
        List<ContactListItemVO> resList = new ArrayList<>(0);
        List<ContactsDbVo> contactList = new ArrayList<ContactsDbVo>(0);

        for( int i = 0; i < messageContactList.size(); i ++) {
            contactList.add(convert(messageContactList.get(i)));
        }
        // With isMul the ALLSELECTED row is added even when the input is empty, so an empty list
        // gives one row; the Object overload adds that row only when there is at least one
        // contact.
        if (isMul) {
            ContactListItemVO allSelItemVO = new ContactListItemVO();
            allSelItemVO.setItemType(ContactListItemType.ALLSELECTED);
            allSelItemVO.setValue("ALLSELECTED");
            resList.add(allSelItemVO);
        }
        for (ContactsDbVo contactItem : contactList) {
            ContactListItemVO listItemVO = new ContactListItemVO();
            listItemVO.setItemType(ContactListItemType.CONTACT);
            listItemVO.setValue(contactItem);
            resList.add(listItemVO);
        }
        return resList;
    }

    /**
     * <p>Description: MessageContact to ContactsDbVo<p>
     * @param messageContact:
     * @return
     */
    public static ContactsDbVo convert(MessageContact messageContact) {
        // Only five fields are carried over, with the message number becoming the mobile and the
        // user post becoming the post; every other ContactsDbVo field keeps its default.
        ContactsDbVo res = new ContactsDbVo();
        res.setUserId(messageContact.getUserId());
        res.setUserName(messageContact.getUserName());
        res.setUserPicId(messageContact.getUserPicId());
        res.setMobile(messageContact.getNumber());
        res.setPost(messageContact.getUserPost());
        return res;
    }

    /**
     * <p>Description: 转换contacts to Map<p>
     * @param messageContactList:
     * @return
     */
    public static LinkedHashMap<String, ContactsDbVo> messageContactListToMap(List<MessageContact> messageContactList) {
        // LinkedHashMap keeps input order; a repeated user ID replaces the earlier value but keeps
        // its first position, so two entries for "u1" give one key holding the later contact.
        LinkedHashMap<String, ContactsDbVo> resMap = new LinkedHashMap<String, ContactsDbVo>();
        for( int i = 0; i < messageContactList.size(); i ++) {
            resMap.put(messageContactList.get(i).getUserId(), convert(messageContactList.get(i)));
        }
        return resMap;
    }

    /**
     * <p>Description: Map转换为MemberVo的list<p>
     * @param contactMap: HashMap<String,ContactsDbVo>
     * @return
     */
    public static List<MemberVo> convert(HashMap<String, ContactsDbVo> contactMap) {
        // A null or empty map gives an empty list; the list order is the map's iteration order,
        // which is insertion order when the map came from messageContactListToMap.
        List<MemberVo> selectedMembersList = new ArrayList<>(0);
        if (contactMap != null && contactMap.size() > 0) {
            for (ContactsDbVo contactsDbVo : contactMap.values()) {
                selectedMembersList.add(convert(contactsDbVo));
            }
        }
        return selectedMembersList;
    }
    /**
     * <p>Description: 联系人转换为成员<p>
     * @param contactsDbVo:
     * @return
     */
    public static MemberVo convert(ContactsDbVo contactsDbVo) {
        // Six fields are copied; post and any other ContactsDbVo data are not carried into the
        // member.
        MemberVo memberVo = new MemberVo();
        memberVo.setUserId(contactsDbVo.getUserId());
        memberVo.setSex(contactsDbVo.getSex());
        memberVo.setUserName(contactsDbVo.getUserName());
        memberVo.setEmail(contactsDbVo.getEmail());
        memberVo.setMobile(contactsDbVo.getMobile());
        memberVo.setUserPicId(contactsDbVo.getUserPicId());
        return memberVo;
    }

    /**
     * <p>Description: 转换ContactListItemVO<p>
     * @param sourceData ContactListVo
     * @return
     */

    public static List<ContactListItemVO> convert(Object sourceData, boolean isMul) {
        // The runtime type of sourceData decides which getters supply the org rows and which
        // supply the contact rows; a null sourceData matches no instanceof test and goes to the
        // configured converter.
        List<ContactListItemVO> resList = new ArrayList<ContactListItemVO>(0);
        List<OrgDbVo> orgList = null;
        List<ContactsDbVo> contactsList = null;
        if (sourceData instanceof ContactListVo) {
            orgList = ((ContactListVo)sourceData).getOrgCounts();
            contactsList = ((ContactListVo)sourceData).getUsers();
        } else if (sourceData instanceof ContactsSearchVO) {
            orgList = ((ContactsSearchVO)sourceData).getOrgList();
            contactsList = ((ContactsSearchVO)sourceData).getUserList();
        } else if (sourceData instanceof MyGroupVo) {
            MyGroupVo myGroupVo = (MyGroupVo)sourceData;
            // dataType is read as bit flags: bit 1 selects fixed groups, otherwise bit 2 selects
            // favourites; a value of 3 uses only fixed groups, and a value with neither bit leaves
            // orgList null, which becomes an empty list below.
            if ((myGroupVo.getDataType() & 1) > 0) {
                orgList = convert2OrgList4MyFixed(myGroupVo.getMyFixedGroupList());
            } else  if ((myGroupVo.getDataType() & 2) > 0) {
                orgList = convert2OrgList4MyFavorites(myGroupVo.getMyFavoritesGroupList());
            }
        } else if (sourceData instanceof ContactGroupVo) {
            // A single group yields only contact rows, no org rows.
            ContactGroupVo myFixedGroupVo = (ContactGroupVo)sourceData;
            contactsList = convert4MyFixedGroupContacts(myFixedGroupVo.getContractUser());
        } else if (sourceData instanceof ConversationListVo) {
            ConversationListVo myFavoritesGroupVo = (ConversationListVo)sourceData;
            contactsList = convert4MyFavoritesGroupContacts(myFavoritesGroupVo.getParticipants());
        } else if (sourceData instanceof RootOrgVo) {
            RootOrgVo externalContactsRootOrg = (RootOrgVo)sourceData;
            orgList = convert2OrgList4ExternalContactsRoot(externalContactsRootOrg.getOrgCounts());
        } else {
            // This branch needs setContactsConverter to have been called first, because
            // getContactsConverter is used without a null check.
            orgList = TTContactsConfigInfo.getInstance().getContactsConverter().convert2OrgList(sourceData);
            contactsList = TTContactsConfigInfo.getInstance().getContactsConverter().convert2ContactsList(sourceData);
        }
        // Null lists from any branch become empty so the loops and size checks below can run
        // unguarded.
        if (orgList == null) {
            orgList = new ArrayList<OrgDbVo>(0);
        }
        if (contactsList == null) {
            contactsList = new ArrayList<ContactsDbVo>(0);
        }
        for (OrgDbVo orgItem : orgList) {
            ContactListItemVO listItemVO = new ContactListItemVO();
            listItemVO.setItemType(ContactListItemType.ORG);
            listItemVO.setValue(orgItem);
            resList.add(listItemVO);
        }
        // The separator appears only when at least one org row precedes it.
        if (orgList.size() > 0) {       // 有分类名称即有机构
            ContactListItemVO driverItemVO = new ContactListItemVO();
            driverItemVO.setItemType(ContactListItemType.DRIVER);
            driverItemVO.setValue("DRIVER");
            resList.add(driverItemVO);
        }
        // Example: 2 orgs, 3 contacts and isMul true give ORG, ORG, DRIVER, ALLSELECTED and three
        // CONTACT rows, seven in all; with isMul false there are six.
        if (contactsList.size() > 0 && isMul) {
            ContactListItemVO allSelItemVO = new ContactListItemVO();
            allSelItemVO.setItemType(ContactListItemType.ALLSELECTED);
            allSelItemVO.setValue("ALLSELECTED");
            resList.add(allSelItemVO);
        }
        for (ContactsDbVo contactItem : contactsList) {
            ContactListItemVO listItemVO = new ContactListItemVO();
            listItemVO.setItemType(ContactListItemType.CONTACT);
            listItemVO.setValue(contactItem);
            resList.add(listItemVO);
        }
        return resList;
    }

    /**
     * <p>Description: 把我的固定组转换为联系人分组<p>
     * @param myFixedGroupList:
     * @return
     */
    private static List<OrgDbVo> convert2OrgList4MyFixed(List<MyFixedGroupVo> myFixedGroupList) {
        List<OrgDbVo> resList = new ArrayList<>(0);
        if (ListUtils.isNotNull(myFixedGroupList)) {
            for (MyFixedGroupVo vo : myFixedGroupList) {
                OrgDbVo orgDbVo = new OrgDbVo();
                // The group ID becomes the org ID, so code that opens a row can look up the group
                // by it.
                orgDbVo.setOrgId(vo.getGroupId());
                orgDbVo.setOrgName(vo.getGroupName());
                // This sub-classify ID marks the row as a fixed group, and MYGROUP_FAVORITES_ORG_ID
                // below marks a favourites group. Other code that tells the two kinds apart must use the same
                // values.
                orgDbVo.setContactsSubClassifyId(TTContactsConst.MYGROUP_FIXED_ORG_ID);        // 设置分类
                resList.add(orgDbVo);
            }
        }
        return resList;
    }

    /**
     * <p>Description: 我的群组转换为分组<p>
     * @param myFavoritesGroupList:
     * @return
     */
    private static List<OrgDbVo> convert2OrgList4MyFavorites(List<ConverContactsVo> myFavoritesGroupList) {
        List<OrgDbVo> resList = new ArrayList<>(0);
        if (ListUtils.isNotNull(myFavoritesGroupList)) {
            for (ConverContactsVo vo : myFavoritesGroupList) {
                OrgDbVo orgDbVo = new OrgDbVo();
                orgDbVo.setOrgId(vo.getTopicId());
                // Each item must have a non-null getConverVo(); the topic ID becomes the org ID.
                orgDbVo.setOrgName(vo.getConverVo().getContactsName());
                orgDbVo.setContactsSubClassifyId(TTContactsConst.MYGROUP_FAVORITES_ORG_ID);        // 设置分类
                resList.add(orgDbVo);
            }
        }
        return resList;
    }

    /**
     * <p>Description: 转换我的固定组联系人<p>
     * @param contactUserList:
     * @return
     */
    private static List<ContactsDbVo> convert4MyFixedGroupContacts(List<ContactUserVo> contactUserList) {
        List<ContactsDbVo> resList = new ArrayList<>(0);
        if (ListUtils.isNotNull(contactUserList)) {
            for (ContactUserVo item : contactUserList) {
                ContactsDbVo desItem = new ContactsDbVo();
                // Only ID, name and picture ID are filled; mobile, email and sex stay unset on
                // these contacts.
                desItem.setUserId(item.getUserId());
                desItem.setUserName(item.getUserName());
                desItem.setUserPicId(item.getUserPicId());
                resList.add(desItem);
            }
        }
        return resList;
    }

    /**
     * <p>Description: 转换我的群组联系人<p>
     * @param participants:
     * @return
     */
    private static List<ContactsDbVo> convert4MyFavoritesGroupContacts(List<ParticipantsVo> participants) {
        List<ContactsDbVo> resList = new ArrayList<>(0);
        if (ListUtils.isNotNull(participants)) {
            for (ParticipantsVo item : participants) {
                ContactsDbVo desItem = new ContactsDbVo();
                // The same three fields as the fixed-group converter are copied, so both kinds of
                // group members render alike.
                desItem.setUserId(item.getUserId());
                desItem.setUserName(item.getUserName());
                desItem.setUserPicId(item.getUserPicId());
                resList.add(desItem);
            }
        }
        return resList;
    }

    /**
     * <p>Description: 转换外部组织<p>
     * @param orgList:
     * @return
     */
    private static List<OrgDbVo> convert2OrgList4ExternalContactsRoot(List<ClientVo> orgList) {
        List<OrgDbVo> resList = new ArrayList<>(0);
        if (ListUtils.isNotNull(orgList)) {
            for (ClientVo vo : orgList) {
                OrgDbVo orgDbVo = new OrgDbVo();
                // Unlike the two my-group converters, no sub-classify ID is set here.
                orgDbVo.setOrgId(vo.getOrgId());
                orgDbVo.setOrgName(vo.getOrgName());
                resList.add(orgDbVo);
            }
        }
        return resList;
    }

    /**
     * <p>Description: 缓存属性<p>
     * @param contactList:
     */
    public static void cacheAttribute(List<ContactsDbVo> contactList) {
        // A null list does nothing; mobiles that are empty after trimming are skipped, and the
        // attribution call is made only when an IContactsAttribution is registered, even if no
        // number was collected.
        List<String> numberList = new ArrayList<>();
        if (contactList != null) {
            for (ContactsDbVo item : contactList) {
                if (!StringUtils.isEmptyWithTrim(item.getMobile())) {
                    numberList.add(item.getMobile());
                }
            }
            if (TTContactsConfigInfo.getInstance().getContactsAttribution() != null) {
                TTContactsConfigInfo.getInstance().getContactsAttribution().cacheAttribution(numberList);
            }
        }
    }

    /**
     * <p>Description: 根据公司名/部门名  ---》 部门名<p>
     * @param orgName 如  公司名/部门名/技术部
     * @return 部门名：如  上述的:技术部
     */
    public static final String splitOrgName (String orgName) {
        // Keeps the text after the last slash: "公司名/部门名/技术部" gives "技术部", a name without a slash
        // is returned as is, and null gives an empty string. Trailing empty parts are dropped by
        // split, so "a/b/" gives "b".
        if (orgName == null) {
            orgName = "";
        } else if (orgName.indexOf("/") > -1) {
            String[] str = orgName.split("/");
            orgName = str[str.length-1];
        }
        return orgName;
    }

    /***
     * <p>Description: 根据公司名 -- 部门名 机构   获取部门名名称<p>
     * @param orgName
     * @return
     */

    public static final String splitPOrgName(String orgName) {
        if (orgName == null) {
            orgName = "";
        } else if (orgName.indexOf("-") > -1) {
            // The pattern treats a run of dashes as one separator and the -1 limit keeps trailing
            // empty parts; the second-to-last part is returned, so "公司-部门-技术部" gives "部门", "A--B"
            // gives "A" and "A-B-" gives "B".
            String[] str = orgName.split("-+", -1);
            orgName = str[str.length-2];
        }
        return orgName;
    }

    /**
     * <p>Description: List<String> --> HashMap<String,ContactsDbVo><p>
     * @param srcList:
     * @return
     */
    public static HashMap<String ,ContactsDbVo> convert(List<String> srcList) {
        // Each entry is a placeholder contact that carries only its user ID; duplicate IDs
        // collapse to one entry, and a null or empty list gives an empty map.
        HashMap<String, ContactsDbVo> res = new HashMap<String, ContactsDbVo>(0);
        if (ListUtils.isNotNull(srcList)) {
            for (String userId : srcList) {
                ContactsDbVo vo = new ContactsDbVo();
                vo.setUserId(userId);
                res.put(userId, vo);
            }
        }
        return res;
    }

    /**
     * <p>Description: 解析联系人标签<p>
     * @param labelVos: 标签集合
     * @return ‘重视’ ‘成交’ .. 等
     */
    public static String contactsTagsToStr(List<LabelVo> labelVos) {
        // At most two label names are shown, each followed by two spaces; from the third label on,
        // " ... (N)" with the total count is appended and the loop stops. Labels A, B, C give "A
        // B   ... (3)", while A, B give "A  B  " with trailing spaces.
        StringBuilder res = new StringBuilder();
        if (ListUtils.isNotNull(labelVos)) {
            Log.e("labelVos.size()","labelVos.size()="+labelVos.size());
            for (int i = 0; i< labelVos.size(); i++){
                if(i >= 2){
                    res. append(" ... (").append(labelVos.size()).append(")");
                    break;
                }
                LabelVo vo = labelVos.get(i);
                res.append(vo.getLabelName()).append("  ");
            }
        }
        return res.toString();
    }

    /**
     * <p>Description: 联系人类型转置<p>
     * @param contactsType:
     * @return
     */
    public static int convert(int contactsType) {
        // Type 2 maps to 2 and type 3 maps to 1; every other value, including 0, maps to 0.
        int res = 0;
        switch (contactsType) {
            case 2:     // 主客户
                res = 2;
                break;
            case 3:     // 高管
                res = 1;
                break;
        }
        return res;
    }

    /**
     * <p>Description: HashMap<String, ContactsDbVo> to List<MupSelectedContactsVo><p>
     * @param contactMap:
     *@return
     */
    public static List<MupSelectedContactsVo> contactMapToMupContactsList(HashMap<String, ContactsDbVo> contactMap) {

        // Only the user name and user ID are carried over; a null or empty map gives an empty
        // list, in the map's iteration order.
        List<MupSelectedContactsVo> selectedMembersList = new ArrayList<>(0);
        if (contactMap != null && contactMap.size() > 0) {
            for (ContactsDbVo contactsVo : contactMap.values()) {
                MupSelectedContactsVo mupContactsVo = new MupSelectedContactsVo();
                mupContactsVo.setUserName(contactsVo.getUserName());
                mupContactsVo.setUserId(contactsVo.getUserId());
                selectedMembersList.add(mupContactsVo);
            }
        }
        return selectedMembersList;
    }
}
