/*
 * Maps a file name to an attachment icon drawable. getType reduces the name to its lowercase
 * extension and uses isType to turn known extensions into a category word. getAttachment appends
 * that word to the resource name prefix and falls back to the bare prefix when that lookup gives
 * null.
 */
package com.syrotro.technologytemplate.message.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.syrotro.mup.utils.ResourceUtils;

public final class AttachmentIconType {
    /**
     * Also used on its own as the fallback resource name.
     */
    public static final String ATTACHMENT_RESNAME = "tt_attachment_";
    
    //文本
    private static final String[] TEXT = { ".h", ".htm", ".html", ".conf", ".cpp", ".c", ".rc", ".xml", ".xml", ".prop", ".sh", ".java", ".txt", ".log", ".js"};
    //图片
    private static final String[] JEPG = { ".bmp", ".jpeg", ".jpg", ".png" };
    //视频
    private static final String[] MOV = { ".mpeg", ".mpg", ".mpg4", ".asf", ".avi", ".3gp", ".mp4", ".mov", ".m4v", ".m4u", ".wav", ".wma", ".rmvb", ".wmv", ".mpe" };
    //音频
    private static final String[] MP3 = { ".m3u", ".m4a", ".m4b", ".m4p", ".mp2", ".mp3", ".mpga", ".ogg"};
    //word
    private static final String[] WORD = { ".docx", ".doc", ".wps", ".wpsx"};
    //ppt
    private static final String[] PPT = { ".ppt", ".pptx", ".pps"};
    //excle
    private static final String[] EXCLE = { ".xls", ".xlsx",".et"};
    //压缩包
    private static final String[] ZIP={".rar",".gtar",".gz",".tar",".tgz",".zip",".z"};
    
    
    /**
     * // 文本 // 图片 // 视频 // 音频 // 文档
     * 
     * @param fileName
     * @return
     */
    private static String getType(String fileName) {
            // An empty name or a name with no dot leaves end as "", so the resource name becomes
            // the prefix alone.
            String end="";
            if (!TextUtils.isEmpty(fileName)) {
                int index = fileName.lastIndexOf(".");
                if(index >= 0){
                    // Lowercasing matters because isType compares exactly: "Report.DOCX" becomes
                    // ".docx", then "doc", giving "tt_attachment_doc".
                    end = fileName.substring(index, fileName.length()).toLowerCase();
                }
                if (!TextUtils.isEmpty(fileName)) {
                    // The lists are checked in this order and the first match wins, so ".rar",
                    // which is in ZIP, maps to "zip".
                    if (isType( TEXT, end)) {
                        end = "text";
                    } else if (isType(JEPG, end)) {
                            end = "jpeg";
                    } else if (isType(MOV, end)) {
                            end = "mov";
                    } else if (isType(MP3, end)) {
                            end = "mp3";
                    }else if (isType(PPT, end)) {
                            end = "pptx";
                    }else if (isType(EXCLE, end)) {
                            end = "xls";
                    } else if(isType(ZIP, end)){
                    	end = "zip";
                    } else if (isType(WORD, end)) {
                            end = "doc";
                    }else if(".gif".equals(end)){
                        end = "gif";
                    }else if(".pdf".equals(end)){
                        end = "pdf";
                    }else if(".rar".equals(end)){
                        end = "rar";
                    }
					
                }
            }
            // An extension found in no list is returned as is, dot included: ".abc" gives the name
            // "tt_attachment_.abc".
            return end;
    }

    /**
     * Matches each entry exactly and case-sensitively; an empty array gives false.
     */
    private static boolean isType( String[] from, String end) {
            boolean bActiveImage = false;
            for (String item : from) {
                    if (item.equals(end)) {
                            bActiveImage = true;
                            break;
                    }
            }
            return bActiveImage;
    }
    
    public static Drawable getAttachment(Context context,String fileName){
        Drawable drawable = ResourceUtils.getResourceDrawable(context, ATTACHMENT_RESNAME + getType(fileName));
        // Falls back to the prefix-only name when the category resource gives null.
        if(drawable == null){
            drawable = ResourceUtils.getResourceDrawable(context, ATTACHMENT_RESNAME);
        }
        return drawable;
    }
}
