/*
 * Maps a file name's extension to an icon category and loads the drawable named "tt_attachment_"
 * plus that category. getType lowercases the text from the last dot and checks it against the
 * extension groups in a fixed order. getAttachment falls back to the bare prefix when no drawable
 * exists for the category.
 */
package com.syrotro.mup.attachment;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.syrotro.mup.utils.ResourceUtils;
import com.syrotro.mup.utils.StringUtils;

public final class AttachmentIconType {

    public static final String ATTACHMENT_RESNAME = "tt_attachment_";

    private final static String[] TEXT = new String[]{".h", ".htm", ".html", ".conf", ".cpp", ".c", ".rc",
            ".xml", ".xml", ".prop", ".sh", ".java", ".txt", ".log", ".js"};

    private final static String[] JEPG = new String[]{".bmp", ".jpeg", ".jpg", ".png",};
    private final static String[] MOV = new String[]{".mpeg", ".mpg", ".mpg4", ".asf", ".avi", ".3gp",
            ".mp4", ".mov", ".m4v", ".m4u", ".wav", ".wma", ".rmvb", ".wmv", ".mpe"};

    private final static String[] MP3 = new String[]{".m3u", ".m4a", ".m4b", ".m4p", ".mp2", ".mp3",
            ".mpga", ".ogg"};
    private final static String[] WORD = new String[]{".docx", ".doc", ".wps", ".wpsx"};
    private final static String[] PPT = new String[]{".ppt", ".pptx", ".pps"};
    private final static String[] EXCLE = new String[]{".xls", ".xlsx", ".et"};
    private final static String[] ZIP = new String[]{".rar", ".gtar", ".gz", ".tar", ".tgz", ".zip", ".z"};


    /**
     * Returns a category word when a group matches, the raw lowercased extension when none does,
     * and "" for an empty name or a name without a dot; for example "Report.PDF" gives ".pdf",
     * then "pdf", and "notes.md" stays ".md".
     */
    private static String getType(String fileName) {
        String end = "";

        if (!StringUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                // The substring keeps the dot, which is why every group lists its extensions with
                // a leading dot.
                end = fileName.substring(index, fileName.length()).toLowerCase();
            }
            if (!StringUtils.isEmpty(fileName)) {

                // Order decides overlaps: ".rar" is in ZIP, which is checked before the ".rar"
                // test, so it yields "zip".
                if (isType(TEXT, end)) {
                    end = "text";
                } else if (isType(JEPG, end)) {
                    end = "jpeg";
                } else if (isType(MOV, end)) {
                    end = "mov";
                } else if (isType(MP3, end)) {
                    end = "mp3";
                } else if (isType(PPT, end)) {
                    end = "pptx";
                } else if (isType(EXCLE, end)) {
                    end = "xls";
                } else if (isType(ZIP, end)) {
                    end = "zip";
                } else if (isType(WORD, end)) {
                    end = "doc";
                } else if (".gif".equals(end)) {
                    end = "gif";
                } else if (".pdf".equals(end)) {
                    end = "pdf";
                } else if (".rar".equals(end)) {
                    end = "rar";
                }
            }
        }
        return end;
    }


    /**
     * Linear scan with exact, case-sensitive equality; getType lowercases the extension beforehand
     * so upper-case names still match.
     */
    private static boolean isType(String[] from, String end) {

        boolean z = false;
        for (String aFrom : from) {
            if (aFrom.equals(end)) {
                z = true;
                break;
            }
        }

        return z;
    }

    public static Drawable getAttachment(Context context, String fileName) {
        // Resource lookup is by name, so "a.docx" resolves to a drawable named tt_attachment_doc.
        Drawable drawable = ResourceUtils.getResourceDrawable(context, ATTACHMENT_RESNAME + getType(fileName));
        if (drawable == null) {
            // Falls back to the generic prefix drawable when the category has no drawable, which
            // includes every unmatched raw extension.
            drawable = ResourceUtils.getResourceDrawable(context, ATTACHMENT_RESNAME);
        }
        return drawable;
    }
}
