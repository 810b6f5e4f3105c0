package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

/**
 * One channel hit in the global search. It is serializable with a fixed serialVersionUID of 1.
 */
public class ChannelSearchVo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String channelPicId;
    private String channelId;
    private String channelName;
    private int itemCount;
    private String itemTitle;
    private String channelItemId;

    /**
     * @return the channelPicId
     */
    public String getChannelPicId() {
        return channelPicId;
    }

    /**
     * @param channelPicId the channelPicId to set
     */
    public void setChannelPicId(String channelPicId) {
        this.channelPicId = channelPicId;
    }

    /**
     * @return the channelId
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * @return the channelName
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * @param channelName the channelName to set
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * @return the itemCount
     */
    public int getItemCount() {
        return itemCount;
    }

    /**
     * @param itemCount the itemCount to set
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * @return the itemTitle
     */
    public String getItemTitle() {
        // When itemCount is above 1, this returns the count followed by a fixed suffix, for
        // example 3 becomes "3条相关资讯", and the stored title is ignored. Otherwise it returns the
        // title, or "" when the title is null.
        return getItemCount() > 1 ? getItemCount() + "条相关资讯" : (itemTitle == null ? "" : itemTitle);
    }

    /**
     * @param itemTitle the itemTitle to set
     */
    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * @return the channelItemId
     */
    public String getChannelItemId() {
        return channelItemId;
    }

    /**
     * @param channelItemId the channelItemId to set
     */
    public void setChannelItemId(String channelItemId) {
        this.channelItemId = channelItemId;
    }
}
