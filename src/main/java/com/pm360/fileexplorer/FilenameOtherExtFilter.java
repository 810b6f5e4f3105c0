/*
 * Accepts each extension that none of the given filters contains, the complement of their union.
 */
package com.pm360.fileexplorer;

import java.util.Arrays;
import java.util.HashSet;

public class FilenameOtherExtFilter extends FilenameExtFilter {

  private HashSet<FilenameExtFilter> mExts = new HashSet<FilenameExtFilter>();

  public FilenameOtherExtFilter(FilenameExtFilter[] exts) {
    // The parent is built with null; contains below asks mExts instead.
    super(null);
    mExts.addAll(Arrays.asList(exts));
  }

  @Override
  public boolean contains(String ext) {
    for(FilenameExtFilter f : mExts) {
      // 如果有一个包含了拓展名,则返回false
      if(f.contains(ext)) {
        return false;
      }
    }
    // Also reached when mExts is empty, so no filters means every extension matches.
    return true;
  }

}
