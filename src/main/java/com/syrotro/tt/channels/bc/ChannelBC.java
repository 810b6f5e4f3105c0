/*
 * Turns each channel operation into one server call and returns the reply directly. Each method
 * fills a parameter map and joins the "channel" prefix to the operation name to form the path. It
 * passes both to a static AccessServerRequest method and returns that method's result. The request
 * mode and result class chosen for each call set how the reply is read, so changing either changes
 * what callers get back. No state is kept between calls.
 */
package com.syrotro.tt.channels.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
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

public class ChannelBC implements IChannelBC {
    /**
     * Prefix of every request path; each path is this value, a slash and the operation name.
     */
    private static final String CLASSPATH = "channel";
    @Override
    public List<SimpleChannelVo> queryChannelListMobile(long operationDate, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A zero date sends no operationDate parameter, so the request carries an empty map.
        if(operationDate!=0)
            params.put("operationDate", operationDate);
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH+"/queryChannelListMobile", params, SimpleChannelVo.class);
    }

    @Override
    public ChannelVo queryChannelById(String groupId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        // Sent as a GET and read as one ChannelVo; the list queries use invokeServiceListByGet
        // with the element class instead.
        return AccessServerRequest.invokeService(CLASSPATH+"/queryChannelById", params, RequestMode.HTTP_GET, ChannelVo.class);
    }

    @Override
    public List<ChannelItemVo> queryChannelItem(String groupId, String queryType, int pageNo, int pageSize, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        params.put("queryType", queryType);
        // Paging values are sent as given, with no range check here.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH+"/queryChannelItem", params, ChannelItemVo.class);
    }

    @Override
    public void setChannelItemRead(String topicItiemId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The map key text is what goes into the request, so renaming it changes the call.
        params.put("topicItiemId", topicItiemId);
        // Sent as a POST whose reply is not returned, so the caller gets no result from this
        // method.
        AccessServerRequest.invokeService(CLASSPATH+"/setChannelItemRead", params, RequestMode.HTTP_POST);
    }

    @Override
    public String setChannelItemPraise(String topicItiemId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicItiemId", topicItiemId);
        // No result class is given, so the reply comes back as a String.
        return AccessServerRequest.invokeService(CLASSPATH+"/setChannelItemPraise", params, RequestMode.HTTP_GET);
    }

    @Override
    public ChannelItemVo queryChannelItemById(String topicItemId, String queryType, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The topicItemId argument goes out under the key "topicItiemId", while
        // currentUserCanForward and the later methods use "topicItemId".
        params.put("topicItiemId", topicItemId);
        params.put("queryType", queryType);
        return AccessServerRequest.invokeService(CLASSPATH+"/queryChannelItemById", params, RequestMode.HTTP_GET,ChannelItemVo.class);
    }

    @Override
    public Boolean currentUserCanForward(String topicItemId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicItemId", topicItemId);
        return AccessServerRequest.invokeService(CLASSPATH+"/currentUserCanForward", params, RequestMode.HTTP_GET, Boolean.class);
    }

    @Override
    public List<SimpleChannelVo> queryMyChannel(Handler handler, int getMyListFinish){
        // No parameters are sent; the map argument is null.
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH+"/queryMyChannel", null, SimpleChannelVo.class);
    }
    
    @Override
    public Boolean saveChannelItemComment(ChannelItemCommentVo channelItemCommentVo,Handler handler, int what){
    	Map<String, Object> params = new HashMap<String,Object>(1);
    	// The whole comment object is sent under the single key "vo" with HTTP_POST_OBJ, while the
    	// other calls send flat values.
    	params.put("vo", channelItemCommentVo);
    	return AccessServerRequest.invokeService(CLASSPATH+"/channelItemComment", params, RequestMode.HTTP_POST_OBJ , Boolean.class);
    }
    
    @Override
    public ChannelItemSimpleVo queryChannelItemCommentList(String topicItemId,int pageNum,int pageSize,Handler handler, int what){
    	Map<String,Object> params =new HashMap<String,Object>(3);
    	params.put("topicItemId", topicItemId);
    	// The pageNum argument is sent under the key "pageNo", the same key queryChannelItem uses.
    	params.put("pageNo", pageNum);
    	params.put("pageSize", pageSize);
    	// Uses invokeServiceByPost and reads one ChannelItemSimpleVo rather than a list.
    	return AccessServerRequest.invokeServiceByPost(CLASSPATH+"/queryChannelItemComment", params, ChannelItemSimpleVo.class);
    }
    
    @Override
    public Boolean deleteChannelItemComment(String commentId,String topicItemId,Handler handler, int what){
    	Map<String,Object> params =new HashMap<String,Object>(2);
    	params.put("commentId", commentId);
    	params.put("topicItemId", topicItemId);
    	// The path is deleteItemComment rather than the method name; both ids are sent.
    	return AccessServerRequest.invokeService(CLASSPATH+"/deleteItemComment", params, RequestMode.HTTP_GET, Boolean.class);
    }
    
    @Override
    public SimplePraiseVo queryPraiseItem(String topicItemId,Handler handler, int what){
    	Map<String,Object> params =new HashMap<String,Object>(1);
    	params.put("topicItemId", topicItemId);
    	return AccessServerRequest.invokeServiceByPost(CLASSPATH+"/queryPraiseItem", params, SimplePraiseVo.class);
    }
    
    @Override
    public ChannelItemNumVo queryChannelNums(String topicItemId,Handler handler, int what){
    	Map<String,Object> params =new HashMap<String,Object>(1);
    	params.put("topicItemId", topicItemId);
    	return AccessServerRequest.invokeService(CLASSPATH+"/queryChannelNums", params, RequestMode.HTTP_GET, ChannelItemNumVo.class);
    }
    
    @Override
    public List<ChannelItemVo> queryMyFavoriteChannel(int pageNo,int pageSize,Handler handler, int what){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH+"/queryMyFavoriteChannel", params, ChannelItemVo.class);
    }

    @Override
    public ResultDetailsVo setMyFavoriteChannel(String topicItemId, int type, Handler handler, int what) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicItemId", topicItemId);
        // The int type is passed through as given, and the reply is read as a ResultDetailsVo.
        params.put("type", type);
        return AccessServerRequest.invokeService(CLASSPATH+"/setMyFavoriteChannel", params, RequestMode.HTTP_GET, ResultDetailsVo.class);
    }
}
