package com.pm360.libpmis.common;

import com.pm360.libpmis.R;

import java.util.HashMap;
import java.util.Map;

public class Common {

    /**
     * Index 0 is the "all types" filter entry, not a real document type.
     */
    public static String[] sDocTypeKeys = {"所有类型", "Word", "Excel", "PDF文件", "PowerPoint", "AutoCAD", "文本文件", "图片", "压缩包文件", "其他"};
    /**
     * Holds one icon fewer than sDocTypeKeys; order must match keys 1 onward.
     */
    public static int[] sDocTypeValues = {R.mipmap.ic_doc_doc, R.mipmap.ic_doc_xls, R.mipmap.ic_doc_pdf, R.mipmap.ic_doc_ppt,
            R.mipmap.ic_doc_cad, R.mipmap.ic_doc_txt, R.mipmap.ic_doc_jpg, R.mipmap.ic_doc_zip, R.mipmap.ic_doc_others};

    public static Map<String, Integer> sDocTypeMap = new HashMap<String, Integer>();

    // The first key ("all types") has no icon, so keys are shifted by one against the values
    static {
        for (int i = 1; i < sDocTypeKeys.length; i++) {
            sDocTypeMap.put(sDocTypeKeys[i], sDocTypeValues[i - 1]);
        }
    }

}
