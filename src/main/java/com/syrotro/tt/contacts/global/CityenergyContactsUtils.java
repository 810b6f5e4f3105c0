/*
 * Converts server and database contact objects into the flat, typed row lists a contact list
 * screen renders, and reads numbers from, or deletes raw contacts in, the Android contacts
 * provider. Each convert overload builds a new list in a fixed row order. Every row gets a
 * ContactListItemType and a value that is a header string, an ExternalOrgVo or a ContactsDbVo.
 * readLocalContacts keeps only numbers that pass isMobileNumber. All methods are static and keep
 * no state between calls.
 */
package com.syrotro.tt.contacts.global;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.contacts.vo.ContactListItemType;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ContactsSearchVO;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.contacts.vo.SimpleContactsVo;
import com.syrotro.tt.contacts.vo.SyncContactsUserVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类名：CityenergyContactsUtils
 * 功能描述:通讯录工具类
 */
public class CityenergyContactsUtils {

    /**
     * 功能描述：转换类
     * 将接口返回的SimpleContactsVo（通讯录的简单版本实体）转换成数据库的实体ContactsDbVo
     * srcObject  原对象
     */
    public static final ContactsDbVo convert(final SimpleContactsVo srcObject) {
        // Copies sixteen fields one by one into a new object, so srcObject must not be null. A
        // field added to either type is not carried over until a line is added here.
        final ContactsDbVo desVo = new ContactsDbVo();
        desVo.setAddress(srcObject.getAddress());
        desVo.setEmail(srcObject.getEmail());
        desVo.setFax(srcObject.getFax());
        desVo.setMobile(srcObject.getMobile());
        desVo.setPost(srcObject.getPost());
        desVo.setSex(srcObject.getSex());
        desVo.setShortMobile(srcObject.getShortMobile());
        desVo.setTel(srcObject.getTel());
        desVo.setUserId(srcObject.getUserId());
        desVo.setUserName(srcObject.getUserName());
        desVo.setUserOrg(srcObject.getUserOrg());
        desVo.setUserOrgInfo(srcObject.getUserOrgInfo());
        desVo.setTelExtension(srcObject.getTelExtension());
        desVo.setUserDestoin(srcObject.getUserDestoin());
        desVo.setUserPic(srcObject.getUserPic());
        desVo.setUserPicId(srcObject.getUserPicId());
        return desVo;
    }

