/*
 * Builds image server URLs from ids, turning a size label into a picType query value.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.text.TextUtils;

import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

public class LoadImageUtils {
	/**
	 * Known labels map as original 3, big 0, middle 1, small 2; any other non-empty label is
	 * appended as is, and empty or null gives 1, e.g. ("u9", "5") ends in getImage/u9?picType=5.
	 */
	public static String getUserHeadPicUrl(String userPicId, String fileType){
		String res = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/userimage/getImage/" + userPicId;
		if ("_original_head".equals(fileType)) {
			res += "?picType=3";
		} else if("_big_head".equals(fileType)){
			res += "?picType=0";
		} else if("_small_head".equals(fileType)){
			res += "?picType=2";
		}else if ("_middle_head".equals(fileType)) {
			res += "?picType=1";
		}else if(!TextUtils.isEmpty(fileType)){
			res += "?picType=" + fileType;
		}else{
			res += "?picType=1";
		}
		return res;
	}

	/**
	 * Leaves getImage out of the path and sends every unknown or empty type to 1.
	 */
	public static String getUserHeadPicUrlById(String imagePicId, String type){
		String res = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/userimage/" + imagePicId;
		if ("_original_head".equals(type)) {
			res += "?picType=3";
		} else if ("_big_head".equals(type)) {
			res += "?picType=0";
		} else if ("_small_head".equals(type)) {
			res += "?picType=2";
		} else {
			res += "?picType=1";
		}
		return res;
	}

	public static String getImageUrl(String imageId, String fileType){
		// Maps middle 1, small 2, big 0, channel 4 and "-original_image" 3; other non-empty labels
		// pass through and empty gives 0.
		String imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/fileUploadController/showPic/" + imageId ;
		if ("_middle_image".equals(fileType)) {
			imageUrl += "?picType=1";
		}else if("_small_image".equals(fileType)){
			imageUrl += "?picType=2";
		}else if("_big_image".equals(fileType)){
			imageUrl += "?picType=0";
		}else if("_channel_image".equals(fileType)){
			imageUrl += "?picType=4";
		}else if("-original_image".equals(fileType)){
			imageUrl += "?picType=3";
		}else if(!TextUtils.isEmpty(fileType)){
			imageUrl += "?picType=" + fileType;
		}else{
			imageUrl += "?picType=0";
		}

		return imageUrl;
	}

}
