/*
 * Serializable holder for a board: its ids, name, info, its BoardListVo lists, creator, creation
 * date, a space state and a permission string. The accessors only store and return values.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BoardVo implements Serializable{

    /**
     * Permission values are plain strings, so comparisons need equals(). PERMISSION_NONE is the
     * empty string, which differs from the null that permission holds until setPermission is
     * called.
     */
    public static final String PERMISSION_RW = "rw";
    public static final String PERMISSION_R = "r";
    public static final String PERMISSION_W = "w";
    public static final String PERMISSION_NONE = "";

    private String boardId;

    private String spaceId;

    private String boardName;

    private String boardInfo;

    private List<BoardListVo> lists;

    private String createUserId;

    private Date createDate;

    /**
     * Defaults to 0; no values for it are defined in this class.
     */
    private int spaceState;

    private String permission;

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getBoardInfo() {
        return boardInfo;
    }

    public void setBoardInfo(String boardInfo) {
        this.boardInfo = boardInfo;
    }

    /**
     * Returns the stored list itself, which is null until set; changes made through it affect this
     * board.
     */
    public List<BoardListVo> getLists() {
        return lists;
    }

    public void setLists(List<BoardListVo> lists) {
        this.lists = lists;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getSpaceState() {
        return spaceState;
    }

    public void setSpaceState(int spaceState) {
        this.spaceState = spaceState;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
