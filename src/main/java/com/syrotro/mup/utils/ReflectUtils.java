/*
 * Loads a class by its fully qualified name, returning null for an empty name or an unknown class.
 */
package com.syrotro.mup.utils;

import android.text.TextUtils;

public class ReflectUtils {

	public static Class getClassInstance(String classNameStr) {
		Class clazz = null;
		if (!TextUtils.isEmpty(classNameStr)) {
			try {
				clazz = Class.forName(classNameStr);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return clazz;
	}

}
