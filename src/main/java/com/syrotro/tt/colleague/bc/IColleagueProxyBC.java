/*
 * Both methods return void and take a Handler and handlerWhat instead: one changes a topic's
 * member list, the other pages through conversations.
 */
package com.syrotro.tt.colleague.bc;

import android.os.Handler;

import java.util.Date;
import java.util.List;

public interface IColleagueProxyBC {
    /**
     * 修改同事圈会话成员
     */
    void updateAffiliatedUser(String topicId, List<String> addUserIds, List<String> delUserIds,
            Handler handler, int handlerWhat);
    
    void queryConversationList(String topicId, Date timeStamp, int pageSize, boolean lazyLoad,
            Handler handler, int handlerWhat);
}
