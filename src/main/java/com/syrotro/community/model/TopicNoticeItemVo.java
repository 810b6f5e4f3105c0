/*
 * Holds a list of user notes with a total count and an unread count; all fields are public, so
 * they can also be set without the setters.
 */
package com.syrotro.community.model;

import com.syrotro.technologytemplate.message.vo.UserNoteVo;

import java.util.List;

public class TopicNoticeItemVo {

    public List<UserNoteVo> userNoteVos;
    /**
     * Counts are stored apart from the list, so they need not equal its size.
     */
    public long allCount;
    public long noReadCount;

    public List<UserNoteVo> getUserNoteVos() {
        return userNoteVos;
    }

    public void setUserNoteVos(List<UserNoteVo> userNoteVos) {
        this.userNoteVos = userNoteVos;
    }

    public long getAllCount() {
        return allCount;
    }

    public void setAllCount(long allCount) {
        this.allCount = allCount;
    }

    public long getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(long noReadCount) {
        this.noReadCount = noReadCount;
    }
}
