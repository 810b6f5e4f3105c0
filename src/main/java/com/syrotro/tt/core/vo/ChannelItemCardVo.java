/*
 * Holds the fields a shared channel item needs to be shown as a card, as plain bean state filled
 * through setters; getInfo exposes the description under a second name without a field of its own.
 */
package com.syrotro.tt.core.vo;

import java.io.Serializable;

/**
 * A channel item shared into a conversation as a card.
 */
public class ChannelItemCardVo implements Serializable {

    /**
     * A fixed id, so adding fields keeps earlier serialized cards readable by Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private String channelId;
    private String channelItemId;
    private String channelName;
    private String title;
    private String description;
    private String picId;
    private String midPicId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelItemId() {
        return channelItemId;
    }

    public void setChannelItemId(String channelItemId) {
        this.channelItemId = channelItemId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getMidPicId() {
        return midPicId;
    }

    public void setMidPicId(String midPicId) {
        this.midPicId = midPicId;
    }

    /**
     * 卡片的说明文字；与 description 是同一个值。
     */
    public String getInfo() {
        // There is no info field or setInfo: the result always follows the last setDescription
        // call and is null before one, so changing the description is the only way to change it.
        return description;
    }
}
