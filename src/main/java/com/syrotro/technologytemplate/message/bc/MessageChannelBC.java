/*
 * Wraps the server's channel endpoints: each method builds a parameter map, calls one
 * AccessServerRequest helper on a path under the "channel" prefix, and returns the parsed reply or
 * nothing. The caller gets the result straight from the call's return value. Request shapes differ
 * by endpoint: some are GETs, some are form POSTs, and one sends an object with HTTP_POST_OBJ. The
 * only field is the path constant, so instances share no state and methods may be called in any
 * order.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;
import android.text.TextUtils;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.CacheMode;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemNumVo;
import com.syrotro.tt.channels.vo.ChannelItemSimpleVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.channels.vo.ChannelVo;
import com.syrotro.tt.channels.vo.SimpleChannelVo;
import com.syrotro.tt.channels.vo.SimplePraiseVo;
import com.syrotro.tt.contacts.vo.UserSearchVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageChannelBC implements IMessageChannelBC {
    /**
     * Joined with a slash to each endpoint name; for example, CLASSPATH + "/queryMyChannel" gives
     * "channel/queryMyChannel". queryAtUserList spells the same prefix as a literal.
     */
    private static final String CLASSPATH = "channel";

    public MessageChannelBC() {
        super();
    }

    @Override
    public List<SimpleChannelVo> queryChannelListMobile(Handler handler, int what) {
        // A parameter-free GET (null map) with CACHE_NO, parsed into a list of SimpleChannelVo.
        List<SimpleChannelVo> list = AccessServerRequest.invokeServiceListByGet(
                CLASSPATH + "/queryChannelListMobile", null, SimpleChannelVo.class, CacheMode.CACHE_NO, false);
        return list;
    }

    @Override
    public ChannelVo queryChannelById(String channelId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The channel id reaches the server under the key groupId, the same key queryChannelItem
        // uses for its topic id.
        paramMap.put("groupId", channelId);
        return AccessServerRequest.invokeService(CLASSPATH + "/queryChannelById", paramMap,
                RequestMode.HTTP_GET, ChannelVo.class);
    }

    /**
     * 查询指定频道的条目
     * @param topicId 频道ID
     * @param searchScope 查询类型
     * @param pageNo 分页：当前页码
     * @param pageSize 每页展示条数
     */
    @Override
    public List<ChannelItemVo> queryChannelItem(String topicId, String searchScope, int pageNo, int pageSize,
            Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // topicId travels as groupId and searchScope as queryType. pageNo and pageSize are sent
        // unchanged with no range check, so 2 and 20 go out as 2 and 20.
        paramMap.put("groupId", topicId);
        paramMap.put("queryType", searchScope);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        List<ChannelItemVo> list = AccessServerRequest.invokeServiceListByGet(
                CLASSPATH + "/queryChannelItem", paramMap, ChannelItemVo.class, CacheMode.CACHE_NO, false);
        return list;
    }

    @Override
    public void setChannelItemRead(String topicItiemId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("topicItiemId", topicItiemId);
        // A POST whose reply is not read, so the caller has no outcome to check.
        AccessServerRequest.invokeServiceByPost(CLASSPATH + "/setChannelItemRead", paramMap);
    }

    @Override
    public String setChannelItemPraise(String topicItiemId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("topicItiemId", topicItiemId);
        // A GET whose raw response body is handed back as a string, unparsed.
        return AccessServerRequest.invokeServiceByGet(CLASSPATH + "/setChannelItemPraise", paramMap);
    }

    @Override
    public ChannelItemVo queryChannelItemById(String topicItiemId, String queryType, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("topicItiemId", topicItiemId);
        paramMap.put("queryType", queryType);
        return AccessServerRequest.invokeService(CLASSPATH + "/queryChannelItemById", paramMap,
                RequestMode.HTTP_GET, ChannelItemVo.class);
    }

    @Override
    public Boolean currentUserCanForward(String topicItiemId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // This call sends the id under topicItemId, while the read, praise and item-by-id calls
        // send topicItiemId. Each key must stay as the server reads it.
        paramMap.put("topicItemId", topicItiemId);
        return AccessServerRequest.invokeService(CLASSPATH + "/currentUserCanForward", paramMap,
                RequestMode.HTTP_GET, Boolean.class);
    }

    @Override
    public List<SimpleChannelVo> queryMyChannel(Handler handler, int what) {
        // Same request shape as queryChannelListMobile, a parameter-free GET without cache,
        // against a different endpoint.
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/queryMyChannel", null,
                SimpleChannelVo.class, CacheMode.CACHE_NO, false);
    }

    @Override
    public List<UserSearchVo> queryAtUserList(String buzId, String searchValue, int currentPage, int pageSize,
            Handler handler, int what) {
        // Initial capacity 0 only sizes the map; it grows as the entries below are added.
        Map<String, Object> paramMap = new HashMap<String, Object>(0);
        paramMap.put("groupId", buzId);
        // TextUtils.isEmpty is true for both null and "", so in either case no name key is sent
        // and the search is not narrowed by name.
        if (!TextUtils.isEmpty(searchValue)) {
            paramMap.put("name", searchValue);
        }
        paramMap.put("pageNo", currentPage);
        paramMap.put("pageSize", pageSize);
        
        // The path is written as a literal instead of through CLASSPATH. It is sent as a POST and
        // parsed into a list of UserSearchVo.
        List<UserSearchVo> collection = AccessServerRequest.invokeServiceListByPost("channel/searchAtUserByName",
                paramMap, UserSearchVo.class);
        
        return collection;
    }
    
    @Override
    public Boolean saveChannelItemComment(ChannelItemCommentVo vo, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        // The whole comment object goes under the single key vo and is sent with HTTP_POST_OBJ;
        // the reply is read as a Boolean.
        paramMap.put("vo", vo);
        return AccessServerRequest.invokeService(CLASSPATH + "/channelItemComment", paramMap, RequestMode.HTTP_POST_OBJ, Boolean.class);
    }

    @Override
    public ChannelItemSimpleVo queryChannelItemCommentList(String topicItem, int pageNo, int pageSize, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("topicItemId", topicItem);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        
        // Although the request is paged, the reply is parsed into one ChannelItemSimpleVo, not a
        // list.
        return AccessServerRequest.invokeServiceByPost(CLASSPATH + "/queryChannelItemComment", paramMap, ChannelItemSimpleVo.class);
    }

    @Override
    public SimplePraiseVo queryPraiseItem(String topicItemId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("topicItemId", topicItemId);
        
        // A POST for one item, parsed into a single SimplePraiseVo.
        return AccessServerRequest.invokeServiceByPost(CLASSPATH + "/queryPraiseItem", paramMap, SimplePraiseVo.class);
    }

    @Override
    public ChannelItemNumVo queryChannelNums(String topicItemId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("topicItemId", topicItemId);
        
        // A GET for one item, parsed into a ChannelItemNumVo.
        return AccessServerRequest.invokeService(CLASSPATH + "/queryChannelNums", paramMap, RequestMode.HTTP_GET, ChannelItemNumVo.class);
    }

    @Override
    public List<ChannelItemVo> queryChanneItemCardHistory(String channelId, int pageNo, int pageSize, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Here the id is sent under channelId, not under groupId as in queryChannelById.
        paramMap.put("channelId", channelId);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByGet(
                CLASSPATH + "/queryChanneItemCardHistory", paramMap, ChannelItemVo.class, CacheMode.CACHE_NO, false);
    }

    @Override
    public Boolean deleteItemComment(String commentId, String topicItemId, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("commentId", commentId);
        paramMap.put("topicItemId", topicItemId);
        // Both ids go as GET parameters, and the server's answer is returned as a Boolean.
        return AccessServerRequest.invokeService(CLASSPATH + "/deleteItemComment", paramMap, RequestMode.HTTP_GET, Boolean.class);
    }

    @Override
    public void setMyFavoriteChannel(String topicItemId, int type, Handler handler, int what) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("topicItemId", topicItemId);
        paramMap.put("type", type);
        // The reply is parsed as ResultDetailsVo and then dropped, so the caller learns nothing of
        // the outcome.
        AccessServerRequest.invokeService(CLASSPATH + "/setMyFavoriteChannel", paramMap, RequestMode.HTTP_GET, ResultDetailsVo.class);
    }
}
