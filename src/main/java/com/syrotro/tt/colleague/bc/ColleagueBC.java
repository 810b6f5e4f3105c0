/*
 * Client-side access to the colleague-circle feature: each method packs its arguments into a map
 * and hands it, with a service path, to AccessServerRequest, returning whatever that call returns.
 * Requests go under one of three path prefixes: colleague, space or project. Reads use HTTP_GET or
 * the list helper. Simple writes use HTTP_POST, and whole value objects go with HTTP_POST_OBJ. The
 * class keeps no state between calls, so the methods can be called in any order. Most feed queries
 * page by an optional timestamp, which is sent as epoch milliseconds only when a Date is given.
 */
package com.syrotro.tt.colleague.bc;

import android.os.Handler;
import android.text.TextUtils;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.ColleagueCommentDialogueVo;
import com.syrotro.tt.colleague.model.ColleagueVo;
import com.syrotro.tt.colleague.model.HashTagVo;
import com.syrotro.tt.colleague.model.MyShareVo;
import com.syrotro.tt.colleague.model.NewTopicVo;
import com.syrotro.tt.colleague.model.ShareHistoryVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.model.SpaceProjectVo;
import com.syrotro.tt.colleague.model.UserVo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields; its only fields are the three static path prefixes below.
 */
public class ColleagueBC implements IColleagueBC{
	
	/**
	 * Prefix for the colleague-circle endpoints; it is joined with "/" and a method name, for
	 * example "colleague/queryColleagueCircle".
	 */
	private static final String COLLEAGUE_CIRCLE_SERVICE_PATH = "colleague";
	/**
	 * Used only by getMySpacesNew, giving the path "space/getMySpacesNew".
	 */
	private static final String SPACE_CLASSPATH = "space";
	/**
	 * Used only by queryProjects, giving the path "project/queryProjects".
	 */
	private static final String SERVER_PATH = "project";
	
