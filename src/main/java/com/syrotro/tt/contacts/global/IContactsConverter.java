/*
 * Lets the host turn any unrecognised source into org and contact lists; ContactsUtils treats null
 * results as empty.
 */
package com.syrotro.tt.contacts.global;

import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.List;

/**
 * <p>Description: 转换接口(转换成DB存储的VO对象)<p>
 *
 */
public interface IContactsConverter {

    List<OrgDbVo> convert2OrgList(Object src);
    List<ContactsDbVo> convert2ContactsList(Object src);
}
