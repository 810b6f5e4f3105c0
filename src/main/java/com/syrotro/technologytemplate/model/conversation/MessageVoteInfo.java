/*
 * Holds one vote attached to a conversation: its id, its name and its list of items, all kept as a
 * serializable value with plain accessors and no checks.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;
import java.util.List;

/**
 * 会话中的投票信息
 */
public class MessageVoteInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String voteId;
    /** 投票名称 */
    private String voteName;
    /** 投票项 */
    private List<MessageVoteItems> items;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteName() {
        return voteName;
    }

    public void setVoteName(String voteName) {
        this.voteName = voteName;
    }

    public List<MessageVoteItems> getItems() {
        return items;
    }

    /**
     * Stores the given list reference as it is, so later changes to the caller's list show through
     * getItems.
     */
    public void setItems(List<MessageVoteItems> items) {
        this.items = items;
    }
}
