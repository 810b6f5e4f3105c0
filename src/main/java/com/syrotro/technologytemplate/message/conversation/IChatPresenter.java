/*
 * Presenter contract for the chat window: loading history, fetching a chat's summary info, and
 * loading and caching a group's announcement list.
 */
package com.syrotro.technologytemplate.message.conversation;

import com.syrotro.technologytemplate.message.vo.AnnouncementVo;

import java.util.List;

public interface IChatPresenter {

    void getHistoryData();

    void getChatSimpleInfo(String topicId, String sendUserId, String buzzId);

    void getAnnouncementList(String groupId);

    List<AnnouncementVo> getCacheAnnouncementList();

    void setCacheAnnouncementList(List<AnnouncementVo> cacheAnnouncementList);
}
