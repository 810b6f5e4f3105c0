/*
 * Plain bean of a user id, a name and its sort letter; it holds no sorting logic and does not
 * implement Comparable.
 */
package com.syrotro.technologytemplate.model;

/**
 * 按拼音首字母排序的列表项
 */
public class SortModel {

    private String userId;
    private String name;
    /** 排序字母 */
    private String sortLetters;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
