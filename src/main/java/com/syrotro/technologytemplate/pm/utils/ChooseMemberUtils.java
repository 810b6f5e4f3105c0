/*
 * Builds an Intent that opens a contact-selection activity. It finds the activity class by its
 * fully qualified name at runtime, so this module needs no compile-time reference to it.
 */
package com.syrotro.technologytemplate.pm.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import java.util.ArrayList;

public class ChooseMemberUtils {

	public static Intent getSkipIntent( Context mContext , ArrayList<SpaceUserVo> members ) {
		String SelectContactsActivityClassName = "com.syrotro.community.function.selectcontacts.SelectContactsActivity";
		Class cls = getClassInstance(SelectContactsActivityClassName);
		Intent skipToChooseMember = new Intent(mContext , cls) ;
		return skipToChooseMember ;
	}
	
	@SuppressWarnings("rawtypes")
	public static Class getClassInstance(String classNameStr) {
		Class cls = null;
		if (!TextUtils.isEmpty(classNameStr)) {
			try {
				// For an unknown class name the stack trace is printed and null is returned; an
				// empty or null name also gives null.
				cls = Class.forName(classNameStr);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return cls;
	}

}