    /**
     * 功能描述：转换类
     * 将按分类分组的ExternalOrgVo对象转换成界面需要的ContactListItemVO
     * srcDataMap  原对象
     */
    public static List<ContactListItemVO> convert(final Map<String, List<ExternalOrgVo>> srcDataMap) {
        // Output interleaves headers and children in the map's iteration order: one CLASSIFY row
        // holding the key, then one ORG row per ExternalOrgVo. For example, {"A": [o1, o2], "B":
        // []} gives [A, o1, o2, B]. A null or empty map gives an empty list. A group whose list
        // fails ListUtils.isNotNull still gets its header row.
        final List<ContactListItemVO> resList = new ArrayList<ContactListItemVO>(0);
        if ((srcDataMap != null) && srcDataMap.size() > 0) {
            final Iterator<Map.Entry<String, List<ExternalOrgVo>>> iterator = srcDataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, List<ExternalOrgVo>> entry = iterator.next();
                final String key = entry.getKey();
                final List<ExternalOrgVo> value = entry.getValue();
                final ContactListItemVO item = new ContactListItemVO();
                item.setItemType(ContactListItemType.CLASSIFY);
                item.setValue(key);
                resList.add(item);
                if (ListUtils.isNotNull(value)) {
                    for (final ExternalOrgVo orgVo : value) {
                        final ContactListItemVO itemOrg = new ContactListItemVO();
                        itemOrg.setItemType(ContactListItemType.ORG);
                        itemOrg.setValue(orgVo);
                        resList.add(itemOrg);
                    }
                }
            }
        }
        return resList;
    }

    /**
     * 功能描述：转换类
     * 将ContactListVo（通讯录组织和成员的列表的实体）转换成可用来去显示数据的实体ContactListItemVO
     * srcDataList 通讯录组织和成员的列表的实体 原对象
     * isSupportMultiSelect 是否支持多选
     */
    public static List<ContactListItemVO> convert(final ContactListVo srcDataList,
            final boolean isSupportMultiSelect) {
        // Row order is fixed: ORG rows, then one DRIVER row if at least one org exists, then an
        // ALLSELECTED row when multi-select is on, then one CONTACT row per user. For example, 2
        // orgs and 3 users with multi-select give 2+1+1+3 = 7 rows. Null org or user lists count
        // as empty, but srcDataList itself must be non-null.
        final List<ContactListItemVO> resList = new ArrayList<ContactListItemVO>(0);
        final List<OrgDbVo> orgList = null == srcDataList.getOrgCounts() ? new ArrayList<OrgDbVo>(0) : srcDataList
                .getOrgCounts();
        final List<ContactsDbVo> memberList = null == srcDataList.getUsers() ? new ArrayList<ContactsDbVo>(0)
                : srcDataList.getUsers();

        for (final OrgDbVo item : orgList) {
            final ContactListItemVO orgItem = new ContactListItemVO();
            orgItem.setItemType(ContactListItemType.ORG);
            // Only id and name are copied from each OrgDbVo, so these ORG rows carry the same
            // ExternalOrgVo type as rows from the grouped-map overload.
            final ExternalOrgVo vo = new ExternalOrgVo();
            vo.setOrgId(item.getOrgId());
            vo.setOrgName(item.getOrgName());
            orgItem.setValue(vo);
            resList.add(orgItem);
        }
        if (orgList.size() > 0) {
            final ContactListItemVO dividingLineItem = new ContactListItemVO();
            dividingLineItem.setItemType(ContactListItemType.DRIVER);
            dividingLineItem.setValue("DRIVER");
            resList.add(dividingLineItem);
        }
        if (isSupportMultiSelect) {
            final ContactListItemVO allSeleteItem = new ContactListItemVO();
            allSeleteItem.setItemType(ContactListItemType.ALLSELECTED);
            allSeleteItem.setValue("ALLSELECTED");
            resList.add(allSeleteItem);
        }
        for (final ContactsDbVo member : memberList) {
            final ContactListItemVO memberItem = new ContactListItemVO();
            memberItem.setItemType(ContactListItemType.CONTACT);
            memberItem.setValue(member);
            resList.add(memberItem);
        }
        return resList;
    }

    /**
     * 功能描述：转换类
     * 将ContactsSearchVO（联系人查询列表实体）转换成可用来去显示数据的实体ContactListItemVO
     * srcData联系人查询列表实体  原对象
     * isSupportMultiSelect 是否支持多选
     */
    public static List<ContactListItemVO> convert(final ContactsSearchVO srcData,
            final boolean isSupportMultiSelect) {
        // Unlike the ContactListVo overload, a null srcData returns an empty list instead of
        // throwing.
        final List<ContactListItemVO> resList = new ArrayList<ContactListItemVO>(0);
        if (null != srcData) {
            final List<ContactsDbVo> externalContactsList = null == srcData.getCustomerUserList() ? new ArrayList<ContactsDbVo>(
                    0) : srcData.getCustomerUserList();
            final List<ContactsDbVo> partnerContactsList = null == srcData.getPartnerUserList() ? new ArrayList<ContactsDbVo>(
                    0) : srcData.getPartnerUserList();

            // Order is ALLSELECTED (if multi-select), then a CLASSIFY row valued "2" before the
            // customer users, then a CLASSIFY row valued "1" before the partner users. Each header
            // appears only when its list is non-empty. For example, no customers, two partners and
            // no multi-select give ["1", p1, p2].
            if (isSupportMultiSelect) {
                final ContactListItemVO allSeleteItem = new ContactListItemVO();
                allSeleteItem.setItemType(ContactListItemType.ALLSELECTED);
                allSeleteItem.setValue("ALLSELECTED");
                resList.add(allSeleteItem);
            }
            if (externalContactsList.size() > 0) {
                final ContactListItemVO classifyLineItem = new ContactListItemVO();
                classifyLineItem.setItemType(ContactListItemType.CLASSIFY);
                classifyLineItem.setValue("2");
                resList.add(classifyLineItem);
            }
            for (final ContactsDbVo member : externalContactsList) {
                final ContactListItemVO memberItem = new ContactListItemVO();
                memberItem.setItemType(ContactListItemType.CONTACT);
                memberItem.setValue(member);
                resList.add(memberItem);
            }
            if (partnerContactsList.size() > 0) {
                final ContactListItemVO classifyLineItem = new ContactListItemVO();
                classifyLineItem.setItemType(ContactListItemType.CLASSIFY);
                classifyLineItem.setValue("1");
                resList.add(classifyLineItem);
            }
            for (final ContactsDbVo member : partnerContactsList) {
                final ContactListItemVO memberItem = new ContactListItemVO();
                memberItem.setItemType(ContactListItemType.CONTACT);
                memberItem.setValue(member);
                resList.add(memberItem);
            }

        }
        return resList;
    }

    /**
     * 功能描述：读取通讯录
     */
    public static List<SyncContactsUserVo> readLocalContacts(final Context context) {

        final List<SyncContactsUserVo> resList = new ArrayList<SyncContactsUserVo>(0);
        // Queries every phone-number row of the contacts provider, which requires the
        // READ_CONTACTS permission. A person with several numbers yields one candidate per number,
        // each carrying the same display name.
        final Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final SyncContactsUserVo vo = new SyncContactsUserVo();
                vo.setUserName(cursor.getString(cursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
                // Spaces and every "+86" occurrence are removed before validation, so "+86 139
                // 0000 1111" becomes "13900001111" and is kept. Rows that fail isMobileNumber are
                // dropped rather than added without a mobile.
                final String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER)).replace(" ", "")
                        .replace("+86", "");
                if (isMobileNumber(phone)) {
                    vo.setMobile(phone);
                    resList.add(vo);
                }
            }
            cursor.close();
        }
        return resList;
    }

    /**
     * 功能描述：清空通讯录
     */
    public static void clearLocalContacts(final Context context) {
        // The clause becomes "_id!=-1", which matches every raw contact row, so the provider is
        // asked to delete them all. This needs the WRITE_CONTACTS permission.
        final String where = ContactsContract.RawContacts._ID + "!=" + -1;
        context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, where, null);
    }

    /**
     * 功能描述：判断手机号码
     *mobiles 手机号码
     */
    public static boolean isMobileNumber(final String mobiles) {
        boolean flag = false;
        // String.matches anchors at both ends, so only exactly eleven digits pass, the first being
        // 1 and the second 3, 4, 5, 7 or 8. For example, "13900001111" passes, while "12900001111"
        // and "1390000111" fail.
        final String telRegex = "[1][34578]\\d{9}";
        // Null and empty input return false before matches runs, since matches would throw on
        // null.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        flag = mobiles.matches(telRegex);

        return flag;
    }
}
