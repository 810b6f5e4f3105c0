/*
 * Adds the search box's text watcher, which ListFragment attaches to its search field in initView.
 */
package com.pm360.utility.component.fragment;

import android.text.TextWatcher;

public interface ListSearchInterface<T> extends ListInterface<T> {

    /**
     * 返回该搜索页面的搜索文本框的变动事件
     * @return
     */
    TextWatcher getSearchTextWatcher();
}
