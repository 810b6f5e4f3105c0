/*
 * Serializable holder for one board column: an id string and a name string behind plain accessors,
 * with no checks, so both stay null until set.
 */
package com.syrotro.community.function.knowledge.model;

import java.io.Serializable;

/**
 * 部门看板中的一个列表（栏）。
 */
public class BoardListVo implements Serializable {

    private String listId;
    private String listName;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
}
