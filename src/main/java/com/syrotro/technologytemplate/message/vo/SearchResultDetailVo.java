/*
 * Holds one search result item. Besides a no-arg constructor for use with the setters, it can be
 * built from a channel item, which copies the id, picture id and time and runs the title through
 * MsgInfoUtils.matchName with the keyword.
 */
package com.syrotro.technologytemplate.message.vo;

import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.tt.channels.vo.ChannelItemVo;

import java.io.Serializable;
import java.util.Date;

/**
 * 搜索结果详情中的一项（频道文章）：标题中与关键字相符的部分高亮
 */
public class SearchResultDetailVo implements Serializable {

    private String id;
    private String name;
    private String avatarId;
    private Date createTime;
    private int searchType;

    public SearchResultDetailVo() {
    }

    /**
     * channelItemVo is dereferenced at once, so it must not be null; searchType is set to the
     * channel type no matter what the keyword is.
     */
    public SearchResultDetailVo(ChannelItemVo channelItemVo, String keyWord) {
        this.id = channelItemVo.getTopicItiemId();
        // name holds whatever matchName returns for the keyword and title, not the raw title.
        this.name = MsgInfoUtils.matchName(keyWord, channelItemVo.getTitle());
        this.avatarId = channelItemVo.getPicId();
        this.createTime = channelItemVo.getCreateTime();
        this.searchType = IndependentSearchResult.SEARCH_RESULT_TYPE_CHANNEL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
