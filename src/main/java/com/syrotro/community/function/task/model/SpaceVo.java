/*
 * Serializable holder for a space's id and name strings, with plain accessors and no checks, so
 * both stay null until set.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;

/**
 * 任务空间。
 */
public class SpaceVo implements Serializable {

    private String spaceId;
    private String spaceName;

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
}
