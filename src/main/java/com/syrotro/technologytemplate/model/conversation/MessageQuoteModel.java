/*
 * Serializable bean for a quoted message: the quoted item's id, its author, text and image id, and
 * an added comment, all strings with plain getters and setters and no validation.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;

/**
 * 消息中引用的内容：被引用消息ID、作者、内容、图片、评论
 */
public class MessageQuoteModel implements Serializable {

    /**
     * A fixed id keeps serialized quotes readable across builds while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 被引用的消息ID */
    private String topicItemId;
    /** 作者 */
    private String name;
    /** 内容 */
    private String content;
    /** 图片ID */
    private String imageId;
    /** 评论 */
    private String comment;

    public String getTopicItemId() {
        return topicItemId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only an image identifier is stored, not image data, and it stays null until set.
     */
    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
