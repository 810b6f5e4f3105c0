/*
 * Holds a serializable message ID; the field is public, so it can be set directly or through its
 * accessors.
 */
package com.syrotro.technologytemplate.model;

import java.io.Serializable;

/**
 * 阅读消息对象
 */
public class ReadMessageModel implements Serializable{
    /**
     * 消息标识ID
     */
    public String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    
    
}
