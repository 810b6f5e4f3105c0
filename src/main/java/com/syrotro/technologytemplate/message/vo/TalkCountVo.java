/*
 * Serializable bean for a topic's count: an int id, a topic id, two long time values named for an
 * HTTP response and a socket receipt, and an int count.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

public class TalkCountVo implements Serializable {

    private int id;
    private String topicId;
    /**
     * Both times are primitive longs and are 0 until set, so 0 cannot be told apart from a value
     * that was never set.
     */
    private long httpResTime;
    private long socketReviceTime;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public long getHttpResTime() {
        return httpResTime;
    }

    public void setHttpResTime(long httpResTime) {
        this.httpResTime = httpResTime;
    }

    public long getSocketReviceTime() {
        return socketReviceTime;
    }

    public void setSocketReviceTime(long socketReviceTime) {
        this.socketReviceTime = socketReviceTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
