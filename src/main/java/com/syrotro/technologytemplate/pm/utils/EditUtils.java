/*
 * Adds a space-stripping input filter to an EditText while keeping the filters it already has.
 */
package com.syrotro.technologytemplate.pm.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditUtils {

    /**
     * 禁止在输入框中输入空格（保留输入框已有的过滤器）
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returns the input with its spaces removed, so typing "a b" inserts "ab";
                // returning null tells Android to accept the input unchanged.
                if (source.toString().contains(" ")) {
                    return source.toString().replace(" ", "");
                }
                return null;
            }
        };
        InputFilter[] old = editText.getFilters();
        // Appends the new filter to a copy, so existing filters stay in place and run before this
        // one.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
