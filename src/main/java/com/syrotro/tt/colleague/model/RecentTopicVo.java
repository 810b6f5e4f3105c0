/*
 * Pairs a topic name with a long use time, and has no behavior beyond its getters and setters.
 */
package com.syrotro.tt.colleague.model;

public class RecentTopicVo {
    private String topicName;
    private long useTime;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
