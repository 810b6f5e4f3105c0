/*
 * Requests Android runtime permissions, asking the system only for those not yet granted. A
 * chained instance collects the activity, request code and permission list, then request() runs
 * the check. The static reflexRequestPermissions does the same without an instance. Both filter
 * through findDeniedPermissions, and the outcome arrives later in the activity's permission result
 * callback under the same request code.
 */
package com.syrotro.mup.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：PermissionGen.with(activity).addRequestCode(code).permissions(...).request()，
 * 只申请尚未授予的权限
 */
public class PermissionGen {

	private final Activity mActivity;

	private int mRequestCode;

	/**
	 * Starts empty, so request() without a permissions() call asks for nothing.
	 */
	private String[] mPermissions = new String[0];

	private PermissionGen(Activity activity) {
		mActivity = activity;
	}

	public static PermissionGen with(Activity activity) {
		return new PermissionGen(activity);
	}

	public PermissionGen addRequestCode(int requestCode) {
		mRequestCode = requestCode;
		return this;
	}

	public PermissionGen permissions(String... permissions) {
		mPermissions = permissions;
		return this;
	}

	/**
	 * 申请尚未授予的权限（全部已授予时不申请）
	 */
	public void request() {
		String[] denied = findDeniedPermissions(mActivity, mPermissions);
		if (denied.length > 0) {
			ActivityCompat.requestPermissions(mActivity, denied, mRequestCode);
		}
	}

	/**
	 * 通过反射调用Activity.requestPermissions申请尚未授予的权限
	 */
	public static void reflexRequestPermissions(Activity activity, int requestCode, String[] permissions) {
		String[] denied = findDeniedPermissions(activity, permissions);
		if (denied.length == 0) {
			return;
		}
		try {
			// Looked up at run time; where Activity has no such method, getMethod throws and the
			// catch falls back to ActivityCompat.
			Method method = Activity.class.getMethod("requestPermissions", String[].class, int.class);
			method.invoke(activity, denied, requestCode);
		} catch (Exception e) {
			ActivityCompat.requestPermissions(activity, denied, requestCode);
		}
	}

	private static String[] findDeniedPermissions(Activity activity, String[] permissions) {
		List<String> denied = new ArrayList<String>();
		// Keeps the caller's order, so a permission listed twice and not granted appears twice.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied.toArray(new String[denied.size()]);
	}
}
