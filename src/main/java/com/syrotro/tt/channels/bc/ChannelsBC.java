/*
 * Sends the same channel requests as ChannelBC, with the same paths, keys and request modes, and
 * adds one audit query under a separate "dtAudit" prefix. Each method builds a parameter map and
 * forms its path from a prefix constant plus the operation name. It returns the reply of one
 * static AccessServerRequest call directly. Unlike ChannelBC it has no favorite-setting call, and
 * nothing is stored between calls.
 */
package com.syrotro.tt.channels.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemNumVo;
import com.syrotro.tt.channels.vo.ChannelItemSimpleVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.channels.vo.ChannelVo;
import com.syrotro.tt.channels.vo.SimpleChannelVo;
import com.syrotro.tt.channels.vo.SimplePraiseVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelsBC implements IChannelsBC {
    /**
     * Prefix for all channel paths, joined with a slash before the operation name.
     */
    private static final String SERVICE_PATH = "channel";
    /**
     * Prefix used by queryAuditChannel.
     */
    private static final String SERVICE_PATH_AUDIT="dtAudit";
    private static final String SERVICE_PATH_CONVERSATION="conversation";

    @Override
    public List<SimpleChannelVo> queryChannelListMobile(long operationDate, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The parameter is left out when the date is 0, so that value stands for no date.
        if(operationDate!=0)
            params.put("operationDate", operationDate);
        return AccessServerRequest.invokeServiceListByGet(SERVICE_PATH+"/queryChannelListMobile", params, SimpleChannelVo.class);
    }

    @Override
    public ChannelVo queryChannelById(String groupId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        // Read back over GET as a single ChannelVo.
        return AccessServerRequest.invokeService(SERVICE_PATH+"/queryChannelById", params, RequestMode.HTTP_GET, ChannelVo.class);
    }

    @Override
    public List<ChannelItemVo> queryChannelItem(String groupId, String queryType, int pageNo, int pageSize, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        params.put("queryType", queryType);
        // pageNo and pageSize are forwarded without any check.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByGet(SERVICE_PATH+"/queryChannelItem", params, ChannelItemVo.class);
    }

    @Override
    public void setChannelItemRead(String topicItiemId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key text "topicItiemId" is exactly what the request carries.
        params.put("topicItiemId", topicItiemId);
        // A POST whose result is dropped, so this method reports nothing back.
        AccessServerRequest.invokeService(SERVICE_PATH+"/setChannelItemRead", params, RequestMode.HTTP_POST);
    }

    @Override
    public String setChannelItemPraise(String topicItiemId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicItiemId", topicItiemId);
        // Without a result class, the raw reply String is returned.
        return AccessServerRequest.invokeService(SERVICE_PATH+"/setChannelItemPraise", params, RequestMode.HTTP_GET);
    }

    @Override
    public ChannelItemVo queryChannelItemById(String topicItemId, String queryType, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The topicItemId argument is placed under the "topicItiemId" key, the same key the read
        // and praise calls use.
        params.put("topicItiemId", topicItemId);
        params.put("queryType", queryType);
        return AccessServerRequest.invokeService(SERVICE_PATH+"/queryChannelItemById", params, RequestMode.HTTP_GET,ChannelItemVo.class);
    }

    @Override
    public Boolean currentUserCanForward(String topicItemId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicItemId", topicItemId);
        return AccessServerRequest.invokeService(SERVICE_PATH+"/currentUserCanForward", params, RequestMode.HTTP_GET, Boolean.class);
    }

    @Override
    public List<SimpleChannelVo> queryMyChannel(Handler handler, int getMyListFinish){
        // The map is null, so the request carries no parameters.
        return AccessServerRequest.invokeServiceListByGet(SERVICE_PATH+"/queryMyChannel", null, SimpleChannelVo.class);
    }
    
    @Override
    public Boolean saveChannelItemComment(ChannelItemCommentVo channelItemCommentVo,Handler handler, int what){
    	Map<String, Object> params = new HashMap<String,Object>(1);
    	// The comment VO travels as one object under "vo" through HTTP_POST_OBJ.
    	params.put("vo", channelItemCommentVo);
    	return AccessServerRequest.invokeService(SERVICE_PATH+"/channelItemComment", params, RequestMode.HTTP_POST_OBJ , Boolean.class);
    }
    
    @Override
    public ChannelItemSimpleVo queryChannelItemCommentList(String topicItemId,int pageNum,int pageSize,Handler handler, int what){
    	Map<String,Object> params =new HashMap<String,Object>(3);
    	params.put("topicItemId", topicItemId);
    	// pageNum is sent under the "pageNo" key.
    	params.put("pageNo", pageNum);
    	params.put("pageSize", pageSize);
    	return AccessServerRequest.invokeServiceByPost(SERVICE_PATH+"/queryChannelItemComment", params, ChannelItemSimpleVo.class);
    }
    
    @Override
    public Boolean deleteChannelItemComment(String commentId,String topicItemId,Handler handler, int what){
    	Map<String,Object> params =new HashMap<String,Object>(2);
    	params.put("commentId", commentId);
    	params.put("topicItemId", topicItemId);
    	// Calls the deleteItemComment path with both the comment id and its topic item id.
    	return AccessServerRequest.invokeService(SERVICE_PATH+"/deleteItemComment", params, RequestMode.HTTP_GET, Boolean.class);
    }
    
    @Override
    public SimplePraiseVo queryPraiseItem(String topicItemId,Handler handler, int what){
    	Map<String,Object> params =new HashMap<String,Object>(1);
    	params.put("topicItemId", topicItemId);
    	// Read as one SimplePraiseVo through invokeServiceByPost.
    	return AccessServerRequest.invokeServiceByPost(SERVICE_PATH+"/queryPraiseItem", params, SimplePraiseVo.class);
    }
    
    @Override
    public ChannelItemNumVo queryChannelNums(String topicItemId,Handler handler, int what){
    	Map<String,Object> params =new HashMap<String,Object>(1);
    	params.put("topicItemId", topicItemId);
    	return AccessServerRequest.invokeService(SERVICE_PATH+"/queryChannelNums", params, RequestMode.HTTP_GET, ChannelItemNumVo.class);
    }
    
    @Override
    public List<ChannelItemVo> queryMyFavoriteChannel(int pageNo,int pageSize,Handler handler, int what){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Favorites come back as a list of ChannelItemVo, paged the same way as queryChannelItem.
        return AccessServerRequest.invokeServiceListByGet(SERVICE_PATH+"/queryMyFavoriteChannel", params, ChannelItemVo.class);
    }

    @Override
    public String queryAuditChannel(int pageNo,int pageSize,Long beforeTime,Handler handler, int what){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // beforeTime is stored as "timeStamp" even when null, so a null Long still gets a map
        // entry, and AccessServerRequest decides how that is sent.
        params.put("timeStamp", beforeTime);
        // The path joins the audit prefix with queryDtAudtiChannel as written; it is sent over GET
        // with no result class.
        return AccessServerRequest.invokeService(SERVICE_PATH_AUDIT+"/queryDtAudtiChannel", params, RequestMode.HTTP_GET);
    }
}
