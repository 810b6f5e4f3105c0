/*
 * Serializable bean for one menu entry, an id plus the name that MyAdapterRight shows in each row.
 */
package com.pm360.utility.common;

import java.io.Serializable;

/**
 * 下拉菜单的一项
 */
public class MultiMenuSon implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
