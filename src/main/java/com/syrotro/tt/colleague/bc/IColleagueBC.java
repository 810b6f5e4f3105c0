package com.syrotro.tt.colleague.bc;

import android.os.Handler;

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
import java.util.List;

/**
 * Server calls for the colleague circle. Each method returns its result to the caller. The Handler
 * is documented as optional and may be null. The handler code is meant to be used together with
 * it.
 */
public interface IColleagueBC {
    /**
     * 获取同事圈话题，语言和历史话题
     * @param pageSize 大小
     * @param timeStamp 时间戳
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    ColleagueCircleVo queryColleagueCircle(int pageSize, 
            Date timeStamp,Handler mHandler, int handlerAction);
    
    /**
     * 获取某个项目话题列表（包含语音和普通话题）
     * @param spaceId 项目id
     * @param pageSize 大小
     * @param timeStamp 时间戳
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    ColleagueCircleVo querySpaceShare(String spaceId, int pageSize, 
            Date timeStamp,Handler mHandler, int handlerAction);
    
    /**
     * 获取项目内有效话题对应的发布者
     * @param spaceId 项目id
     * @param pageSize 大小
     * @param timeStamp 时间戳
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    ColleagueCircleVo querySpaceColleague(String spaceId, int pageSize, 
            Date timeStamp,Handler mHandler, int handlerAction);
    
    
    /**
     * 同事圈发布普通话题
     * @param newTopicVo 发布话题数据传输类
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    NewTopicVo saveShareTopicNew(NewTopicVo newTopicVo, Handler mHandler, int handlerAction);
    
    /**
     * 删除Share
     * @param shareId
     * @return
     */
    String deleteShare(String shareId, Handler handler, int handlerWhat);
    
      /**
     * 删除评论
     * @param topicItemId
     * @return
     */
    String deleteShareComment(String topicItemId, Handler handler, int handlerWhat);

    /**
     * 收藏帖子
     * @param shareId 帖子主键
     * @param collectionType 收藏类型
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    Boolean setShareCollectionNew(String shareId, int collectionType, Handler mHandler, int handlerAction);
    
    /**
     * 对话评论
     * @param dialogueVo
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    ColleagueCommentDialogueVo saveDialogueVoNew(ColleagueCommentDialogueVo dialogueVo, 
            Handler mHandler, int handlerAction);
    
    
    /**
     * 用户点赞
     * @param shareId 帖子主键
     * @param type 1表示点赞 0表示取消点赞
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return 
     */
    String setSharePraiseNew(String shareId, int type, Handler mHandler, int handlerAction);
    
    /**
     * 根据topid 查一个topic数据以及所有的item数据
     * @param topicId 帖子主键
     * @param timeStamp 查询时间戳
     * @param pageSize 查询页数
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    ShareNewVo queryShareById(String topicId, Date timeStamp, int pageSize, Handler mHandler, int handlerAction);
    
    /**
     * 查询用户的个人相关数据
     * @param queryUserId 用户id
     * @param timeStamp 时间戳
     * @param pageSize 页面数量
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    MyShareVo queryPersonCenter(String queryUserId, Date timeStamp, int pageSize, Handler mHandler, int handlerAction);
    
    /**
     * 查询用户的关注列表
     * @param queryUserId 用户id
     * @param pageNo 页号
     * @param pageSize 页面数量
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    List<UserVo> queryFocusList(String queryUserId, int pageNo, int pageSize, Handler mHandler, int handlerAction);
    
    /**
     * 查询用户的粉丝组
     * @param queryUserId 用户id
     * @param pageNo 页号
     * @param pageSize 页面数量
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    List<UserVo> queryFansList(String queryUserId, int pageNo, int pageSize, Handler mHandler, int handlerAction);
    
    /**
     * 查询用户话题收藏列表
     * @param queryUserId 用户id
     * @param timeStamp 时间戳
     * @param pageSize 页面数量
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    List<ShareNewVo> queryCollectionList(String queryUserId, Date timeStamp, int pageSize, Handler mHandler, int handlerAction);
    
    /**
     * 查询发布历史列表
     * @param type 类别 1表示发布 2表示被@
     * @param timeStamp 时间戳
     * @param pageSize 页面数量
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    List<ShareHistoryVo> queryShareHistory(int type, Date timeStamp, int pageSize, Handler mHandler, int handlerAction);
    
    /**
     * 通过关键字查询话题标签列表
     * @param keyWord
     * @param pageSize
     * @param timeStamp
     * @param handler
     * @param handlerWhat
     * @return
     */
	List<HashTagVo> queryHashTagByKeyWord(String keyWord, int pageSize,
			Date timeStamp, Handler handler, int handlerWhat);
	
	/**
	 * 推荐 爆料用hashtag
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<HashTagVo> queryGuideHashTag(Handler handler, int handlerWhat);
	
	/**
	 * 按话题标签名查询话题，spaceId 为空时不限定项目
	 * @param tagName
	 * @param spaceId
	 * @param pageSize
	 * @param timeStamp
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	ColleagueCircleVo queryShareLikeHashTagName(String tagName, String spaceId, int pageSize, Date timeStamp, Handler handler, int handlerWhat);
	
	/**
	 * Takes no query parameters. It uses the "space" path prefix.
	 */
	ColleagueVo getMySpacesNew(Handler handler, int handlerWhat);
	
	  /**
     * 基于Http的获取同事圈，语言和历史话题，以及某个项目话题列表（包含语音和普通话题）
     * @param pageSize 大小
     * @param timeStamp 时间戳
     * @param mHandler 重写接口，可不传 传null
     * @param handlerAction 与 handler  重写接口一块使用
     * @return
     */
    ColleagueCircleVo queryColleagueCircleAndSpaceShare(int pageSize, Date timeStamp, Handler mHandler, int handlerAction);
    
    /**
     * The queryState value is sent under the request key "state". It uses the "project" path
     * prefix.
     */
    List<SpaceProjectVo> queryProjects(int pageNo, int pageSize, int queryState, Handler handler, int handlerWhat);
}
