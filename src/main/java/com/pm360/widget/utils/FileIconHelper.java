package com.pm360.widget.utils;

/**
 * 文件图标，同 com.pm360.fileexplorer.FileIconHelper
 */
public class FileIconHelper extends com.pm360.fileexplorer.FileIconHelper {
}
