/*
 * Callback contract that implementers use to learn about global configuration changes.
 */
package com.syrotro.technologytemplate.global;

public interface OnGlobalConfigInfoChangeListener {
    /**
     * 当邮箱后缀文件变化时,重新生成后缀列表内存数据结构.
     */
    void onChangeEmailSuffixList();
}
