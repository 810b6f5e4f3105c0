/*
 * Wraps the server's contact and conversation endpoints. Each method fills one or two parameter
 * maps, calls an AccessServerRequest helper on a path under "contactsController" (or
 * "conversation" for group creation), and returns the parsed reply. queryMessage and
 * getConversationMemberList can take their URL and extra parameters from an
 * ITTCoreMessageDatasource. queryGroupList reads the current user from the TTCoreUserInfo
 * singleton. Instances hold no state beyond two constants.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.CacheMode;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.message.vo.BusinessCardContactsVo;
import com.syrotro.technologytemplate.message.vo.ConversationMemberSimpleVo;
import com.syrotro.technologytemplate.model.conversation.GroupInfoVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.CurrentUserVo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageContactsBC implements IMessageContactsBC {
    private static final String TAG = MessageContactsBC.class.getSimpleName();
    /**
     * Prefix for every endpoint in this class except addGroupConver, which posts under
     * conversation/.
     */
    private static final String SERVICE_PATH = "contactsController";

    public MessageContactsBC() {
        super();
    }

    @Override
    public ContactGroupVo saveOrUpdateGroup(ContactGroupVo vo, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        // The whole group object goes under the key groupVo, is sent with HTTP_POST_OBJ, and the
        // reply is parsed back into a ContactGroupVo.
        paramMap.put("groupVo", vo);
        ContactGroupVo result = AccessServerRequest.invokeService(SERVICE_PATH + "/saveOrUpdateGroup",
                paramMap, RequestMode.HTTP_POST_OBJ, ContactGroupVo.class);
        return result;
    }

    @Override
    public List<ConverContactsVo> queryConverContacts(int pageNo, int pageSize, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        List<ConverContactsVo> list = AccessServerRequest.invokeServiceListByGet(
                SERVICE_PATH + "/queryConverContacts", paramMap, ConverContactsVo.class, CacheMode.CACHE_TIMEOUT_NORMAL, false);
        return list;
    }

    @Override
    public List<ContactGroupVo> queryGroupList(Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        // The user id comes from the TTCoreUserInfo singleton at call time, so it reflects whoever
        // is set there when the method runs.
        paramMap.put("userId", TTCoreUserInfo.getInstance().getUserId());
        List<ContactGroupVo> list = AccessServerRequest.invokeServiceListByGet(SERVICE_PATH
                + "/queryGroupList", paramMap, ContactGroupVo.class, CacheMode.CACHE_NO, false);
        return list;
    }

    @Override
    public int getNoReadConversationNum(Handler handler, int what) {
        Log.d(TAG, "start");
        // A POST with no parameters. The reply is parsed as Integer and unboxed with intValue.
        int num = AccessServerRequest.invokeServiceByPost(SERVICE_PATH + "/getNoReadConversationNum", null,
                Integer.class).intValue();
        Log.d(TAG, "" + num);
        return num;
    }

    @Override
    public List<ConverContactsVo> queryMessage(int pageNo, int pageSize, int moreOrUpdate, long timestamp, ITTCoreMessageDatasource datasource, Handler handler,
            int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        // moreOrUpdate is sent as replyNeed and timestamp as operationDate.
        paramMap.put("replyNeed", moreOrUpdate);
        paramMap.put("operationDate", timestamp);
        String path = SERVICE_PATH + "/queryConverContacts";
        // With a datasource, its message-list URL replaces the default
        // contactsController/queryConverContacts path. With null, the default path and the four
        // parameters above are used.
        if(datasource != null){
            path = datasource.getServiceUrl4MessageList();
            // putAll runs after the defaults, so a datasource key replaces the caller's value. For
            // example, a datasource that supplies pageSize 50 overrides a pageSize of 20 passed
            // in.
            paramMap.putAll(datasource.getUrlParams4MessageList());
        }
        
        List<ConverContactsVo> list = AccessServerRequest.invokeServiceListByGet(
        		path, paramMap, ConverContactsVo.class);
        
        return list;
    }

    @Override
    public List<ConverContactsVo> queryConverContactsByTimestamp(int pageSize, Date timestamp, int paramType, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageSize", pageSize);
        // getTime sends milliseconds since the epoch. A null timestamp throws NullPointerException
        // before any request is made.
        paramMap.put("timestamp", timestamp.getTime());
        paramMap.put("paramType", paramType);
        List<ConverContactsVo> list = AccessServerRequest.invokeServiceListByGet(
                SERVICE_PATH + "/queryConverContactsByTimestamp", paramMap, ConverContactsVo.class);
        return list;
    }

    @Override
    public Boolean removeConverContact(String converId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The conversation id is sent under the key topicId.
        paramMap.put("topicId", converId);
        AccessServerRequest.invokeService(SERVICE_PATH + "/removeConverContact", paramMap, null, RequestMode.HTTP_GET,
                CacheMode.CACHE_NO, false);
        // The server reply is never read; the method returns true once the request call returns.
        return true;
    }

    @Override
    public void setRecentMobileLinkman(String userId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        // The user id is sent as linkmanUserId in an uncached GET whose reply is discarded.
        paramMap.put("linkmanUserId", userId);
        AccessServerRequest.invokeService(SERVICE_PATH + "/setRecentMobileLinkman", paramMap, null, RequestMode.HTTP_GET,
                CacheMode.CACHE_NO, false);
    }

    @Override
    public List<CurrentUserVo> getRecentLinkman(int pageNo, int pageSize, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        List<CurrentUserVo> list = AccessServerRequest.invokeServiceListByGet(
                SERVICE_PATH + "/getRecentLinkman", paramMap, CurrentUserVo.class);
        return list;
    }

    @Override
    public void updateAllGroupUser(String groupId, List<String> userIds, String groupName, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        
        // The first map carries groupId and groupName, and the second carries the member list
        // under "userIds[]". This is the same endpoint and map layout as updateGroupInfo.
        Map<String, Object> paramMap2 = new HashMap<String, Object>();
        paramMap.put("groupId", groupId);
        paramMap.put("groupName", groupName);
        
        paramMap2.put("userIds[]", userIds);
        // The returned string is discarded, so the caller gets no result.
        AccessServerRequest.invokeService(SERVICE_PATH + "/updateGroupInfo", paramMap, paramMap2, RequestMode.HTTP_POST);
    }

    @Override
    public ContactGroupVo queryGroupById(String groupId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("groupId", groupId);
        return AccessServerRequest.invokeService(SERVICE_PATH + "/queryGroupById", paramMap, RequestMode.HTTP_GET,
                ContactGroupVo.class);
    }

    @Override
    public GroupInfoVo updateGroupInfo(String groupId, String groupName, List<String> userIds, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("groupId", groupId);
        paramMap.put("groupName", groupName);
        
        Map<String, Object> paramMap2 = new HashMap<String, Object>();
        paramMap2.put("userIds[]", userIds);
        // The reply string is only written to the log under the tag result.
        String ss = AccessServerRequest.invokeService(SERVICE_PATH + "/updateGroupInfo", paramMap, paramMap2, RequestMode.HTTP_POST);
        Log.i("result", ss);
        return null;
    }

    @Override
    public List<ConverContactsVo> queryUserConverContacts(int pageNo, int pageSize, Handler mHandler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        List<ConverContactsVo> list = AccessServerRequest.invokeServiceListByGet(
                SERVICE_PATH + "/queryUserConverContacts", paramMap, ConverContactsVo.class);
        return list;
    }

    @Override
    public List<ConverContactsVo> queryUserConverContacts(String buzzId, String buzzType, int pageNo, int pageSize, Handler mHandler,
            int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // This overload calls /queryConverContacts, not /queryUserConverContacts, adding buzzId
        // and buzzType to the paging parameters.
        paramMap.put("buzzId", buzzId);
        paramMap.put("buzzType", buzzType);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        List<ConverContactsVo> list = AccessServerRequest.invokeServiceListByGet(
                SERVICE_PATH + "/queryConverContacts", paramMap, ConverContactsVo.class);
        return list;
    }

    @Override
    public ContactGroupVo addGroupConver(String groupName, List<String> userIds, Handler mHandler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        Map<String, Object> paramMap2 = new HashMap<String, Object>();
        paramMap.put("groupName", groupName);
        paramMap2.put("userIds[]", userIds);
        // The only call here outside contactsController. It posts groupName in the first map and
        // the member list under "userIds[]" in the second, and gets the reply as a string.
        String resultString = AccessServerRequest.invokeService("conversation/addGroupConver", paramMap, paramMap2, RequestMode.HTTP_POST);
        // fastjson turns the reply string into a ContactGroupVo.
        return JSON.parseObject(resultString, ContactGroupVo.class);
    }

    @Override
    public Long queryCurrentTime(Handler handler, int what) {
        // A parameter-free GET parsed as Long, with an extra true flag that the other calls here
        // do not pass.
        return AccessServerRequest.invokeService(SERVICE_PATH + "/queryCurrentTime", null, RequestMode.HTTP_GET, Long.class, true);
    }
    
    @Override
    public List<BusinessCardContactsVo> queryContacts(int pageNo, int pageSize, String searchValue, Handler handler, int what){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The method's pageNo and pageSize arguments are sent as given.
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        // searchValue is put even when null or empty, unlike queryAtUserList, which leaves an
        // empty name out.
        paramMap.put("searchValue", searchValue);
        // Uses invokeServiceList with an explicit HTTP_GET instead of the ByGet helper used
        // elsewhere.
        List<BusinessCardContactsVo> list = AccessServerRequest.invokeServiceList(SERVICE_PATH + "/queryUserContacts", paramMap, RequestMode.HTTP_GET, BusinessCardContactsVo.class);
        return list;
    }

	@Override
	public List<ConversationMemberSimpleVo> getConversationMemberList(ITTCoreMessageDatasource datasource,Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Stays null when no datasource is given, so no request is made and the caller receives
        // null.
        List<ConversationMemberSimpleVo> list = null;
        if(datasource != null){
            // The member list is fetched from the datasource's message-list URL with its
            // message-list parameters.
            String path = datasource.getServiceUrl4MessageList();
            paramMap.putAll(datasource.getUrlParams4MessageList());
            list =  AccessServerRequest.invokeServiceListByGet(path, paramMap, ConversationMemberSimpleVo.class);
        }
		return list;
	}
}
