/*
 * Sorts file names into document, image and multimedia groups by looking up their extension in
 * three arrays of dot-prefixed lowercase extensions.
 */
package com.syrotro.technologytemplate.message.data;

import android.text.TextUtils;

public class FileTypeUtil {
    
	public final static String[] IMAGE_ARRAY = { ".bmp", ".jpeg", ".jpg",".png", ".gif" };
	public final static String[] DOCUMENT_ARRAY = { ".h", ".htm", ".html", ".conf", ".cpp", ".c", ".rc",".xml", ".xml", ".prop", ".sh", ".java", ".txt", ".log", ".xls", ".xlsx", ".et", ".js", ".docx", ".doc", ".wps", ".wpsx", ".ppt", ".pptx", ".pps", ".pdf"};
	public final static String[] MULTI_MEDIA_ARRAY = { ".mpeg", ".mpg", ".mpg4", ".asf", ".avi",".3gp", ".mp4", ".mov", ".m4v", ".m4u", ".wav", ".wma", ".rmvb",".wmv", ".mpe", ".m3u", ".m4a", ".m4b", ".m4p", ".mp2", ".mp3",".mpga", ".ogg", ".rar", ".gtar", ".gz", ".tar", ".tgz", ".zip", ".z" };

	/**
	 * Uses an exact, case-sensitive match against entries that include the leading dot, so callers
	 * pass values like ".pdf".
	 */
	public static boolean isFileType(String[] format, String fileType) {
        boolean result = false;
        for (String item : format) {
            if (item.equals(fileType)) {
                result = true;
                break;
            }
        }
        return result;
    }

	
	/**
	 * Takes the text from the last dot, lower-cased, and maps it to DOC, IMAGE or MULTI, checking
	 * documents first; an unlisted extension is returned as is. For example, "Report.PDF" gives
	 * ".pdf" and then "DOC", and "a.xyz" gives ".xyz". A name without a dot, or an empty name,
	 * gives an empty string.
	 */
	public static String getType(String fileName){
		String end = "";
		if(!TextUtils.isEmpty(fileName)){
			int index = fileName.lastIndexOf(".");
			if (index >= 0) {
				end = fileName.substring(index, fileName.length()).toLowerCase();
			}
			if(!TextUtils.isEmpty(fileName)){
				if(isFileType(FileTypeUtil.DOCUMENT_ARRAY, end)){
					end = "DOC";
				}else if(isFileType(FileTypeUtil.IMAGE_ARRAY, end)){
					end = "IMAGE";
				}else if(isFileType(FileTypeUtil.MULTI_MEDIA_ARRAY, end)){
					end = "MULTI";
				}								
			}	
		}
		return end;
	}
	
	/**
	 * Expects the dot-prefixed extension itself, not a full name, matched case-sensitively. It
	 * returns 2 for a document, 1 for an image, 3 for multimedia and 0 for anything else.
	 */
	public final static int getTypeInteger(String fileType){
		if(isFileType(FileTypeUtil.DOCUMENT_ARRAY, fileType)){
			return 2;
		}else if(isFileType(FileTypeUtil.IMAGE_ARRAY, fileType)){
			return 1;
		}else if(isFileType(FileTypeUtil.MULTI_MEDIA_ARRAY, fileType)){
			return 3;
		}	
		return 0;
	}
}
