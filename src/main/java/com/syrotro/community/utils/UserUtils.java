package com.syrotro.community.utils;

import android.content.Context;

import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

public final class UserUtils {

	public static final int PIC_TYPE_DEFAULT = 0;

	public static final int PIC_TYPE_SMALL_1 = 1;

	public static final int PIC_TYPE_SMALL_2 = 2;

	public static final int PIC_TYPE_BIG = 3;

	/**
	 * 获取用户的头像
	 * 
	 * @param context
	 *            应用上下文。从activity或其他带有context的组件取context
	 * @param userId
	 *            用户userId。比如tt_account_part_info.userId等
	 * @param type
	 *            头像类型。
	 *            {@link UserUtils#PIC_TYPE_BIG}，{@link UserUtils#PIC_TYPE_BIG}
	 *            ， {@link UserUtils#PIC_TYPE_DEFAULT}等
	 * @return 头像地址
	 */
	public static String getUserAvatarPath(Context context, String userId, int type) {
		// Types outside 0..3 fall back to the default, e.g. type 5 becomes 0.
		if (type < PIC_TYPE_DEFAULT || type > PIC_TYPE_BIG)
			type = PIC_TYPE_DEFAULT;

		String path = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()
				+ "restful/userimage/" + userId + "?picType=" + type;
		
		return path;
	}
	
	/**
	 * 获取用户的头像
	 * 
	 * @param context
	 *            应用上下文。从activity或其他带有context的组件取context
	 * @param id
	 * 				图片Id
	 * @param type
	 *            头像类型。
	 *            {@link UserUtils#PIC_TYPE_BIG}，{@link UserUtils#PIC_TYPE_BIG}
	 *            ， {@link UserUtils#PIC_TYPE_DEFAULT}等
	 * @return 头像地址
	 */
	public static String getUserPicAvatarPath(Context context, String id, int type) {
		// Same clamping as getUserAvatarPath: out-of-range types become 0.
		if (type < PIC_TYPE_DEFAULT || type > PIC_TYPE_BIG)
			type = PIC_TYPE_DEFAULT;
		String path = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()
				+ "restful/fileUploadController/showPic/" + id + "?picType=" + type;
		return path;
	}
}
