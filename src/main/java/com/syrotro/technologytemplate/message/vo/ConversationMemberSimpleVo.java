/*
 * Serializable bean for a conversation member: a user id, a post name and an online flag.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

public class ConversationMemberSimpleVo implements Serializable {

    private String userId;
    private String postName;
    /**
     * Stored as an int rather than a boolean; this class does not interpret its values, and it is
     * 0 until set.
     */
    private int isOnline;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

}
