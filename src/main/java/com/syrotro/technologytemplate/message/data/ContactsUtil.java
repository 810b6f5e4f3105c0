/*
 * Static helpers that convert between the contacts value types and MessageContact, filter and sort
 * contacts by name and pinyin initials, and join names or ids for display. Most conversions build
 * new lists of new objects. pickManager instead returns the input elements, and filterData with an
 * empty filter returns the input list itself. Null and empty inputs are handled per method: some
 * return null, others an empty list or an empty string, as noted on each.
 */
package com.syrotro.technologytemplate.message.data;

import android.text.TextUtils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.model.conversation.TaskUserVo;
import com.syrotro.technologytemplate.utils.PinyinUtil;
import com.syrotro.tt.contacts.vo.AddressUserVo;
import com.syrotro.tt.contacts.vo.ContactUserVo;
import com.syrotro.tt.contacts.vo.CurrentUserVo;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.contacts.vo.MobileUsersVo;
import com.syrotro.tt.contacts.vo.ParticipantsVo;
import com.syrotro.tt.contacts.vo.UserSearchVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 通讯录工具类
 */
public final class ContactsUtil {

    /**
     * An empty filter returns the input list itself, sorted in place. Otherwise a new list holds
     * each contact whose name contains the filter or whose pinyin initials start with it. Matching
     * is case-sensitive, so the filter must use the same case as the initials PinyinUtil returns.
     */
    public static List<MessageContact> filterData(List<MessageContact> userSearchVoList, String filterStr) {
        List<MessageContact> filterDateList = new ArrayList<MessageContact>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = userSearchVoList;
        }
        else {
            filterDateList.clear();
            if (userSearchVoList != null) {
                for (MessageContact model : userSearchVoList) {
                    String name = model.getUserName();
                    String namePinYinIndex = PinyinUtil.getPinYinHeadChar(name);
                    if (name.indexOf(filterStr.toString()) != -1 || namePinYinIndex.startsWith(filterStr.toString())) {
                        filterDateList.add(model);
                    }
                }
            }
        }
        // Sorting runs on both paths, so with an empty filter the caller's own list is reordered.
        orderUserSearchVo(filterDateList);
        return filterDateList;
    }

    public static void orderUserSearchVo(List<MessageContact> filterDateList) {
        // Null and empty lists are left alone; others are sorted in place by PinyinComparator.
        if (filterDateList != null && filterDateList.size() > 0) {
            Collections.sort(filterDateList, new PinyinComparator());
        }
    }

    /**
     * Sets each contact's sort letter from the first character of its pinyin initials. Initials
     * "abc" give "A", while initials starting with a digit give "#". Contacts with an empty name
     * keep their previous sort letter.
     */
    public static void filledData(List<MessageContact> modelList) {
        for (int i = 0; i < modelList.size(); i++) {
            MessageContact model = modelList.get(i);
            String userName = model.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // 汉字转换成拼音
                String sortString = PinyinUtil.getPinYinHeadChar(model.getUserName()).substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    model.setSortLetters(sortString.toUpperCase());
                }
                else {
                    model.setSortLetters("#");
                }
            }
        }
    }

    /**
     * Unlike filledData, there is no "#" fallback; the first character of the initials is returned
     * upper-cased, whatever it is.
     */
    public static String getSortLetter(String name) {
        // 汉字转换成拼音
        String sortString = PinyinUtil.getPinYinHeadChar(name).substring(0, 1).toUpperCase();
        return sortString.toUpperCase();
    }

    /**
     * Returns null for a null list; otherwise the contacts come back with sort letters already
     * filled by filledData.
     */
    public static List<MessageContact> mobileUsersVo2Contacts(List<MobileUsersVo> muvs) {
        List<MessageContact> list = null;
        if (muvs != null) {
            list = new ArrayList<MessageContact>();
            for (MobileUsersVo item : muvs) {
                MessageContact c = new MessageContact(item);
                list.add(c);
            }
            filledData(list);
        }
        return list;
    }

    /**
     * Returns the latest update time in epoch milliseconds, skipping null dates. The result is 0
     * when the list is null, empty or has no dates.
     */
    public static long getLastModifed(List<MobileUsersVo> muvs) {
        long max = 0;
        if (muvs != null) {
            for (MobileUsersVo item : muvs) {
                Date updateDate = item.getUpdateDate();
                if (updateDate != null) {
                    max = Math.max(max, updateDate.getTime());
                }
            }
        }
        return max;
    }

    /**
     * Returns null for null input; unlike mobileUsersVo2Contacts, it does not fill sort letters.
     */
    public static List<MessageContact> addressUserVo2Contacts(List<AddressUserVo> usvs) {
        List<MessageContact> list = null;
        if (usvs != null) {
            list = new ArrayList<MessageContact>();
            for (AddressUserVo item : usvs) {
                MessageContact c = new MessageContact(item);
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Copies only sort letter, name, id and picture id; null input gives null.
     */
    public static List<UserSearchVo> contact2UserSearchVo(List<MessageContact> contacts) {
        List<UserSearchVo> list = null;
        if (contacts != null) {
            list = new ArrayList<UserSearchVo>();
            for (MessageContact item : contacts) {
                UserSearchVo usv = new UserSearchVo();
                usv.setSortLetters(item.getSortLetters());
                usv.setUserName(item.getUserName());
                usv.setUserId(item.getUserId());
                usv.setUserPicId(item.getUserPicId());
                list.add(usv);
            }
        }
        return list;
    }

    public static List<MessageContact> userSearchVo2Contacts(List<UserSearchVo> usvs) {
        List<MessageContact> list = null;
        if (usvs != null) {
            list = new ArrayList<MessageContact>();
            for (UserSearchVo item : usvs) {
                MessageContact c = new MessageContact(item);
                list.add(c);
            }
        }
        return list;
    }

    public static List<MessageContact> taskUserVo2ContactList(List<TaskUserVo> taskUserVoList) {
        List<MessageContact> contactList;
        // Returns null rather than an empty list when ListUtils.isNull holds; only id and name are
        // carried over.
        if (ListUtils.isNull(taskUserVoList)) {
            contactList = null;
        }
        else {
            contactList = new ArrayList<MessageContact>();
            for (TaskUserVo taskUserVo : taskUserVoList) {
                MessageContact contact = new MessageContact();
                contact.setUserId(taskUserVo.getUserId());
                contact.setUserName(taskUserVo.getUserName());
                contactList.add(contact);
            }
        }
        return contactList;
    }

    /**
     * The reverse of taskUserVo2ContactList, with the same null result and the same two fields.
     */
    public static List<TaskUserVo> contactList2TaskUserVo(List<MessageContact> contactList) {
        List<TaskUserVo> taskUserVos;
        if (ListUtils.isNull(contactList)) {
            taskUserVos = null;
        }
        else {
            taskUserVos = new ArrayList<TaskUserVo>();
            for (MessageContact contact : contactList) {
                TaskUserVo taskUserVo = new TaskUserVo();
                taskUserVo.setUserId(contact.getUserId());
                taskUserVo.setUserName(contact.getUserName());
                taskUserVos.add(taskUserVo);
            }
        }
        return taskUserVos;
    }

    /**
     * Each name is prefixed with a space, so names A and B give " A B", with a leading space. A
     * null name is appended as the text null. A null or empty list gives an empty string.
     */
    public static String getContactsNames(List<MessageContact> contacts) {
        String usernames = "";
        if (contacts != null && contacts.size() > 0) {
            for (MessageContact item : contacts) {
                usernames = usernames + " " + item.getUserName();
            }
        }
        return usernames;
    }

    /**
     * Never returns null; ids are added as they are, including null or empty ones.
     */
    public static List<String> getContactsIds(List<MessageContact> contacts) {
        List<String> ids = new ArrayList<String>();
        if (contacts != null && contacts.size() > 0) {
            for (MessageContact item : contacts) {
                ids.add(item.getUserId());
            }
        }
        return ids;
    }

    /**
     * Joins the non-empty names with "/" and drops the trailing slash: A, empty, B gives "A/B",
     * and a lone A gives "A". Each append adds at least two characters, so the length check only
     * tells an empty buffer from a filled one.
     */
    public static String getUsersName(List<MessageContact> userVoList) {
        if (userVoList != null && userVoList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (MessageContact userVo : userVoList) {
                if (!TextUtils.isEmpty(userVo.getUserName())) {
                    stringBuffer.append(userVo.getUserName() + "/");
                }
            }
            if (stringBuffer.length() > 1) {
                return stringBuffer.toString().substring(0, stringBuffer.length() - 1);
            }
        }
        return "";
    }

    /**
     * Returns null for null or empty input. Empty ids are skipped, so contacts that all lack ids
     * yield an empty list, not null.
     */
    public static List<String> getUsersIdList(List<MessageContact> userVoList) {
        List<String> userIds = null;
        if (userVoList != null && userVoList.size() > 0) {
            userIds = new ArrayList<String>();
            for (MessageContact userVo : userVoList) {
                if (!TextUtils.isEmpty(userVo.getUserId())) {
                    userIds.add(userVo.getUserId());
                }
            }
        }
        return userIds;
    }

    /**
     * Returns null for null or empty input; only id and name are copied.
     */
    public static List<UserSearchVo> participantsVo2UserSearchVo(List<ParticipantsVo> participantsVos) {
        List<UserSearchVo> userSearchVos = null;
        if (participantsVos != null && participantsVos.size() > 0) {
            userSearchVos = new ArrayList<UserSearchVo>();
            for (ParticipantsVo participantsVo : participantsVos) {
                UserSearchVo userSearchVo = new UserSearchVo();
                userSearchVo.setUserId(participantsVo.getUserId());
                userSearchVo.setUserName(participantsVo.getUserName());
                userSearchVos.add(userSearchVo);
            }
        }
        return userSearchVos;
    }

    /**
     * Always returns a list, empty when ListUtils.isNotNull fails. The participant's org name goes
     * into userAllOrg and its mobile into number.
     */
    public static List<MessageContact> convert(List<ParticipantsVo> participantsList) {
        List<MessageContact> messageContactList = new ArrayList<MessageContact>(0);
        if (ListUtils.isNotNull(participantsList)) {
            for (ParticipantsVo participantsVo : participantsList) {
                MessageContact messageContact = new MessageContact();
                messageContact.setUserId(participantsVo.getUserId());
                messageContact.setUserName(participantsVo.getUserName());
                messageContact.setUserAllOrg(participantsVo.getUserOrgName());
                messageContact.setUserPicId(participantsVo.getUserPicId());
                messageContact.setSex(participantsVo.getSex());
                messageContact.setEmail(participantsVo.getEmail());
                messageContact.setNumber(participantsVo.getMobile());
                messageContact.setUserPost(participantsVo.getUserPost());
                messageContact.setIsOnline(participantsVo.getIsOnline());
                messageContactList.add(messageContact);
            }
        }
        return messageContactList;
    }

    /**
     * Builds new contacts copying only id, name, org, picture id and sex; other fields keep their
     * defaults. Null or empty input gives null.
     */
    public static List<MessageContact> cloneContacts(List<MessageContact> old) {
        List<MessageContact> userVoList = null;
        if (old != null && old.size() > 0) {
            userVoList = new ArrayList<MessageContact>();
            for (MessageContact item : old) {
                MessageContact model = new MessageContact();
                model.setUserId(item.getUserId());
                model.setUserName(item.getUserName());
                model.setUserAllOrg(item.getUserAllOrg());
                model.setUserPicId(item.getUserPicId());
                model.setSex(item.getSex());
                userVoList.add(model);
            }
        }
        return userVoList;
    }

    /**
     * For each non-empty id, removes at most one contact: the last one in the list with that user
     * id, because the scan runs from the end and stops at the first match. Listing an id twice
     * removes two matches. list must be non-null whenever removeIds has entries.
     */
    public static void removeList(List<MessageContact> list, List<String> removeIds) {
        if (removeIds != null && removeIds.size() >= 1) {
            for (String item : removeIds) {
                if (TextUtils.isEmpty(item))
                    continue;
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (item.equals(list.get(i).getUserId())) {
                        list.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null unless ListUtils.isNotNull holds; each element is wrapped in a new
     * MessageContact.
     */
    public static List<MessageContact> currentUserVo2Contacts(List<CurrentUserVo> userVos) {
        List<MessageContact> contacts = null;
        if (ListUtils.isNotNull(userVos)) {
            contacts = new ArrayList<MessageContact>();
            for (int i = 0; i < userVos.size(); i++) {
                CurrentUserVo currentUserVo = userVos.get(i);
                contacts.add(new MessageContact(currentUserVo));
            }
        }
        return contacts;
    }

    /**
     * Same shape as currentUserVo2Contacts, applied to ContactUserVo.
     */
    public static List<MessageContact> contactUserVo2Contacts(List<ContactUserVo> userVos) {
        List<MessageContact> contacts = null;
        if (ListUtils.isNotNull(userVos)) {
            contacts = new ArrayList<MessageContact>();
            for (int i = 0; i < userVos.size(); i++) {
                ContactUserVo currentUserVo = userVos.get(i);
                contacts.add(new MessageContact(currentUserVo));
            }
        }
        return contacts;
    }

    /**
     * Keeps, in order, the same contact instances whose getIsManager is 1, not copies; returns
     * null unless ListUtils.isNotNull holds.
     */
    public static List<MessageContact> pickManager(List<MessageContact> userVos) {
        List<MessageContact> contacts = null;
        if (ListUtils.isNotNull(userVos)) {
            contacts = new ArrayList<MessageContact>();
            for (int i = 0; i < userVos.size(); i++) {
                MessageContact currentUserVo = userVos.get(i);
                if (currentUserVo.getIsManager() == 1) {
                    contacts.add(currentUserVo);
                }
            }
        }
        return contacts;
    }
}