    /**
     * Fetches one page of the colleague circle; pageSize is always sent and timeStamp is optional.
     */
    @Override
    public ColleagueCircleVo queryColleagueCircle(int pageSize, 
            Date timeStamp, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        // A null timeStamp leaves the key out of the map instead of sending a null value. A Date
        // holding 1500 ms after the epoch is sent as the long 1500.
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        // The class argument names the type the response is read as, here ColleagueCircleVo.
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/queryColleagueCircle", 
            params, RequestMode.HTTP_GET, ColleagueCircleVo.class);
    }

    /**
     * Uses the same paging scheme as queryColleagueCircle, narrowed by spaceId. spaceId is put
     * into the map as given, with no empty check.
     */
    @Override
    public ColleagueCircleVo querySpaceShare(String spaceId, int pageSize,
            Date timeStamp, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("spaceId", spaceId);
        params.put("pageSize", pageSize);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/querySpaceShare", 
            params, RequestMode.HTTP_GET, ColleagueCircleVo.class);
    }

    /**
     * Same keys and paging as querySpaceShare, but sent to the querySpaceColleague endpoint; it
     * returns the same ColleagueCircleVo type.
     */
    @Override
    public ColleagueCircleVo querySpaceColleague(String spaceId, int pageSize,
            Date timeStamp, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("spaceId", spaceId);
        params.put("pageSize", pageSize);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/querySpaceColleague", 
            params, RequestMode.HTTP_GET, ColleagueCircleVo.class);
    }

    /**
     * Posts the whole NewTopicVo under the key "newTopicVo" with HTTP_POST_OBJ and returns the
     * NewTopicVo read back from the reply.
     */
    @Override
    public NewTopicVo saveShareTopicNew(NewTopicVo newTopicVo, Handler handler, int handlerWhat){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("newTopicVo", newTopicVo);
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/saveShareTopicNew",
            params, RequestMode.HTTP_POST_OBJ, NewTopicVo.class);
    }
    
    /**
     * Uses the invokeService overload that takes no result class, so the reply comes back to the
     * caller as a String.
     */
    @Override
    public String deleteShare(String shareId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shareId", shareId);
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/deleteShare",
            params, RequestMode.HTTP_POST);
    }
    /**
     * Removes one comment, identified by topicItemId rather than by share id, through a plain POST
     * whose reply is a String.
     */
    @Override
    public String deleteShareComment(String topicItemId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicItemId", topicItemId);
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/deleteShareComment",
            params, RequestMode.HTTP_POST);
    }

    /**
     * collectionType is forwarded with no range check, and the reply is read as a Boolean.
     */
    @Override
    public Boolean setShareCollectionNew(String shareId, int collectionType, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shareId", shareId);
        params.put("collectionType", collectionType);
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/setShareCollectionNew", 
            params, RequestMode.HTTP_POST, Boolean.class);
    }

    /**
     * Sends the dialogue object whole with HTTP_POST_OBJ, as saveShareTopicNew does, and returns
     * the dialogue read back from the reply.
     */
    @Override
    public ColleagueCommentDialogueVo saveDialogueVoNew(
            ColleagueCommentDialogueVo dialogueVo, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("dialogueVo", dialogueVo);
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/saveDialogueVoNew", 
            params, RequestMode.HTTP_POST_OBJ, ColleagueCommentDialogueVo.class);
    }

    /**
     * type is forwarded without any check, and the reply is returned as a String, as in
     * deleteShare.
     */
    @Override
    public String setSharePraiseNew(String shareId, int type, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shareId", shareId);
        params.put("type", type);
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/setSharePraiseNew", 
            params, RequestMode.HTTP_POST);
    }

    /**
     * Loads one topic plus a page of its items. The parameter order puts timeStamp before
     * pageSize, unlike queryColleagueCircle.
     */
    @Override
    public ShareNewVo queryShareById(String topicId, Date timeStamp,
            int pageSize, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicId", topicId);
        params.put("pageSize", pageSize);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryShareById", 
                params, RequestMode.HTTP_GET, ShareNewVo.class);
    }

    /**
     * 查询用户的个人相关数据
     * @param queryUserId 用户id
     * @param timeStamp 时间戳
     * @param pageSize 页面数量
     * @param handler handler 重写接口，可不传 传null
     * @param handlerWhat 与 handler  重写接口一块使用
     * @return
     */
    public MyShareVo queryPersonCenter(String queryUserId, Date timeStamp,
            int pageSize, Handler handler, int handlerWhat){
        // Uses the same optional-timestamp paging as the circle queries, keyed by queryUserId; the
        // reply is read as MyShareVo.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("queryUserId", queryUserId);
        params.put("pageSize", pageSize);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryPersonCenter", 
                params, RequestMode.HTTP_GET, MyShareVo.class);
    }
    
    /**
     * 查询用户的关注列表
     * @param queryUserId 用户id
     * @param pageNo 页号
     * @param pageSize 页面数量
     * @param handler handler 重写接口，可不传 传null
     * @param handlerWhat 与 handler  重写接口一块使用
     * @return
     */
    public List<UserVo> queryFocusList(String queryUserId, 
            int pageNo, int pageSize, Handler handler, int handlerWhat){
        // Pages by page number rather than by timestamp: pageNo and pageSize are both always sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("queryUserId", queryUserId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The list variant takes no RequestMode and returns a List whose elements are read as
        // UserVo.
        return AccessServerRequest.invokeServiceListByGet(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryFocusList", 
                params, UserVo.class);
    }
    
    /**
     * 查询用户的粉丝组
     * @param queryUserId 用户id
     * @param pageNo 页号
     * @param pageSize 页面数量
     * @param handler handler 重写接口，可不传 传null
     * @param handlerWhat 与 handler  重写接口一块使用
     * @return
     */
    public List<UserVo> queryFansList(String queryUserId, 
            int pageNo, int pageSize, Handler handler, int handlerWhat){
        // Mirrors queryFocusList with the same keys and paging; only the endpoint differs.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("queryUserId", queryUserId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByGet(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryFansList", 
                params, UserVo.class);
    }
    
    /**
     * 查询用户话题收藏列表
     * @param queryUserId 用户id
     * @param timeStamp 时间戳
     * @param pageSize 页面数量
     * @param handler handler 重写接口，可不传 传null
     * @param handlerWhat 与 handler  重写接口一块使用
     * @return
     */
    public List<ShareNewVo> queryCollectionList(String queryUserId, Date timeStamp, int pageSize, Handler handler, int handlerWhat){
        // The list is paged by timestamp. The timeStamp key is added only when it is non-null; its
        // order relative to pageSize does not matter in a HashMap.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("queryUserId", queryUserId);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByGet(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryCollectionList", 
                params, ShareNewVo.class);
    }
    
    /**
     * 查询发布历史列表
     * @param type 类别 1表示发布 2表示被@
     * @param timeStamp 时间戳
     * @param pageSize 页面数量
     * @param handler handler 重写接口，可不传 传null
     * @param handlerWhat 与 handler  重写接口一块使用
     * @return
     */
    public List<ShareHistoryVo> queryShareHistory(int type, Date timeStamp, int pageSize, Handler handler, int handlerWhat){
        // Apart from paging, type is the only filter sent; no user id goes with this query, unlike
        // queryCollectionList.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByGet(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryShareHistory", 
                params, ShareHistoryVo.class);
    }
    
    /**
     * 通过关键字查询话题标签列表
     */
	@Override
	public List<HashTagVo> queryHashTagByKeyWord(String keyWord, int pageSize,
			Date timeStamp, Handler handler, int handlerWhat) {
		// A keyword search paged by timestamp; keyWord is put into the map even when it is null or
		// empty.
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyWord", keyWord);
        params.put("pageSize", pageSize);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        return AccessServerRequest.invokeServiceListByGet(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryHashTagByKeyWord", 
                params, HashTagVo.class);
	}


    @Override
    public List<HashTagVo> queryGuideHashTag(Handler handler, int handlerWhat) {
	    // Takes no arguments besides the handler pair, so null is passed in place of a parameter
	    // map.
	    return AccessServerRequest.invokeServiceListByGet(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryGuideHashTag", 
	            null, HashTagVo.class);
    }
    
    public ColleagueCircleVo queryShareLikeHashTagName(String tagName, String spaceId, int pageSize, Date timeStamp, Handler handler, int handlerWhat){
	    // tagName and pageSize are always sent; timeStamp and spaceId are added only when present.
	    Map<String, Object> params = new HashMap<String, Object>();
        params.put("tagName", tagName);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        params.put("pageSize", pageSize);
        // 未指定项目时不限定项目范围
        if(!TextUtils.isEmpty(spaceId)){
            params.put("spaceId", spaceId);
        }
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH+"/queryShareLikeHashTagName", 
                params, RequestMode.HTTP_GET, ColleagueCircleVo.class);
    }

    @Override
    public ColleagueVo getMySpacesNew(Handler handler, int handlerWhat) {
       // Goes to the space prefix rather than colleague, with a null parameter map; the reply is
       // read as ColleagueVo.
       return AccessServerRequest.invokeService(SPACE_CLASSPATH + "/getMySpacesNew",
               null, RequestMode.HTTP_GET, ColleagueVo.class);
    }

    @Override
    public ColleagueCircleVo queryColleagueCircleAndSpaceShare(int pageSize, Date timeStamp, Handler handler, int handlerAction){
	    // Combined feed using the same pageSize plus optional-timestamp scheme as
	    // queryColleagueCircle, under its own endpoint.
	    Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        if(timeStamp != null){
            params.put("timeStamp", timeStamp.getTime());
        }
        return AccessServerRequest.invokeService(COLLEAGUE_CIRCLE_SERVICE_PATH + "/queryColleagueCircleAndSpaceShare", 
                params, RequestMode.HTTP_GET, ColleagueCircleVo.class);
    }
    
    @Override
	public List<SpaceProjectVo> queryProjects(int pageNo, int pageSize, int queryState, 
			Handler handler, int handlerWhat) {
		// Page-numbered query under the project prefix; all three values are always sent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// The queryState argument travels under the key "state", so the request key differs from
		// the Java parameter name.
		params.put("state", queryState);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH+"/queryProjects", 
			params, SpaceProjectVo.class);
	}

}
