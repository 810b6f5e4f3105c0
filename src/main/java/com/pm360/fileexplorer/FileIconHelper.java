/*
 * Maps an extension or a file name to a drawable id, falling back to a generic icon.
 */
package com.pm360.fileexplorer;

import com.pm360.widget.R;

/**
 * 按扩展名给出文件图标
 */
public class FileIconHelper {

    /**
     * ext 可以是扩展名（如 "pdf"）或文件名（如 "a.pdf"），不区分大小写
     */
    public static int getFileIcon(String ext) {
        // A null input is treated as having no extension, so it gets the generic icon.
        String e = ext == null ? "" : ext;
        // Only the text after the last dot is kept, so "a.tar.zip" gives "zip". Input without a
        // dot, such as "pdf", is used whole.
        int dot = e.lastIndexOf('.');
        if (dot >= 0) {
            e = e.substring(dot + 1);
        }
        // Lowercasing makes "REPORT.PDF" match the same case as "pdf".
        e = e.toLowerCase();
        switch (e) {
            case "doc":
            case "docx":
                return R.mipmap.ic_doc_doc;
            case "xls":
            case "xlsx":
                return R.mipmap.ic_doc_xls;
            case "ppt":
            case "pptx":
                return R.mipmap.ic_doc_ppt;
            case "pdf":
                return R.mipmap.ic_doc_pdf;
            case "txt":
                return R.mipmap.ic_doc_txt;
            case "zip":
            case "rar":
            case "7z":
                return R.mipmap.ic_doc_zip;
            case "dwg":
            case "dxf":
                return R.mipmap.ic_doc_cad;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.mipmap.ic_doc_jpg;
            // Anything else gets the generic icon, including a name that ends in a dot, which
            // leaves an empty extension.
            default:
                return R.mipmap.ic_doc_others;
        }
    }
}
