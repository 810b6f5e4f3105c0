/*
 * Filters file listings by extension. The constructor stores each given extension in lower case,
 * and accept lets directories through and checks the text after a name's last dot against that
 * set, so case never matters.
 */
package com.pm360.fileexplorer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;

/**
 * 按扩展名过滤文件，目录总是通过；扩展名不区分大小写
 */
public class FilenameExtFilter implements FilenameFilter {

    private HashSet<String> mExts = new HashSet<String>();

    public FilenameExtFilter(String[] exts) {
        if (exts != null) {
            for (String ext : exts) {
                mExts.add(ext.toLowerCase());
            }
        }
    }

    public boolean contains(String ext) {
        return mExts.contains(ext.toLowerCase());
    }

    @Override
    public boolean accept(File dir, String filename) {
        File file = new File(dir, filename);
        if (file.isDirectory()) {
            return true;
        }
        // Only the text after the last dot counts: "a.TAR.GZ" is checked as "gz", and a name with
        // no dot is rejected.
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return contains(filename.substring(dotPosition + 1));
        }
        return false;
    }
}
