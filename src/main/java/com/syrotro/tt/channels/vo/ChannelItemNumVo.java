package com.syrotro.tt.channels.vo;

import java.io.Serializable;

/**
 * The read, comment and praise numbers of a channel item.
 */
public class ChannelItemNumVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int readCount;
    private int commentCount;
    private int praiseCount;

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }
}
