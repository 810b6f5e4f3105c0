package com.syrotro.tt.colleague.model;

import java.io.Serializable;

/**
 * A space (department or project board) a share can be published to.
 */
public class SpaceVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String spaceId;
    private String spaceName;
    private String description;
    private int boardCount;
    private int isLocked;
    private int isObserver;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBoardCount() {
        return boardCount;
    }

    public void setBoardCount(int boardCount) {
        this.boardCount = boardCount;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public int getIsObserver() {
        return isObserver;
    }

    public void setIsObserver(int isObserver) {
        this.isObserver = isObserver;
    }
}
