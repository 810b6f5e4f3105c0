/*
 * Sorts file names and suffixes into document, image and media groups by matching a lowercase,
 * dot-prefixed suffix against three fixed lists. getType turns a whole file name into a group
 * label, while getTypeInteger turns a bare suffix into the numeric code used by the API.
 */
package com.syrotro.community.function.knowledge.utils;

import android.text.TextUtils;

/**
 * 文件类型工具类
 * */
public class FileTypeUtil {
	
	// 图片格式
	public static final String[] IMAGE_ARRAY = {".bmp",".jpeg",".jpg",".png",".gif"};
	// 文档格式
	public static final String[] DOCUMENT_ARRAY = {".h",".htm",".html",".conf",".cpp",".c",".rc",".xml",".xml",
														".prop",".sh",".java",".txt",".log",".xls",".xlsx",
														".et",".js",".docx",".doc",".wps",".wpsx",".ppt",
														".pptx",".pps",".pdf"};
	// 多媒体格式
	public static final String[] MULTI_MEDIA_ARRAY = {".mpeg",".mpg",".mpg4",".asf",".avi",".3gp",".mp4",
															".mov",".m4v",".m4u",".wav",".wma",".rmvb",".wmv",
															".mpe",".m3u",".m4a",".m4b",".m4p",".mp2",".mp3",
															".mpga",".ogg",".rar",".gtar",".gz",".tar",".tgz",
															".zip",".z"};
	
	
	/**
	 * 比较是否存在此类型
	 * @param suffix
	 * @return
	 */
	public static boolean isFileType(String[] format, String suffix){
		// The match is exact and case-sensitive, so callers must pass a lowercase suffix with its
		// dot, such as ".pdf".
		boolean result = false;
		for(String str : format){
			if(str.equals(suffix)){
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * 获取类型
	 * @param fileName
	 * @return
	 */
	public static String getType(String fileName){
		String end="";
		if(!TextUtils.isEmpty(fileName)){
			// The last dot decides the suffix, so "a.tar.gz" yields ".gz", which is in the media
			// list.
			int dotIndex = fileName.lastIndexOf(".");
			if(dotIndex >= 0){
				// 后缀
				end = fileName.substring(dotIndex,fileName.length()).toLowerCase();  
			}
			if(!TextUtils.isEmpty(fileName)){
				// The document list is checked first. "Report.PDF" becomes ".pdf" and returns
				// "DOC". A name with no dot keeps end as "", and an unknown suffix such as ".xyz"
				// is returned as-is.
				if(isFileType(DOCUMENT_ARRAY, end)){
					end = "DOC";
				}else if(isFileType(IMAGE_ARRAY, end)){
					end = "IMAGE";
				}else if(isFileType(MULTI_MEDIA_ARRAY, end)){
					end = "MEDIA";
				}
			}
		}
		return end;
	}
	
	/**
	 * 获取类型(转换为接口返回的参数格式)
	 * @param fileTypeStr
	 * @return
	 */
	public static final int getTypeInteger(String fileTypeStr){
		// The input must already be a lowercase suffix: ".pdf" gives 2, ".png" gives 1 and ".mp3"
		// gives 3. ".PDF", or a label such as "DOC", matches no list and gives 0.
		int res = 0;
		if(isFileType(DOCUMENT_ARRAY, fileTypeStr)){
			res = 2;
		}else if(isFileType(IMAGE_ARRAY,fileTypeStr)){
			res = 1;
		}else if(isFileType(MULTI_MEDIA_ARRAY,fileTypeStr)){
			res = 3;
		}
		return res;
	}
	
}
