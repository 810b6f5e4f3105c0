/*
 * Holds the intent extra keys passed into and returned from the contact selection screen. The
 * inputs are the classify-page flag, multi-select, the already chosen contacts, the filtered
 * contacts, a components controller and the current org info. One key returns the chosen contacts.
 */
package com.syrotro.tt.selectcontacts.global;

public interface SelectContactsConst {
	public static final String INTENT_INPUT_IS_CLASSIFY_PAGE = "_isClassifyPage";
	public static final String INTENT_INPUT_IS_SUPPORT_MULTI = "_isMul";
	public static final String INTENT_INPUT_SELECTED_CONTACTS = "_chooiceData";
	public static final String INTENT_INPUT_FILTER_CONTACTS = "_filterData";
	public static final String INTENT_INPUT_COMPONENTS_CONTROLLER = "components_controller";
	
	public static final String INTENT_INPUT_RESULT_CURRENT_ORG_INFO = "_currentOrgInfo";
	
	public static final String INTENT_RESULT_SELECTED_CONTACTS = "_resultChooice";
}
