/*
 * Shared constants for external contacts: root organization ids, contact type codes and their
 * display labels, permission keywords, and classify codes.
 */
package com.syrotro.technologytemplate.externalcontacts.global;

public interface TTExternalContactsConst {
	 String EXTERNAL_CONTACTS_ROOT_ORG_ID = "-3";// 外部联系人组织id 
	 String PARTNER_CONTACTS_ROOT_ORG_ID = "-2";// 协作伙伴组织id 
	 int EXTERNAL_CONTACTS_TYPE_PARTNER = 1;//协作伙伴
	 int EXTERNAL_CONTACTS_TYPE_NORMAL = 2;//普通联系人
	 int EXTERNAL_CONTACTS_TYPE_OTHER = 3;//其他联系人
	String EXTERNAL_CONTACTS_AUTH_UPDATE = "update";
	String EXTERNAL_CONTACTS_AUTH_DELETE = "delete";
	String EXTERNAL_CONTACTS_TYPE_PARTNER_LABEL = "协作伙伴";//协作伙伴
	String EXTERNAL_CONTACTS_TYPE_NORMAL_LABEL = "客户";//普通联系人
	String EXTERNAL_CONTACTS_TYPE_OTHER_LABEL = "其他";//其他联系人
	/**
	 * Classify codes are a separate numbering from the type codes: partner is type 1 but classify
	 * 3, while normal is 2 in both.
	 */
	int EXTERNAL_CONTACTS_TYPE_PARTNER_CLASSIFY = 3;//协作伙伴
	int EXTERNAL_CONTACTS_TYPE_NORMAL_CLASSIFY = 2;//普通联系人

}
