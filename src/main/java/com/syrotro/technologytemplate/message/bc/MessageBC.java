/*
 * Implements IMessageBC by building a parameter map and sending a GET through AccessServerRequest
 * to an endpoint under the conversation/ path. Each method returns what that call returns.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.message.vo.AnnouncementVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBC implements IMessageBC {

    /**
     * Prefixed to each endpoint name, giving for example conversation/queryConversationBasic.
     */
    private static final String SERVER_PATH = "conversation/";

    @Override
    public List<AnnouncementVo> getAnnouncementList(String id,Handler handler, int HandlerCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The id parameter goes to the server under the key topicId.
        map.put("topicId",id);
        return  AccessServerRequest.invokeServiceListByGet(SERVER_PATH + "queryTopicNoitces", map,
                AnnouncementVo.class);
    }

    @Override
    public ConversationListVo getChatSimpleInfo(String topicId, String groupId, String userId, Handler handler, int HandlerCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("topicId", topicId);
        map.put("groupId", groupId);
        map.put("userId", userId);
        // Unlike invokeServiceListByGet above, invokeService takes the request mode explicitly and
        // maps the response to a single ConversationListVo.
        return AccessServerRequest.invokeService(SERVER_PATH + "queryConversationBasic", map, RequestMode.HTTP_GET,
                ConversationListVo.class);
    }

}
