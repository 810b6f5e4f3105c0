/*
 * Filter-menu entry that keeps its title in SimpleBean's name, so title and name are one value and
 * equality still goes by id.
 */
package com.pm360.utility.entity;

/**
 * 筛选菜单的一项；标题即名称
 */
public class Menu extends SimpleBean {

    public String getTitle() {
        return getName();
    }

    public void setTitle(String title) {
        setName(title);
    }
}
